/*
 * Handles taps in a multi-choice alert dialog list. It copies the list view's checked state into
 * the builder's checked-items array, then reports the dialog, the position and the new state to
 * the builder's checkbox listener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertController;

public class DialogItemClickListener implements AdapterView.OnItemClickListener {

    public final AlertController.AlertParams builder;
    public final AlertController.RecycleListView listView;
    public final AlertController controller;

    public DialogItemClickListener(AlertController.AlertParams builder, AlertController.RecycleListView listView, AlertController controller) {
        this.builder = builder;
        this.listView = listView;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (builder.mCheckedItems != null) {
            builder.mCheckedItems[i] = listView.isItemChecked(i);
        }
        // This call runs even when mCheckedItems is null, so mOnCheckboxClickListener must be set
        // before any item can be clicked.
        builder.mOnCheckboxClickListener.onClick(controller.mDialog, i, listView.isItemChecked(i));
    }
}
