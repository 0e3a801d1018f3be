/*
 * Binds a list of NewsInfo notifications to recycled list rows, choosing each row's color, profile
 * image, bold-formatted title and body from the item's type, status and joinCount. Each row has a
 * front face and a back face with delete, mark-unread and cancel actions, and those views are
 * tagged with their ViewHolder and position so click handlers can find the row. Two selection
 * states are kept apart: selectedPositions holds checked rows while selectionMode is on, and
 * selectedIds holds the notiIds of rows showing their back face. The flip animations and the
 * cancel click share selectedPosition and currentHolder.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.data.model.NewsInfo;
import com.dorvira.teamup.hshi.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class NewsListAdapter extends BaseAdapter implements View.OnClickListener{
	public LayoutInflater inflater;
	public Context context;
	public EstDatabase mDataHelper;
	public Locale locale;
	public List<NewsInfo> newsList;
	/**
	 * Holds the notiIds of rows whose back face is shown outside selection mode; getView reads it
	 * to restore that face on recycled cells.
	 */
	public HashSet<Long> selectedIds = new HashSet<Long>();
	public int layoutMode;
	public Animation flipFromMiddleAnim;
	public Animation flipToMiddleAnim;
	/**
	 * Row index shared by the cancel click and the end of flipFromMiddleAnim.
	 */
	public int selectedPosition = 0;
	/**
	 * Holder of the row being flipped or cancelled; the end callback of flipToMiddleAnim
	 * dereferences it, so it must be set before that animation runs.
	 */
	public ViewHolder currentHolder;
	/**
	 * External listener that receives delete and mark-unread clicks directly and every click that
	 * reaches onClick; it may be null.
	 */
	public View.OnClickListener clickListener;
	public boolean selectionMode = false;
	/**
	 * Stores positions, not ids, so entries refer to the current list order.
	 */
	public HashSet<Integer> selectedPositions = new HashSet<Integer>();

	/**
	 * Caches a cell's child views once per inflated cell so recycled cells skip findViewById.
	 */
	public class ViewHolder{
		public LinearLayout frontLayout;
		public LinearLayout profileContainer;
		public TextView titleView;
		public TextView contentView;
		public TextView teamNameView;
		public TextView groupNameView;
		public TextView timeView;
		public JRCircleImageView profileImage;
		public RelativeLayout backLayout;
		public TextView deleteView;
		public TextView noReadView;
		public TextView cancelView;
		public ImageView checkIcon;
		public LinearLayout checkContainer;
		public ViewHolder(View cell) {
			frontLayout = (LinearLayout) cell.findViewById(R.id.news_cell_front_layout);
			profileContainer = (LinearLayout) cell.findViewById(R.id.news_cell_profile_container);
			profileImage = (JRCircleImageView) cell.findViewById(R.id.news_cell_profile);
			titleView = ((TextView)cell.findViewById(R.id.news_cell_title));
			contentView = ((TextView)cell.findViewById(R.id.news_cell_content));
			teamNameView = ((TextView)cell.findViewById(R.id.news_cell_teamname));
			groupNameView = ((TextView)cell.findViewById(R.id.news_cell_groupname));
			timeView = (TextView) cell.findViewById(R.id.news_cell_time);
			checkContainer = (LinearLayout) cell.findViewById(R.id.news_cell_check_container);
			checkIcon = (ImageView) cell.findViewById(R.id.news_cell_checkicon);
			backLayout = (RelativeLayout) cell.findViewById(R.id.news_cell_back_layout);
			deleteView = (TextView) cell.findViewById(R.id.news_cell_back_delete);
			noReadView = (TextView) cell.findViewById(R.id.news_cell_back_noread);
			cancelView = (TextView) cell.findViewById(R.id.news_cell_back_cancel);
		}
	}
	
	/**
	 * Leaving selection mode drops all checked positions, while turning it on keeps the set as it
	 * is; both cases redraw the list.
	 */
	public void setSelectionMode(boolean selectionMode) {
		if (!selectionMode)
			selectedPositions.clear();
		this.selectionMode = selectionMode;
		notifyDataSetChanged();
	}

	public void clearSelectedIds() {
		selectedIds.clear();
		notifyDataSetChanged();
	}

	/**
	 * Despite the name, this builds the list from selectedPositions by mapping each checked
	 * position to its notiId, in HashSet iteration order.
	 */
	public ArrayList<Long> getSelectedIds() {
		ArrayList<Long> list = new ArrayList<Long>();
		for (int position : selectedPositions) {
			list.add(getNewsInfo(position).notiId);
		}
		return list;
	}
	public NewsListAdapter(Context context, int layoutMode, List<NewsInfo> newsList) {
        // Supplies the team names and the current user id used during binding.
        mDataHelper = EstDatabase.getInstance();
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.newsList = newsList;
		this.layoutMode = layoutMode;
		// This locale decides, in formatWithBoldArgs, whether number spans get the wider Korean
		// range.
		this.locale = context.getResources().getConfiguration().locale;

		// The two animations chain: the end of flipToMiddleAnim shows the back face and starts
		// flipFromMiddleAnim on it, and only the end of that second animation records the row's
		// notiId in selectedIds.
		flipToMiddleAnim = AnimationUtils.loadAnimation(NewsListAdapter.this.context, R.anim.flip_to_middle);
		flipToMiddleAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// flipFromMiddleAnim is read when the animation ends, so loading it after this
				// listener is attached is fine.
				currentHolder.backLayout.setVisibility(View.VISIBLE);
				currentHolder.backLayout.startAnimation(flipFromMiddleAnim);
				currentHolder.frontLayout.setVisibility(View.INVISIBLE);
			}
		});

		flipFromMiddleAnim = AnimationUtils.loadAnimation(NewsListAdapter.this.context, R.anim.flip_from_middle);
		flipFromMiddleAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Uses selectedPosition as it is when the animation ends.
				selectedIds.add(NewsListAdapter.this.getNewsInfo(selectedPosition).notiId);
			}
		});
	}

	@Override
	public int getCount() {
		 return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		 return newsList.get(position);
	}
	public NewsInfo getNewsInfo(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell;
		ViewHolder rowHolder;
		// A new cell stores its ViewHolder as its tag and a reused cell gets it back, so the code
		// below must reset any view state a previous item may have left.
		if (convertView == null){
			cell = inflater.inflate(com.dorvira.teamup.hshi.R.layout.news_list_cell, parent, false);
			rowHolder = new ViewHolder(cell);
			cell.setTag(rowHolder);
		} else {
			cell = convertView;
			rowHolder = (ViewHolder) cell.getTag();
		}
		
		NewsInfo news = newsList.get(position);
		
		// Status 2 selects the newsListReadedCell color; any other status selects the not-read
		// color.
		if (news.status != 2) {
			rowHolder.frontLayout.setBackgroundColor(ResourceUtils.getColor(context.getResources(), R.color.newsListNotReadCell));
		} else {
			rowHolder.frontLayout.setBackgroundColor(ResourceUtils.getColor(context.getResources(), R.color.newsListReadedCell));
		}

		// These tags let click handlers recover the row's holder and position from the clicked
		// view alone.
		rowHolder.frontLayout.setTag(R.id.data, rowHolder);
		rowHolder.frontLayout.setTag(R.id.position, position);

		rowHolder.titleView.setVisibility(View.VISIBLE);

		// watch rows set their image in their own case and autojoin rows show the launcher icon,
		// so only other types load the sender's image here. An empty profileImage passes an empty
		// URL with the default drawable; otherwise getProfileImageUrl(400) supplies the URL.
		if (!news.type.equals("watch") && !news.type.equals("autojoin")) {
			if (TextUtils.isEmpty(news.feedUserInfo.profileImage))
				rowHolder.profileImage.loadProfileImage("", R.drawable.colleague_thumb_default);
			else
				rowHolder.profileImage.loadProfileImage(news.feedUserInfo.getProfileImageUrl(400), R.drawable.colleague_thumb_default);
			rowHolder.profileContainer.setTag(news);
			rowHolder.profileContainer.setOnClickListener(this);
		}
		
		// The team name is looked up in the database by teamId rather than read from the NewsInfo.
		rowHolder.teamNameView.setText(mDataHelper.getTeamName(news.teamId));

		// created is in seconds and a long, so the multiply by 1000 does not overflow as an int
		// would: 1,600,000,000 × 1000 is far above the int maximum of 2,147,483,647.
		rowHolder.timeView.setText(ViewUtils.formatTime(context, new Date(newsList.get(position).created * 1000)));

		// In selection mode every row shows its front face with a checkbox that reflects
		// selectedPositions; otherwise the checkbox is hidden and selectedIds decides which face
		// is shown.
		if (selectionMode) {
			rowHolder.frontLayout.setVisibility(View.VISIBLE);
			rowHolder.checkContainer.setVisibility(View.VISIBLE);
			rowHolder.backLayout.setVisibility(View.INVISIBLE);
			if (selectedPositions.contains(position)) {
				rowHolder.checkIcon.setImageResource(R.drawable.check_on);
			} else {
				rowHolder.checkIcon.setImageResource(R.drawable.check_off);
			}

		} else {
			if (selectedIds.contains(news.notiId)) {
				rowHolder.frontLayout.setVisibility(View.INVISIBLE);
				rowHolder.checkContainer.setVisibility(View.GONE);
				rowHolder.backLayout.setVisibility(View.VISIBLE);
			} else {
				rowHolder.frontLayout.setVisibility(View.VISIBLE);
				rowHolder.checkContainer.setVisibility(View.GONE);
				rowHolder.backLayout.setVisibility(View.INVISIBLE);
			}
		}

		// Delete clicks go straight to clickListener, while the cancel view below goes through
		// this adapter's onClick.
		rowHolder.deleteView.setTag(R.id.position, position);
		rowHolder.deleteView.setTag(R.id.data, rowHolder);
		rowHolder.deleteView.setOnClickListener(clickListener);

		// Mark-unread appears only in layoutMode 1 and only for items with status 2; it is hidden
		// otherwise so a recycled row does not keep it.
		if (layoutMode == 1 && newsList.get(position).status == 2) {
			rowHolder.noReadView.setTag(R.id.position, position);
			rowHolder.noReadView.setTag(R.id.data, rowHolder);
			rowHolder.noReadView.setOnClickListener(clickListener);
			rowHolder.noReadView.setVisibility(View.VISIBLE);
		} else {
			rowHolder.noReadView.setVisibility(View.GONE);
		}

		rowHolder.cancelView.setTag(R.id.position, position);
		rowHolder.cancelView.setTag(R.id.data, rowHolder);
		rowHolder.cancelView.setOnClickListener(this);

		// The type picks the title template. Counted templates get joinCount - 1 as an Integer,
		// which formatWithBoldArgs writes into a %N$d slot, so joinCount 3 shows 2 in bold.
		switch (news.type) {
		case "reply": 
			rowHolder.groupNameView.setText(news.groupName);
			// A reply to another reply picks its template by whose reply it was: the current
			// user's, an unknown user's (name equals unknown_user and email is empty), or a named
			// user's.
			if (news.isReplyToOther()) {
				if (news.replyUserId == mDataHelper.getMyUserId()) {
					if (news.joinCount > 1) {
						rowHolder.titleView.setText(formatWithBoldArgs(context.getString(R.string.news_many_reply_on_my_reply), news.feedUserInfo.name, news.joinCount - 1));
					} else {
						rowHolder.titleView.setText(formatWithBoldStrings(context.getString(R.string.news_reply_on_my_reply), news.feedUserInfo.name));
					}
				} else {
					if (news.parentInfo.name.equals(context.getString(R.string.unknown_user)) && news.parentInfo.email.isEmpty()) {
						if (news.joinCount > 1) {
							rowHolder.titleView.setText(formatWithBoldArgs(context.getString(R.string.news_many_reply_on_unknown_reply), news.feedUserInfo.name, news.joinCount - 1));							
						} else {
							rowHolder.titleView.setText(formatWithBoldArgs(context.getString(R.string.news_reply_on_unknown_reply), news.feedUserInfo.name));
						}
					} else {
						if (news.joinCount > 1) {
							rowHolder.titleView.setText(formatWithBoldArgs(context.getString(R.string.news_many_reply_on_other_reply), news.feedUserInfo.name, news.joinCount - 1, news.parentInfo.name));
						} else {
							rowHolder.titleView.setText(formatWithBoldArgs(context.getString(R.string.news_reply_on_other_reply), news.feedUserInfo.name, news.parentInfo.name));
						}
					}
				}
			} else {
				// A reply to a feed uses the my-feed template when the feed's user is the current
				// user.
				if (news.feedUserId == mDataHelper.getMyUserId()) {
					if (news.joinCount > 1) {
						rowHolder.titleView.setText(formatWithBoldArgs(context.getString(R.string.news_many_reply_on_my_feed), news.feedUserInfo.name, news.joinCount - 1));
					} else {
						rowHolder.titleView.setText(formatWithBoldStrings(context.getString(R.string.news_reply_on_my_feed), news.feedUserInfo.name));
					}
				} else {
					if (news.joinCount > 1) {
						rowHolder.titleView.setText(formatWithBoldArgs(context.getString(R.string.news_many_reply_on_other_feed), news.feedUserInfo.name, news.joinCount - 1, news.replyInfo.name));
					} else {
						rowHolder.titleView.setText(formatWithBoldArgs(context.getString(R.string.news_reply_on_other_feed), news.feedUserInfo.name, news.replyInfo.name));						
					}
				}
			}
			rowHolder.contentView.setText(news.content);
			rowHolder.contentView.setVisibility(View.VISIBLE);
			break;
		case "tagreply":
			rowHolder.groupNameView.setText(news.groupName);
			if (news.joinCount > 1) {
				rowHolder.titleView.setText(formatWithBoldArgs(context.getString(R.string.news_many_reply_with_tag), news.feedUserInfo.name, news.joinCount - 1, news.groupName));
			} else {
				rowHolder.titleView.setText(formatWithBoldStrings(context.getString(R.string.news_reply_with_tag), news.feedUserInfo.name, news.groupName));
			}
			rowHolder.contentView.setText(news.content);
			rowHolder.contentView.setVisibility(View.VISIBLE);
			break;
		case "like":
			rowHolder.groupNameView.setText(news.groupName);
			if (news.joinCount > 1) {
				rowHolder.titleView.setText(formatWithBoldArgs(context.getString(R.string.news_many_like_my_feed), news.feedUserInfo.name, news.joinCount - 1));
			} else {
				rowHolder.titleView.setText(formatWithBoldStrings(context.getString(R.string.news_like_my_feed), news.feedUserInfo.name));
			}
			rowHolder.contentView.setVisibility(View.GONE);
			break;
		case "autojoin":
			rowHolder.groupNameView.setText(news.groupName);
			rowHolder.contentView.setVisibility(View.GONE);
			rowHolder.titleView.setText(formatWithBoldStrings(context.getString(R.string.news_auto_invite_user), news.groupName));
			// autojoin rows show the launcher icon and clear the profile tag and click listener,
			// so a recycled row does not open the previous item's profile.
			rowHolder.profileImage.loadProfileImage("", R.drawable.launcher_icon);
			rowHolder.profileContainer.setTag(null);
			rowHolder.profileContainer.setOnClickListener(null);
			break;
		case "admin":
			rowHolder.groupNameView.setText(news.groupName);
			rowHolder.contentView.setVisibility(View.GONE);
			// Content equal to "exit" selects the removed-as-admin text; any other content selects
			// the nominated text.
			if (news.content.equals("exit")) {
				rowHolder.titleView.setText(formatWithBoldStrings(context.getString(R.string.news_removed_you_from_board_admin), news.feedUserInfo.name, news.groupName));
			} else {
				rowHolder.titleView.setText(formatWithBoldStrings(context.getString(R.string.news_nominate_you_for_board_admin), news.feedUserInfo.name, news.groupName));
			}
			break;
		case "rename":
			rowHolder.groupNameView.setText(news.groupName);
			rowHolder.contentView.setVisibility(View.GONE);
			// The content fills the second bold slot, between the sender name and the group name.
			rowHolder.titleView.setText(formatWithBoldStrings(context.getString(R.string.news_rename_board), news.feedUserInfo.name, news.content, news.groupName));
			break;
		case "tagfeed":
			rowHolder.groupNameView.setText(news.groupName);
			rowHolder.titleView.setText(formatWithBoldStrings(context.getString(R.string.news_tag_on_feed), news.feedUserInfo.name, news.groupName));
			rowHolder.contentView.setText(news.content);
			rowHolder.contentView.setVisibility(View.VISIBLE);
			break;
		case "likereply":
			rowHolder.groupNameView.setText(news.groupName);
			if (news.joinCount > 1) {
				rowHolder.titleView.setText(formatWithBoldArgs(context.getString(R.string.news_many_like_my_reply), news.feedUserInfo.name, news.joinCount - 1));
			} else {
				rowHolder.titleView.setText(formatWithBoldStrings(context.getString(R.string.news_like_my_reply), news.feedUserInfo.name));
			}
			rowHolder.contentView.setVisibility(View.GONE);
			break;
		case "join":
			rowHolder.groupNameView.setText(news.groupName);
			rowHolder.contentView.setVisibility(View.GONE);
			rowHolder.titleView.setText(formatWithBoldStrings(context.getString(R.string.news_invite_user), news.feedUserInfo.name, news.groupName));
			break;
		case "watch":

			if (TextUtils.isEmpty(news.feedUserInfo.profileImage))
				rowHolder.profileImage.loadProfileImage("", R.drawable.colleague_thumb_default);
			else
				rowHolder.profileImage.loadProfileImage(news.feedUserInfo.getProfileImageUrl(400), R.drawable.colleague_thumb_default);
			rowHolder.profileContainer.setTag(news);
			rowHolder.profileContainer.setOnClickListener(this);
			// Compares news.userId, not feedUserId, with the current user; the own-feed text takes
			// no arguments.
			if (news.userId == mDataHelper.getMyUserId()) {
				rowHolder.titleView.setText(context.getString(R.string.news_start_watch_my_feed));
			} else {
				rowHolder.titleView.setText(formatWithBoldStrings(context.getString(R.string.news_start_watch_other_feed), news.feedUserInfo.name));
			}
			rowHolder.contentView.setText(news.content);
			rowHolder.contentView.setVisibility(View.VISIBLE);
			rowHolder.groupNameView.setText(news.groupName);
			break;
		case "exit":
			rowHolder.groupNameView.setText(news.groupName);
			rowHolder.contentView.setVisibility(View.GONE);
			rowHolder.titleView.setText(formatWithBoldStrings(context.getString(R.string.news_was_expeled_from_board), news.feedUserInfo.name, news.groupName));
			break;
		case "feed":
			rowHolder.groupNameView.setText(news.groupName);
			if (news.joinCount > 1) {
				rowHolder.titleView.setText(formatWithBoldArgs(context.getString(R.string.news_many_new_feed), news.feedUserInfo.name, news.joinCount - 1, news.groupName));
			} else {
				rowHolder.titleView.setText(formatWithBoldStrings(context.getString(R.string.news_new_feed), news.feedUserInfo.name, news.groupName));
			}
			// A push value of 1 puts an alert icon before the content: Html.fromHtml turns the img
			// tag into an image span whose drawable comes from the getter below, and the content
			// is appended after the icon and its trailing space.
			if (news.push == 1) {
				Spanned htmlSpan = Html.fromHtml("<img src=\"icon\"/> ", new Html.ImageGetter() {
					@SuppressWarnings("deprecation")
					public Drawable getDrawable(String source) {
						if (source.equals("icon")) {
							Drawable d =context.getResources().getDrawable(R.drawable.img_pushalarm) ;
							// The image span takes its size from the drawable's bounds, so they
							// are set to the intrinsic size.
							d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
							return d;
						}
						// Any other source gets no image.
						return null;
					}
				}, null);
				SpannableStringBuilder ssb = new SpannableStringBuilder(htmlSpan);
				rowHolder.contentView.setText(ssb.append(news.content));
			} else {
				rowHolder.contentView.setText(news.content);
			}
			rowHolder.contentView.setVisibility(View.VISIBLE);
			break;
		}

		return cell;
	}
	/**
	 * Every click first goes to clickListener. The cancel view then toggles the row's notiId in
	 * selectedIds and shows the front face at once, without animation.
	 */
	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			clickListener.onClick(v);
		}
		switch (v.getId()) {
		case R.id.news_cell_back_cancel:
			currentHolder = (ViewHolder) v.getTag(R.id.data);
			// The clicked view must carry the position and data tags that getView sets.
			selectedPosition = (Integer)v.getTag(R.id.position);
			long notiId = getNewsInfo(selectedPosition).notiId;
			if (selectedIds.contains(notiId))
				selectedIds.remove(notiId);
			else
				selectedIds.add(notiId);
			currentHolder.frontLayout.setVisibility(View.VISIBLE);
			currentHolder.backLayout.setVisibility(View.INVISIBLE);
			break;
		}
	}
	/**
	 * Answers from whichever set matches the current mode.
	 */
	public boolean isSelected(int position) {
		if (selectionMode)
			return selectedPositions.contains(position);
		else
			return selectedIds.contains(newsList.get(position).notiId);
	}
	/**
	 * Counts only positions checked in selection mode, not selectedIds.
	 */
	public int getSelectedCount() {
		return selectedPositions.size();
	}

	// Replaces each %N$s placeholder with its argument and makes the inserted text bold.
	public final SpannableString formatWithBoldStrings(String f, String... args) {
		// Each offset is found in the string with the earlier arguments already substituted;
		// replace swaps every occurrence, but indexOf records only the first, and each %N$s must
		// appear in f. Example: "%1$s joined %2$s" with "AB" and "CD" gives offset 0, then "AB
		// joined %2$s" puts the second placeholder at 10, producing bold ranges 0 to 2 and 10 to
		// 12.
		int[] offsets = new int[args.length];
		for (int i = 0; i < args.length; i++) {
			offsets[i] = f.indexOf("%" + (i + 1) + "$s");
			f = f.replace("%" + (i + 1) + "$s", args[i]);
		}
		SpannableString spanStr = new SpannableString(f);
		for (int i = 0; i < args.length; i++) {
			StyleSpan b = new StyleSpan(android.graphics.Typeface.BOLD);
			spanStr.setSpan(b, offsets[i], offsets[i] + args[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanStr;
	}

	// Replaces %N$s placeholders with strings and %N$d placeholders with numbers, making each inserted value bold.
	public final SpannableString formatWithBoldArgs(String f, Object... args) {
		// Strings fill %N$s slots. Any other argument is printed with String.valueOf into a %N$d
		// slot, and its index is remembered so the span loop measures the printed length.
		int[] offsets = new int[args.length];
		Set<Integer> intArgsIdx = new HashSet<Integer>();
		for (int i = 0; i < args.length; i++) {
			if (args[i] instanceof String) {
				offsets[i] = f.indexOf("%" + (i + 1) + "$s");
				f = f.replace("%" + (i + 1) + "$s", (String)args[i]);
			} else {
				offsets[i] = f.indexOf("%" + (i + 1) + "$d");
				f = f.replace("%" + (i + 1) + "$d", String.valueOf(args[i]));
				intArgsIdx.add(i);
			}
		}
		SpannableString spanStr = new SpannableString(f);
		for (int i = 0; i < args.length; i++) {
			if (intArgsIdx.contains(i)) {
				// Example: a number printed as "2" at offset 10 is bolded from 8 to 12 in Korean
				// and from 10 to 11 otherwise, so in Korean the number must sit at least two
				// characters into the text.
				if (locale.getLanguage().equals(Locale.KOREAN.getLanguage())) {
					// In Korean the bold span also covers two characters before and one after the number.
					StyleSpan b = new StyleSpan(android.graphics.Typeface.BOLD);
					spanStr.setSpan(b, offsets[i] - 2, offsets[i] + String.valueOf(args[i]).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					StyleSpan b = new StyleSpan(android.graphics.Typeface.BOLD);
					spanStr.setSpan(b, offsets[i], offsets[i] + String.valueOf(args[i]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} else {
				StyleSpan b = new StyleSpan(android.graphics.Typeface.BOLD);
				spanStr.setSpan(b, offsets[i], offsets[i] + ((String)args[i]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spanStr;
	}
	
}
