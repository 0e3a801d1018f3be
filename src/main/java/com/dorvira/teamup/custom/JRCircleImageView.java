/*
 * Shows an image clipped to a circle, and loads profile images into itself through ImageLoader.
 * The loadProfileImage overloads and their aliases all end in the three-argument form. For an
 * empty url it calls ImageLoader.clear on the view and sets the placeholder. For any other url it
 * hands the url to the loader with the placeholder as both loading and error image. onDraw turns
 * the current drawable into a bitmap once per drawable and keeps the bitmap and its shader in
 * shaderDrawable and shaderBitmap. On every draw it rescales that shader so it covers the content
 * area, then paints the circle.
 */
package com.dorvira.teamup.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

import unnamed.ImageLoader;

/**
 * Image view that draws its image center-cropped into the largest circle its content area holds;
 * everything outside the circle stays transparent.
 */
public class JRCircleImageView extends AppCompatImageView {
    /**
     * Anti-aliasing smooths the circle's edge, and bitmap filtering smooths the bitmap when the
     * shader matrix scales it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /**
     * The drawable the cached bitmap and shader were built from. onDraw compares it by identity,
     * so setting a different drawable rebuilds both.
     */
    private Drawable shaderDrawable;
    private Bitmap shaderBitmap;

    public JRCircleImageView(Context context) {
        super(context);
    }

    public JRCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JRCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** An empty url shows the placeholder; otherwise the placeholder shows until the load ends. */
    public void loadProfileImage(String url, int placeholderResId) {
        loadProfileImage(url, placeholderResId, ImageLoader.with(getContext()));
    }

    public void loadProfileImage(String url, int placeholderResId, ImageLoader loader) {
        // TextUtils.isEmpty is true for null as well as for a zero-length string, so a null url
        // also ends in the placeholder branch.
        if (TextUtils.isEmpty(url)) {
            ImageLoader.clear(this);
            setImageResource(placeholderResId);
            return;
        }
        loader.load(url).placeholder(placeholderResId).error(placeholderResId).dontAnimate().into(this);
    }

    public void loadProfileImageWithLoader(String url, int placeholderResId, ImageLoader loader) {
        loadProfileImage(url, placeholderResId, loader);
    }

    public void loadImage(String url, int placeholderResId) {
        loadProfileImage(url, placeholderResId);
    }

    /** A Glide target that sets the loaded drawable on this view. */
    public Target<Drawable> getTarget() {
        return new DrawableImageViewTarget(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Content size without padding. The circle and the image scaling both work inside this
        // area, not the full view.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // super.onDraw is never called, so the circle is all this view draws. A missing drawable
        // or a padding that leaves no room draws nothing.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        // The bitmap and shader are rebuilt only when the drawable object changes or none exists
        // yet; otherwise every draw reuses them.
        if (drawable != shaderDrawable || shaderBitmap == null) {
            shaderDrawable = drawable;
            shaderBitmap = toBitmap(drawable, width, height);
            paint.setShader(new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Taking the larger ratio makes the bitmap cover the whole content area (center crop).
        // Example: content 100x100 and bitmap 200x100 give ratios 0.5 and 1.0, so scale is 1.0.
        // The translation below is (100 - 200) / 2 = -50 on x, which leaves the middle 100 pixels
        // inside the area.
        float scale = Math.max(width / (float) shaderBitmap.getWidth(), height / (float) shaderBitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(getPaddingLeft() + (width - shaderBitmap.getWidth() * scale) / 2f,
                getPaddingTop() + (height - shaderBitmap.getHeight() * scale) / 2f);
        // getShader returns the BitmapShader set when the bitmap was built. Its local matrix maps
        // bitmap pixels into view coordinates.
        paint.getShader().setLocalMatrix(shaderMatrix);
        // The radius is half the shorter side, so a non-square content area gets a circle centered
        // in it and empty strips on the longer sides.
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, Math.min(width, height) / 2f, paint);
    }

    /**
     * A BitmapDrawable gives its own bitmap directly. Any other drawable is painted once into a
     * new bitmap at its intrinsic size.
     */
    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size of their own (colors) fill the view's content area.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        // ARGB_8888 keeps the alpha channel, so transparent parts of the drawable stay transparent
        // inside the circle.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
