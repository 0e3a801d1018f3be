/*
 * Checks the app's shared helpers on known inputs: file size text and extensions, JSON and id list
 * parsing, tagged text turned into linked spans or HTML, sized image URLs, retry with delay, and
 * text checks. Runs under Robolectric for Resources, spans and the application context.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Single;

@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void fileSizesStepBy1024() {
        // The default locale is fixed to US so that the decimal separator in "1.5 KB" is a dot.
        Locale.setDefault(Locale.US);
        assertEquals("0 B", FileSizeFormatter.format(0));
        assertEquals("1023 B", FileSizeFormatter.format(1023));
        // 1536 / 1024 = 1.5, shown with one decimal, while exact multiples such as 1024 * 1024
        // print without decimals.
        assertEquals("1.5 KB", FileSizeFormatter.format(1536));
        assertEquals("1 MB", FileSizeFormatter.format(1024 * 1024));
        // 5L << 30 is 5 × 2^30 bytes, which only fits because the shift is done on a long.
        assertEquals("5 GB", FileSizeFormatter.format(5L << 30));
        // Only a dot after the last slash counts, so the one in dir.v2 is ignored, and the
        // extension comes back in lower case.
        assertEquals("jpg", FileSizeFormatter.getExtension("dir.v2/Photo.JPG"));
        assertEquals("", FileSizeFormatter.getExtension("dir.v2/README"));
    }

    @Test
    public void jsonListsAndStoredIds() throws IOException {
        assertEquals("[1,2]", ResourceUtils.toJson(Arrays.asList(1L, 2L)));
        assertEquals(Arrays.asList(1L, 2L), ResourceUtils.parseList("[1,2]", Long.class));
        // Stored id lists are read both in pipe-separated form and as a JSON array, and null gives
        // an empty list.
        assertEquals(Arrays.asList(12L, 34L), ResourceUtils.parseLongList("12|34"));
        assertEquals(Arrays.asList(5L, 6L), ResourceUtils.parseLongList("[5, 6]"));
        assertTrue(ResourceUtils.parseLongList(null).isEmpty());
    }

    @Test
    public void taggedTextShowsNamesAndLinksByIds() {
        // The member tag for id 7 is shown as its name and the feed tag for 42 as #42; 7 is not in
        // the member set {8}, so it gets the no-member link, while 42 is in the feed set and gets
        // the feed link.
        SpannableStringBuilder text = ResourceUtils.buildSpannable(1, "@{7,Kim} see #{42}", Collections.singleton(8L),
                new HashSet<>(Collections.singleton(42L)), res);
        assertEquals("Kim see #42", text.toString());
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(2, spans.length);
        assertEquals("http://nomember_tag/7", spans[0].getURL());
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals("http://feed_tag/42", spans[1].getURL());
        // Offsets refer to the replaced text: the three-letter name fills 0 to 2 and " see " fills
        // 3 to 7, so #42 starts at index 8.
        assertEquals(8, text.getSpanStart(spans[1]));

        // Here the member set is null and 7 still becomes a member link, while 3 is missing from
        // the empty feed set and gets the no-feed form; the surrounding markup is kept.
        assertEquals("<p><a href=\"http://member_tag/7\">Kim</a> <a href=\"http://nofeed_tag/3\">#3</a></p>",
                ResourceUtils.buildTaggedHtml("<p>@{7,Kim} #{3}</p>", null, Collections.emptySet(), res));
    }

    @Test
    public void imageUrlsAskForASize() {
        // The size goes in as an r<size>x<size> path segment right after host and port; a null URL
        // gives an empty string.
        assertEquals("http://127.0.0.1:8765/r400x400/profile/7.jpg", ResourceUtils.getProfileImageUrl("http://127.0.0.1:8765/profile/7.jpg", 400));
        assertEquals("", ResourceUtils.getProfileImageUrl(null, 400));
    }

    @Test
    public void retriesOnlyAcceptedErrors() {
        AtomicInteger calls = new AtomicInteger();
        // Throws IOException on calls 1 and 2 and returns "ok" on call 3.
        Single<String> flaky = Single.fromCallable(() -> {
            if (calls.incrementAndGet() < 3) throw new IOException("down");
            return "ok";
        });
        // Two retries allow three attempts, enough to reach "ok"; a delay of 0 keeps the test
        // fast.
        assertEquals("ok", ResourceUtils.retryWithDelay(flaky, 2, 0, e -> e instanceof IOException).blockingGet());
        calls.set(0);
        // With one retry only two attempts run and both fail, so the IOException comes through and
        // the counter ends at 2.
        ResourceUtils.retryWithDelay(flaky, 1, 0, e -> e instanceof IOException).test().awaitDone(5, java.util.concurrent.TimeUnit.SECONDS).assertError(IOException.class);
        assertEquals(2, calls.get());
    }

    @Test
    public void textChecks() {
        assertTrue(ViewUtils.isComplete("abc", 3));
        assertFalse(ViewUtils.isComplete("ab", 3));
        // Matching ignores case: "AB" is expected to match both "Ab" and "ab", giving two spans.
        assertEquals(2, ViewUtils.highlight(RuntimeEnvironment.getApplication(), "Ab ab", "AB").getSpans(0, 5, Object.class).length);
        // The emoji is a surrogate pair, so "board " plus the emoji is 8 chars long; that text is
        // rejected, while the plain "board 1" of length 7 passes.
        assertFalse(ViewUtils.isValidText("board \uD83D\uDE00", 8));
        assertTrue(ViewUtils.isValidText("board 1", 7));
        // Compared against one fixed hex string, so any change to how encrypt hashes or encodes
        // its input fails this line.
        assertEquals("03ac674216f3e15c761ee1a5e255f067953623c8b388b4459e13f978d7c846f4", ResourceUtils.encrypt("1234"));
    }
}
