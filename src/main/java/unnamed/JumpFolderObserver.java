package unnamed;

import android.text.TextUtils;

import com.dorvira.teamup.data.model.FileInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Shows a folder reached directly (a search hit or the folder to reopen), whose section may
 * differ from the tab shown before: the menu shows the section's name, and a given folderName
 * (empty or null for none) replaces the folder title.
 */
public class JumpFolderObserver extends FolderObserver {
    private final String folderName;

    public JumpFolderObserver(CloudFilePresenter presenter, String folderName, FileInfo folder,
                              ArrayDeque<FileInfo> folderHistory) {
        super(presenter, folder, folderHistory);
        this.folderName = folderName;
    }

    @Override
    public void onNext(ArrayList<FileInfo> files) {
        super.onNext(files);
        String[] menuItems = presenter.menuAdapter.menuItems;
        int index = presenter.menuAdapter.selectedItemIndex;
        if (menuItems != null && index < menuItems.length) {
            presenter.view.setMenuTypeName(menuItems[index]);
            presenter.view.refreshMenu();
        }
        if (!TextUtils.isEmpty(folderName)) {
            presenter.view.setFolderTitle(folderName);
        }
    }
}
