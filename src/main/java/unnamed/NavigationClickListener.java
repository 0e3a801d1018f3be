package unnamed;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The toolbar's navigation button of a DrawerToggleDelegate: a click closes the start drawer when
 * it shows and opens it otherwise, unless the drawer is locked in its current state.
 */
public final class NavigationClickListener implements View.OnClickListener {
    private final DrawerToggleDelegate toggle;

    public NavigationClickListener(DrawerToggleDelegate toggle) {
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        DrawerLayout drawerLayout = toggle.drawerLayout;
        int lockMode = drawerLayout.getDrawerLockMode(GravityCompat.START);
        if (drawerLayout.isDrawerVisible(GravityCompat.START)
                && lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }
}
