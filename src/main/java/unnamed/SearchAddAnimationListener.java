package unnamed;

import android.view.View;

import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingSelectAdminActivity;

/** As ListAddAnimationListener, for the slide of the search result list. */
public class SearchAddAnimationListener extends ListAddAnimationListener {
    public SearchAddAnimationListener(FeedGroupSettingSelectAdminActivity activity, View view) {
        super(activity, view);
    }

    @Override
    protected View slidList() {
        return activity.searchListView;
    }
}
