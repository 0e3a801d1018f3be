/*
 * Sorts ChatInfo objects in ascending order: first by state, and when states are equal, by
 * messageId.
 */
package unnamed;

import com.dorvira.teamup.data.model.ChatInfo;

import java.util.Comparator;

public class ChatInfoComparator implements Comparator {
    @Override
    public int compare(Object x, Object y) {
        ChatInfo chatLeft = (ChatInfo) x;
        ChatInfo chatRight = (ChatInfo) y;

        // A higher state on the left gives 1, so that chat sorts after. For example, left state 2
        // against right state 1 returns 1.
        if(chatRight.state < chatLeft.state) {
            return 1;
        } else if(chatRight.state > chatLeft.state) {
            return -1;
        } else {
            long messageResult = chatLeft.messageId - chatRight.messageId;
            if(messageResult > 0) {
                return 1;
            } else if (messageResult == 0) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
