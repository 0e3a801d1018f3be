package unnamed;

import com.dorvira.teamup.data.model.NewsInfo;

/**
 * The notification screen (normal and watch lists) as InformPresenter drives it.
 */
public interface NewsListContract {
    void animateNormalItem();

    void animateWatchCell();

    void showNetworkErrorDialog();

    void showNetworkErrorToast();

    void cancelAllNotifications();

    void showServerError(int errorCode);

    void selectWatchTab();

    void selectNormalTab();

    void startActionMode();

    void finishActionMode();

    void toggleNormalItemCheck(int position);

    void toggleWatchItemCheck(int position);

    void showWatchTabContent();

    void showNormalTabContent();

    void highlightNormalTab();

    void highlightWatchTab();

    void refreshNormalListLayout();

    void refreshWatchListLayout();

    void showNormalCheckboxes();

    void showWatchCheckboxes();

    void hideWatchCheckboxes();

    void showDeleteOptionsDialog();

    void deleteSelectedNormal();

    void deleteSelectedWatch();

    void showNormalList();

    void showWatchList();

    void showDeleteAllNormalDialog();

    void showDeleteReadNormalDialog();

    void showDeleteAllWatchDialog();

    void showDeleteReadWatchDialog();

    void stopNormalCheckMode();

    void stopRefreshing();

    void setNormalCount(String countText);

    void setWatchCount(String countText);

    void showNormalTabCount();

    void hideNormalTabCount();

    void hideWatchTabCount();

    void hideBadge(int tabIndex);

    void setBadgeText(int tabIndex, String countText);

    void showBadge(int tabIndex);

    void showWatchTabCount();

    void notifyNormalDataChanged();

    void notifyWatchDataChanged();

    void unselectNormalItem(long targetId);

    void removeNormalItem(int position, long targetId);

    void unselectWatchItem(long targetId);

    void removeWatchItem(int position, long targetId);

    void clearNormalSelection();

    void clearWatchSelection();

    void openNewsDetail(NewsInfo info);

    boolean isNormalChecked(int position);

    boolean isWatchChecked(int position);

    void showProgressDialog();

    void showLoading();

    void hideLoading();

    void showOccurError();

    void dismissProgressDialog();

    void openFeedById(long feedId);

    /** The unread count of the whole app (chats and notices), for the launcher badge. */
    void setTotalCount(int total);

    /** The notice is read now: marked so in the watch list, or the normal list. */
    void markWatchRead(long notiId);

    void markNormalRead(long notiId);

    /** Redraws the watch list, or the normal list. */
    void refreshInforms();

    void refreshNormalInforms();

    /** Shows the tab counts again. */
    void refreshBadge();

    /** The notice at the position of the shown list is read now. */
    void markNotiRead(int position, long notiId);

    void updateCount();

    /** Drops the notices of the feed from both lists. */
    void removeFeedItem(long feedId);

    /** Drops the notice at the position of the shown list. */
    void removeNoti(int position, long notiId);

    /** Redraws both lists. */
    void notifyAdapter();
}
