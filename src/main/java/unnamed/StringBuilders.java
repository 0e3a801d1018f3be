/*
 * Static one-line helpers used across the app: building strings, opening a named JSON array with
 * Jackson, inflating a layout, setting an animator duration, copying a Parcelable span and sending
 * an analytics event. Many methods are aliases that forward to one shared implementation, so
 * changing that implementation changes every alias.
 */
package unnamed;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Small shared helpers: string building, JSON array fields, view inflation and animation, analytics
 * events.
 */
public final class StringBuilders {
    /**
     * The constructor is private, so the class is only used through its static methods.
     */
    private StringBuilders() {
    }

    /**
     * Returns a fresh builder already holding s; a null s appends the text "null".
     */
    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }

    /**
     * create, of, toBuilder and start forward unchanged to newBuilder.
     */
    public static StringBuilder create(String s) {
        return newBuilder(s);
    }

    public static StringBuilder of(String s) {
        return newBuilder(s);
    }

    public static StringBuilder toBuilder(String s) {
        return newBuilder(s);
    }

    public static StringBuilder start(String s) {
        return newBuilder(s);
    }

    /**
     * Since append(char) is chosen, the builder holds the character itself, not its numeric code.
     */
    public static StringBuilder startWith(char c) {
        return new StringBuilder().append(c);
    }

    /**
     * Unlike join, this returns the builder, so more can be appended.
     */
    public static StringBuilder joinToBuilder(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * join and both concat overloads use Java's + joining, where a null part becomes "null".
     */
    public static String join(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * appendAndBuild and finish change the passed builder and return its whole text, not only the
     * appended part.
     */
    public static String appendAndBuild(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String finish(StringBuilder sb, String value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    // (a - b) * scale + offset
    public static float remap(float a, float b, float scale, float offset) {
        // For example, remap(5, 2, 10, 1) gives (5 - 2) * 10 + 1 = 31.
        return (a - b) * scale + offset;
    }

    // Writes the field name and opens the array; the caller writes the items and closes it.
    public static <T> Iterator<T> startArrayField(JsonGenerator generator, String name, Collection<T> items) throws IOException {
        // A field name is only valid inside an open JSON object, and the items are not written
        // here; only their iterator is returned.
        generator.writeFieldName(name);
        generator.writeStartArray();
        return items.iterator();
    }

    /**
     * This alias and the four that follow forward unchanged to startArrayField.
     */
    public static <T> Iterator<T> writeArrayFieldStart(JsonGenerator generator, String name, Collection<T> items) throws IOException {
        return startArrayField(generator, name, items);
    }

    public static <T> Iterator<T> beginArrayField(JsonGenerator generator, String name, Collection<T> items) throws IOException {
        return startArrayField(generator, name, items);
    }

    public static <T> Iterator<T> writeArrayStart(JsonGenerator generator, String name, Collection<T> items) throws IOException {
        return startArrayField(generator, name, items);
    }

    public static <T> Iterator<T> writeArrayField(JsonGenerator generator, String name, Collection<T> items) throws IOException {
        return startArrayField(generator, name, items);
    }

    public static <T> Iterator<T> a(JsonGenerator generator, String name, Collection<T> items) throws IOException {
        return startArrayField(generator, name, items);
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        // The inflater comes from parent's context, but the view is inflated against root and
        // attached to it only when attach is true.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    public static ViewPropertyAnimator setDuration(ViewPropertyAnimator animator, long duration) {
        // setDuration and withDuration make the same call and return the animator for chaining.
        return animator.setDuration(duration);
    }

    public static ViewPropertyAnimator withDuration(ViewPropertyAnimator animator, long duration) {
        return animator.setDuration(duration);
    }

    // A copy made through the span's own Parcelable form.
    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T copySpan(T span) {
        Parcel parcel = Parcel.obtain();
        try {
            span.writeToParcel(parcel, 0);
            // The parcel is rewound to position 0 so that CREATOR reads from the first written
            // byte.
            parcel.setDataPosition(0);
            // The copy is read back through the class's public static CREATOR field.
            return (T) ((Parcelable.Creator<?>) span.getClass().getField("CREATOR").get(null)).createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            // A class without a public CREATOR field fails here with IllegalArgumentException
            // wrapping the reflection error.
            throw new IllegalArgumentException(e);
        } finally {
            // The parcel returns to the pool on success and on failure alike.
            parcel.recycle();
        }
    }

    // Sends an analytics event hit (the map HitBuilders.EventBuilder builds) through the tracker's send(Map).
    public static void sendEvent(String category, String action, String label, Tracker tracker) {
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    /**
     * Forwards unchanged to sendEvent.
     */
    public static void trackEvent(String category, String action, String label, Tracker tracker) {
        sendEvent(category, action, label, tracker);
    }
}
