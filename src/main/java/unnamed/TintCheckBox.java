/*
 * CheckBox that adds support tinting for its background, its button drawable and its compound
 * drawables, each kept by its own helper. The constructor wraps the context through ThemeHelper,
 * then has each helper read the XML attributes, and the overrides forward setters and state
 * changes to the matching helper so tints are reapplied. Every helper field is assigned only after
 * the CheckBox constructor returns, which is why each override checks for null first.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.dorvira.teamup.hshi.R;
import androidx.core.view.TintableBackgroundView;
import androidx.core.widget.TintableCompoundButton;

/**
 * A CheckBox that supports tinting of its background and button drawable.
 */
public class TintCheckBox extends CheckBox implements TintableBackgroundView,
        TintableCompoundButton {

    /**
     * Null while the superclass constructor runs, since Java assigns fields, even the initialized
     * one below, only after super returns.
     */
    public final BackgroundTintHelper mBackgroundTintHelper;
    public final CompoundButtonHelper mCompoundButtonHelper = new CompoundButtonHelper(this);
    public final TextHelper mTextHelper;


    public TintCheckBox(Context context) {
        this(context, null);
    }

    public TintCheckBox(Context context, AttributeSet attrs) {
        // Falls back to the theme's checkbox style attribute as the default style.
        this(context, attrs, R.attr.checkboxStyle);
    }

    public TintCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(ThemeHelper.wrap(context), attrs, defStyle);


        // The button helper already exists from field initialization, so it can load attributes
        // without being constructed here.
        mCompoundButtonHelper.loadFromAttributes(attrs, defStyle);

        mBackgroundTintHelper = new BackgroundTintHelper(this);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyle);

        mTextHelper = new TextHelper(this);
        mTextHelper.loadFromAttributes(attrs, defStyle);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // Reapplies both tints whenever the view's state changes, since a ColorStateList can give
        // a different color per state such as checked or pressed.
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.applySupportBackgroundTint();
        }
        if (mTextHelper != null) {
            mTextHelper.applyCompoundDrawablesTints();
        }
    }

    @Override
    public int getCompoundPaddingLeft() {
        int compoundPaddingLeft = super.getCompoundPaddingLeft();
        // Lets the button helper adjust the left padding computed by the superclass; during
        // construction the unadjusted value is returned.
        return mCompoundButtonHelper != null
                ? mCompoundButtonHelper.getCompoundPaddingLeft(compoundPaddingLeft) : compoundPaddingLeft;
    }

    @Override
    public ColorStateList getSupportBackgroundTintList() {
        return mBackgroundTintHelper != null
                ? mBackgroundTintHelper.getSupportBackgroundTintList() : null;
    }

    @Override
    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return mBackgroundTintHelper != null
                ? mBackgroundTintHelper.getSupportBackgroundTintMode() : null;
    }

    @Override
    public ColorStateList getSupportButtonTintList() {
        return mCompoundButtonHelper != null
                ? mCompoundButtonHelper.buttonTintList : null;
    }

    public PorterDuff.Mode getSupportButtonTintMode() {
        return mCompoundButtonHelper != null
                ? mCompoundButtonHelper.buttonTintMode : null;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);

        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.onSetBackgroundDrawable();
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);

        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void setButtonDrawable(Drawable drawable) {
        // The flag alternates between calls: the first call sets it and applies the tint, the next
        // only clears it, so two calls in a row apply the tint once.
        super.setButtonDrawable(drawable);
        if (mCompoundButtonHelper != null) {
            // Skip one re-application when the flag is already set, otherwise set it and apply the tint
            if (mCompoundButtonHelper.skipNextApply) {
                mCompoundButtonHelper.skipNextApply = false;
            } else {
                mCompoundButtonHelper.skipNextApply = true;
                mCompoundButtonHelper.applyButtonTint();
            }
        }
    }

    @Override
    public void setButtonDrawable(int id) {
        // Goes through the Drawable overload so resource-based buttons get the same tint handling.
        setButtonDrawable(DrawableResources.getDrawable(getContext(), id));
    }

    @Override
    public void setSupportBackgroundTintList(ColorStateList tint) {
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.setSupportBackgroundTintList(tint);
        }
    }

    @Override
    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.setSupportBackgroundTintMode(tintMode);
        }
    }

    @Override
    public void setSupportButtonTintList(ColorStateList tint) {
        if (mCompoundButtonHelper != null) {
            // Stores the tint, marks it as explicitly set, then applies it right away; the mode
            // setter below does the same for the mode.
            mCompoundButtonHelper.buttonTintList = tint;
            mCompoundButtonHelper.hasButtonTint = true;
            mCompoundButtonHelper.applyButtonTint();
        }
    }

    @Override
    public void setSupportButtonTintMode(PorterDuff.Mode tintMode) {
        if (mCompoundButtonHelper != null) {
            mCompoundButtonHelper.buttonTintMode = tintMode;
            mCompoundButtonHelper.hasButtonTintMode = true;
            mCompoundButtonHelper.applyButtonTint();
        }
    }
}
