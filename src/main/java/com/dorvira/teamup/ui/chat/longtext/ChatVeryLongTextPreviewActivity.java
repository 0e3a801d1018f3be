/*
 * Fetches the full text of one chat message by room and chat index and shows it in a scrollable
 * view. The text is formatted with the message's tag feed ids, then every case-insensitive match
 * of an optional search string is highlighted. When text is selected, this class serves as the
 * action-mode callback and handles Copy itself. The request lives in a CompositeDisposable that
 * onDestroy clears.
 */
package com.dorvira.teamup.ui.chat.longtext;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvira.teamup.hshi.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import unnamed.ActionBarHelper;
import unnamed.ApiClient;
import unnamed.LinkMovementHandler;
import unnamed.ResourceUtils;
import unnamed.SchedulerProvider;
import unnamed.TeamUPActivity;
import unnamed.TextSizeHelper;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ChatVeryLongTextPreviewActivity extends TeamUPActivity implements ActionMode.Callback {
    /**
     * Extra keys written by newIntent and read back in onCreate, so both sides must use the same
     * constants.
     */
    private static final String KEY_ROOM_INDEX = "key_room_index";
    private static final String KEY_CHAT_INDEX = "key_chat_index";
    private static final String KEY_TAG_FEEDS = "key_tag_feeds";
    public TextView textView;
    /**
     * Read from the "SearchStr" extra, which newIntent never sets, so highlighting only happens
     * when a caller adds that extra itself; null skips highlighting.
     */
    public String searchText;
    public CompositeDisposable disposables = new CompositeDisposable();

    public ActionBarHelper actionBar;


    /**
     * The tag feed list is stored as a Serializable extra, which is why onCreate casts it back to
     * ArrayList<Long>.
     */
    public static Intent newIntent(Context context, long roomIndex, long chatIndex, ArrayList<Long> tagFeeds) {
        Intent intent = new Intent(context, ChatVeryLongTextPreviewActivity.class);
        intent.putExtra(KEY_ROOM_INDEX, roomIndex);
        intent.putExtra(KEY_CHAT_INDEX, chatIndex);
        intent.putExtra(KEY_TAG_FEEDS, tagFeeds);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_text);
        Intent intent = getIntent();
        // A missing index falls back to -1, and that value is still passed to the request below.
        long roomIndex = intent.getLongExtra(KEY_ROOM_INDEX, -1);
        long chatIndex = intent.getLongExtra(KEY_CHAT_INDEX, -1);
        ArrayList<Long> tagFeedsList = null;
        HashSet<Long> tagFeeds = null;
        // Without the extra, tagFeeds stays null and buildMessageText receives that null.
        if (intent.hasExtra(KEY_TAG_FEEDS)) {
            tagFeedsList = (ArrayList<Long>) intent.getSerializableExtra(KEY_TAG_FEEDS);
            tagFeeds = new HashSet<>(tagFeedsList);
        }
        // A separate final copy is needed because the subscribe lambda can only capture
        // effectively final locals.
        final HashSet<Long> finalTagFeeds = tagFeeds;
        searchText = intent.getStringExtra("SearchStr");

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        actionBar = getActionBarHelper();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.see_all));

        textView = findViewById(R.id.preview_textView);
        // Reads whatever the view holds when run, so it must run after the fetched text is set.
        // For search "Ab" over "ab xAB", both sides are lowercased and spans cover 0-2 and 4-6.
        // The view is only reset when at least one match exists.
        Runnable highlight = () -> {
        if (searchText != null) {
            Spannable span = Spannable.Factory.getInstance().newSpannable(textView.getText());
            // the search text is matched literally
            Pattern pattern = Pattern.compile(Pattern.quote(searchText.toLowerCase()));
            Matcher matcher = pattern.matcher(span.toString().toLowerCase());
            boolean result = matcher.find();
            if (result) {
                do {
                    int startPos = matcher.start();
                    int endPos = matcher.end();

                    span.setSpan(new BackgroundColorSpan(Color.YELLOW),
                            startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new ForegroundColorSpan(Color.BLACK),
                            startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    result = matcher.find();
                } while (result);

                textView.setText(span);
            }
        }
        };


        ScrollView scrollView = findViewById(R.id.preview_scroll);
        // Posted so the jump to the top runs after layout rather than before the view has a size.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });

        // The view shows the wait text at subscription, then either the formatted message or the
        // error string. The selection callback, size 14 and link handling are installed only on
        // success.
        Disposable textDisposable = ApiClient.getInstance().edgeApi.getLongMessage(roomIndex, chatIndex)
                .map(ResponseBody::string)
                .observeOn(SchedulerProvider.mainThread)
                .doOnSubscribe(disposable -> {
                    textView.setText(R.string.please_wait);
                })
                .subscribe(text -> {
                    textView.setText(ResourceUtils.buildMessageText(text, finalTagFeeds, getResources()));
                    highlight.run();

                    textView.setCustomSelectionActionModeCallback(this);
                    TextSizeHelper.setTextSize(textView, 14);
                    textView.setMovementMethod(new LinkMovementHandler(null));
                }, throwable -> textView.setText(R.string.occur_error));
        // Cleared in onDestroy so a late response cannot update a destroyed activity's views.
        disposables.add(textDisposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Returning true lets the selection action mode start, and onPrepareActionMode returning
        // false reports the menu as unchanged.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.copy:
                // A backward drag leaves start after end, so the pair is ordered before taking the
                // substring; start 12 and end 5 copy range 5-12.
                int min = Math.min(textView.getSelectionStart(), textView.getSelectionEnd());
                int max = Math.max(textView.getSelectionStart(), textView.getSelectionEnd());
                CharSequence selected = textView.getText().subSequence(min, max);
                ResourceUtils.copyToClipboard(this, selected.toString());
                break;
            default:
                break;
        }
        // False reports the item as not consumed by this callback.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {

    }
}
