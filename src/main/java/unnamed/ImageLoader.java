package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Entry point of the app's image loads: Glide's request manager for a context, handing out
 * ImageRequests.
 */
public class ImageLoader {
    public final RequestManager requestManager;
    private final Context context;

    public ImageLoader(RequestManager requestManager, Context context) {
        this.requestManager = requestManager;
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context), context);
    }

    /** Cancels the view's pending load and frees what it holds; works for any view's context. */
    public static void clear(View view) {
        Glide.with(view.getContext().getApplicationContext()).clear(view);
    }

    public <T> ImageRequest<T> as(Class<T> resourceClass) {
        return new ImageRequest<>(Glide.get(context), requestManager, resourceClass, context);
    }

    public ImageRequest<Bitmap> asBitmap() {
        return (ImageRequest<Bitmap>) as(Bitmap.class).apply(RequestOptions.decodeTypeOf(Bitmap.class));
    }

    public ImageRequest<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    public ImageRequest<Drawable> load(Object model) {
        return asDrawable().load(model);
    }
}
