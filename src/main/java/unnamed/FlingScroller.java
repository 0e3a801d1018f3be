/*
 * Computes the parameters of two kinds of motion, a timed linear scroll and a velocity-driven
 * fling, and stores start, end, duration and start time in public fields for a caller to read
 * while animating. fling derives duration and distance from the starting speed with a logarithmic
 * deceleration model and clamps the end point into the given bounds. With flywheel on, a fling
 * started before the previous one finished can add the leftover velocity. A static initializer
 * fills a 101-entry spline table and normalizes the viscous-fluid easing curve once per class
 * load.
 */
package unnamed;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {
    public int mFinalX;
    public int mFinalY;
    public boolean mFinished = true;
    public Interpolator mInterpolator;
    public final float mPpi;
    public float mDeceleration;
    public int mMinX;
    public int mMinY;
    public int mMaxX;
    public int mMaxY;

    public int mCurrX;
    public int mCurrY;
    public long mStartTime;
    public int mDuration;
    public float mDurationReciprocal;

    public int mStartX;
    public int mStartY;
    public float mDeltaX;
    public float mDeltaY;

    private static final int SCROLL_MODE = 0;
    private static final int FLING_MODE = 1;

    /**
     * About 2.73; the exponents in fling are built from it and from DECELERATION_RATIO - 1.
     */
    public static float DECELERATION_RATIO = (float) (Math.log(0.75) / Math.log(0.9));
    public static float MAX_FLING_DISTANCE = 800;
    public static float INFLEXION_RATIO = 0.4f;
    public static float P2 = 1.0F - INFLEXION_RATIO;
    public static final float[] SPLINE_POS = new float[101];
    public static float SPLINE_SCALE;
    public static float SPLINE_NORMALIZER;

    public int mFlingMode;
    public float mCurrentVelocity;
    public boolean mFlywheel;


    // Precomputes the spline positions by bisection.
    static {
        // The lower bound is not reset per step: t grows with i, so each solution lies at or above
        // the previous one and the search can start there.
        float x_min = 0.0f;

        for (int i = 0; i <= 100; i++) {
            float t = i / 100.0f;
            float x_max = 1.0f;
            float x, tx, coef;

            // Bisects x until the curve value tx is within 1e-5 of t, then stores the matching
            // position coef + x^3 for t = i / 100.
            while (true) {
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * INFLEXION_RATIO + x * P2) + x * x * x;
                if (Math.abs(tx - t) < 1E-5)
                    break;
                if (tx > t)
                    x_max = x;
                else x_min = x;
            }
            SPLINE_POS[i] = coef + x * x * x;
        }
        // Pins the last entry to exactly 1, whatever rounding the bisection left.
        SPLINE_POS[100] = 1.0f;

        SPLINE_SCALE = 8f;
        // Set to 1 first so the call below returns the raw value rather than one scaled by the
        // still-zero normalizer; its reciprocal then makes the curve end at 1.
        SPLINE_NORMALIZER = 1.0f;
        SPLINE_NORMALIZER = 1.0f / viscousFluid(1.0f);
    }


    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        mInterpolator = interpolator;
        // Pixels per inch from the display density, where density 1 equals 160.
        mPpi = context.getResources().getDisplayMetrics().density * 160.0f;
        mDeceleration = mPpi * 386.0878f * ViewConfiguration.getScrollFriction();
        mFlywheel = flywheel;
    }

    /**
     * Records a linear scroll of dx, dy over duration ms from the current animation clock; a zero
     * duration makes the reciprocal infinite.
     */
    public void startScroll(int sx, int sy, int dx, int dy, int duration) {
        mFlingMode = SCROLL_MODE;
        mFinished = false;
        mDuration = duration;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = sx;
        mStartY = sy;
        mFinalX = sx+  dx;
        mFinalY = sy + dy;
        mDeltaX = dx;
        mDeltaY = dy;
        mDurationReciprocal = 1.0f / mDuration;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY)
    {
        // Continue a fling in progress
        if (mFlywheel && !mFinished) {
            // The leftover speed is the previous starting speed minus deceleration over the
            // elapsed milliseconds, spread along the previous fling's direction, and it is added
            // only when both new components point the same way. If the old fling had zero length
            // the direction is NaN, the signum checks fail and the new velocity is used unchanged.
            float currentVelocity 	= mCurrentVelocity - mDeceleration * (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime) / 2000.0f;
            float dx                = mFinalX - mStartX;
            float dy                = mFinalY - mStartY;
            float sqDistance    	= (float)Math.sqrt(dy * dy + dx * dx);

            float sqVelocityX       = dx / sqDistance * currentVelocity;
            float sqVelocityY     	= dy / sqDistance * currentVelocity;

            float oldVelocityX      = velocityX;
            if (Math.signum(oldVelocityX) == Math.signum(sqVelocityX)) {
                float oldVelocityY  = velocityY;
                if (Math.signum(oldVelocityY) == Math.signum(sqVelocityY)) {
                    velocityX       = (int) (oldVelocityX + sqVelocityX);
                    velocityY       = (int) (oldVelocityY + sqVelocityY);
                }
            }
        }

        mFlingMode = FLING_MODE;
        mFinished  = false;

        float velocity = (float)Math.sqrt(velocityY*velocityY + velocityX*velocityX);
        mCurrentVelocity = velocity;

        // Example: speed 800 gives l = ln(0.4) ≈ -0.916, a duration of about 588 ms and a distance
        // of 188 px. Speed 0 makes l negative infinity, so duration and distance are both 0 and
        // the fling ends where it started.
        final double l = Math.log(INFLEXION_RATIO * velocity / MAX_FLING_DISTANCE);
        final double decelMinusOne = DECELERATION_RATIO - 1.0;
        mDuration = (int) (Math.exp(l / decelMinusOne) * 1000.0);

        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = startX;
        mStartY = startY;

        // Unit direction; with zero speed 1 is used, which changes nothing because the distance is
        // then 0.
        float coeffX = velocity == 0.0f ? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0.0f ? 1.0f : velocityY / velocity;

        double totalDistance = Math.exp(DECELERATION_RATIO / decelMinusOne * l);

        mMinX = minX;
        mMaxX = maxX;
        mMinY = minY;
        mMaxY = maxY;

        // Truncated to whole pixels before being split by direction.
        float distance = (int) (totalDistance * MAX_FLING_DISTANCE);

        mFinalX = startX + Math.round(coeffX * distance);
        // Clamping applies the max bound first and the min bound last, so the result lies in range
        // when minX <= maxX and ends at minX otherwise.
        mFinalX = Math.min(mFinalX,mMaxX);
        mFinalX = Math.max(mFinalX,mMinX);

        mFinalY = startY + Math.round(distance * coeffY);
        mFinalY = Math.min(mFinalY, mMaxY);
        mFinalY = Math.max(mFinalY, mMinY);
    }

    // Viscous-fluid easing curve, normalized so that viscousFluid(1) == 1.
    public static float viscousFluid(float x) {
        // Below scaled 1 the curve is x - (1 - e^-x); above it, it rises toward 1 exponentially,
        // and both pieces equal e^-1 at scaled 1.
        float scaled = x * SPLINE_SCALE;
        return (scaled < 1.0f ? scaled - (1.0f - (float) Math.exp(-scaled))
                : (1.0f - (float) Math.exp(1.0f - scaled)) * 0.63212055f + 0.36787945f) * SPLINE_NORMALIZER;
    }
}
