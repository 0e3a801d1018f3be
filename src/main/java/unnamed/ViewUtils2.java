/*
 * Builds an ImageView holding a bitmap snapshot of a view, laid out at the rectangle the view
 * covers in the scene root's coordinates, and merges two animators into one. The snapshot matrix
 * is built once and then reused for drawing, with extra translation and scale added there. SDK
 * flags read once at class load choose which calls are available.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ViewUtils2 {

    /**
     * Evaluated once when the class initializes and never rechecked.
     */
    public static final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= 19;
    public static final boolean isJellyBeanMr2OrLater = Build.VERSION.SDK_INT >= 18;
    public static final boolean isPieOrLater = Build.VERSION.SDK_INT >= 28;

    /**
     * Takes a snapshot of the given view which includes the bitmap and the position.
     */
    public static View createSnapshotView(ViewGroup sceneRoot, View view, View snapshotedView) {
        final Matrix matrix = new Matrix();
        // The matrix starts from snapshotedView's negated scroll, e.g. scrollY 200 shifts the
        // drawing up by 200 pixels.
        float translationX = -snapshotedView.getScrollX();
        float translationY = -snapshotedView.getScrollY();

        matrix.setTranslate(translationX, translationY);
        // The same matrix is passed through view and then sceneRoot, and the bounds mapped below
        // are taken in the space this produces.
        ViewMatrixUtils.impl.transformMatrixToGlobal(view, matrix);
        ViewMatrixUtils.impl.transformMatrixToLocal(sceneRoot, matrix);

        final RectF bounds = new RectF(0, 0, view.getWidth(), view.getHeight());
        matrix.mapRect(bounds);

        // The rounded edges become both the layout frame and the exact measure size of the
        // ImageView.
        final int left = Math.round(bounds.left);
        final int top = Math.round(bounds.top);
        final int right = Math.round(bounds.right);
        final int bottom = Math.round(bounds.bottom);
        final ImageView snapshotView = new ImageView(view.getContext());
        snapshotView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        boolean detached = false;
        boolean sceneRootAttached = false;
        // isAttachedToWindow needs API 19; below it, detached stays false and the view is always
        // drawn directly.
        if (isKitKatOrLater) {
            detached = !view.isAttachedToWindow();
            if (sceneRoot != null) {
                sceneRootAttached = sceneRoot.isAttachedToWindow();
            }
        }

        Bitmap snapshotBitmap = null;
        if (isJellyBeanMr2OrLater && detached) {
            // A detached view is only drawn while it sits in the attached scene root's overlay.
            if (sceneRootAttached) {
                // The parent and index are saved before the overlay add, which takes the view out
                // of its parent, so it can be put back in the same slot. When sceneRoot is not
                // attached, no bitmap is made.
                ViewGroup parent = (ViewGroup) view.getParent();
                int index = parent.indexOfChild(view);
                sceneRoot.getOverlay().add(view);

                snapshotBitmap = createViewBitmap(view, bounds, matrix);

                // Removed from the overlay first, so addView finds the view without a parent.
                sceneRoot.getOverlay().remove(view);
                parent.addView(view, index);
            }
        } else {
            snapshotBitmap = createViewBitmap(view, bounds, matrix);
        }

        // Set the content with the given bitmap if it is not null.
        if (snapshotBitmap != null) {
            snapshotView.setImageBitmap(snapshotBitmap);
        }

        // Measured exactly and laid out at the bounds even without a bitmap, so an empty snapshot
        // still covers the view's rectangle.
        snapshotView.measure(View.MeasureSpec.makeMeasureSpec(right - left,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(bottom - top,
                View.MeasureSpec.EXACTLY));
        snapshotView.layout(left, top, right, bottom);

        return snapshotView;
    }

    private static Bitmap createViewBitmap(View view, RectF bounds, Matrix precomputedMatrix) {
        Bitmap bitmap = null;
        // Zero or negative size skips drawing and returns null.
        int bitmapWidth = Math.round(bounds.width());
        int bitmapHeight = Math.round(bounds.height());
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            // Caps the pixel count while keeping the aspect ratio, e.g. 2048x1024 gives scale 0.5
            // and a 1024x512 bitmap; images within the cap keep scale 1.
            float scale = Math.min(1, 1048576.0f / (bitmapWidth * bitmapHeight));
            bitmapWidth = Math.round(bitmapWidth * scale);
            bitmapHeight = Math.round(bitmapHeight * scale);

            // Applied after the caller's mapping, so the bounds' top-left lands at the origin and
            // the drawing shrinks with the bitmap. This mutates the caller's matrix.
            precomputedMatrix.postTranslate(-bounds.left, -bounds.top);
            precomputedMatrix.postScale(scale, scale);

            // On API 28 and later the drawing is recorded into a Picture and turned into a bitmap
            // of the scaled size.
            if (isPieOrLater) {
                Picture picture = new Picture();
                Canvas canvas = picture.beginRecording(bitmapWidth, bitmapHeight);
                canvas.concat(precomputedMatrix);
                view.draw(canvas);
                picture.endRecording();
                bitmap = Bitmap.createBitmap(picture);
            } else {
                // Earlier versions draw straight into a software ARGB_8888 bitmap through the same
                // matrix.
                bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.concat(precomputedMatrix);
                view.draw(canvas);
            }
        }

        return bitmap;
    }

    /**
     * Merges two {@link Animator}s.
     */
    public static Animator mergeAnimators(Animator animator1, Animator animator2) {
        // A null input returns the other one unchanged, and two nulls return null. Only when both
        // exist is an AnimatorSet made, which starts them together.
        if (animator1 == null) {
            return animator2;
        }

        if (animator2 == null) {
            return animator1;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        return animatorSet;
    }
}
