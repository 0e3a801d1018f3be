package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Backs the room list. Row views are recycled, so getView sets every state-dependent property on
 * both sides of each branch. A branch that sets a visibility or a listener only one way leaves the
 * previous row's value behind.
 */
public class RoomListAdapter extends BaseAdapter {

    public Context context;
    public List<RoomInfo> rooms; // 현재 내가 맺고있는 방 리스트.
    public String searchKeyword = "";
    public RoomListFragment.RoomActionListener listener;
    /**
     * -1 matches no position, so no row is drawn as checked until a row has been clicked.
     */
    public int selectedPosition = -1; // multi 선택 및, single 선택모드에서 사용된다.

    public boolean selectMode;
    public boolean multiSelect;

    public RoomListAdapter(Context context, RoomListFragment.RoomActionListener listener) {
        DateFormat.getTimeInstance(DateFormat.SHORT);
        FeedApi api = FeedApi.instance;
        this.context = context;
        Locale locale = context.getResources().getConfiguration().locale;
        this.listener = listener;
        this.rooms = new ArrayList<>();

    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int i) {
        return rooms.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        SearchRoomViewHolder holder;

        if (view == null) {
            holder = new SearchRoomViewHolder(context, viewGroup, false);
            view = holder.rootView;
            view.setTag(holder);
        } else {
            holder = (SearchRoomViewHolder)view.getTag();
        }

        final int position = i;
        final RoomInfo roomInfo = rooms.get(i);

        // Rooms whose state is not 1 are drawn at half opacity. The same state check also hides
        // the status icon and the member count.
        if (roomInfo.state == 1) {
            holder.roomLayout.setAlpha(1.0f);
        } else {
            holder.roomLayout.setAlpha(0.5f);
        }

        // 1:1 채팅일 경우에만 프로필 이미지를 보여주도록 하자.
        if (roomInfo.roomType == 1) {

            // 섬네일 이미지 URL 이 있는지 체크한다. 없으면 디폴트 이미지를 출력
            if (TextUtils.isEmpty(roomInfo.note)) {
                holder.thumbnail.loadImage("", R.drawable.colleague_thumb_default);
            } else {
                // The note field is used as the thumbnail URL here and is requested at size 400.
                // The default colleague image serves as the fallback.
                holder.thumbnail.loadImage(ResourceUtils.resizeImageUrl(roomInfo.note, 400),
                                  R.drawable.colleague_thumb_default);
            }

            if (!selectMode) {

                holder.clickArea.setTag(roomInfo);
                // Setting a listener makes the view clickable again. This undoes the
                // setClickable(false) a recycled select-mode or group row may carry.
                holder.clickArea.setOnClickListener(v -> {
                    listener.onProfileClick(roomInfo);
                });

                if (roomInfo.state == 1 && !roomInfo.isBlockedRoom()) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    final UserInfo user = roomInfo.firstUser;
                    if (user != null) {
                        int resourceId = ResourceUtils.statusIconResource(user);
                        holder.statusIcon.setImageResource(resourceId);
                    }
                } else {
                    holder.statusIcon.setVisibility(View.GONE);
                }
            } else {

                holder.clickArea.setOnClickListener(null);
                // This must come after setOnClickListener(null). On Android that call marks the
                // view clickable even for a null listener, so reversing the order would leave the
                // area clickable.
                holder.clickArea.setClickable(false);

                if (holder.statusIcon.getVisibility() == View.VISIBLE) {
                    holder.statusIcon.setVisibility(View.GONE);
                }
            }

        } else {

            if (holder.statusIcon.getVisibility() == View.VISIBLE) {
                holder.statusIcon.setVisibility(View.GONE);
            }

            // 1:N 그룹채팅일 경우 프로필 이미지 대신 그룹 이미지를 출력
            holder.thumbnail.loadImage("", R.drawable.colleague_thumb_group);

            // 그룹 채팅 섬네일 이미지는 이벤트가 존재하지 않아야 하므로,
            // 설정된 온클릭 이벤트 처리를 제거함.
            holder.clickArea.setOnClickListener(null);
            // Same order rule as in the select-mode branch above.
            holder.clickArea.setClickable(false);
        }

