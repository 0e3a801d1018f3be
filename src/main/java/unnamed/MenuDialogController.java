/*
 * Ties an AlertDialog listing a menu's items to that menu: choosing a row runs that item's action,
 * closing the menu dismisses the dialog, dismissing the dialog closes the menu through the
 * presenter, and key presses either close the menu or are tried as shortcuts. The dialog,
 * presenter and callback fields are assigned from outside; dialog and presenter must be set before
 * these callbacks fire, while a missing callback is tolerated.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ListMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;

public class MenuDialogController implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, MenuPresenter.Callback {

    public MenuBuilder menu;
    public AlertDialog dialog;

    public ListMenuPresenter menuPresenter;

    public MenuPresenter.Callback callback;

    public MenuDialogController(MenuBuilder menu) {
        this.menu = menu;
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        // With no callback set, submenus are refused.
        return callback != null && callback.onOpenSubMenu(subMenu);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the row position, mapped to its item through the presenter's adapter.
        this.menu.performItemAction((MenuItemImpl) menuPresenter.getAdapter().getItem(which), 0);
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // The dialog is dismissed only for this controller's own menu or when all menus close, but
        // the callback is told in every case.
        if (allMenusAreClosing || menu == this.menu) {
            if (this.dialog != null) this.dialog.dismiss();
        }

        if (this.callback != null) this.callback.onCloseMenu(menu, allMenusAreClosing);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dismissal from any cause closes the whole menu through the presenter.
        this.menuPresenter.onCloseMenu(this.menu, true);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        View v;
        KeyEvent.DispatcherState ds;
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            Window w;
            // Only the first, non-repeated press is tracked, so the matching release can close
            // the menu.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                // A missing window, decor view or dispatcher state leaves the press untracked and
                // falls through to the shortcut check at the end.
                w = this.dialog.getWindow();
                if (w != null) {
                    v = w.getDecorView();
                    if (v != null) {
                        ds = v.getKeyDispatcherState();
                        if (ds != null) {
                            ds.startTracking(event, this);
                            return true;
                        }
                    }
                }
            } else {
                // The menu closes only when the release belongs to a tracked, uncanceled press.
                if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    w = this.dialog.getWindow();
                    if (w != null) {
                        v = w.getDecorView();
                        if (v != null) {
                            ds = v.getKeyDispatcherState();
                            if (ds != null && ds.isTracking(event)) {
                                this.menu.close(true);
                                dialog.dismiss();
                                return true;
                            }
                        }
                    }
                }
            }
        }

        // Other keys, and menu or back events not consumed above, are tried as menu shortcuts with
        // flags 0.
        return this.menu.performShortcut(keyCode, event, 0);
    }
}
