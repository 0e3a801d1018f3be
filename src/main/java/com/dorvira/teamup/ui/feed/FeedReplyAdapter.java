/*
 * Supplies the rows of a ListView of replies under a feed post. A reply whose isEmpty() is true
 * gets a fixed deleted-reply layout; every other reply is bound into a recycled timeline_reply row
 * through a cached ViewHolder. Each bind fills the author from reply.userInfo or the local
 * database, builds the content with optional search-keyword highlighting, shows the first attached
 * file as a media thumbnail or a file row, and sets like, menu and reply controls. Taps are passed
 * to the FeedActivity.ReplyListener callback, and setReplies swaps the data and clears any pending
 * highlight.
 */
package com.dorvira.teamup.ui.feed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.data.model.FeedReplyInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.hshi.R;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.AlertDialogBuilder;
import unnamed.FeedApi;
import unnamed.AppConfig;
import android.animation.ArgbEvaluator;
import unnamed.EstDatabase;
import unnamed.FormatUtils;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.LinkMovementHandler;
import unnamed.TextSizeHelper;

public class FeedReplyAdapter extends BaseAdapter {

    public LayoutInflater inflater;

    public Context context;

    public FeedActivity.ReplyListener callback;

    /**
     * Starts empty, so getCount is 0 until setReplies runs; the list passed there is stored as the
     * same reference.
     */
    public List<FeedReplyInfo> replies = Collections.emptyList();
    /**
     * Position of a row to flash once on its next bind; null means none.
     */
    public Integer highlightPosition = null;

    /**
     * Shows the reply button on every row and, together with authorship, decides whether the menu
     * button is shown.
     */
    public boolean canManageReplies;

    /**
     * Read once when the adapter is built; true only when all three AppConfig flags are set.
     */
    public final boolean hideMoreButton = AppConfig.hideCloudFunctions && AppConfig.hideForwardFunctions && AppConfig.disableDownload;
    /**
     * Passed to toSpannable on every bind; it stays 0 until the caller sets it.
     */
    public long currentUserId;

    /**
     * The highlight is cleared because a position taken from the old list may point at another
     * reply in the new one.
     */
    public void setReplies(List<FeedReplyInfo> replies) {
        this.replies = replies;
        highlightPosition = null;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView keep separate recycle pools, so a deleted-reply view never
        // comes back as convertView for a normal row and the ViewHolder cast in getView holds.
        return 2;
    }

    public String searchKeyword = null;

    @Override
    public int getItemViewType(int position) {
        if (replies.get(position).isEmpty()) {
            return 1;//삭제된 답글
        } else {
            return 0;//일반 답글
        }
    }