        // 채팅방의 이름이 없을 경우 대화상대들의 이름을 조합하여 roomName 대용으로 사용
        if (!TextUtils.isEmpty(roomInfo.name)) {

            if (!TextUtils.isEmpty(searchKeyword)) {
                CharSequence rn = ViewUtils.highlightKeyword(context, roomInfo.name, searchKeyword);
                holder.titleText.setText(rn);
            } else {
                holder.titleText.setText(roomInfo.name);
            }

        } else {
            // generatedName is used only when the room has other users. With none, a fixed string
            // is shown and the keyword is not highlighted.
            if (!roomInfo.users.isEmpty()) {
                if (!TextUtils.isEmpty(searchKeyword)) {
                    CharSequence rn = ViewUtils.highlightKeyword(context, roomInfo.generatedName, searchKeyword);
                    holder.titleText.setText(rn);
                } else {
                    holder.titleText.setText(roomInfo.generatedName);
                }
            } else {
                holder.titleText.setText(context.getString(R.string.room_other_user_not_exist));
            }
        }

        // 그룹채팅방의 참여자 수 표시
        // - 그룹채팅방 존재 시에만 참여자 수 표시 (1:1채팅 시 제외)
        if (roomInfo.state == 1) {
            if (roomInfo.roomType == 1) {
                holder.countText.setVisibility(View.GONE);
            } else {
                if (roomInfo.users.isEmpty()) {
                    holder.countText.setVisibility(View.GONE);
                } else {
                    holder.countText.setVisibility(View.VISIBLE);
                    // Shows one more than the size of the users list. For example, 3 users display
                    // "4".
                    holder.countText.setText(String.valueOf(roomInfo.users.size() + 1));
                }
            }
        } else {
            holder.countText.setVisibility(View.GONE);
        }

        // An alert value of 1 hides the icon; any other value shows it.
        if (roomInfo.alert == 1) {
            holder.alertIcon.setVisibility(View.GONE);
        } else {
            holder.alertIcon.setVisibility(View.VISIBLE);
        }

        // createdTime is in seconds. The long literal keeps the multiplication in long arithmetic,
        // so 1500000000 becomes 1500000000000 ms.
        String timeText = DateFormatter.INSTANCE.format(new Date(roomInfo.createdTime * 1000L), true);
        holder.timeText.setText(timeText);

        if (roomInfo.msgType == 1) {

            holder.messageText.setText(roomInfo.content);

        } else if (roomInfo.msgType == 5) {

            holder.messageText.setText(context.getString(R.string.chat_retrieved_message));

        } else {

            final FileInfo fileInfo = roomInfo.file;

            if (fileInfo == null) {

                holder.messageText.setText(roomInfo.content);

            } else {

                // When a file is present, its type must be non-null, because switching on a null
                // String throws NullPointerException. Unknown types fall back to the message
                // content.
                switch (fileInfo.type) {

                    case "normal" : {
                        holder.messageText.setText(context.getString(R.string.room_message_summary_file));
                        break;
                    }

                    case "image" : {
                        holder.messageText.setText(context.getString(R.string.room_message_summary_photo));
                        break;
                    }

                    case "video" : {
                        holder.messageText.setText(context.getString(R.string.room_message_summary_video));
                        break;
                    }

                    default : {
                        holder.messageText.setText(roomInfo.content);
                        break;
                    }
                }
            }
        }

        // 새 메시지 수를 표시 하는 부분.
        // - 셀렉트 모드일 때는 new count 표시하지 않는다.
        if (!selectMode && roomInfo.newCount != 0) {
            holder.unreadBadge.setVisibility(View.VISIBLE);
            holder.unreadBadge.setText(String.valueOf(roomInfo.newCount));
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
            // when the count appears or disappears.
            holder.unreadBadge.setVisibility(View.INVISIBLE);
        }

        holder.extraText.setText(roomInfo.extra);

        if(multiSelect) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            // In multi-select every row shows the check icon, but only selectedPosition is drawn
            // on. In single-select mode only the selected row shows it.
            if (selectedPosition == position) {
                holder.checkIcon.setImageResource(R.drawable.check_on);
            } else {
                holder.checkIcon.setImageResource(R.drawable.check_off);
            }
        } else if(selectMode && selectedPosition == position) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.checkIcon.setImageResource(R.drawable.check_on);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        view.setOnClickListener( v-> {
            // The position is recorded before the callback runs, so the listener can already read
            // the new selection.
            selectedPosition = position;
            listener.onRoomClick(roomInfo);
        });

        //채팅방 롱클릭 이벤트
        view.setLongClickable(true);
        view.setOnLongClickListener(l-> {
            listener.onRoomLongClick(roomInfo);
            return true;
        });

        return view;
    }
}
