/*
 * Orders FeedGroupUserInfo items by userInfo.name using String.compareTo, so the ordering is
 * case-sensitive; other element types fail the cast.
 */
package unnamed;

import com.dorvira.teamup.data.model.FeedGroupUserInfo;

import java.util.Comparator;

public class FeedGroupUserInfoComparator implements Comparator {
    @Override
    public int compare(Object t1, Object t2) {
        FeedGroupUserInfo tmpT1 = (FeedGroupUserInfo) t1;
        FeedGroupUserInfo tmpT2 = (FeedGroupUserInfo) t2;
        return tmpT1.userInfo.name.compareTo(tmpT2.userInfo.name);
    }
}