    /**
     * currentUserId and canManageReplies keep their defaults until the caller sets them.
     */
    public FeedReplyAdapter(Context context, FeedActivity.ReplyListener callback, String searchKeyword) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        FeedApi requestManager = FeedApi.instance;
        this.callback = callback;
        this.searchKeyword = searchKeyword;
    }

    /**
     * Holds the row's child views after one findViewById pass; it is stored as the row's tag and
     * reused when the row is recycled.
     */
    public class ViewHolder {
        public TextView timeText, nodeText, userName, contentText, likeCountText, moreText;
        public ImageView thumbnail, thumbnailPlayIcon, likeButton, menuButton;
        public FrameLayout thumbnailLayout;
        public LinearLayout fileItemLayout;
        public View fileItemMoreButton;
        public View likeListButton;
        public JRCircleImageView profileImage;
        public View replyButton;
        public View spaceForChild, divider;
    }

    /**
     * Filled through FeedReplyAdapter$FileView_ViewBinding each time a non-media file is bound.
     */
    public class FileView {
        public TextView name;
        public ImageView icon;
        public TextView size;
        public ImageView more;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //삭제된 답글
        if (replies.get(position).isEmpty()) {
            // Deleted rows are inflated anew on every call and never reuse convertView.
            return inflater.inflate(R.layout.timeline_reply_deleted, parent, false);
        }
        ViewHolder holder;
        View result;

        if (convertView == null) {
            holder = new ViewHolder();
            result = inflater.inflate(R.layout.timeline_reply, parent, false);
            LinearLayout profileContainer = (LinearLayout) result.findViewById(R.id.reply_user_profile_container);
            holder.profileImage = (JRCircleImageView) result.findViewById(R.id.reply_user_profile);
            holder.userName = (TextView) result.findViewById(R.id.reply_user_name);
            holder.contentText = (TextView) result.findViewById(R.id.reply_contentTextView);
            holder.timeText = (TextView) result.findViewById(R.id.reply_timeTextView);
            holder.nodeText = (TextView) result.findViewById(R.id.reply_nodeTextView);
            holder.menuButton = (ImageView) result.findViewById(R.id.reply_menuBtn);
            holder.thumbnail = (ImageView) result.findViewById(R.id.reply_thumbnail);
            holder.thumbnailLayout = (FrameLayout) result.findViewById(R.id.reply_thumbnail_layout);
            holder.thumbnailPlayIcon = (ImageView) result.findViewById(R.id.reply_thumbnail_play);
            holder.fileItemLayout = (LinearLayout) result.findViewById(R.id.timeline_detail_file_item_layout);
            holder.fileItemMoreButton = result.findViewById(R.id.timeline_detail_file_item_more);
            holder.likeListButton = result.findViewById(R.id.reply_likeListBtn);
            holder.likeButton = (ImageView) result.findViewById(R.id.reply_likeBtn);
            holder.likeCountText = (TextView) result.findViewById(R.id.reply_likeCount);
            holder.replyButton = result.findViewById(R.id.reply_replyBtn);
            holder.spaceForChild = result.findViewById(R.id.reply_space_for_child);
            holder.moreText = (TextView) result.findViewById(R.id.text_more);
            holder.divider = result.findViewById(R.id.reply_divider);
            // The tag lets a recycled convertView give back its holder without repeating the
            // lookups.
            result.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        final FeedReplyInfo reply = replies.get(position);
        // A reply from the server names its writer only by id: the row shows the stored profile.
        if (reply.userInfo == null) reply.userInfo = EstDatabase.getInstance().getUser(reply.teamId, reply.userId);

        //프로필 이미지 클릭
        holder.profileImage.setOnClickListener(v -> callback.onProfileClicked(reply.userId));
        // An unknown author or one with no profile image gets an empty URL, so only the default
        // thumbnail shows.
        if (reply.userInfo == null || TextUtils.isEmpty(reply.userInfo.profileImage)) {
            holder.profileImage.loadProfileImage("", R.drawable.colleague_thumb_default);
        } else {
            holder.profileImage.loadProfileImage(reply.userInfo.getProfileImageUrl(400), R.drawable.colleague_thumb_default);
        }

        // Every field is set in both branches because a recycled row still shows the last reply
        // bound to it.
        holder.userName.setText(reply.userInfo != null ? reply.userInfo.name : "");
        holder.userName.setOnClickListener(v -> callback.onProfileClicked(reply.userId));
        if (reply.userInfo != null && reply.userInfo.department != null) {
            holder.nodeText.setVisibility(View.VISIBLE);
            holder.nodeText.setText(reply.userInfo.department.name);
        } else {
            holder.nodeText.setVisibility(View.GONE);
        }

        SpannableStringBuilder contentText = reply.toSpannable(currentUserId, context.getResources());

        // The label is reset on each bind because an earlier bind may have replaced it with
        // highlighted text.
        holder.moreText.setText(R.string.more_reply_content);
        // Highlighting happens only when the raw content contains the keyword or containId is 1;
        // if the built text does not contain it, the whole more label is highlighted instead, for
        // example keyword "abc" found in reply.content but absent from contentText.
        if (searchKeyword != null && (reply.content.contains(searchKeyword) || reply.containId == 1)) { // 본문 검색 결과가 있을때만 표시 (truncate 확인)
            if (contentText.toString().contains(searchKeyword)) {
                FormatUtils.highlightKeyword(context, contentText, searchKeyword);
            } else {
                final String fixedContent = context.getString(R.string.more_reply_content);
                holder.moreText.setText(FormatUtils.highlightText(context, fixedContent, fixedContent));
            }
        }

        holder.contentText.setText(contentText);
        holder.contentText.setMovementMethod(new LinkMovementHandler(null));

        TextSizeHelper.applyTextSize(holder.contentText, 11);
        // The dialog needs context to be an Activity or the cast throws. Setting the static
        // suppressNextClick flag affects every row using LinkMovementHandler, and returning false
        // reports the long press as not consumed.
        holder.contentText.setOnLongClickListener(v -> {
            AlertDialogBuilder builder = new AlertDialogBuilder((Activity) context);
            builder.addItem(R.string.copy_content, which -> callback.copyContent(reply, which));
            builder.setPositiveButton(R.string.dialog_cancel, null);
            builder.show();
            LinkMovementHandler.suppressNextClick = true;
            return false;
        });


        // The more label shows only for truncated content, and its tap asks the callback to show
        // the rest.
        holder.moreText.setVisibility(reply.isContentTruncated() ? View.VISIBLE : View.GONE);
        holder.moreText.setOnClickListener(v -> callback.onTruncateMoreClicked(reply));

        // The menu appears when the server marks the reply removable (1) or when the reply is the
        // user's own and canManageReplies is set; ownership is checked against EstDatabase's id,
        // not currentUserId.
        if (reply.removable == 1 || (reply.userId == EstDatabase.getInstance().getMyUserId() && canManageReplies)) {
            holder.menuButton.setVisibility(View.VISIBLE);
            holder.menuButton.setOnClickListener(v -> callback.onMoreClicked(reply));
        } else {
            holder.menuButton.setVisibility(View.GONE);
        }

        // created is in seconds and Date takes milliseconds; the 1000L factor does the product in
        // long, so 90 becomes 90000 ms.
        holder.timeText.setText(FormatUtils.formatDate(context, new Date(reply.created * 1000L)));


        // Only the first file of a reply is shown; replies without files hide both the thumbnail
        // and the file row.
        if (reply.files.isEmpty()) {
            holder.thumbnailLayout.setVisibility(View.GONE);
            holder.fileItemLayout.setVisibility(View.GONE);
        } else {
            final FileInfo file = reply.files.get(0);
            // Media files show a thumbnail with a play icon for video; other files show icon, name
            // and size in the file row.
            if (file.isMedia()) {
                holder.thumbnailLayout.setOnClickListener(v -> callback.onImageClicked(file));
                holder.fileItemLayout.setVisibility(View.GONE);
                holder.thumbnailLayout.setVisibility(View.VISIBLE);
                holder.thumbnailPlayIcon.setVisibility(file.isVideo() ? View.VISIBLE : View.GONE);
                ImageRequest request = ImageLoader.with(context)
                        .load(file.thumbnail.getUrl())
                        .applyDefaultOptions();
                request.applyDefaultOptions();
                request.into(holder.thumbnail);
            } else {
                holder.fileItemLayout.setOnClickListener(v -> callback.onFileClicked(file));
                holder.fileItemMoreButton.setOnClickListener(v -> callback.onFileMoreClicked(file));
                holder.thumbnailLayout.setVisibility(View.GONE);
                holder.fileItemLayout.setVisibility(View.VISIBLE);
                // A new FileView is bound on each call, with its ids looked up inside this row's
                // fileItemLayout.
                FileView fileView = new FileView();
                ButterKnife.bind(fileView, holder.fileItemLayout);
                fileView.icon.setImageResource(file.getIconRes(context));
                fileView.name.setText(file.name);
                fileView.size.setText(FormatUtils.formatFileSize(file.size));
            }
            // The file row is shown at half opacity when hasNoOwner() is true; in the media branch
            // the row is hidden anyway.
            holder.fileItemLayout.setAlpha(file.hasNoOwner() ? 0.5f : 1.0f);

        }

        // A count of zero hides both the number and the button that opens the like list.
        int likeVisibility = reply.likeCount == 0 ? View.GONE : View.VISIBLE;
        holder.likeCountText.setText(String.valueOf(reply.likeCount));
        holder.likeListButton.setOnClickListener(v -> callback.onLikeListClicked(reply));
        holder.likeListButton.setVisibility(likeVisibility);
        holder.likeCountText.setVisibility(likeVisibility);

        holder.likeButton.setImageResource(reply.isLiked() ? R.drawable.feed_like_on : R.drawable.feed_like_off);
        holder.likeButton.setOnClickListener(v -> callback.onLikeClicked(reply));


        // The position is passed so the callback knows which row the new reply answers.
        if (canManageReplies) {
            holder.replyButton.setVisibility(View.VISIBLE);
            holder.replyButton.setOnClickListener(v -> callback.onReplyClicked(reply, position));
        } else {
            holder.replyButton.setVisibility(View.GONE);
        }

        // The flag cannot change, so a button hidden here never has to be shown again when the row
        // is recycled.
        if (hideMoreButton) {
            holder.fileItemMoreButton.setVisibility(View.GONE);
        }

        // Child replies get the indent spacer and no divider; top-level replies get the divider
        // and no indent.
        holder.spaceForChild.setVisibility(reply.isReply() ? View.VISIBLE : View.GONE);
        holder.divider.setVisibility(reply.isReply() ? View.GONE : View.VISIBLE);

        // The position is cleared before animating so a later bind of the same row does not flash
        // again.
        if (highlightPosition != null && position == highlightPosition) {
            highlightPosition = null;
            // ObjectAnimator calls setBackgroundColor, going from white to replyFocus in 400 ms
            // and, with one reversed repeat, back to white, 800 ms in all.
            final ObjectAnimator animator = ObjectAnimator.ofObject(result,
                    "backgroundColor", new ArgbEvaluator(), 0xffffffff, result.getResources().getColor(R.color.replyFocus));
            animator.setRepeatCount(1);
            animator.setRepeatMode(ObjectAnimator.REVERSE);
            animator.setDuration(400);
            animator.start();
            animator.start();
        }

        return result;
    }
}
