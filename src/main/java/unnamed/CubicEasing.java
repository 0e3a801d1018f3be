/*
 * Cubic easing curves, where t is elapsed time, b the start value, c the total change and d the
 * duration; each returns b at t=0 and b+c at t=d.
 */
package unnamed;

public class CubicEasing {

    public double easeInOutCubic(double t, double b, double c, double d) {
        if ((t /= d / 2) < 1) {
            return c / 2 * t * t * t + b;
        } else {
            return c / 2 * ((t -= 2) * t * t + 2) + b;
        }
    }

    public double easeOutCubic(double t, double b, double c, double d) {

        return c * ((t = t / d - 1) * t * t + 1) + b;
    }

}
