package unnamed;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The presenter of the cloud tab (folders, stash and trash), as FileCollectionActivity drives it. */
public interface CloudPresenterContract extends OnItemLongClickListener {
    void start();

    void onPause();

    void onDestroy();

    boolean isSelectionMode();

    /** True when the press was used (a selection left, a drawer closed, a folder left). */
    boolean onBackPressed();

    void onTabSelected();

    void onItemClick(RecyclerView.Adapter adapter, int position);

    void onCreateOptionsMenu(Menu menu);

    void onOptionsItemSelected(MenuItem item);

    /** A tap on a bottom menu row. */
    void onClick(View view);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void resetSelection();

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
