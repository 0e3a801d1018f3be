/*
 * Static helpers for list and detail screens: pixel conversion, visibility, file sizes, icons and
 * MIME types, keyword highlighting, text checks, dates and list scrolling. Many methods are extra
 * names that forward to one implementation (highlight, isComplete, getFileIconRes, stopScroll,
 * moveToTop), so a change to that one reaches every alias. Unit conversion, size text, extension
 * and MIME type go to FileSizeFormatter; the rest calls the Android framework directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.AbsListView;

import com.dorvira.teamup.hshi.R;

import java.io.File;
import java.util.Date;

/** Small view, text and file helpers of the list and detail screens. */
public class ViewUtils {

    public static int dpToPx(Context context, int dp) {
        return FileSizeFormatter.dpToPx(context, dp);
    }

    public static int dpToPixels(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name. getIdentifier gives 0 when
        // it is absent, and then the method answers 0 instead of throwing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) view.setVisibility(visibility);
    }

    public static String formatFileSize(long bytes) {
        return FileSizeFormatter.format(bytes);
    }

    public static String formatSize(long bytes) {
        return FileSizeFormatter.format(bytes);
    }

    /** The summed length in bytes of local files, given as File objects or paths. */
    public static long getTotalFileSize(Iterable<?> files) {
        long total = 0;
        // An element that is not a File becomes a path through String.valueOf, so a null element
        // is read as the path "null". File.length() is 0 for a missing file, so missing files add
        // nothing instead of failing. An empty iterable gives 0.
        for (Object file : files) total += (file instanceof File ? (File) file : new File(String.valueOf(file))).length();
        return total;
    }

    public static long totalSize(Iterable<?> files) {
        return getTotalFileSize(files);
    }

    /**
     * Colours every case-insensitive occurrence of keyword. A SpannableStringBuilder passed in is
     * changed in place and returned; any other text is copied first.
     */
    public static SpannableStringBuilder highlight(Context context, CharSequence text, String keyword) {
        // A null text becomes an empty builder, so the result is never null.
        SpannableStringBuilder builder = text instanceof SpannableStringBuilder ? (SpannableStringBuilder) text
                : new SpannableStringBuilder(text == null ? "" : text);
        if (TextUtils.isEmpty(keyword)) return builder;
        String text2 = builder.toString();
        int color = context.getResources().getColor(R.color.appPrimaryColor, null);
        // Tries every start position. With keyword "ab" and text "Abcab", the case-insensitive
        // matches at 0 and 3 each get a span.
        for (int i = 0; i + keyword.length() <= text2.length(); i++) {
            if (!text2.regionMatches(true, i, keyword, 0, keyword.length())) continue;
            builder.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Jumps to the last matched character, and the loop's i++ then steps past it, so
            // matches never overlap: "aa" in "aaa" is coloured only at 0 to 2.
            i += keyword.length() - 1;
        }
        return builder;
    }

    public static SpannableStringBuilder highlightKeyword(Context context, CharSequence text, String keyword) {
        return highlight(context, text, keyword);
    }

    public static SpannableStringBuilder highlightSearch(Context context, CharSequence text, String keyword) {
        return highlight(context, text, keyword);
    }

    public static SpannableStringBuilder highlightText(Context context, CharSequence text, String keyword) {
        return highlight(context, text, keyword);
    }

    public static SpannableStringBuilder highlightQuery(Context context, CharSequence text, String keyword) {
        return highlight(context, text, keyword);
    }

