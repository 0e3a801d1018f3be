/*
 * Shows a paged list in a RecyclerView and sets the action bar title from the presenter's
 * callbacks. onCreate builds a ListPresenter from intent extras and passes one listItems list to
 * both the presenter and the LikeListAdapter, so the rows show whatever is in that list once the
 * adapter is notified. The scroll listener tells the presenter whether scrolling is idle and asks
 * it for the next page near the end of the list. subscribe starts the presenter and onDestroy
 * unsubscribes it.
 */
package com.dorvira.teamup.ui.feed.like;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.profile.UserProfileActivity;

import java.util.ArrayList;

import unnamed.ActionBarHelper;
import unnamed.AlertDialogBuilder;
import unnamed.ApiClient;
import unnamed.AppDatabase;
import unnamed.LikeListAdapter;
import unnamed.LikePresenter;
import unnamed.ListItemViewModel;
import unnamed.ListPresenter;
import unnamed.TeamUPActivity;
import unnamed.UserInfoRepository;
import unnamed.ViewEventListener;

public class LikeListActivity extends TeamUPActivity
        implements LikeListAdapter.LikeItemListener, ViewEventListener {
    /**
     * Stays null when getActionBarHelper returns null, and every title callback below then does
     * nothing.
     */
    public ActionBarHelper actionBar = null;

    public LikeListAdapter likeAdapter = null;
    public LikePresenter likePresenter = null;
    public LinearLayoutManager layoutManager = null;

    /**
     * Filled in by LikeListActivity_ViewBinding during ButterKnife.bind in onCreate, and null
     * before that.
     */
    public Toolbar toolbar;

    public RecyclerView recyclerView;

    public LinearLayout loadingView;

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Only the idle state sets the flag. Dragging and settling both clear it, and
            // onScrolled needs it cleared before it asks for more.
            if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                ((ListPresenter) likePresenter).isScrollIdle = true;
            } else {
                ((ListPresenter) likePresenter).isScrollIdle = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // This is RecyclerView.NO_POSITION (-1) when no item is laid out, and that never
            // passes the check below.
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

            // Ask for the next page once the end of the list is scrolled into view
            ListPresenter presenter = (ListPresenter) likePresenter;
            // Nothing loads before the first page arrives (empty list), while a load is running,
            // or when idle. With 20 items, position 19, the last item, must be visible.
            if (presenter.listItems.size() != 0 && !presenter.isLoading && !presenter.isScrollIdle
                    && lastVisibleItemPosition >= presenter.listItems.size() - 1) {
                // The next scroll event calls this again unless the presenter has set isLoading by
                // then.
                presenter.getBeforeFunction.invoke();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.timeline_like_detail);

        // This must come after setContentView, because the binding looks up toolbar, recyclerView
        // and loadingView in the inflated layout.
        ButterKnife.bind(this);

        // The presenter and the adapter share this one list object, so notifyDataSetChanged in
        // onLoadStarted redraws whatever it holds.
        ArrayList<ListItemViewModel> listItems = new ArrayList<>();
        // Any missing intent extra defaults to 0.
        likePresenter = new ListPresenter(this, getIntent().getLongExtra("type", 0),
                getIntent().getLongExtra("teamIndex", 0),
                getIntent().getLongExtra("feedIndex", 0),
                getIntent().getLongExtra("replyIndex", 0),
                getIntent().getLongExtra("feedGroupIndex", 0),
                getIntent().getLongExtra("feedOwnerIndex", 0),
                listItems,
                new UserInfoRepository(this, ApiClient.getInstance(),
                        AppDatabase.getDatabase()));

        setSupportActionBar(toolbar);

        actionBar = getActionBarHelper();
        if (null != actionBar) {
            actionBar.setHomeButtonEnabled(true);
        }

        toolbar.setNavigationOnClickListener(v -> finish());

        layoutManager = new LinearLayoutManager(this);

        likeAdapter = new LikeListAdapter(getLayoutInflater(), listItems, this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(likeAdapter);
        recyclerView.addOnScrollListener(scrollListener);

        // This runs last, so the adapter and the scroll listener are attached before the presenter
        // starts.
        likePresenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        likePresenter.unsubscribe();
    }

    /**
     * The count goes into the string resource's format slot. For example, 3 gives that resource's
     * text with 3 in it. onItemSelected and onItemRemoved do the same with other resources.
     */
    @Override
    public void onItemMoved(int itemCount) {
        if (null == actionBar) return;

        actionBar.setTitle(String.format(getString(R.string.unread_people_count), itemCount));
    }

    @Override
    public void onItemSelected(int itemCount) {
        if (null == actionBar) return;

        actionBar.setTitle(String.format(getString(R.string.read_people_count), itemCount));
    }

    @Override
    public void onItemRemoved(int itemCount) {
        if (null == actionBar) return;

        actionBar.setTitle(String.format(getString(R.string.like_people_count), itemCount));
    }

    @Override
    public void onListEnd() {
        if(null == actionBar) return;

        actionBar.setTitle(getString(R.string.read_people));
    }

    /**
     * Takes the id of the item at position and the teamIndex extra (0 if absent) and hands both to
     * presenter.view.onRangeChanged. position must be a valid index into listItems.
     */
    @Override
    public void onLikeItemClicked(int position) {
        ListPresenter presenter = (ListPresenter)likePresenter;
        presenter.view.onRangeChanged(getIntent().getLongExtra("teamIndex", 0), presenter.listItems.get(position).getId());
    }

    @Override
    public void onPanelOpened() {
        if(null == actionBar) return;

        actionBar.setTitle(getString(R.string.unread_people));
    }

    @Override
    public void onPanelClosed() {
        // Hides the loading indicator, and nothing in this class shows it again.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFinished() {
        if(null == actionBar) return;

        actionBar.setTitle(getString(R.string.like_people));
    }

    @Override
    public void onLoadStarted() {
        likeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRangeChanged(long teamIndex, long id) {
        // Opens the profile screen for the given team index and id.
        UserProfileActivity.launchFromApplication(teamIndex, id);
    }

    @Override
    public void onRefresh() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(R.string.occur_error);
        builder.setPositiveButton(android.R.string.ok, view -> finish());
        // Taps outside the dialog don't dismiss it, so OK, which closes the screen, is the way
        // out.
        builder.dialog.setCanceledOnTouchOutside(false);
        builder.show();
    }
}
