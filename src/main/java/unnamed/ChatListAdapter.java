/*
 * Binds a list of ChatInfo records to rows of a list view, picking one of nine cell layouts per
 * record: message, file, invite, exit, retrieved message, timeline, and self variants of message,
 * file and retrieved message. getItemViewType maps each record to a layout and rewrites the
 * record's type in place to the self variant when its userId matches the session's user. getView
 * then reuses or inflates the matching holder and fills it. Clickable views carry the record, file
 * or user id as tags and pass clicks through onClick to an externally set clickListener. Message
 * cells also get a row of buttons built by getBotButtons and bindBotButtons.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvira.teamup.data.model.ChatInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.extra.v1.BotButtonV1;
import com.dorvira.teamup.data.model.extra.v2.BotButtonV2;
import com.dorvira.teamup.hshi.BuildConfig;
import com.dorvira.teamup.hshi.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class ChatListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Supplies the current user's id, which getItemViewType compares with each record's userId.
     */
    public EstDatabase session;
    /**
     * Short time style of the default locale, so every time row shows only the time of day and no
     * date.
     */
    public DateFormat timeFormat;

    public Context context;
    /**
     * The adapter reads this list directly, and getItemViewType writes into its elements, so
     * changes to it must be followed by notifyDataSetChanged for the list to redraw.
     */
    public ArrayList<ChatInfo> chats;
    /**
     * When non-empty, matches in message text are highlighted by ViewUtils.highlight; null or
     * empty turns highlighting off.
     */
    public String searchKeyword;
    /**
     * Placeholder colour shown in thumbnail views until the image request fills them.
     */
    public int defaultBackground;
    /**
     * Receives every click that onClick forwards; the constructor leaves it null, and while it is
     * null, taps on avatars, files and buttons do nothing.
     */
    public View.OnClickListener clickListener;
    /**
     * Turns the V1 and V2 button records found in a record's extras into NamedItem objects.
     */
    public BotButtonConverter botButtonMapper;

    /**
     * Reads the session singleton and the colour resource once, so both must be available when the
     * adapter is built.
     */
    public ChatListAdapter(Context context, ArrayList<ChatInfo> chats, String searchKeyword, long roomId, long respondentId) {
        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        botButtonMapper = new BotButtonConverter();
        this.context = context;
        this.chats = chats;
        this.searchKeyword = searchKeyword;
        session = EstDatabase.getInstance();
        defaultBackground = context.getResources().getColor(R.color.roomFileDefaulBgColor);
    }

    @Override
    public int getViewTypeCount() {
        // The list needs every value from getItemViewType to lie between 0 and this count minus 1;
        // the types used run from 1 to 9, so 10 covers them.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        ChatInfo chat = chats.get(position);
        // messages sent by the current user use the "self" view types
        switch (chat.type) {
            case 1:
                // A received text message of type 1 from the current user becomes type 7. The
                // change is written back into the record, so later calls return 7 at once because
                // the switch has no case for it.
                if (chat.userId == session.getMyUserId()) {
                    chat.type = 7;
                }
                break;
            case 2:
                if (chat.userId == session.getMyUserId()) {
                    chat.type = 8;
                }
                break;
            case 5:
                // Type 2 becomes 8 above, and type 5 becomes 9 here, by the same rule.
                if (chat.userId == session.getMyUserId()) {
                    chat.type = 9;
                }
                break;
        }
        // Types 3, 4 and 6 pass through unchanged, whoever sent them.
        return chat.type;
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    @Override
    public Object getItem(int position) {
        return chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // This call comes first because it may rewrite chat.type to a self variant, and that
        // decides which layout is used below.
        int viewType = getItemViewType(position);
        // Only the holder that matches viewType is assigned below; the rest stay null, which the
        // build-flag check at the end relies on.
        MessageViewHolder messageViewHolder = null;
        FileViewHolder fileViewHolder = null;
        InviteViewHolder inviteViewHolder = null;
        ExitViewHolder exitViewHolder = null;
        RetrievedMessageViewHolder deletedMessageViewHolder = null;
        TimelineViewHolder timelineViewHolder = null;

        SelfMessageViewHolder2 selfMessageViewHolder2 = null;
        SelfFileViewHolder selfFileViewHolder = null;
        SelfRetrievedViewHolder selfDeletedMessageViewHolder = null;

        switch (viewType) {
            case 1: // message
                // A recycled view is reused only when its tag holds this exact holder class, since
                // the list may pass in a cell inflated for another type; otherwise a fresh layout
                // is inflated and tagged with a new holder.
                if (convertView == null || !(convertView.getTag() instanceof MessageViewHolder)) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.chat_cell_message, parent, false);
                    messageViewHolder = new MessageViewHolder(convertView);
                    convertView.setTag(messageViewHolder);
                } else {
                    messageViewHolder = (MessageViewHolder) convertView.getTag();
                }
                break;
            case 2: // file
                if (convertView == null || !(convertView.getTag() instanceof FileViewHolder)) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.chat_cell_file, parent, false);
                    fileViewHolder = new FileViewHolder(convertView);
                    convertView.setTag(fileViewHolder);
                } else {
                    fileViewHolder = (FileViewHolder) convertView.getTag();

                }
                break;
            case 3: // invite
                if (convertView == null || !(convertView.getTag() instanceof InviteViewHolder)) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.chat_cell_invite, parent, false);
                    inviteViewHolder = new InviteViewHolder(convertView);
                    convertView.setTag(inviteViewHolder);
                } else {

                    inviteViewHolder = (InviteViewHolder) convertView.getTag();
                }
                break;
            case 4: // exit
                if (convertView == null || !(convertView.getTag() instanceof ExitViewHolder)) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.chat_cell_exit, parent, false);
                    exitViewHolder = new ExitViewHolder(convertView);
                    convertView.setTag(exitViewHolder);
                } else {
                    exitViewHolder = (ExitViewHolder) convertView.getTag();
                }
                break;
            case 5: // retrieved message
                if (convertView == null || !(convertView.getTag() instanceof RetrievedMessageViewHolder)) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.chat_cell_retrieve_message, parent, false);
                    deletedMessageViewHolder = new RetrievedMessageViewHolder(convertView);
                    convertView.setTag(deletedMessageViewHolder);
                } else {
                    deletedMessageViewHolder = (RetrievedMessageViewHolder) convertView.getTag();
                }
                break;
            case 6: // timeline
                if (convertView == null || !(convertView.getTag() instanceof TimelineViewHolder)) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.chat_cell_timeline, parent, false);
                    timelineViewHolder = new TimelineViewHolder(convertView);
                    convertView.setTag(timelineViewHolder);
                } else {
                    timelineViewHolder = (TimelineViewHolder) convertView.getTag();
                }
                break;
            case 7: // self message
                if (convertView == null || !(convertView.getTag() instanceof SelfMessageViewHolder2)) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.chat_cell_message_self, parent, false);
                    selfMessageViewHolder2 = new SelfMessageViewHolder2(convertView);
                    convertView.setTag(selfMessageViewHolder2);
                } else {
                    selfMessageViewHolder2 = (SelfMessageViewHolder2) convertView.getTag();
                }
                break;
            case 8: // self file
                if (convertView == null || !(convertView.getTag() instanceof SelfFileViewHolder)) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.chat_cell_file_self, parent, false);
                    selfFileViewHolder = new SelfFileViewHolder(convertView);
                    convertView.setTag(selfFileViewHolder);
                } else {
                    selfFileViewHolder = (SelfFileViewHolder) convertView.getTag();
                }
                break;
            case 9: // self retrieved message
                if (convertView == null || !(convertView.getTag() instanceof SelfRetrievedViewHolder)) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.chat_cell_retrieved_message_self, parent, false);
                    selfDeletedMessageViewHolder = new SelfRetrievedViewHolder(convertView);
                    convertView.setTag(selfDeletedMessageViewHolder);
                } else {
                    selfDeletedMessageViewHolder = (SelfRetrievedViewHolder) convertView.getTag();
                }
                break;
        }

        // The second pass fills the holder picked above; each case dereferences only the holder of
        // its own type.
        ChatInfo chat = chats.get(position);
        switch (viewType) {
            case 1:
                // The user id under the R.id.user tag lets the click receiver tell which user's
                // avatar was tapped.
                messageViewHolder.avatar.setTag(R.id.user, chat.userId);
                messageViewHolder.avatar.setOnClickListener(this);
                messageViewHolder.avatar.loadImage(chat.userInfo.getProfileImageUrl(400),
                        R.drawable.colleague_thumb_default);
                messageViewHolder.nameText.setText(chat.userInfo.name);

                messageViewHolder.contentText.setText(chat.content);
                // The shown text is built in stages: tagged spans from content and tagFeedIds,
                // then keyword highlighting if a keyword is set, then emoji replacement.
                SpannableStringBuilder builder = ResourceUtils.buildTaggedText(chat.content,
                        new HashSet<>(chat.tagFeedIds), context.getResources());
                if (!TextUtils.isEmpty(searchKeyword)) {
                    builder = ViewUtils.highlight(context, builder, searchKeyword);
                }
                Spannable html = EmojiProcessor.replaceEmoji(context, builder);
                // Text, movement method and size are reset only when the new spannable differs
                // from what the view already shows, so rebinding an unchanged row skips that work.
                if (!messageViewHolder.contentText.getText().equals(html)) {
                    messageViewHolder.contentText.setText(html);
                    messageViewHolder.contentText.setMovementMethod(new LinkMovementHandler(null));
                    TextSizeHelper.applySize(messageViewHolder.contentText, 14);
                }

                // When ViewUtils.isShortText says the text is not short, the button container
                // becomes clickable with the record as its tag and the more icon shows; otherwise
                // the listener is cleared so a recycled cell drops an old one.
                if (!ViewUtils.isShortText(chat.content, chat.length)) {
                    messageViewHolder.botButtonContainer.setOnClickListener(this);
                    messageViewHolder.botButtonContainer.setTag(chat);
                    messageViewHolder.moreIcon.setVisibility(View.VISIBLE);
                } else {
                    messageViewHolder.botButtonContainer.setOnClickListener(null);
                    messageViewHolder.moreIcon.setVisibility(View.GONE);
                }

                // created holds seconds, and times 1000 gives the milliseconds Date expects, so 90
                // becomes 90000. The long literal keeps the product in long arithmetic so it
                // cannot wrap at the int limit.
                Date dd = new Date(chat.created * 1000L);
                messageViewHolder.timeText.setText(timeFormat.format(dd).toString());

                // The badge is hidden on every received message cell.
                messageViewHolder.badge.setVisibility(View.GONE);

                // Buttons are rebuilt on every bind, even when getBotButtons returns null, which
                // strips any buttons left over from a recycled cell.
                bindBotButtons(messageViewHolder.botButtonContainer, getBotButtons(chat), chat);

                break;
            case 2:
                fileViewHolder.avatar.setOnClickListener(this);
                fileViewHolder.avatar.setTag(R.id.user, chat.userId);
                fileViewHolder.avatar.loadImage(chat.userInfo.getProfileImageUrl(400),
                        R.drawable.colleague_thumb_default);
                fileViewHolder.nameText.setText(chat.userInfo.name);
                fileViewHolder.timeText.setText(timeFormat.format(new Date(chat.created * 1000L)).toString());

                // contentGroup is hidden in every received file cell.
                fileViewHolder.contentGroup.setVisibility(View.GONE);
                FileInfo fo = chat.file;
                // Without file data the cell shows only avatar, name and time, and the image and
                // file groups keep the visibility they had.
                if (fo == null) {
                    break;
                }

                // fo.type picks the layout: "video" and "image" use the image group and "normal"
                // the file group; any other value changes neither group.
                switch (fo.type) {
                    case "video":
                        fileViewHolder.fileGroup.setVisibility(View.GONE);
                        fileViewHolder.imageGroup.setVisibility(View.VISIBLE);

                        // When isTopLevel is true no thumbnail is loaded: a fixed 100 dp square
                        // with the img_none placeholder is shown and the action view is hidden,
                        // but a tap still reaches onClick with the record under R.id.chat.
                        if (fo.isTopLevel()) {
                            fileViewHolder.imageOverlay.setVisibility(View.GONE);
                            fileViewHolder.imageView.setImageResource(R.drawable.img_none);

                            ViewGroup.LayoutParams lp = fileViewHolder.imageView.getLayoutParams();
                            lp.width = ViewUtils.dpToPx(context, 100);
                            lp.height = ViewUtils.dpToPx(context, 100);
                            fileViewHolder.imageView.setLayoutParams(lp);

                            fileViewHolder.imageView.setTag(R.id.chat, chat);
                            fileViewHolder.imageView.setOnClickListener(this);
                            fileViewHolder.actionView.setVisibility(View.GONE);
                        } else {
                            // Otherwise the overlay shows, the view takes the thumbnail's width
                            // and height, and the thumbnail is fetched with a centre crop and a
                            // fade-in. The action view carries the FileInfo as its tag for the
                            // click receiver.
                            fileViewHolder.imageOverlay.setVisibility(View.VISIBLE);
                            fileViewHolder.imageView.setTag(R.id.chat, chat);
                            fileViewHolder.imageView.setOnClickListener(this);
                            fileViewHolder.imageView.getLayoutParams().width = fo.thumbnail.getWidth();
                            fileViewHolder.imageView.getLayoutParams().height = fo.thumbnail.getHeight();
                            fileViewHolder.imageView.setPlaceholderColor(defaultBackground);

                            ImageRequest imageRequest = ImageLoader.with(this.context).load(fo.thumbnail.buildUrl(600));
                            imageRequest.centerCrop();
                            imageRequest.animate(R.anim.image_fadein);
                            imageRequest.into(fileViewHolder.imageView);
                            fileViewHolder.actionView.setVisibility(View.VISIBLE);
                            fileViewHolder.actionView.setTag(fo);
                            fileViewHolder.actionView.setOnClickListener(this);
                        }
                        break;
                    // Same as the video case, except that the overlay stays hidden in both
                    // branches.
                    case "image":
                        fileViewHolder.fileGroup.setVisibility(View.GONE);
                        fileViewHolder.imageGroup.setVisibility(View.VISIBLE);
                        fileViewHolder.imageOverlay.setVisibility(View.GONE);

                        if (fo.isTopLevel()) {
                            fileViewHolder.imageView.setImageResource(R.drawable.img_none);

                            ViewGroup.LayoutParams lp = fileViewHolder.imageView.getLayoutParams();
                            lp.width = ViewUtils.dpToPx(context, 100);
                            lp.height = ViewUtils.dpToPx(context, 100);
                            fileViewHolder.imageView.setLayoutParams(lp);

                            fileViewHolder.imageView.setTag(R.id.chat, chat);
                            fileViewHolder.imageView.setOnClickListener(this);
                            fileViewHolder.actionView.setVisibility(View.GONE);
                        } else {
                            fileViewHolder.imageView.setTag(R.id.chat, chat);
                            fileViewHolder.imageView.setOnClickListener(this);
                            fileViewHolder.imageView.getLayoutParams().width = fo.thumbnail.getWidth();
                            fileViewHolder.imageView.getLayoutParams().height = fo.thumbnail.getHeight();
                            fileViewHolder.imageView.setPlaceholderColor(defaultBackground);

                            ImageRequest imageRequest = ImageLoader.with(this.context).load(fo.thumbnail.buildUrl(600));
                            imageRequest.centerCrop();
                            imageRequest.animate(R.anim.image_fadein);
                            imageRequest.into(fileViewHolder.imageView);
                            fileViewHolder.actionView.setVisibility(View.VISIBLE);
                            fileViewHolder.actionView.setTag(fo);
                            fileViewHolder.actionView.setOnClickListener(this);
                        }
                        break;
                    case "normal":
                        fileViewHolder.imageGroup.setVisibility(View.GONE);
                        fileViewHolder.fileGroup.setVisibility(View.VISIBLE);
                        // The listener is set to this before the isTopLevel check, so a recycled
                        // cell that got the dialog lambda below is reset when its file is
                        // available.
                        fileViewHolder.fileGroup.setTag(R.id.chat, chat);
                        fileViewHolder.fileGroup.setOnClickListener(this);

                        fileViewHolder.fileNameText.setText(fo.name);
                        fileViewHolder.fileSizeText.setText(String.format(context.getString(R.string.chat_file_size),
                                ViewUtils.formatSize(fo.size)));

                        // For a top-level file the status row says deleted when hasNoOwner is true
                        // and expired otherwise. The error icon replaces the file icon, and a tap
                        // opens a dialog with the matching message instead of reaching onClick.
                        if (fo.isTopLevel()) {
                            fileViewHolder.statusGroup.setVisibility(View.VISIBLE);
                            fileViewHolder.statusText.setText(fo.hasNoOwner() ? R.string.chat_cell_deleted_file
                                    : R.string.expired_file);
                            fileViewHolder.actionView.setVisibility(View.GONE);
                            fileViewHolder.fileIcon.setImageResource(R.drawable.chat_file_error);
                            fileViewHolder.fileGroup.setOnClickListener(v -> {
                                AlertDialogBuilder dialog = new AlertDialogBuilder(context);
                                dialog.setMessage(fo.hasNoOwner() ? R.string.alert_deleted_file
                                        : R.string.expired_file_msg);
                                dialog.show();
                            });
                        } else {
                            // The reverse settings are applied here so a recycled cell drops the
                            // status row and error icon.
                            fileViewHolder.statusGroup.setVisibility(View.GONE);
                            fileViewHolder.actionView.setVisibility(View.VISIBLE);
                            fileViewHolder.fileIcon.setImageResource(R.drawable.chat_file);

                            fileViewHolder.actionView.setTag(fo);
                            fileViewHolder.actionView.setOnClickListener(this);
                        }
                        break;
                }

                break;
            case 3:
                // Joins tagList with ", " between entries, so [A, B, C] gives "A, B, C" and an
                // empty list gives an empty string; the result and the inviter's name fill the
                // invite format string.
                String inviteds = "";
                for (int i = 0; i < chat.tagList.size(); i++) {
                    if (i == 0) {
                        inviteds += chat.tagList.get(0);
                    } else {
                        inviteds += ", " + chat.tagList.get(i);
                    }
                }
                inviteViewHolder.inviteText.setText(String.format(context
                                .getString(R.string.chat_message_invite_user), chat.userInfo.name,
                        inviteds));

                break;
            case 4:
                // The exit line is the format string filled with the leaving user's name.
                exitViewHolder.messageText.setText(String.format(context
                        .getString(R.string.chat_message_exit_user), chat.userInfo.name));
                break;
            case 5:
                // A retrieved message shows avatar, name and time but no content.
                deletedMessageViewHolder.avatar.setTag(R.id.user, chat.userId);
                deletedMessageViewHolder.avatar.setOnClickListener(this);
                deletedMessageViewHolder.avatar.loadImage(chat.userInfo.getProfileImageUrl(400),
                        R.drawable.colleague_thumb_default);
                deletedMessageViewHolder.nameText.setText(chat.userInfo.name);

                Date ddd = new Date(chat.created * 1000L);
                deletedMessageViewHolder.timeText.setText(timeFormat.format(ddd).toString());
                break;
            case 6:
                // Timeline text is shown plain, without tagging, highlighting or emoji
                // replacement.
                timelineViewHolder.contentText.setText(chat.content);
                break;
            case 7: // self message
                // Self messages go through the same text pipeline as received ones in case 1.
                selfMessageViewHolder2.contentText.setText(chat.content);
                SpannableStringBuilder editableStringBuilder2 = ResourceUtils.buildTaggedText(chat.content,
                        new HashSet<>(chat.tagFeedIds), context.getResources());
                if (!TextUtils.isEmpty(searchKeyword)) {
                    editableStringBuilder2 = ViewUtils.highlight(
                            context, editableStringBuilder2, searchKeyword);
                }
                Spannable html2 = EmojiProcessor.replaceEmoji(context,
                        editableStringBuilder2);
                if (!selfMessageViewHolder2.contentText.getText().equals(html2)) {
                    selfMessageViewHolder2.contentText.setText(html2);
                    selfMessageViewHolder2.contentText.setMovementMethod(new LinkMovementHandler(null));
                    TextSizeHelper.applySize(selfMessageViewHolder2.contentText, 14);
                }

                // Time, edit icon and container click are bound only when state is 4; in any other
                // state those views keep their earlier settings and statusGroup is not hidden.
                if (chat.state == 4) {
                    if (!ViewUtils.isShortText(chat.content, chat.length)) {
                        selfMessageViewHolder2.botButtonContainer.setOnClickListener(this);
                        selfMessageViewHolder2.botButtonContainer.setTag(chat);
                        selfMessageViewHolder2.editIcon.setVisibility(View.VISIBLE);
                    } else {
                        selfMessageViewHolder2.botButtonContainer.setOnClickListener(null);
                        selfMessageViewHolder2.editIcon.setVisibility(View.GONE);
                    }

                    selfMessageViewHolder2.timeText.setText(timeFormat.format(new Date(chat.created * 1000L)).toString());
                    selfMessageViewHolder2.statusGroup.setVisibility(View.GONE);
                }

                // Buttons are bound whatever the state.
                bindBotButtons(selfMessageViewHolder2.botButtonContainer, getBotButtons(chat), chat);

                break;
            case 8:// self file
                // A self file cell is bound only in state 4; in any other state control skips
                // straight to the build-flag check.
                if (chat.state != 4)
                    break;
                // The send-status row appears and sendingIndicator is hidden.
                selfFileViewHolder.sendStatusGroup.setVisibility(View.VISIBLE);
                selfFileViewHolder.timeText.setText(timeFormat.format(new Date(chat.created * 1000L)).toString());
                selfFileViewHolder.sendingIndicator.setVisibility(View.GONE);

                FileInfo fo2 = chat.file;
                if (fo2 == null) {
                    break;
                }
                switch (fo2.type) {

                    case "video":
                        selfFileViewHolder.fileGroup.setVisibility(View.GONE);
                        selfFileViewHolder.imageGroup.setVisibility(View.VISIBLE);
                        if (fo2.isTopLevel()) {
                            selfFileViewHolder.imageOverlay.setVisibility(View.GONE);
                            selfFileViewHolder.imageView.setImageResource(R.drawable.img_none);

                            ViewGroup.LayoutParams lp = selfFileViewHolder.imageView.getLayoutParams();
                            lp.width = ViewUtils.dpToPx(context, 100);
                            lp.height = ViewUtils.dpToPx(context, 100);
                            selfFileViewHolder.imageView.setLayoutParams(lp);

                            selfFileViewHolder.imageView.setTag(R.id.chat, chat);
                            selfFileViewHolder.imageView.setOnClickListener(this);
                            selfFileViewHolder.actionView.setVisibility(View.GONE);
                        } else {
                            selfFileViewHolder.imageOverlay.setVisibility(View.VISIBLE);
                            selfFileViewHolder.imageView.setTag(R.id.chat, chat);
                            selfFileViewHolder.imageView.setOnClickListener(this);
                            selfFileViewHolder.imageView.getLayoutParams().width = fo2.thumbnail.getWidth();
                            selfFileViewHolder.imageView.getLayoutParams().height = fo2.thumbnail.getHeight();
                            selfFileViewHolder.imageView.setPlaceholderColor(defaultBackground);
                            selfFileViewHolder.actionView.setVisibility(View.VISIBLE);
                            selfFileViewHolder.actionView.setTag(fo2);
                            selfFileViewHolder.actionView.setOnClickListener(this);

                            // Unlike the received file cell, the self cell requests the thumbnail
                            // at its exact width and height through override rather than a centre
                            // crop.
                            ImageRequest imageRequest = ImageLoader.with(this.context).load(fo2.thumbnail.buildUrl(600));
                            imageRequest.override(fo2.thumbnail.getWidth(), fo2.thumbnail.getHeight());
                            imageRequest.animate(R.anim.image_fadein);
                            imageRequest.into(selfFileViewHolder.imageView);
                        }
                        break;
                    case "image":
                        selfFileViewHolder.fileGroup.setVisibility(View.GONE);
                        selfFileViewHolder.imageGroup.setVisibility(View.VISIBLE);
                        selfFileViewHolder.imageOverlay.setVisibility(View.GONE);

                        if (fo2.isTopLevel()) {
                            selfFileViewHolder.imageView.setImageResource(R.drawable.img_none);

                            ViewGroup.LayoutParams lp = selfFileViewHolder.imageView.getLayoutParams();
                            lp.width = ViewUtils.dpToPx(context, 100);
                            lp.height = ViewUtils.dpToPx(context, 100);
                            selfFileViewHolder.imageView.setLayoutParams(lp);

                            selfFileViewHolder.imageView.setTag(R.id.chat, chat);
                            selfFileViewHolder.imageView.setOnClickListener(this);
                            selfFileViewHolder.actionView.setVisibility(View.GONE);
                        } else {
                            selfFileViewHolder.imageView.setTag(R.id.chat, chat);
                            selfFileViewHolder.imageView.setOnClickListener(this);
                            selfFileViewHolder.imageView.getLayoutParams().width = fo2.thumbnail.getWidth();
                            selfFileViewHolder.imageView.getLayoutParams().height = fo2.thumbnail.getHeight();
                            selfFileViewHolder.imageView.setPlaceholderColor(defaultBackground);
                            selfFileViewHolder.actionView.setVisibility(View.VISIBLE);
                            selfFileViewHolder.actionView.setTag(fo2);
                            selfFileViewHolder.actionView.setOnClickListener(this);
                            ImageRequest imageRequest = ImageLoader.with(this.context).load(fo2.thumbnail.buildUrl(600));
                            imageRequest.override(fo2.thumbnail.getWidth(), fo2.thumbnail.getHeight());
                            imageRequest.animate(R.anim.image_fadein);
                            imageRequest.into(selfFileViewHolder.imageView);
                        }
                        break;
                    case "normal":
                        selfFileViewHolder.imageGroup.setVisibility(View.GONE);
                        selfFileViewHolder.fileGroup.setVisibility(View.VISIBLE);
                        selfFileViewHolder.fileGroup.setTag(R.id.chat, chat);
                        selfFileViewHolder.fileGroup.setOnClickListener(this);

                        selfFileViewHolder.fileNameText.setText(fo2.name);
                        selfFileViewHolder.fileSizeText.setText(String.format(context.getString(R.string.chat_file_size), ViewUtils.formatSize(fo2.size)));
                        // Same deleted or expired handling as the received file cell, with the
                        // dialog replacing the onClick route.
                        if (fo2.isTopLevel()) {
                            selfFileViewHolder.statusGroup.setVisibility(View.VISIBLE);
                            selfFileViewHolder.statusText.setText(fo2.hasNoOwner() ? R.string.chat_cell_deleted_file : R.string.expired_file);
                            selfFileViewHolder.actionView.setVisibility(View.GONE);
                            selfFileViewHolder.fileIcon.setImageResource(R.drawable.chat_file_error);
                            selfFileViewHolder.fileGroup.setOnClickListener((v) -> {
                                AlertDialogBuilder dialog = new AlertDialogBuilder(context);
                                dialog.setMessage(fo2.hasNoOwner() ? R.string.alert_deleted_file : R.string.expired_file_msg);
                                dialog.show();
                            });
                        } else {
                            selfFileViewHolder.statusGroup.setVisibility(View.GONE);
                            selfFileViewHolder.actionView.setVisibility(View.VISIBLE);
                            selfFileViewHolder.fileIcon.setImageResource(R.drawable.chat_file);
                            selfFileViewHolder.actionView.setTag(fo2);
                            selfFileViewHolder.actionView.setOnClickListener(this);
                        }
                        break;
                }

                break;

            case 9:
                // Only the time is bound for the current user's retrieved message.
                Date ddd2 = new Date(chat.created * 1000L);
                selfDeletedMessageViewHolder.timeText.setText(timeFormat.format(ddd2).toString());

                break;
        }
        // When all three build flags are set, the action view of a file cell is hidden after
        // binding, overriding the VISIBLE set above; only one holder is non-null, so at most one
        // check applies.
        if (BuildConfig.HIDE_CLOUD_FUNTIONS
                && BuildConfig.HIDE_FORWARD_FUNCTIONS
                && BuildConfig.DISABLE_DOWNLOAD) {
            if (fileViewHolder != null) {
                fileViewHolder.actionView.setVisibility(View.GONE);
            }
            if (selfFileViewHolder != null) {
                selfFileViewHolder.actionView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The click is passed on unchanged; the receiver tells sources apart by the view and its
        // tags: user id, ChatInfo under R.id.chat, FileInfo, or the record on the button
        // container.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public final List<NamedItem> getBotButtons(ChatInfo chatInfo) {
        // Returns null when the record has no extras or neither button list is present, and an
        // empty list when the chosen list is empty.
        if (chatInfo.extras == null)
            return null;

        List<NamedItem> buttons = null;

        // V2 buttons take precedence, and the V1 list is read only when extraV2 or its
        // messageButtons is null. Entries are converted in order, so the result keeps the source's
        // order and size.
        if (chatInfo.extras.extraV2 != null
                && chatInfo.extras.extraV2.messageButtons != null) {
            buttons = new ArrayList<>(chatInfo.extras.extraV2.messageButtons.size());
            for (BotButtonV2 buttonV2 : chatInfo.extras.extraV2.messageButtons) {
                buttons.add(botButtonMapper.convertV2(buttonV2, false));
            }
        } else if (chatInfo.extras.extraV1 != null
                && chatInfo.extras.extraV1.msgButtons != null) {
            buttons = new ArrayList<>(chatInfo.extras.extraV1.msgButtons.size());
            for (BotButtonV1 buttonV1 : chatInfo.extras.extraV1.msgButtons) {
                buttons.add(botButtonMapper.convertV1(buttonV1));
            }
        }
        return buttons;
    }

    public final void bindBotButtons(ViewGroup parent, List<NamedItem> buttons, ChatInfo chatInfo) {
        // the first two children of the container are kept, buttons follow them
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Index of the first button child, so three buttons go into children 2, 3 and 4.
        final int alreadyInflated = 2;
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                final NamedItem button = buttons.get(i);

                final int btnIndex = i + alreadyInflated;

                LinearLayout btnParent;

                // Existing children are reused before new ones are inflated, so rebinding a
                // recycled container does not keep adding views.
                if (btnIndex < parent.getChildCount()) {
                    btnParent = (LinearLayout) parent.getChildAt(btnIndex);
                } else {
                    btnParent = (LinearLayout) inflater.inflate(R.layout.chat_message_button,
                            parent, false);
                    parent.addView(btnParent);
                }
                // Content longer than the button name gives MATCH_PARENT width, as with
                // 40-character content and a button named OK; otherwise the width is WRAP_CONTENT.
                // Both strings are read for their length here.
                btnParent
                        .setLayoutParams(new LinearLayout.LayoutParams(chatInfo.content
                                .length() > button.getName().length() ? ViewGroup.LayoutParams.MATCH_PARENT
                                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                ImageView btnLink = (ImageView) btnParent.findViewById(R.id.img_link);
                TextView btnText = (TextView) btnParent.findViewById(R.id.chat_cell_message_button_text);

                String buttonName = button.getName();
                // Names over 100 characters are cut to 100 with "..." appended, so 150 characters
                // become 103; a null name goes to setText as it is.
                if (buttonName != null && buttonName.length() > 100) {
                    buttonName = buttonName.substring(0, 100) + "...";
                }

                btnText.setText(buttonName);

                // show enabled state buttons as web links
                if (button instanceof ImageButtonItem) {
                    // ImageButtonItem entries get the link icon, no background and no margins,
                    // black text, and a click that parses the item's url and opens it with
                    // UriOpener.
                    btnLink.setVisibility(View.VISIBLE);
                    btnParent.setEnabled(true);
                    // The layout's background is kept in the tag so a later plain button can restore it.
                    if (btnParent.getBackground() != null) {
                        btnParent.setTag(btnParent.getBackground());
                    }
                    btnParent.setBackgroundResource(0);
                    ((ViewGroup.MarginLayoutParams) btnParent.getLayoutParams()).setMargins(0, 0, 0, 0);
                    btnText.setTextColor(Color.BLACK);
                    btnParent.setOnClickListener((v) -> UriOpener.INSTANCE.open(context,
                            Uri.parse(((ImageButtonItem) button).url)));
                    btnParent.setGravity(Gravity.CENTER_VERTICAL);
                } else { // show disabled state buttons as a text
                    // Every other item is disabled, with centred text, 10-pixel margins, the
                    // disabled font colour and no listener; the background saved in the tag, if
                    // any, is put back.
                    btnLink.setVisibility(View.GONE);
                    btnParent.setEnabled(false);
                    if (btnParent.getTag() instanceof Drawable) {
                        btnParent.setBackground((Drawable) btnParent.getTag());
                    }
                    ((ViewGroup.MarginLayoutParams) btnParent.getLayoutParams()).setMargins(10, 10, 10, 10);
                    btnText.setTextColor(context.getResources().getColor(
                            R.color.bot_disabled_button_font));
                    btnParent.setOnClickListener(null);
                    btnParent.setGravity(Gravity.CENTER);
                }
            }

            // Trailing children beyond the needed count are dropped: with six children and three
            // buttons, child 5 is removed, leaving five.
            while (parent.getChildCount() > buttons.size() + alreadyInflated) {
                parent.removeViewAt(parent.getChildCount() - 1);
            }
        } else {
            //remove all buttons
            while (parent.getChildCount() > alreadyInflated) {
                // With no buttons, every child after the first two is removed.
                parent.removeViewAt(parent.getChildCount() - 1);
            }
        }
    }
}
