// Stand-in for helloyako's ImageCropView (served by no registry here): shows a bitmap under a crop frame of the set aspect ratio; drag and pinch move it.
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ImageCropView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaler;
    private Bitmap bitmap;
    private int ratioX = 1, ratioY = 1;
    private float lastX, lastY;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float f = detector.getScaleFactor();
                matrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                fit();
                return true;
            }
        });
    }

    public void setAspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        reset();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        reset();
    }

    /** The part of the bitmap inside the crop frame. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || frame.isEmpty()) return bitmap;
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF r = new RectF(frame);
        inverse.mapRect(r);
        int left = Math.max(0, Math.round(r.left)), top = Math.max(0, Math.round(r.top));
        int w = Math.min(bitmap.getWidth() - left, Math.round(r.width()));
        int h = Math.min(bitmap.getHeight() - top, Math.round(r.height()));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, w), Math.max(1, h));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    // Frame: the largest rectangle of the ratio inside the view; image: scaled to cover it, centred.
    private void reset() {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        float fw = w, fh = w * (float) ratioY / ratioX;
        if (fh > h) {
            fh = h;
            fw = h * (float) ratioX / ratioY;
        }
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        matrix.reset();
        if (bitmap != null) {
            float s = Math.max(fw / bitmap.getWidth(), fh / bitmap.getHeight());
            matrix.postScale(s, s);
            matrix.postTranslate((w - bitmap.getWidth() * s) / 2, (h - bitmap.getHeight() * s) / 2);
        }
        setImageMatrix(matrix);
    }

    // Keeps the image covering the frame after a move or zoom.
    private void fit() {
        if (bitmap == null) return;
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(r);
        float s = Math.max(frame.width() / r.width(), frame.height() / r.height());
        if (s > 1) {
            matrix.postScale(s, s, frame.centerX(), frame.centerY());
            r.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(r);
        }
        float dx = r.left > frame.left ? frame.left - r.left : r.right < frame.right ? frame.right - r.right : 0;
        float dy = r.top > frame.top ? frame.top - r.top : r.bottom < frame.bottom ? frame.bottom - r.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_POINTER_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE && !scaler.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
            fit();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) return;
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, shade);
        canvas.drawRect(frame, border);
    }
}
