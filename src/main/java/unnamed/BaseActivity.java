package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

/**
 * Root of the app's activities. Views found through findCachedViewById are looked up once.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final HashMap<Integer, View> viewCache = new HashMap<>();

    public View findCachedViewById(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Finishes past any finish() override of a subclass.
     */
    public void forceFinish() {
        super.finish();
    }
}
