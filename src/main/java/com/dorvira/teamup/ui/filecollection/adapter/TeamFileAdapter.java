/*
 * Feeds a RecyclerView with one of three kinds of rows, chosen by viewMode: feed groups, chat
 * rooms, or team files, and the file list may be preceded by a row that leads to the parent node.
 * viewMode drives the item count, the single view type returned for every position, the holder
 * created and the list each position reads, so these must agree whenever the mode changes. File
 * rows use a list or grid layout picked by gridMode when the holder is created, and both layouts
 * mark selection from selectMode and selectedFiles. Clicks and long clicks are forwarded, with the
 * adapter and the bind-time position, to listeners supplied from outside.
 */
package com.dorvira.teamup.ui.filecollection.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;

import unnamed.DateFormatter;
import androidx.core.content.ContextCompat;
import unnamed.EstDatabase;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.OnItemLongClickListener;
import unnamed.ResourceUtils;
import unnamed.ViewHolderBinder;
import unnamed.ViewUtils;

public class TeamFileAdapter extends RecyclerView.Adapter {

    /**
     * Backing lists for each mode; only the one matching viewMode is read, and the setters adopt
     * the caller's list object by reference rather than copying it.
     */
    public ArrayList<FeedGroupInfo> feedGroups = new ArrayList<>();
    public ArrayList<RoomInfo> rooms = new ArrayList<>();
    public ArrayList<FileInfo> files = new ArrayList<>();

    /**
     * Files ticked in select mode. A LinkedHashSet drops repeats by FileInfo equality and keeps
     * the order in which files were added, and getSelectedFileList preserves that order.
     */
    public LinkedHashSet<FileInfo> selectedFiles = new LinkedHashSet<>();

    // 0: feed groups, 1: rooms, 2: files, 3 and 4: files led by a row for the parent node
    public int viewMode = -1;

    /**
     * gridMode only takes effect when a holder is created, and the view type does not include it,
     * so holders built before a change keep their old layout.
     */
    public boolean selectMode;
    public boolean gridMode;
    /**
     * Supplies the team name on the parent row; each list holder also keeps its own copy from
     * creation time for owner lookups.
     */
    public TeamInfo teamInfo;
    public ViewHolderBinder onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    /**
     * Static accessors that the file holders use to read the enclosing adapter's selection state.
     */
    public static boolean isSelectMode(TeamFileAdapter adapter) {
        return adapter.selectMode;
    }

    public static LinkedHashSet getSelectedFiles(TeamFileAdapter adapter) {
        return adapter.selectedFiles;
    }

    /**
     * Appends to the current file list and ignores null or empty input; no change notification is
     * sent, so the caller must notify the RecyclerView.
     */
    public void addFiles(ArrayList<FileInfo> files) {
        if (files != null && !files.isEmpty()) {
            this.files.addAll(files);
        }
    }

    /**
     * Copies the selection into a new list in selection order, so the caller can change the result
     * without touching selectedFiles.
     */
    public ArrayList<FileInfo> getSelectedFileList() {
        return new ArrayList<>(selectedFiles);
    }

    /**
     * Switches to feed group mode; a non-null list replaces the current one by reference, while
     * null empties the existing list, giving zero rows. No change notification is sent.
     */
    public void setFeedGroups(ArrayList<FeedGroupInfo> data) {
        viewMode = 0;
        if (data != null) {
            feedGroups = data;
        } else {
            feedGroups.clear();
        }
    }

    public int getSelectedCount() {
        return selectedFiles.size();
    }

    /**
     * Same pattern as setFeedGroups, for rooms and mode 1; only these two setters change viewMode
     * here, so the file modes need a direct write to the public field.
     */
    public void setRooms(ArrayList<RoomInfo> data) {
        viewMode = 1;

        if (data != null) {
            rooms = data;
        } else {
            rooms.clear();
        }
    }

    /**
     * Modes 3 and 4 add one row for the parent link: five files give six rows, with row 0 as the
     * parent and row k showing file k-1. The initial mode -1 and any unknown mode give zero rows,
     * so no holder is ever requested for them.
     */
    @Override
    public int getItemCount() {
        switch (viewMode) {
            case 0:
                return feedGroups.size();
            case 1:
                return rooms.size();
            case 2:
                return files.size();
            case 3:
            case 4:
                return files.size() + 1;
            default:
                return 0;
        }
    }

