package unnamed;

import android.content.Context;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Glide request with the app's option sets. Glide's own options return this same request (its
 * class survives clone), so the casts below are safe.
 */
public class ImageRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    public ImageRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequest<TranscodeType> load(Object model) {
        return (ImageRequest<TranscodeType>) super.load(model);
    }

    /** List thumbnails: center-cropped, source and result both kept on disk. */
    public ImageRequest<TranscodeType> applyDefaultOptions() {
        return (ImageRequest<TranscodeType>) centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /** Media thumbnails: center-cropped, only the decoded result kept on disk. */
    public ImageRequest<TranscodeType> applyMediaOptions() {
        return (ImageRequest<TranscodeType>) centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    /** Shows the result with the given view animation resource. */
    public ImageRequest<TranscodeType> animate(int animationId) {
        return (ImageRequest<TranscodeType>) transition(GenericTransitionOptions.<TranscodeType>with(animationId));
    }
}
