package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * An ImageTarget that displays the bitmap as a circular RoundedBitmapDrawable on the specified
 * ImageView.
 */
public class RoundedBitmapTarget extends BitmapImageViewTarget {

	public Context context;
	public ImageView imageView;
	
	public RoundedBitmapTarget(Context context, ImageView imageView) {
		super(imageView);
		this.context = context;
		this.imageView = imageView;
	}
	
	@Override
	public void setResource(Bitmap bitmap) {
		// Create our RoundedBitmapDrawable
		Resources resources = context.getResources();
		RoundedBitmapDrawable rounded;
		// API 21 and later get the 21 subclass, older versions the compat one (the factory picks
		// by Build.VERSION). Both are held as the base type, so the setup below applies to either.
		rounded = RoundedBitmapDrawableFactory.create(resources, bitmap);
		// Make the drawable circular
		// setCircular also applies the gravity, updates the corner radius, puts the shader on the
		// paint and invalidates the drawable, so the first draw uses these settings.
		rounded.setCircular(true);
		
		// Set the drawable on our imageview
		imageView.setImageDrawable(rounded);
	}

}
