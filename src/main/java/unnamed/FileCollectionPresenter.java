package unnamed;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The presenter of the team files tab (files of the boards and chat rooms), as FileCollectionActivity drives it. */
public interface FileCollectionPresenter extends OnItemLongClickListener {
    void start();

    void onResume();

    void onDestroy();

    /** True when the press was used (a selection left, a drawer closed). */
    boolean onBackPressed();

    void onOptionsItemSelected(MenuItem item);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onItemClick(RecyclerView.Adapter adapter, int position);

    /** A tap on a bottom menu row. */
    void onClick(View view);

    void updateMenu(Menu menu);

    boolean isSelectMode();

    /** The menu drawer picked another team, board or room. */
    void onTabChanged();

    void exitSelectMode();
}
