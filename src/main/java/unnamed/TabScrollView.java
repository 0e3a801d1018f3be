/*
 * A HorizontalScrollView that registers as an adapter item-selection listener, with both selection
 * callbacks empty; its protected constructor passes a null context to the superclass.
 */
package unnamed;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

public class TabScrollView extends HorizontalScrollView implements AdapterView.OnItemSelectedListener {

    static {
        new DecelerateInterpolator();
    }


    protected TabScrollView() {
        super(null);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
