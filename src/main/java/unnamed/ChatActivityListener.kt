/*
 * Holds a FileSendingViewHolder as owner and exposes it as a ChatActivity.RoomStateMarker.
 */
package unnamed

import com.dorvira.teamup.ui.chat.ChatActivity

class ChatActivityListener(val owner: FileSendingViewHolder) : ChatActivity.RoomStateMarker