    public static SpannableStringBuilder highlightMatch(Context context, CharSequence text, String keyword) {
        return highlight(context, text, keyword);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** Whether content holds the whole text of fullLength characters (content may come truncated). */
    public static boolean isComplete(String content, long fullLength) {
        // A null content is never complete, and a fullLength of 0 makes any non-null content
        // complete. For example, 100 characters against a fullLength of 250 gives false.
        return content != null && content.length() >= fullLength;
    }

    public static boolean isFullLength(String content, long fullLength) {
        return isComplete(content, fullLength);
    }

    public static boolean fitsLength(String content, long fullLength) {
        return isComplete(content, fullLength);
    }

    public static boolean isShortText(String content, long fullLength) {
        return isComplete(content, fullLength);
    }

    /** Only letters, digits, spaces and punctuation in the first length characters: no emoji or symbols. */
    public static boolean isValidText(String text, int length) {
        // Checks exactly length characters from the start, so length must not exceed
        // text.length(). An emoji is a UTF-16 surrogate pair, and its halves have type SURROGATE,
        // which rejects the text.
        for (int i = 0; i < length; i++) {
            int type = Character.getType(text.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL || type == Character.PRIVATE_USE
                    || type == Character.UNASSIGNED || type == Character.CONTROL) return false;
        }
        return true;
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A plain decimal number such as "12" or "1.5". */
    public static boolean isNumeric(String value) {
        // Needs digits on both sides of a point, so ".5", "5." and "-1" are all rejected.
        return value != null && value.matches("\\d+(\\.\\d+)?");
    }

    /** "1,2,3" for the ids 1, 2 and 3. */
    public static String join(Iterable<?> values) {
        return TextUtils.join(",", values);
    }

    public static String getExtension(String name) {
        return FileSizeFormatter.getExtension(name);
    }

    public static String getMimeType(String nameOrExtension) {
        return FileSizeFormatter.getMimeType(nameOrExtension);
    }

    public static String getMimeTypeFromPath(String path) {
        return FileSizeFormatter.getMimeType(path);
    }

    /** Width and height of the image file, read from its header only. */
    public static IntPair getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile reads only the dimensions and returns no bitmap.
        // When the file cannot be decoded, outWidth and outHeight are -1, and the pair carries
        // those values.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        IntPair size = new IntPair();
        size.first = options.outWidth;
        size.second = options.outHeight;
        return size;
    }

    /** The icon named file_&lt;extension&gt; when the app has one, else the general file icon. */
    public static int getFileIconRes(Context context, String fileName) {
        String ext = getExtension(fileName);
        // An empty extension skips the lookup. getIdentifier gives 0 when no drawable has that
        // name, which falls back to chat_file; an extension "pdf" looks for file_pdf.
        int id = ext.isEmpty() ? 0 : context.getResources().getIdentifier("file_" + ext, "drawable", context.getPackageName());
        return id != 0 ? id : R.drawable.chat_file;
    }

    public static int getFileIconResource(Context context, String fileName) {
        return getFileIconRes(context, fileName);
    }

    public static int getFileIconResId(Context context, String fileName) {
        return getFileIconRes(context, fileName);
    }

    public static int getIconResource(Context context, String fileName) {
        return getFileIconRes(context, fileName);
    }

    /** The time alone for today, else the date and time. */
    public static String formatTime(Context context, Date date) {
        long time = date.getTime();
        // The date is added only when the time falls outside today in the device's time zone.
        int flags = DateUtils.FORMAT_SHOW_TIME | (DateUtils.isToday(time) ? 0 : DateUtils.FORMAT_SHOW_DATE);
        return DateUtils.formatDateTime(context, time, flags);
    }

    public static String formatDate(Context context, Date date) {
        // Shows the date with its year and no time, unlike formatTime.
        return DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    /** Stops a running fling, so a following setSelection is not undone by it. */
    public static void stopScroll(AbsListView listView) {
        // A smooth scroll of zero distance replaces any fling in progress, which ends that fling.
        listView.smoothScrollBy(0, 0);
    }

    public static void stopFling(AbsListView listView) {
        stopScroll(listView);
    }

    public static void cancelFling(AbsListView listView) {
        stopScroll(listView);
    }

    public static void resetScroll(AbsListView listView) {
        stopScroll(listView);
    }

    public static void updateAbsListView(AbsListView listView) {
        stopScroll(listView);
    }

    public static void moveToTop(AbsListView listView) {
        listView.setSelection(0);
    }

    public static void updateListView(AbsListView listView) {
        moveToTop(listView);
    }

    /** Redraws the rows on screen. */
    public static void refresh(AbsListView listView) {
        listView.invalidateViews();
    }
}
