/*
 * Adapts notification building to RxJava's BiFunction: it ignores the first argument, casts the
 * second to Bitmap, and calls fcmNote.makeNotification with the stored context and flag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import io.reactivex.functions.BiFunction;

public final class BitmapFunction implements BiFunction {
    private final FcmNote fcmNote;
    private final Context context;
    private final boolean enhanced;

    public BitmapFunction(FcmNote fcmNote, Context context, boolean enhanced) {
        this.fcmNote = fcmNote;
        this.context = context;
        this.enhanced = enhanced;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        return fcmNote.makeNotification(context, enhanced, (Bitmap) obj2);
    }
}
