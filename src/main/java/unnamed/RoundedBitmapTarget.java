package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

/**
 * An ImageTarget that displays the bitmap as a circular RoundedBitmapDrawable on the specified
 * ImageView.
 */
public class RoundedBitmapTarget extends ImageTarget {

	public Context context;
	public ImageView imageView;
	
	public RoundedBitmapTarget(Context context, ImageView imageView) {
		super(imageView);
		this.context = context;
		this.imageView = imageView;
	}
	
	@Override
	public void setBitmap(Bitmap bitmap) {
		// Create our RoundedBitmapDrawable
		Resources resources = context.getResources();
		RoundedBitmapDrawable rounded;
		// API 21 and later get the 21 subclass, older versions the compat one. Both are held as
		// the base type, so the setup below applies to either.
		if (Build.VERSION.SDK_INT >= 21) {
			rounded = new RoundedBitmapDrawable21(resources, bitmap);
		} else {
			rounded = new RoundedBitmapDrawableCompat(resources, bitmap);
		}
		// Make the drawable circular
		rounded.circular = true;
		rounded.applyGravity = true;
		// Called after circular and applyGravity are set, so it sees their new values.
		rounded.updateCornerRadius();
		// The shader goes on the paint and the drawable is invalidated before it is handed to the
		// view, so the first draw uses these settings.
		rounded.paint.setShader(rounded.bitmapShader);
		rounded.invalidateSelf();
		
		// Set the drawable on our imageview
		imageView.setImageDrawable(rounded);
	}

}
