/*
 * Lists the calls a toolbar-style bar offers its host window: setting the window callback,
 * installing, showing, hiding and querying the menu, applying features, and setting the window
 * title.
 */
package unnamed;

import android.view.Menu;
import android.view.Window;
import androidx.appcompat.view.menu.MenuPresenter;

public interface ToolbarCallbacks {

    void setWindowCallback(Window.Callback wrapperWindowCallback);

    void setMenu(Menu menu, MenuPresenter.Callback menuCallback);

    void dismissMenus();

    void markMenuPrepared();

    boolean canShowMenu();

    boolean hideMenu();

    boolean showMenu();

    boolean isMenuShowing();

    boolean isMenuShowPending();

    void applyFeature(int featureId);

    void setWindowTitle(CharSequence title);
}
