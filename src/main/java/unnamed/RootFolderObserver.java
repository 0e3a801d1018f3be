package unnamed;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.filecollection.adapter.CloudAdapter;

import java.util.ArrayList;

import io.reactivex.observers.DisposableObserver;

/**
 * Shows the parsed first page of a top-level listing (cloud, stash or trash) in the cloud list:
 * the page replaces the adapter's items, paging starts over, and an empty page shows the tab's
 * empty text. Every end clears the presenter's loading state.
 */
public class RootFolderObserver extends DisposableObserver<ArrayList<FileInfo>> {
    protected final CloudFilePresenter presenter;

    public RootFolderObserver(CloudFilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(ArrayList<FileInfo> files) {
        CloudAdapter adapter = presenter.cloudAdapter;
        adapter.items = files;
        presenter.endReached = false;
        presenter.view.notifyListChanged();
        if (files.isEmpty()) {
            presenter.showEmptyMessage();
        } else {
            presenter.view.hideEmptyText();
        }
        presenter.updateTitle();
        presenter.hideProgress();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        presenter.showToastRes(R.string.temporarily_fail_to_request);
        presenter.hideProgress();
    }

    @Override
    public void onComplete() {
    }
}