    /**
     * Every row in a mode shares one type, the mode itself, so the parent row reuses the file
     * holder and is recognised by its position.
     */
    @Override
    public int getItemViewType(int position) {
        return viewMode;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder made by onCreateViewHolder extends
        // BindableViewHolder.
        BindableViewHolder viewHolder = (BindableViewHolder) holder;
        switch (viewMode) {
            case 0:
                viewHolder.bind(feedGroups.get(position), position);
                break;
            case 1:
                viewHolder.bind(rooms.get(position), position);
                break;
            case 2:
                viewHolder.bind(files.get(position), position);
                break;
            case 3:
            case 4:
                // Row 0 binds null. Both file holders test for position 0 outside mode 2 before
                // reading the item, and later rows shift back by one into files.
                viewHolder.bind((position == 0 ? null : files.get(position - 1)), position);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BindableViewHolder holder = null;
        // Modes 2 to 4 share the file holders. An unknown type would leave holder null, but such
        // modes report zero items.
        switch (viewType) {
            case 0:
                holder = new HistoryGroupViewHolder(inflater.inflate(R.layout.feed_group_item, parent, false));
                break;
            case 1:
                holder = new HistoryRoomViewHolder(inflater.inflate(R.layout.chat_room_history_item, parent, false));
                break;
            case 2:
            case 3:
            case 4:
                if (gridMode) {
                    holder = new HistoryFileGridViewHolder(inflater.inflate(R.layout.file_grid_item_new, parent, false));
                } else {
                    holder = new HistoryFileViewHolder(teamInfo, inflater.inflate(R.layout.file_item, parent, false));
                }
                break;
        }
        return holder;
    }

    /**
     * Base for every holder: ButterKnife.bind in the constructor fills the subclass's view fields
     * through the matching _ViewBinding class before the subclass constructor body runs. bind then
     * redraws the row for one item and position.
     */
    public abstract class BindableViewHolder<ITEM> extends RecyclerView.ViewHolder {

        public BindableViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public abstract void bind(ITEM item, int position);
    }

    public class HistoryGroupViewHolder extends BindableViewHolder<FeedGroupInfo> {

        public JRCircleImageView image;

        public TextView name;

        public HistoryGroupViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(FeedGroupInfo feedGroupInfo, int position) {
            image.loadProfileImage(feedGroupInfo.getThumbnailUrl(), R.drawable.cover_01);
            name.setText(feedGroupInfo.groupName);
            // The click passes the position captured at this bind, not one looked up at click
            // time.
            itemView.setOnClickListener((v) -> {
                if (onItemClickListener != null) {
                    onItemClickListener.bind(TeamFileAdapter.this, position);
                }
            });
        }
    }

    public class HistoryRoomViewHolder extends BindableViewHolder<RoomInfo> {

        public JRCircleImageView image;

        public TextView name;

        public TextView time;

        public HistoryRoomViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(RoomInfo data, int position) {
            // Closed rooms are dimmed to half opacity; the else branch restores full opacity
            // because holders are reused for other rooms.
            if (data.isClosed()) {
                itemView.setAlpha(0.5f);
            } else {
                itemView.setAlpha(1);
            }

            if (data.isGroupRoom()) {
                image.loadProfileImage(ResourceUtils.getThumbnailUrl(data.note, 400), R.drawable.colleague_thumb_default);
            } else {
                image.setImageResource(R.drawable.colleague_thumb_group);
            }
            name.setText(data.getDisplayName());
            // createdTime is treated as seconds. Multiplying by 1000L keeps the math in long,
            // since 3,000,000 seconds times an int 1000 would pass the int limit of 2,147,483,647.
            time.setText(DateFormatter.INSTANCE.format(new Date(data.createdTime * 1000L), false));
            itemView.setOnClickListener((v) -> {
                if (onItemClickListener != null) {
                    onItemClickListener.bind(TeamFileAdapter.this, position);
                }
            });
        }
    }

    public class HistoryFileViewHolder extends BindableViewHolder<FileInfo> {
        public Context context;
        public ImageView iconImageView;
        public ImageView overlayImageView;

        public View selected;

        public TextView fileNameTextView;
        public TableLayout informationContainer;
        public TextView userNameTextView;
        public TextView timeTextView;
        public TextView sizeTextView;
        public ImageView checkBox;

        /**
         * linkIcon is loaded once per holder in the constructor and reused on every bind. teamInfo
         * is the adapter's value when the holder was created and supplies the team index for owner
         * lookups.
         */
        public Drawable linkIcon;
        public TeamInfo teamInfo;

        public HistoryFileViewHolder(TeamInfo teamInfo, @NonNull View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            this.teamInfo = teamInfo;
            new SimpleDateFormat("yyyy. MM. dd", Locale.KOREA);
            linkIcon = ContextCompat.getDrawable(context, R.drawable.ic_link);
        }

        @Override
        public void bind(FileInfo fileInfo, int position) {
            ImageLoader.clear(iconImageView);

            // The holder is recycled, so this first undoes what a previous item may have set: it
            // hides the check box and selection marker and restores full opacity.
            checkBox.setVisibility(View.GONE);
            selected.setVisibility(View.GONE);
            itemView.setAlpha(1);

            // Parent row in modes 3 and 4: fileInfo is null here and is never read. The text is
            // go_to_parent_node formatted with the adapter's current team name.
            if (position == 0 && viewMode != 2) {
                iconImageView.setImageResource(R.drawable.colleague_high);

                String formattedName = String.format(context.getString(R.string.go_to_parent_node), TeamFileAdapter.this.teamInfo.name);
                fileNameTextView.setText(formattedName);
                informationContainer.setVisibility(View.GONE);
                overlayImageView.setVisibility(View.GONE);
            } else {
                String fileName = fileInfo.name;
                fileNameTextView.setText(fileName);
                informationContainer.setVisibility(View.VISIBLE);

                // Any file with a thumbnail gets one in mode 2; in other modes only media that is
                // not top-level does, and the final null check covers that media case. Example: a
                // top-level image in mode 3 sets neither flag, so it gets the file-name icon,
                // which a placeholder replaces further down.
                boolean videoFile = fileInfo.isMedia() && !fileInfo.isTopLevel();
                boolean thumbnailFile = viewMode == 2 && fileInfo.thumbnail != null;
                boolean thumbnailEnable = (thumbnailFile || videoFile) && fileInfo.thumbnail != null;

                if (thumbnailEnable) {
                    ImageRequest requestBuilder = ImageLoader.with(context).load(fileInfo.thumbnail.buildUrl(150)).applyDefaultOptions();
                    requestBuilder.applyDefaultOptions();
                    requestBuilder.into(iconImageView);
                } else {
                    iconImageView.setImageResource(ViewUtils.getFileIconResource(context, fileName));
                }

                if (fileInfo.isVideo()) {
                    overlayImageView.setVisibility(View.VISIBLE);
                } else {
                    overlayImageView.setVisibility(View.GONE);
                }

                // In select mode a file in selectedFiles shows check_on and the selected
                // background. Other files show check_off, and their background stays hidden from
                // the reset above.
                if (isSelectMode(TeamFileAdapter.this)) {
                    checkBox.setVisibility(View.VISIBLE);
                    if (getSelectedFiles(TeamFileAdapter.this).contains(fileInfo)) {
                        checkBox.setImageResource(R.drawable.check_on);
                        selected.setVisibility(View.VISIBLE);

                    } else {
                        checkBox.setImageResource(R.drawable.check_off);
                    }
                }

                // The link icon is cleared first so that rows in modes 3 and 4 never keep one left
                // from an earlier mode 2 bind.
                fileNameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                if (viewMode == 2) {
                    userNameTextView.setVisibility(View.GONE);
                    timeTextView.setText(fileInfo.getCreatedText(context.getResources()));
                    // Mode 2 hides the user name, so the time has no leading separator and only
                    // the size gets one.
                    sizeTextView.setText(" | ".concat(fileInfo.getSizeLabel()));

                    // Any linked chat, feed or note shows the link icon: counts of 0, 1 and 0 sum
                    // to 1, so the icon appears.
                    if (fileInfo.chatCount + fileInfo.feedCount + fileInfo.noteCount > 0) {
                        fileNameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, linkIcon, null);
                    } else {
                        fileNameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                } else {
                    // Top-level entries outside mode 2 are dimmed, get a placeholder over the icon
                    // chosen above, and show no owner or size.
                    if (fileInfo.isTopLevel()) {
                        itemView.setAlpha(0.5f);
                        if (fileInfo.isImage() || fileInfo.isVideo()) {
                            iconImageView.setImageResource(R.drawable.img_none);
                        } else {
                            iconImageView.setImageResource(R.drawable.file_none);
                        }

                        userNameTextView.setVisibility(View.GONE);
                        timeTextView.setText(fileInfo.getCreatedText(context.getResources()));
                        sizeTextView.setText("");
                    } else {
                        userNameTextView.setVisibility(View.VISIBLE);
                        // The owner is fetched from EstDatabase by the holder's team index and the
                        // file owner, so the row reads owner name, then " | " and the time, then "
                        // | " and the size.
                        UserInfo userInfo = EstDatabase.getInstance().getUser(teamInfo.index, fileInfo.owner);
                        userNameTextView.setText(userInfo.name);
                        timeTextView.setText(" | ".concat(fileInfo.getCreatedText(context.getResources())));
                        sizeTextView.setText(" | ".concat(fileInfo.getSizeLabel()));
                    }
                }
            }

            itemView.setOnClickListener((v) -> {
                if (onItemClickListener != null) {
                    onItemClickListener.bind(TeamFileAdapter.this, position);
                }
            });

            // Long clicks on the parent row are ignored, but true is returned either way, so the
            // event is always consumed.
            itemView.setOnLongClickListener((v) -> {
                boolean disabled = viewMode != 2 && position == 0;
                if (onItemLongClickListener != null && !disabled) {
                    onItemLongClickListener.onItemLongClick(TeamFileAdapter.this, position);
                }
                return true;
            });
        }
    }

    /**
     * Grid counterpart of HistoryFileViewHolder with the same branches, except that a thumbnail
     * gets its own view instead of replacing the icon and selection shows only through the check
     * box.
     */
    public class HistoryFileGridViewHolder extends BindableViewHolder<FileInfo> {
        public Context context;

        public LinearLayout container;
        public ImageView thumbnailImageView;
        public ImageView overlayImageView;

        public TextView fileNameTextView;

        public ImageView iconImageView;
        public ImageView checkBox;

        public HistoryFileGridViewHolder(@NonNull View itemView) {
            super(itemView);
            this.context = itemView.getContext();
        }

        @Override
        public void bind(FileInfo fileInfo, int position) {
            ImageLoader.clear(thumbnailImageView);

            checkBox.setVisibility(View.GONE);
            itemView.setAlpha(1);

            // Parent row: bgGridItemParent background, parent icon and no name; fileInfo is null
            // here and is never read.
            if (position == 0 && viewMode != 2) {
                container.setBackgroundColor(ResourceUtils.getColor(context.getResources(), R.color.bgGridItemParent));
                thumbnailImageView.setVisibility(View.GONE);
                iconImageView.setVisibility(View.VISIBLE);
                iconImageView.setImageResource(R.drawable.colleague_high);
                fileNameTextView.setVisibility(View.GONE);
                overlayImageView.setVisibility(View.GONE);
            } else {
                // Clears any background a previous parent-row bind set, and hides the thumbnail
                // until a branch below shows it.
                container.setBackgroundResource(0);
                thumbnailImageView.setVisibility(View.GONE);
                iconImageView.setVisibility(View.VISIBLE);
                fileNameTextView.setVisibility(View.VISIBLE);

                String fileName = fileInfo.name;
                fileNameTextView.setText(fileName);

                boolean videoFile = fileInfo.isMedia() && !fileInfo.isTopLevel();
                boolean thumbnailFile = viewMode == 2 && fileInfo.thumbnail != null;
                boolean thumbnailEnable = (thumbnailFile || videoFile) && fileInfo.thumbnail != null;

                // A folder always takes the folder icon, even when it has a thumbnail; otherwise a
                // thumbnail swaps the icon view for the thumbnail view.
                if (fileInfo.isFolder()) {
                    iconImageView.setImageResource(R.drawable.icon_file_folder);
                } else if (thumbnailEnable) {
                    iconImageView.setVisibility(View.GONE);
                    thumbnailImageView.setVisibility(View.VISIBLE);

                    ImageRequest requestBuilder = ImageLoader.with(context).load(fileInfo.thumbnail.getThumbnailUrl()).applyDefaultOptions();
                    requestBuilder.applyDefaultOptions();
                    requestBuilder.into(thumbnailImageView);
                } else {
                    iconImageView.setImageResource(ViewUtils.getFileIconResource(context, fileName));
                }

                if (fileInfo.isVideo()) {
                    overlayImageView.setVisibility(View.VISIBLE);
                } else {
                    overlayImageView.setVisibility(View.GONE);
                }

                if (isSelectMode(TeamFileAdapter.this)) {
                    checkBox.setVisibility(View.VISIBLE);
                    if (getSelectedFiles(TeamFileAdapter.this).contains(fileInfo)) {
                        checkBox.setImageResource(R.drawable.check_on);
                    } else {
                        checkBox.setImageResource(R.drawable.check_off);
                    }
                }

                // A top-level file outside mode 2 never has thumbnailEnable set, so the icon view
                // is still visible and the placeholder replaces the icon chosen above.
                if (fileInfo.isTopLevel() && viewMode != 2) {
                    itemView.setAlpha(0.5f);
                    if (fileInfo.isImage() || fileInfo.isVideo()) {
                        iconImageView.setImageResource(R.drawable.img_none);
                    } else {
                        iconImageView.setImageResource(R.drawable.file_none);
                    }
                }
            }

            itemView.setOnClickListener((v) -> {
                if (onItemClickListener != null) {
                    onItemClickListener.bind(TeamFileAdapter.this, position);
                }
            });

            itemView.setOnLongClickListener((v) -> {
                // Same rule as the list row: only the parent row, position 0 outside mode 2, is
                // skipped, and true is returned regardless.
                if (onItemLongClickListener != null && (viewMode == 2 || position > 0)) {
                    onItemLongClickListener.onItemLongClick(TeamFileAdapter.this, position);
                }
                return true;
            });
        }
    }
}
