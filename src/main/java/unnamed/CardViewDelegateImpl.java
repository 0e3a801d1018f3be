/*
 * Backs a card with a RoundRectDrawable kept on the card reference. Every getter and setter
 * reaches that drawable through getCardDrawable, which casts the reference to CardView$a and reads
 * its field a, so initialize must run before any other method. initStatic installs a painter that
 * fills a rounded rectangle from four quarter arcs and three rectangles. Several setters then call
 * releaseResources, which derives minimum sizes from the drawable's elevation, padding and inset,
 * raises the view's minimums only above the user-set ones, and passes the drawable's padding rect
 * to the card reference.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.cardview.widget.CardView;
import androidx.cardview.widget.CardView$a;
import androidx.cardview.widget.RoundRectDrawable;

public class CardViewDelegateImpl implements CardViewDelegate {

    public final RectF arcRect = new RectF();

    @Override
    public void initStatic() {
        // The painter is stored in a static field of RoundRectDrawable, so it is shared by
        // instances rather than set per card.
        RoundRectDrawable.painter = new RoundRectDrawable.RoundRectPainter() {
            @Override
            public void drawRoundRect(Canvas canvas, RectF bounds, float cornerRadius, Paint paint) {
                float edgeHorizontal = 2.0f * cornerRadius;
                float edgeVertical = bounds.width() - edgeHorizontal - 1.0f;
                float edgeHorizontalY =  bounds.height() - edgeHorizontal - 1.0f;

                // Below one pixel the corner arcs and edge strips are skipped and only the center
                // band is drawn; with a radius of 0 that band covers the whole bounds.
                if (cornerRadius >= 1.0f) {
                    // The arc square reaches half a pixel past the radius, and the top and bottom
                    // strips below start one pixel inside each arc's span, so the pieces overlap.
                    float cornerBounds = cornerRadius + 0.5f;
                    arcRect.set(-cornerBounds, -cornerBounds, cornerBounds, cornerBounds);

                    // The same 180-to-270 degree wedge is drawn four times while each
                    // translate-then-rotate step walks the origin clockwise; for 100x60 bounds and
                    // radius 8 the steps are 83 and 43, putting the centers at (8.5,8.5),
                    // (91.5,8.5), (91.5,51.5) and (8.5,51.5) relative to the bounds.
                    int saved = canvas.save();
                    canvas.translate(bounds.left + cornerBounds, bounds.top + cornerBounds);
                    canvas.drawArc(arcRect, 180.0f, 90.0f, true, paint);
                    canvas.translate(edgeVertical, 0.0f);
                    canvas.rotate(90.0f);
                    canvas.drawArc(arcRect, 180.0f, 90.0f, true, paint);
                    canvas.translate(edgeHorizontalY, 0.0f);
                    canvas.rotate(90.0f);
                    canvas.drawArc(arcRect, 180.0f, 90.0f, true, paint);
                    canvas.translate(edgeVertical, 0.0f);
                    canvas.rotate(90.0f);
                    canvas.drawArc(arcRect, 180.0f, 90.0f, true, paint);
                    // Restoring here lets the strips below be drawn in unrotated, untranslated
                    // coordinates.
                    canvas.restoreToCount(saved);

                    //draw top and bottom pieces
                    canvas.drawRect(bounds.left + cornerBounds - 1.0f, bounds.top, bounds.right - cornerBounds + 1.0f,
                            bounds.top + cornerBounds, paint);
                    canvas.drawRect(bounds.left + cornerBounds - 1.0f, bounds.bottom - cornerBounds,
                            bounds.right - cornerBounds + 1.0f, bounds.bottom, paint);
                }

                //center
                canvas.drawRect(bounds.left, bounds.top + cornerRadius, bounds.right, bounds.bottom - cornerRadius, paint);

            }
        };
    }

    @Override
    public void initialize(CardViewRef cardView, Context context, ColorStateList colorStateList, float radius, float elevation, float maxElevation) {
        RoundRectDrawable background = new RoundRectDrawable(context.getResources(), colorStateList, radius, elevation, maxElevation);
        CardView$a delegate = (CardView$a) cardView;
        background.addPaddingForCorners = delegate.a();
        background.invalidateSelf();
        // getCardDrawable reads back exactly this field, so every other method depends on this
        // assignment.
        delegate.a = background;
        delegate.this$0.setBackgroundDrawable(background);
        // Sizes the card from the new drawable at once.
        releaseResources(delegate);
    }

    @Override
    public void setRadius(CardViewRef cardView, float radius) {
        getCardDrawable(cardView).setRadius(radius);
        releaseResources(cardView);
    }

    /**
     * Despite the name this returns a size, which releaseResources uses as the minimum height;
     * with elevation 4, padding 2 and inset 1, content is max(4, 3 + 3) * 2 = 12 and the result is
     * (6 + 1) * 2 + 12 = 26.
     */
    @Override
    public float getRadius(CardViewRef cardView) {
        RoundRectDrawable drawable = getCardDrawable(cardView);
        float elevation = drawable.elevation;
        float content = Math.max(elevation, elevation * 1.5f / 2.0f + (drawable.padding + drawable.inset)) * 2.0f;
        return (drawable.elevation * 1.5f + drawable.inset) * 2.0f + content;
    }

    @Override
    public void setElevation(CardViewRef cardView, float elevation) {
        RoundRectDrawable drawable = getCardDrawable(cardView);
        drawable.setShadowSize(elevation, drawable.elevation);
    }

    @Override
    public float getElevation(CardViewRef cardView) {
        return getCardDrawable(cardView).elevation;
    }

    @Override
    public ColorStateList getCardBackgroundColor(CardViewRef cardView) {
        return getCardDrawable(cardView).backgroundColor;
    }

    @Override
    public float getMinWidth(CardViewRef cardView) {
        return getCardDrawable(cardView).padding;
    }

    @Override
    public void refreshPadding(CardViewRef cardView) {

    }

    @Override
    public void clearPadding(CardViewRef cardView) {
        RoundRectDrawable drawable = getCardDrawable(cardView);
        CardView$a ref = (CardView$a) cardView;
        drawable.addPaddingForCorners = ref.a();
        drawable.invalidateSelf();
        releaseResources(ref);
    }

    @Override
    public float getMaxElevation(CardViewRef cardView) {
        return getCardDrawable(cardView).maxElevation;
    }

    /**
     * releaseResources uses this as the minimum width; with elevation 4, padding 2 and inset 1 it
     * is max(4, 2 + 3) * 2 = 10 plus (4 + 1) * 2 = 10, giving 20.
     */
    @Override
    public float getMinHeight(CardViewRef cardView) {
        RoundRectDrawable drawable = getCardDrawable(cardView);
        float dsh =  Math.max(drawable.elevation, drawable.elevation / 2.0f + (drawable.padding + drawable.inset)) * 2.0f;
        return  (drawable.elevation + drawable.inset) * 2.0f + dsh;
    }

    @Override
    public void onCardSettingsChanged(CardViewRef cardView) {
        releaseResources(cardView);
    }

    /**
     * Each size is rounded up before comparing, so the example values give a minimum width of 20
     * and a minimum height of 26.
     */
    public void releaseResources(CardViewRef cardView) {
        Rect rect = new Rect();
        getCardDrawable(cardView).getPadding(rect);
        int minWidth = (int)Math.ceil(getMinHeight(cardView));
        int minHeight = (int)Math.ceil(getRadius(cardView));
        CardView$a ref = (CardView$a) cardView;
        // the accessors call View's own setters, leaving the user-set minimums untouched
        if (minWidth > ref.this$0.mUserSetMinWidth) {
            CardView.access$101(ref.this$0, minWidth);
        }

        if (minHeight > ref.this$0.mUserSetMinHeight) {
            CardView.access$201(ref.this$0, minHeight);
        }

        ((CardView$a) cardView).a(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Any reference that is not a CardView$a, or whose field holds another drawable type, fails
     * here with a ClassCastException.
     */
    public final RoundRectDrawable getCardDrawable(CardViewRef cardView) {
        return (RoundRectDrawable)((CardView$a) cardView).a;
    }

    @Override
    public void setBackgroundColor(CardViewRef cardView, ColorStateList color) {
        RoundRectDrawable drawable = getCardDrawable(cardView);
        drawable.setColor(color);
        drawable.invalidateSelf();
    }

    @Override
    public void setMaxElevation(CardViewRef cardView, float elevation) {
        RoundRectDrawable drawable = getCardDrawable(cardView);
        drawable.setShadowSize(drawable.maxElevation, elevation);
        releaseResources(cardView);
    }
}
