package unnamed;

import android.view.Menu;
import android.view.Window;

/**
 * The menu and window-title operations that a toolbar provides to the window hosting it.
 */
public interface ToolbarCallbacks {

    void setWindowCallback(Window.Callback wrapperWindowCallback);

    void setMenu(Menu menu, MenuContract.MenuCallback menuCallback);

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
