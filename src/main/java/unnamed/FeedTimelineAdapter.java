/*
 * Supplies the rows of a feed timeline list from a list of FeedInfo. Each row is inflated from
 * timeline_item, and a FeedViewHolder is cached in the view's tag and filled with author, group,
 * time, content, file count, likes and replies. When the list is empty, a single guide row is
 * shown instead. The adapter registers itself as click and touch listener on row children and
 * stores the feed, its group info or its position in their tags. It forwards those events to the
 * listener given to the constructor or to touchListener, and it keeps each row's photo-pager page
 * in pagePositions so a recycled row reopens on the same page.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.custom.SlideControlViewPager;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.select.feedgroup.SelectFeedGroupActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FeedTimelineAdapter extends BaseAdapter implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * The constructor stores the caller's list itself, not a copy, so changes the caller makes to
     * that list are what getCount and getItem see.
     */
    public ArrayList<FeedInfo> feeds = new ArrayList<>();
    public LayoutInflater inflater;
    public View.OnClickListener clickListener;
    /**
     * Set as the movement method on the content text of each feed row.
     */
    public LinkMovementHandler linkMovement;
    /**
     * Read with get(), which yields 0 for a position that was never paged, so a new row opens on
     * its first photo.
     */
    public SparseIntArray pagePositions = new SparseIntArray(); // position, page
    /**
     * Outer pager that onPageSelected asks to lock temporarily when a row's photo pager reaches
     * its first or last page; while it is null, nothing is locked.
     */
    public SlideControlViewPager slideViewPager;
    /**
     * Built in the constructor with the copy and delete labels; copyMenuTitles holds only the copy
     * label.
     */
    public ArrayList<String> menuTitles;
    public Resources resources;
    public Context context;
    /**
     * Optional; onTouch passes photo-pager touches here when it is set.
     */
    public View.OnTouchListener touchListener;


    /**
     * Implemented by the host to react to the create-group button in the empty-list guide row.
     */
    public interface CreateFeedGroupListener {
        void onCreateFeedGroup();
    }

    public CreateFeedGroupListener callback;

    /**
     * The raw list is cast unchecked to ArrayList<FeedInfo>, so an element of another type only
     * fails with ClassCastException when it is read as a FeedInfo.
     */
    public FeedTimelineAdapter(Context context, ArrayList feeds, View.OnClickListener clickListener) {
        FeedApi instance = FeedApi.instance;
        this.context = context;
        inflater = (LayoutInflater) this.context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Locale locale = this.context.getResources().getConfiguration().locale;

        resources = context.getResources();

        this.feeds = (ArrayList<FeedInfo>) feeds;
        this.clickListener = clickListener;
        // The link handler receives this adapter, while the guide row builds its own handler with
        // null.
        this.linkMovement = new LinkMovementHandler(this);
        this.menuTitles = new ArrayList<>();
        menuTitles.add(context.getString(R.string.copy_feed_number));
        menuTitles.add(context.getString(R.string.delete_feed));
        copyMenuTitles = new ArrayList<>();
        copyMenuTitles.add(context.getString(R.string.copy_feed_number));
    }

    public ArrayList<String> copyMenuTitles;

    public int getFeedCount() {
        return feeds.size();
    }

    private static final int FEED_VIEW_TYPE_WITHFILE = 0;
    private static final int FEED_VIEW_TYPE_WITHOUTFILE = 1;
    private static final int FEED_VIEW_TYPE_GUIDE = 2;
    private static final int FEED_VIEW_TYPE_GROUP_GUIDE = 3;


    /**
     * Reports one row when there are no feeds, so the guide row from getGuideView appears;
     * otherwise it reports one row per feed.
     */
    @Override
    public int getCount() {
        int count = getFeedCount();

        if (count <= 0) {
            return 1;
        }

        return getFeedCount();
    }

    /**
     * A feed with mediaCount above 0 gets the type whose holder binds the photo pager; with no
     * feeds, every position is the guide type.
     */
    @Override
    public int getItemViewType(int position) {
        if (getFeedCount() > 0) {
            if (getItem(position).mediaCount > 0) {
                return FEED_VIEW_TYPE_WITHFILE;
            } else {
                return FEED_VIEW_TYPE_WITHOUTFILE;
            }
        }
        return FEED_VIEW_TYPE_GUIDE;
    }

    /**
     * Must cover every type constant, because a list view requires getItemViewType values below
     * this count and only recycles a convertView into a row of the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Dispatches on the view type: guide rows come from getGuideView, group-guide rows are built
     * inline, and feed rows are filled from getItem(position). Children are set or hidden on each
     * call because a recycled view still holds the previous feed's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        int itemViewType = getItemViewType(position);
        if (itemViewType == FEED_VIEW_TYPE_GUIDE) {
            return getGuideView(convertView, parent);
        } else if (itemViewType == FEED_VIEW_TYPE_GROUP_GUIDE) {

            // Fixed guide row: the app name plus the support label as author, a guide text, and a
            // button that opens SelectFeedGroupActivity with the extra Type set to 1.
            FeedViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.timeline_item, parent, false);
                holder = new FeedViewHolder();
                holder.bindViews(view, FEED_VIEW_TYPE_GROUP_GUIDE);
                view.setTag(holder);
            } else {
                holder = (FeedViewHolder) convertView.getTag();
            }

            holder.profileImage.setImageResource(R.drawable.launcher_icon);

            String feedGroupGuide = new StringBuilder().append(context.getResources()
                    .getString(R.string.app_name)).append(" ")
                    .append(context.getResources().getString(R.string.teamup_support)).toString();

            holder.username.setText(feedGroupGuide);
            // Integer.MAX_VALUE lifts any width cap on the name view so the longer label is not
            // cut.
            holder.username.setMaxWidth(Integer.MAX_VALUE);
            holder.username.setOnClickListener(null);
            holder.department.setVisibility(View.GONE);
            holder.feedGroupName.setVisibility(View.GONE);
            holder.arrowImage.setVisibility(View.GONE);

            holder.contentText.setText(R.string.feed_group_guide);

            holder.fileLayout.setVisibility(View.GONE);
            holder.moreText.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.GONE);
            holder.watchImage.setVisibility(View.GONE);
            holder.teamName.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.GONE);

            holder.extraText.setVisibility(View.VISIBLE);
            holder.extraText.setText(R.string.write_first_feed);
            holder.extraText.setOnClickListener((v) -> {
                Intent i = new Intent(context, SelectFeedGroupActivity.class);
                // startActivity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("Type", 1);
                context.startActivity(i);
            });


            holder.likeIcon.setImageResource(R.drawable.feed_like_off);

            // Greys the like and reply labels and counts, since the guide row has no real counts.
            int textColor = ResourceUtils.getColor(context.getResources(), R.color.A5A5A5);
            holder.likeLabel.setTextColor(textColor);
            holder.replyLabel.setTextColor(textColor);
            holder.likeCountText.setTextColor(textColor);
            holder.replyCountText.setTextColor(textColor);

            return view;

        }

        FeedViewHolder holder;
        // Inflates and binds a holder only when there is nothing to recycle; otherwise the holder
        // stored in the view's tag is reused.
        if (itemViewType == FEED_VIEW_TYPE_WITHFILE) {
            if (convertView == null) {
                view = inflater.inflate(R.layout.timeline_item, parent, false);
                holder = new FeedViewHolder();
                holder.bindViews(view, FEED_VIEW_TYPE_WITHFILE);
                view.setTag(holder);
            } else {
                holder = (FeedViewHolder) convertView.getTag();
                // A recycled holder without a pager gets one looked up by id before the pager is
                // used below.
                if (holder.headerPager == null)
                    holder.headerPager = (ViewPager) convertView.findViewById(R.id.feed_detail_header_photo_pager);

            }
        } else if (itemViewType == FEED_VIEW_TYPE_WITHOUTFILE) {
            if (convertView == null) {
                view = inflater.inflate(R.layout.timeline_item, parent, false);
                holder = new FeedViewHolder();
                holder.bindViews(view, FEED_VIEW_TYPE_WITHOUTFILE);
                view.setTag(holder);
            } else {
                holder = (FeedViewHolder) convertView.getTag();
            }
        } else {
            return convertView;
        }

        final FeedInfo feed = getItem(position);

        // The delete icon carries the feed itself as its tag, so the forwarded click knows which
        // feed was tapped.
        holder.deleteIcon.setOnClickListener(this);

        // 삭제 아이콘 활성화 여부 설정
        boolean allowDelete = false;
        // Shown only when deletion is enabled app-wide and the feed's removable is 1; INVISIBLE
        // rather than GONE keeps the icon's space in the layout either way.
        if (AppConfig.allowFeedDelete && feed.removable == 1)
            allowDelete = true;

        holder.deleteIcon.setVisibility(allowDelete ? View.VISIBLE : View.INVISIBLE);
        holder.deleteIcon.setTag(feed);

        // Storing under the R.id.feed key leaves the view's plain tag free; the profile, name and
        // team views all hold the feed this way.
        holder.profileImage.setTag(R.id.feed, feed);
        holder.profileImage.setOnClickListener(this);

        // With no profile path, an empty URL is loaded so only the default placeholder shows;
        // otherwise the URL from getProfileImageUrl(400) is requested.
        if (TextUtils.isEmpty(feed.userInfo.profileImage)) {
            holder.profileImage.loadProfileImage("", R.drawable.colleague_thumb_default);
        } else {
            String url = feed.userInfo.getProfileImageUrl(400);
            holder.profileImage.loadProfileImage(url, R.drawable.colleague_thumb_default);
        }

        holder.username.setText(feed.userInfo.name);
        holder.username.setTag(R.id.feed, feed);
        holder.username.setOnClickListener(this);


        // The department line is hidden and emptied unless the user, the department and its name
        // are all present.
        if (feed.userInfo != null && feed.userInfo.department != null &&
                !TextUtils.isEmpty(feed.userInfo.department.name)) {
            holder.department.setVisibility(View.VISIBLE);
            holder.department.setText(feed.userInfo.department.name);
        } else {
            holder.department.setVisibility(View.GONE);
            holder.department.setText("");
        }

        holder.feedGroupName.setText(feed.groupName);

        // A FeedGroupInfo holding only the name and id is built on each bind; it tags the
        // group-name view for clicks and is passed to the photo pager adapter.
        final FeedGroupInfo feedGroupInfo = new FeedGroupInfo();
        feedGroupInfo.groupName = feed.groupName;
        feedGroupInfo.feedGroupId = feed.feedGroupId;
        holder.feedGroupName.setTag(feedGroupInfo);
        holder.feedGroupName.setOnClickListener(this);

        // watch == 1 selects the on icon, and any other value the off icon; the position tag tells
        // the click handler which row was tapped.
        if (feed.watch == 1) {
            holder.watchImage.setImageResource(R.drawable.feed_watch_on);
        } else {
            holder.watchImage.setImageResource(R.drawable.feed_watch_off);
        }
        holder.watchImage.setTag(position);
        holder.watchImage.setOnClickListener(this);

        // The team line is hidden and emptied when ViewUtils.isEmpty reports the user's
        // displayStatus as empty.
        if (feed.userInfo != null
                && ViewUtils.isEmpty((CharSequence)feed.userInfo.displayStatus)) {
            holder.teamName.setVisibility(View.GONE);
            holder.teamName.setText("");
        } else {
            holder.teamName.setVisibility(View.VISIBLE);
            holder.teamName.setText(feed.userInfo.displayStatus);
        }
        holder.teamName.setTag(R.id.feed, feed);
        holder.teamName.setOnClickListener(this);

        // extraText serves only the guide rows, so feed rows hide it.
        holder.extraText.setVisibility(View.GONE);

        // created is in seconds, and the L suffix keeps the multiplication in long arithmetic so
        // large second counts do not overflow int; for example, 90 s becomes 90,000 ms for Date.
        holder.timeText.setText(ViewUtils.formatTime(context, new Date(feed.created * 1000L)));

        holder.contentText.setTag(feed);
        holder.replyLayout.setTag(feed);
        holder.replyLayout.setOnClickListener(this);


        // Empty content clears any text left over from a recycled row.
        if (TextUtils.isEmpty(feed.content)) {
            holder.contentText.setText("");
        } else {

            // store spannable text
            SpannableStringBuilder ssb = ResourceUtils.buildTaggedContent(feed.teamId,
                    new SpannableString(feed.content),
                    feed.userIdSet, feed.feedIdSet, resources);


            // if feed has push alarm , display image
            if (feed.push == 1) {
                // The source "icon" is what the ImageGetter below matches, and the trailing space
                // separates the icon from the text.
                String htmlString = "<img src=\"icon\"/> ";
                Html.ImageGetter getter = new Html.ImageGetter() {

                    @Override
                    public Drawable getDrawable(String source) {
                        if (source.equals("icon")) {
                            Drawable drawable = ResourceUtils.getDrawable(resources, R.drawable.img_pushalarm);
                            // The bounds are the intrinsic size plus 10 on each axis; for example,
                            // a 40×40 drawable is drawn at 50×50.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() + 10,
                                    drawable.getIntrinsicHeight() + 10);
                            return drawable;
                        } else {
                            return null;
                        }
                    }
                };

                // Html.fromHtml turns the tag into an image span, which is inserted at index 0 so
                // the push icon leads the content.
                holder.contentText.setText(ssb.insert(0, Html.fromHtml(htmlString, getter, null)));
            } else {
                holder.contentText.setText(ssb);
            }
        }


        // Links in the content respond through the shared handler, and TextViewUtils.applyMaxLines
        // limits the text to 11 lines.
        holder.contentText.setMovementMethod(linkMovement);
        TextViewUtils.applyMaxLines(holder.contentText, 11);

        // When ViewUtils.fitsLength returns false for the content and feed.length, an ellipsis is
        // appended and the "more" label is shown, tagged with the feed.
        if (ViewUtils.fitsLength(feed.content, feed.length)) {
            holder.moreText.setVisibility(View.GONE);
        } else {
            holder.contentText.append("...");
            holder.moreText.setTag(feed);
            holder.moreText.setOnClickListener(this);
            holder.moreText.setVisibility(View.VISIBLE);
        }

        if (feed.fileCount == 0) {
            holder.fileLayout.setVisibility(View.GONE);
        } else {
            holder.fileLayout.setVisibility(View.VISIBLE);

            // The span starts at the first '%' in the unformatted string and runs for as many
            // characters as the count has digits; for example, 12 files colours the two characters
            // "12" that replace the placeholder.
            String fileCnt = String.valueOf(feed.fileCount);
            int index = fileCnt.length();
            String fileText = context.getString(R.string.total_file_count);
            int fSeperator = fileText.indexOf('%');

            SpannableStringBuilder ssb = new SpannableStringBuilder(String.format(fileText,
                    fileCnt));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor(resources,
                    R.color.appPrimaryColor));
            ssb.setSpan(colorSpan, fSeperator, fSeperator + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.fileCountText.setText(ssb);

            // Only media rows have a bound pager; rows without media show the file count but no
            // pager.
            if (itemViewType == FEED_VIEW_TYPE_WITHFILE) {
                holder.headerPager.setOnTouchListener(this);

                holder.headerPager.setVisibility(View.VISIBLE);
                // Keeps up to three pages on each side of the current one alive.
                holder.headerPager.setOffscreenPageLimit(3);

                ArrayList files;
                // FeedPhotoPagerAdapter takes an ArrayList, so any other collection is copied into
                // one.
                if (feed.files instanceof ArrayList) {
                    files = (ArrayList) feed.files;
                } else {
                    files = new ArrayList<>(feed.files);
                }

                FeedPhotoPagerAdapter adapter = new FeedPhotoPagerAdapter(context, feed, feedGroupInfo, files);
                holder.headerPager.setAdapter(adapter);
                holder.headerPager.setPageMargin(ViewUtils.dpToPx(context, 5));

                // Listeners from the row's previous binding are removed and the saved page is
                // restored before the new listener is added, so neither the restore nor later
                // swipes are recorded under an old position.
                holder.headerPager.clearOnPageChangeListeners();
                holder.headerPager.setCurrentItem(pagePositions.get(position));
                holder.headerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int page) {

                        // Stores or overwrites the page for the position captured from this
                        // getView call.
                        pagePositions.append(position, page);

                        // 마지막 페이지넘기면 다른 뷰페이저로 넘어가고,
                        // 첫페이지 넘어가려면 다른 뷰페이저로 넘어가는지 체크하기 위한 부분.

                        if (context instanceof MainViewActivity) {
                            // Only inside MainViewActivity: the last photo gives the outer pager
                            // lock -1 and the first photo gives it 1, while middle pages change
                            // nothing.
                            if (page == feed.files.size() - 1) {
                                if (slideViewPager != null) {
                                    slideViewPager.setTemporaryLock(-1);
                                }
                            } else if (page == 0) {
                                if (slideViewPager != null) {
                                    slideViewPager.setTemporaryLock(1);
                                }
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int scrollState) {
                    }

                    @Override
                    public void onPageScrolled(int scrollX, float page, int scrollY) {
                    }
                });
            }

        }

        // The like layout is tagged with the position rather than the feed.
        holder.likeLayout.setTag(position);
        holder.likeLayout.setOnClickListener(this);

        // liked == 1 shows the filled icon. The counts are turned into strings first, because
        // setText with an int would treat it as a resource id.
        if (feed.liked == 1) {
            holder.likeIcon.setImageResource(R.drawable.feed_like_on);
        } else {
            holder.likeIcon.setImageResource(R.drawable.feed_like_off);
        }
        holder.likeCountText.setText(new StringBuilder("").append(feed.likeCount).toString());
        holder.replyCountText.setText(new StringBuilder("").append(feed.replyCount).toString());

        return view;
    }

    /**
     * Every child the adapter registered reaches the constructor's listener; when that listener is
     * null, the click is dropped.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null)
            clickListener.onClick(v);
    }

    /**
     * Returns false so the photo pager still handles the touch after touchListener has seen it.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (touchListener != null)
            touchListener.onTouch(view, motionEvent);
        return false;
    }

    /**
     * With no feeds, returns a new empty FeedInfo for the guide row instead of indexing the empty
     * list.
     */
    @Override
    public FeedInfo getItem(int position) {
        FeedInfo feedInfo;
        if (getFeedCount() > 0)
            feedInfo = feeds.get(position);
        else
            feedInfo = new FeedInfo();
        return feedInfo;
    }

    /**
     * Ids are positions, so they change whenever the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; it is stored as the row
     * view's tag.
     */
    public class FeedViewHolder {
        public JRCircleImageView profileImage;
        public TextView username;
        public TextView department;
        public ImageView arrowImage;
        public TextView feedGroupName;
        public ImageView watchImage;
        public TextView teamName;
        public TextView timeText;
        public TextView contentText;
        public TextView moreText;
        public TextView extraText;
        public LinearLayout replyLayout;
        public LinearLayout fileLayout;
        public TextView fileCountText;
        public ImageView likeIcon;
        public TextView likeLabel;
        public TextView likeCountText;
        public TextView replyLabel;
        public TextView replyCountText;
        public ViewPager headerPager;
        public LinearLayout likeLayout;
        public ImageView deleteIcon;

        /**
         * headerPager is looked up only for the media type, so holders of other types keep it
         * null. likeIcon and fileCountText are searched inside their layouts, so those layouts
         * must exist in the inflated view.
         */
        public void bindViews(View convertView, int viewType) {
            profileImage = (JRCircleImageView) convertView.findViewById(R.id.timeline_item_profile);
            username = (TextView) convertView.findViewById(R.id.timeline_item_username);
            department = (TextView) convertView.findViewById(R.id.timeline_item_department);
            arrowImage = (ImageView) convertView.findViewById(R.id.timeline_item_arrow);
            feedGroupName = (TextView) convertView.findViewById(R.id.timeline_item_feedgroup);
            watchImage = (ImageView) convertView.findViewById(R.id.timeline_item_watch);
            teamName = (TextView) convertView.findViewById(R.id.timeline_item_teamname);
            timeText = (TextView) convertView.findViewById(R.id.timeline_item_time);
            contentText = (TextView) convertView.findViewById(R.id.timeline_item_content);
            moreText = (TextView) convertView.findViewById(R.id.timeline_item_more);
            extraText = (TextView) convertView.findViewById(R.id.timeline_item_extra);
            likeLabel = (TextView) convertView.findViewById(R.id.timeline_item_liketext);
            likeCountText = (TextView) convertView.findViewById(R.id.timeline_item_likecount);
            replyLabel = (TextView) convertView.findViewById(R.id.timeline_item_replytext);
            replyCountText = (TextView) convertView.findViewById(R.id.timeline_item_replycount);
            if (viewType == FEED_VIEW_TYPE_WITHFILE) {
                headerPager = (ViewPager) convertView.findViewById(R.id.timeline_item_pager);
            }

            likeLayout = (LinearLayout) convertView.findViewById(R.id.timeline_item_likelayout);
            likeIcon = (ImageView) likeLayout.findViewById(R.id.timeline_item_likeicon);
            replyLayout = (LinearLayout) convertView.findViewById(R.id.timeline_item_reply_layout);
            fileLayout = (LinearLayout) convertView.findViewById(R.id.timeline_item_filelayout);
            fileCountText = (TextView) fileLayout.findViewById(R.id.timeline_item_filecount);
            deleteIcon = (ImageView) convertView.findViewById(R.id.timeline_feed_delete);
        }
    }

    /**
     * Builds the empty-list row: the app name as author, the guide text ending in an optional
     * link, and a create-group button that calls callback when it is set.
     */
    public View getGuideView(View convertView, ViewGroup parent) {
        FeedViewHolder holder;
        View view = convertView;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.timeline_item, parent, false);
            holder = new FeedViewHolder();
            holder.bindViews(view, FEED_VIEW_TYPE_GUIDE);
            view.setTag(holder);
        } else {
            holder = (FeedViewHolder) convertView.getTag();
        }

        holder.profileImage.setImageResource(R.drawable.launcher_icon);

        String feedGroupGuide = new StringBuilder().append(context.getResources()
                .getString(R.string.app_name)).append(" ")
                .append(context.getResources().getString(R.string.teamup_support)).toString();

        holder.username.setText(feedGroupGuide);
        holder.username.setMaxWidth(Integer.MAX_VALUE);
        holder.username.setOnClickListener(null);
        holder.department.setVisibility(View.GONE);
        holder.feedGroupName.setVisibility(View.GONE);
        holder.arrowImage.setVisibility(View.GONE);
        holder.deleteIcon.setVisibility(View.GONE);

        // With showMoreAction off, who is empty and the URL span covers no characters; for a text
        // of length 30, the span runs from 30 to 30.
        String who = AppConfig.showMoreAction ? context.getString(R.string.more) : "";
        int black = ResourceUtils.getColor(context.getResources(), R.color.blackBackground);
        holder.contentText.setLinkTextColor(black);

        SpannableStringBuilder ssb = new SpannableStringBuilder(context.
                getString(R.string.team_guide_tail));
        ssb.append(" ").append(who);

        ssb.setSpan(new URLSpan(context.getString(R.string.feed_group_guide_url)),
                ssb.length() - who.length(), ssb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.contentText.setText(ssb);
        holder.contentText.setMovementMethod(new LinkMovementHandler(null));

        holder.fileLayout.setVisibility(View.GONE);
        holder.moreText.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        holder.watchImage.setVisibility(View.GONE);
        holder.teamName.setVisibility(View.GONE);

        holder.extraText.setVisibility(View.VISIBLE);
        holder.extraText.setText(R.string.create_feed_group);
        holder.extraText.setOnClickListener((v) -> {
            if (callback != null) {
                callback.onCreateFeedGroup();
            }
        });
        holder.likeIcon.setImageResource(R.drawable.feed_like_off);

        int textColor = ResourceUtils.getColor(context.getResources(), R.color.A5A5A5);
        holder.likeLabel.setTextColor(textColor);
        holder.replyLabel.setTextColor(textColor);
        holder.likeCountText.setTextColor(textColor);
        holder.replyCountText.setTextColor(textColor);

        return view;
    }
}
