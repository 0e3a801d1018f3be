/*
 * Wires the feed detail header layout to a FeedActivity.HeaderView as soon as it is constructed.
 * Each view is looked up by id and stored in its field, and taps are routed to the holder's
 * handler methods. Every tap listener is a ButterKnife DebouncingOnClickListener, which drops
 * further taps until the main thread has handled the current one; only the body text gets a
 * long-press listener instead. All lookups are required, so a layout missing one of these ids
 * fails here with an exception naming the field or method rather than leaving a null field.
 */
package com.dorvira.teamup.ui.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.dorvira.teamup.custom.HtmlWebView;
import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.hshi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedActivity$HeaderView_ViewBinding implements Unbinder {

    public FeedActivity$HeaderView_ViewBinding(FeedActivity.HeaderView target, View source) {

        // The whole header body; FeedActivity.setFeedContent fades it in the first time it is
        // still GONE.
        target.container = Utils.findRequiredViewAsType(source, R.id.feed_detail_header_main_layout, "field 'container'", LinearLayout.class);

        // The profile image and the user name below both call onClickProfile, passing the tapped
        // view.
        View profileView = Utils.findRequiredView(source, R.id.feed_detail_header_user_profileImageView, "field 'profile' and method 'onClickProfile'");
        target.profile = Utils.castView(profileView, R.id.feed_detail_header_user_profileImageView, "field 'profile'", JRCircleImageView.class);

        profileView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClickProfile(view);
            }
        });

        // Same handler as the profile image, so a tap on either the picture or the name opens the
        // author through the presenter.
        View userNameView = Utils.findRequiredView(source, R.id.feed_detail_header_userName, "field 'userName' and method 'onClickProfile'");
        target.userName = Utils.castView(userNameView, R.id.feed_detail_header_userName, "field 'userName'", TextView.class);

        userNameView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClickProfile(view);
            }
        });

        // Display-only views get no listener, so findRequiredViewAsType does the lookup and the
        // cast in one step.
        target.departmentName = Utils.findRequiredViewAsType(source, R.id.feed_detail_header_department, "field 'departmentName'", TextView.class);

        View groupNameView = Utils.findRequiredView(source, R.id.feed_detail_header_feedGroup, "field 'groupName' and method 'onClickFeedGroup'");
        target.groupName = Utils.castView(groupNameView, R.id.feed_detail_header_feedGroup, "field 'groupName'", TextView.class);

        groupNameView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClickFeedGroup();
            }
        });

        // FeedActivity swaps this icon between its on and off images and re-enables it when the
        // watch state comes back.
        View watchView = Utils.findRequiredView(source, R.id.feed_detail_header_watch_btn, "field 'watch' and method 'onClickWatch'");
        target.watch = Utils.castView(watchView, R.id.feed_detail_header_watch_btn, "field 'watch'", ImageView.class);

        watchView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClickWatch();
            }
        });

        View teamNameView = Utils.findRequiredView(source, R.id.feed_detail_header_teamname, "field 'teamName' and method 'onClickTeamName'");
        target.teamName = Utils.castView(teamNameView, R.id.feed_detail_header_teamname, "field 'teamName'", TextView.class);

        teamNameView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClickTeamName();
            }
        });

        // Only a long press is attached here; taps on links inside the text are handled by the
        // movement method FeedActivity sets on this view.
        View contentView = Utils.findRequiredView(source, R.id.feed_detail_header_content, "field 'content' and method 'onLongClickContent'");
        target.content = Utils.castView(contentView, R.id.feed_detail_header_content, "field 'content'", TextView.class);

        // A plain long-click listener rather than DebouncingOnClickListener. Its return value comes
        // straight from onLongClickContent, which returns false, so the press is not consumed.
        contentView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return target.onLongClickContent();
            }
        });

        // The ScrollView and HtmlWebView show HTML bodies; FeedActivity toggles them against the
        // plain content view depending on how the feed is rendered.
        target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.feed_detail_header_html_layout, "field 'webViewContainer'", ScrollView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.feed_detail_header_html_content, "field 'webView'", HtmlWebView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.feed_detail_header_time, "field 'time'", TextView.class);

        // Read and unread counters are separate views with separate handlers, onClickReadCount and
        // onClickUnreadCount.
        View readCountView = Utils.findRequiredView(source, R.id.feed_detail_header_read_count, "field 'readCount' and method 'onClickReadCount'");
        target.readCount = Utils.castView(readCountView, R.id.feed_detail_header_read_count, "field 'readCount'", TextView.class);

        readCountView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClickReadCount();
            }
        });

        View unreadCountView = Utils.findRequiredView(source, R.id.feed_detail_header_unread_count, "field 'unreadCount' and method 'onClickUnreadCount'");
        target.unreadCount = Utils.castView(unreadCountView, R.id.feed_detail_header_unread_count, "field 'unreadCount'", TextView.class);

        unreadCountView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClickUnreadCount();
            }
        });

        // The progress bar is hidden by the activity's chrome client once the web view reports 100
        // percent.
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.feed_detail_header_progress, "field 'loadingProgress'", ProgressBar.class);
        target.fileListContainer = Utils.findRequiredViewAsType(source, R.id.feed_detail_header_fileList, "field 'fileListContainer'", LinearLayout.class);
        target.photoViewPager = Utils.findRequiredViewAsType(source, R.id.feed_detail_header_photo_pager, "field 'photoViewPager'", ViewPager.class);

        // Only the container row takes the tap that toggles the like; the like icon and count
        // inside it are bound as plain fields.
        View likeContainerView = Utils.findRequiredView(source, R.id.feed_detail_header_likeLayout, "field 'likeContainer' and method 'onClickLike'");
        target.likeContainer = Utils.castView(likeContainerView, R.id.feed_detail_header_likeLayout, "field 'likeContainer'", LinearLayout.class);

        likeContainerView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClickLike();
            }
        });

        target.likeUserContainer = Utils.findRequiredViewAsType(source, R.id.feed_detail_header_like_user_layout, "field 'likeUserContainer'", LinearLayout.class);
        target.likeUserRecyclerView = Utils.findRequiredViewAsType(source, R.id.feed_detail_header_likeRecyclerView, "field 'likeUserRecyclerView'", RecyclerView.class);
        target.likeIcon = Utils.findRequiredViewAsType(source, R.id.feed_detail_header_likeImageView, "field 'likeIcon'", ImageView.class);
        target.likeCount = Utils.findRequiredViewAsType(source, R.id.feed_detail_header_like_count, "field 'likeCount'", TextView.class);
        target.replyCount = Utils.findRequiredViewAsType(source, R.id.feed_detail_header_reply_count, "field 'replyCount'", TextView.class);
        // Bound as a plain View because it is only shown or hidden, depending on whether any
        // replies exist.
        target.bottomDivider = Utils.findRequiredView(source, R.id.feed_detail_divider_between_header_and_reply, "field 'bottomDivider'");

        // The button that loads older replies; the activity shows or hides it as the presenter
        // allows.
        View replyMoreView = Utils.findRequiredView(source, R.id.feed_detail_header_reply_moreBtn, "field 'replyMoreButton' and method 'onClickMoreReply'");
        target.replyMoreButton = Utils.castView(replyMoreView, R.id.feed_detail_header_reply_moreBtn, "field 'replyMoreButton'", TextView.class);

        replyMoreView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClickMoreReply();
            }
        });

        // These last two views get no field; the lookup only attaches a listener, so the
        // description names just the method.
        Utils.findRequiredView(source, R.id.feed_detail_header_like_moreBtn, "method 'onClickLikeMore'").setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClickLikeMore();
            }
        });

        // Tapping the reply button layout scrolls the reply list down to its last row.
        Utils.findRequiredView(source, R.id.feed_detail_header_replyBtnLayout, "method 'onClickReply'").setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClickReply();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
