/*
 * Computes sunrise and sunset in epoch milliseconds for a given time and location using the steps
 * of the sunrise equation, and stores the results in public fields instead of returning them.
 * polarState ends as POLAR_UNUSUAL when the time lies between sunrise and sunset, or when the sun
 * never sets that day, and as POLAR_RELEVANT otherwise; both times are -1 when there is no sunrise
 * or no sunset.
 */
package unnamed;

public class SunTimesCalculator {

    public static final int POLAR_UNUSUAL = 0;
    public static final int POLAR_RELEVANT = 1;

    public int polarState;

    public long sunrise;
    public long sunset;

    public static SunTimesCalculator instance;

    public void computeSunTimes(long time, double lat, double lng) {
        float epoch =  (time - 946728000000L)/86400000.0f; // days since 2000/1/1 12:00:00 UTC
        //Solar Mean Anomaly
        float m = 0.01720197f * epoch + 6.24006f;
        //Ecliptic longitude: mean anomaly plus equation of the center, perihelion and PI
        double lambda = Math.sin(m * 3.0f) * 5.236000106378924e-06
                + (Math.sin(2.0f * m) * 0.00034906598739326 + (Math.sin(m) * 0.03341960161924362 + m))
                + 1.796593063 + Math.PI;
        // Longitude becomes a negated fraction of a day, so eastern longitudes move the transit
        // earlier.
        double lngOffset = -lng / 360.0;
        //Mean Solar Time
        float jstar = Math.round((epoch - 0.0009f) - lngOffset) + 0.0009f;
        //Solar transit
        double jtransit = Math.sin(2.0 * lambda) * -0.0069 + (Math.sin(m) * 0.0053 + (jstar + lngOffset));
        //Declination of the Sun
        double sindelta = Math.sin(0.4092797040939331) * Math.sin(lambda);
        double delta = Math.asin(sindelta);
        //Hour angle
        double latRad = 0.01745329238474369 * lat;
        // Outside the range -1 to 1, acos gives NaN and the two times below are meaningless; the
        // checks further down replace them with -1.
        double cosw0 = (Math.sin(-0.10471975803375244) - Math.sin(delta) * Math.sin(latRad)) / (Math.cos(delta) * Math.cos(latRad));
        // w0 is half the span between sunrise and sunset, as a fraction of a day.
        float w0 = (float) (Math.acos(cosw0) / (2 * Math.PI));
        //Computing sunset and sunrise
        sunrise = Math.round(((jtransit - w0) * 86400000)) + 946728000000L;
        sunset = Math.round(((jtransit + w0) * 86400000)) + 946728000000L;

        //Determining state of sun
        if (cosw0 >= 1) {
            polarState = POLAR_RELEVANT;
            sunrise = -1;
            sunset = -1;
        } else if (cosw0 <= -1) {
            polarState = POLAR_UNUSUAL;
            sunrise = -1;
            sunset = -1;
        } else {
            if (sunrise < time && sunset > time) {
                polarState = POLAR_UNUSUAL;
            } else {
                polarState = POLAR_RELEVANT;
            }
        }
    }
}
