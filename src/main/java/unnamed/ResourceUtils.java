package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.bluelinelabs.logansquare.LoganSquare;
import com.dorvira.teamup.data.model.UploadVideoInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;

import net.nightwhistler.htmlspanner.spans.SpanSpan;

import org.jsoup.Jsoup;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * Helpers the screens share: resources, permissions and their dialogs, clipboard, JSON through
 * LoganSquare, tagged text, image URLs, media files, the push wake lock, hashes and Rx set-up.
 */
public class ResourceUtils {

    // ---- resources

    public static int getColor(Resources res, int id) {
        return ResourcesCompat.getColor(res, id, null);
    }

    public static Drawable getDrawable(Resources res, int id) {
        return ResourcesCompat.getDrawable(res, id, null);
    }

    // ---- permissions

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions. After an earlier denial a dialog explains why first; its cancel
     * button runs onDenied and dismissing it runs onCancel (either may be null).
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode,
                                          View.OnClickListener onDenied, DialogInterface.OnCancelListener onCancel) {
        boolean explain = false;
        for (String permission : permissions) explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        if (!explain) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return;
        }
        new AlertDialog.Builder(activity).setMessage(R.string.permission_message_storage)
                .setNegativeButton(R.string.dialog_cancel, button(onDenied))
                .setPositiveButton(R.string.dialog_confirm, (d, w) -> ActivityCompat.requestPermissions(activity, permissions, requestCode))
                .setOnCancelListener(onCancel).show();
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode,
                                         View.OnClickListener onDenied, DialogInterface.OnCancelListener onCancel) {
        requestPermissions(activity, permissions, requestCode, onDenied, onCancel);
    }

    public static void requestPermissions(Activity activity, int requestCode, View.OnClickListener onDenied,
                                          DialogInterface.OnCancelListener onCancel) {
        requestSettingsPermission(activity, requestCode, onDenied, onCancel);
    }

    /**
     * For a denied permission: a dialog whose settings button opens the app's settings screen
     * (for a result under requestCode when it is 0 or more), whose cancel button runs onDenied and
     * whose dismissal runs onCancel.
     */
    public static void requestSettingsPermission(Activity activity, int requestCode, View.OnClickListener onDenied,
                                                 DialogInterface.OnCancelListener onCancel) {
        new AlertDialog.Builder(activity).setMessage(R.string.permission_denied_please_allow_permission)
                .setNegativeButton(R.string.dialog_cancel, button(onDenied))
                .setPositiveButton(R.string.dialog_setting, (d, w) -> activity.startActivityForResult(settingsIntent(activity), requestCode))
                .setOnCancelListener(onCancel).show();
    }

    public static void showPermissionDenied(Activity activity) {
        requestSettingsPermission(activity, -1, null, null);
    }

    public static void showPermissionDeniedDialog(Activity activity) {
        showPermissionDenied(activity);
    }

    public static void showPermissionGuide(Activity activity) {
        showPermissionDenied(activity);
    }

    public static void handlePermissionDenied(Activity activity) {
        showPermissionDenied(activity);
    }

    public static void handleDeniedPermission(Activity activity) {
        showPermissionDenied(activity);
    }

    public static void openSettings(Context context, View button) {
        Intent intent = settingsIntent(context);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A message dialog: its OK button runs onConfirm and dismissing it runs onCancel. */
    public static void showDialog(Activity activity, int messageId, View.OnClickListener onConfirm,
                                  DialogInterface.OnCancelListener onCancel) {
        new AlertDialog.Builder(activity).setMessage(messageId)
                .setPositiveButton(R.string.dialog_confirm, button(onConfirm)).setOnCancelListener(onCancel).show();
    }

    private static Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }

    private static DialogInterface.OnClickListener button(View.OnClickListener listener) {
        return listener == null ? null : (d, which) -> listener.onClick(((AlertDialog) d).getButton(which));
    }

    public static boolean hasTelephony(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isPhoneAvailable(Context context) {
        return hasTelephony(context);
    }

    public static boolean isAvailable(Context context) {
        return hasTelephony(context);
    }

    // ---- clipboard

    public static void copyToClipboard(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void copyText(Context context, String text) {
        copyToClipboard(context, text);
    }

    // ---- JSON (LoganSquare models and plain values)

    public static <T> List<T> parseList(String json, Class<T> type) throws IOException {
        return LoganSquare.parseList(json, type);
    }

    public static <T> List<T> parseArrayJson(String json, Class<T> type) throws IOException {
        return parseList(json, type);
    }

    public static <T> List<T> parseJsonList(String json, Class<T> type) throws IOException {
        return parseList(json, type);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> type) throws IOException {
        return parseList(json, type);
    }

    public static <T> T parseObject(String json, Class<T> type) throws IOException {
        return LoganSquare.parse(json, type);
    }

    public static <T> T parseJson(String json, Class<T> type) throws IOException {
        return parseObject(json, type);
    }

    public static <T> T fromJson(String json, Class<T> type) throws IOException {
        return parseObject(json, type);
    }

    public static <T> T parse(String json, Class<T> type) throws IOException {
        return parseObject(json, type);
    }

    /** A model, a collection or a plain value as JSON: the ids 1 and 2 give "[1,2]". */
    public static String toJson(Object value) throws IOException {
        return LoganSquare.serialize(value instanceof Collection ? new ArrayList<>((Collection<?>) value) : value);
    }

    public static String toJsonString(Object value) throws IOException {
        return toJson(value);
    }

    /** Ids stored as a JSON array or joined with "|" or ","; null or "" gives an empty list. */
    public static ArrayList<Long> parseLongList(String ids) {
        ArrayList<Long> list = new ArrayList<>();
        if (ids == null) return list;
        for (String id : ids.replaceAll("[\\[\\]\\s]", "").split("[|,]")) {
            if (!id.isEmpty() && !id.equals("null")) list.add(Long.parseLong(id));
        }
        return list;
    }

    // ---- tagged text: "@{id,name}" tags a user, "#{id}" a feed

    /**
     * The content with each user tag shown as its name and each feed tag as "#id", both as links
     * the screens handle: http://member_tag/id for a user in userIds (or any user when userIds is
     * null), else http://nomember_tag/id; feeds the same with feed_tag and nofeed_tag.
     */
    public static SpannableStringBuilder buildSpannable(long teamId, CharSequence content, Collection<Long> userIds,
                                                        Collection<Long> feedIds, Resources res) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        int textColor = getColor(res, R.color.tagTextColor), background = getColor(res, R.color.tagBackground);
        for (int kind = 0; kind < 2; kind++) {
            Pattern pattern = Pattern.compile(res.getString(kind == 0 ? R.string.pattern_output_user_tag : R.string.pattern_output_feed_tag));
            for (Matcher m = pattern.matcher(builder); m.find(); m = pattern.matcher(builder)) {
                String[] tag = parseTag(m.group());
                String shown = kind == 0 ? tag[1] : "#" + tag[0];
                builder.replace(m.start(), m.end(), shown);
                builder.setSpan(new TagSpan(tagUrl(kind == 0, tag[0], kind == 0 ? userIds : feedIds), textColor, background),
                        m.start(), m.start() + shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static SpannableStringBuilder buildTaggedContent(long teamId, CharSequence content, Collection<Long> userIds,
                                                            Collection<Long> feedIds, Resources res) {
        return buildSpannable(teamId, content, userIds, feedIds, res);
    }

    public static SpannableStringBuilder buildTaggedText(String content, Collection<Long> feedIds, Resources res) {
        return buildSpannable(0, content, null, feedIds, res);
    }

    public static SpannableStringBuilder buildMessageText(String content, Collection<Long> feedIds, Resources res) {
        return buildTaggedText(content, feedIds, res);
    }

    public static SpannableStringBuilder toSpannable(String content, Collection<Long> feedIds, Resources res) {
        return buildTaggedText(content, feedIds, res);
    }

    /** HTML content with each tag made an anchor to the same links as buildSpannable. */
    public static String buildTaggedHtml(String html, Collection<Long> userIds, Collection<Long> feedIds, Resources res) {
        if (html == null) return "";
        StringBuffer out = new StringBuffer();
        Matcher m = Pattern.compile(res.getString(R.string.pattern_output_user_tag) + "|" + res.getString(R.string.pattern_output_feed_tag)).matcher(html);
        while (m.find()) {
            String[] tag = parseTag(m.group());
            boolean user = m.group().startsWith("@");
            m.appendReplacement(out, Matcher.quoteReplacement("<a href=\"" + tagUrl(user, tag[0], user ? userIds : feedIds)
                    + "\">" + (user ? tag[1] : "#" + tag[0]) + "</a>"));
        }
        return m.appendTail(out).toString();
    }

    /** An HTML feed's note (its markup, as FeedRepository fills it) with its tags as anchors. */
    public static String toNoteHtml(String text, Collection<Long> userIds, Collection<Long> feedIds, Resources res) {
        return buildTaggedHtml(text, userIds, feedIds, res);
    }

    /** {id, name} of "@{id,name}", {id} of "#{id}". */
    private static String[] parseTag(String token) {
        int comma = token.indexOf(',');
        return comma < 0 ? new String[]{token.substring(token.indexOf('{') + 1, token.indexOf('}'))}
                : new String[]{token.substring(token.indexOf('{') + 1, comma), token.substring(comma + 1, token.lastIndexOf('}'))};
    }

    private static String tagUrl(boolean user, String id, Collection<Long> known) {
        boolean in = known == null || known.contains(Long.parseLong(id));
        return "http://" + (in ? "" : "no") + (user ? "member_tag/" : "feed_tag/") + id;
    }

    /** A tag link drawn in the tag colours, without underline. */
    static class TagSpan extends URLSpan {
        final int textColor, background;

        TagSpan(String url, int textColor, int background) {
            super(url);
            this.textColor = textColor;
            this.background = background;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setColor(textColor);
            tp.bgColor = background;
            tp.setUnderlineText(false);
        }
    }

    /**
     * The editor's text as HTML: Html.toHtml, with each of the editor's SpanSpans (size, colour,
     * bold, underline, strike) written as a span carrying the SpanSpan's own CSS, which Html.toHtml
     * leaves out. Each SpanSpan goes through Html.toHtml as a marked link, whose tags become the span's.
     */
    public static String toHtml(Spanned text) {
        SpannableStringBuilder marked = new SpannableStringBuilder(text);
        List<SpanSpan> styles = new ArrayList<>();
        for (SpanSpan span : marked.getSpans(0, marked.length(), SpanSpan.class)) {
            marked.setSpan(new URLSpan(STYLE_MARK + styles.size()), marked.getSpanStart(span), marked.getSpanEnd(span), marked.getSpanFlags(span));
            marked.removeSpan(span);
            styles.add(span);
        }
        Matcher m = Pattern.compile("<a href=\"" + STYLE_MARK + "(\\d+)\">|<a |</a>").matcher(Html.toHtml(marked));
        // Html.toHtml nests each run's tags, so a closing tag ends the last link still open
        Deque<Boolean> open = new ArrayDeque<>();
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String tag = m.group();
            if (m.group(1) != null) {
                open.push(true);
                tag = "<span style=\"" + styles.get(Integer.parseInt(m.group(1))).toCss() + "\">";
            } else if (tag.startsWith("<a ")) {
                open.push(false);
            } else if (open.pop()) {
                tag = "</span>";
            }
            m.appendReplacement(out, Matcher.quoteReplacement(tag));
        }
        return m.appendTail(out).toString();
    }

    private static final String STYLE_MARK = "teamup-style:";

    public static String toHtmlBody(Spanned text) {
        return toHtml(text);
    }

    /** The page with the style sheet added to its head and the script to the end of its body. */
    public static String buildFeedHtml(String html, String styleSheet, String script, Resources res) {
        Document document = Jsoup.parse(html == null ? "" : html);
        if (!TextUtils.isEmpty(styleSheet)) document.head().appendElement("style").appendChild(new DataNode(styleSheet));
        if (!TextUtils.isEmpty(script)) document.body().appendElement("script").appendChild(new DataNode(script));
        return document.outerHtml();
    }

    // ---- image URLs: a size is asked for with "/r{size}x{size}" after the host, as for thumbnails

    /** "http://h/p/a.jpg" at 400 gives "http://h/r400x400/p/a.jpg"; "" stays "", text without a scheme is kept. */
    public static String getProfileImageUrl(String url, int size) {
        if (TextUtils.isEmpty(url) || !url.contains("://")) return url == null ? "" : url;
        int slash = url.indexOf('/', url.indexOf("://") + 3);
        String origin = slash < 0 ? url : url.substring(0, slash), path = slash < 0 ? "/" : url.substring(slash);
        return origin + "/r" + size + "x" + size + path;
    }

    public static String resizeImageUrl(String url, int size) {
        return getProfileImageUrl(url, size);
    }

    public static String resizeUrl(String url, int size) {
        return getProfileImageUrl(url, size);
    }

    public static String getThumbnailUrl(String url, int size) {
        return getProfileImageUrl(url, size);
    }

    /** A receiver of a note as a row of a people list, with when the receiver read the note (-1 unread). */
    public static ListItemViewModel toMemberItem(NoteReceiveUser receiver) {
        UserInfo user = receiver.getUser();
        return new ListItemViewModel(user.index, user.profileImage, user.position, user.name, user.getDisplayStatus(),
                user.department == null ? null : user.department.name, receiver.getReadAt());
    }

    // ---- files and media

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static Uri getFileUri(Context context, File file) {
        return getUriForFile(context, file);
    }

    /** Makes the file, or each file under the folder, known to the media store. */
    public static void scanFile(Context context, File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) scanFile(context, child);
        } else {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }
    }

    public static void scanMediaFile(Context context, File file) {
        scanFile(context, file);
    }

    public static void refreshMedia(Context context, File file) {
        scanFile(context, file);
    }

    /** Name, path, type and size of a picked video, read from its content provider. */
    public static UploadVideoInfo createVideoInfo(Context context, Uri uri) {
        UploadVideoInfo info = new UploadVideoInfo(uri.getLastPathSegment(), null, context.getContentResolver().getType(uri), 0);
        try (Cursor c = context.getContentResolver().query(uri, null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int name = c.getColumnIndex(OpenableColumns.DISPLAY_NAME), size = c.getColumnIndex(OpenableColumns.SIZE), data = c.getColumnIndex("_data");
                if (name >= 0) info.fileName = c.getString(name);
                if (size >= 0) info.sizeBytes = c.getLong(size);
                if (data >= 0) info.filePath = c.getString(data);
            }
        }
        return info;
    }

    public static FileMetadata getFileMetadata(Context context, Uri uri) {
        return createVideoInfo(context, uri);
    }

    // ---- wake lock that keeps the screen on while a push is shown

    public static PowerManager.WakeLock wakeLock;

    @SuppressWarnings("deprecation")
    public static void acquireWakeLock(Context context) {
        if (wakeLock != null && wakeLock.isHeld()) return;
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "teamup:push");
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire(10000);
    }

    // ---- hashes and keys

    /** SHA-256 of the text in lower-case hex; kept, never decrypted (the app lock password). */
    public static String encrypt(String text) {
        return SecurityUtil.hash(text);
    }

    public static String encodeUid(String uid) {
        return encrypt(uid);
    }

    // ---- Rx

    public static <T> Single<T> applySchedulers(Single<T> single) {
        return single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Resubscribes up to times times, delaySeconds apart, after errors that retryIf accepts. */
    public static <T> Single<T> retryWithDelay(Single<T> single, int times, int delaySeconds, Predicate<Throwable> retryIf) {
        return Single.defer(() -> {
            int[] tries = {0};
            return single.retryWhen(errors -> errors.flatMap(e -> ++tries[0] <= times && retryIf.test(e)
                    ? Flowable.timer(delaySeconds, TimeUnit.SECONDS) : Flowable.<Long>error(e)));
        });
    }

    public static <T> Single<T> applyRetry(Single<T> single, int times, int delaySeconds, Predicate<Throwable> retryIf) {
        return retryWithDelay(single, times, delaySeconds, retryIf);
    }

    /**
     * The presence dot of a user: online on a PC, else online on a phone, else offline (also for
     * a user who has left). The statuses are the server's "online"/"offline" words.
     */
    public static int getUserStateIconResId(UserInfo user) {
        if (user == null || !user.active || user.deleted) {
            return R.drawable.status_offline;
        }
        if ("online".equalsIgnoreCase(user.pcStatus)) {
            return R.drawable.status_pc_online;
        }
        return "online".equalsIgnoreCase(user.mobileStatus) ? R.drawable.status_mobile_online : R.drawable.status_offline;
    }

    public static int statusIconResource(UserInfo user) {
        return getUserStateIconResId(user);
    }

    public static int getStatusIconRes(UserInfo user) {
        return getUserStateIconResId(user);
    }

    /** The dot for a PC status word alone. */
    public static int getPcStatusIcon(String pcStatus) {
        return "online".equalsIgnoreCase(pcStatus) ? R.drawable.status_pc_online : R.drawable.status_offline;
    }
}
