/*
 * Feeds a dialog's multi-choice list from a Cursor. The constructor resolves the label and checked
 * column indexes once, from the column names in AlertParams. newView inflates the controller's
 * multi-choice row layout, and bindView fills each row's text and sets its checked state on the
 * list view by cursor position.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import androidx.appcompat.app.AlertController;

public class ChoiceCursorAdapter extends CursorAdapter {

    public final AlertController.AlertParams builder;
    public final AlertController.RecycleListView listView;
    public final AlertController dialogController;
    public final int textColumn;
    public final int checkedColumn;

    public ChoiceCursorAdapter(AlertController.AlertParams builder, Context context, Cursor cursor, boolean autoRequery,
                        AlertController.RecycleListView listView, AlertController dialogController) {
        super(context, cursor, autoRequery);
        this.builder = builder;
        this.listView = listView;
        this.dialogController = dialogController;

        // The cursor must be non-null here. getColumnIndexOrThrow throws IllegalArgumentException
        // when either named column is missing, so a bad cursor fails at construction.
        Cursor c = getCursor();
        textColumn = c.getColumnIndexOrThrow(builder.mLabelColumn);
        checkedColumn = c.getColumnIndexOrThrow(builder.mIsCheckedColumn);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        CheckedTextView text = (CheckedTextView) view.findViewById(android.R.id.text1);
        text.setText(cursor.getString(textColumn));
        // Only a stored 1 counts as checked; 0 or any other number unchecks the row.
        listView.setItemChecked(cursor.getPosition(), cursor.getInt(checkedColumn) == 1);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list adds the row itself.
        return builder.mInflater.inflate(dialogController.mMultiChoiceItemLayout, parent, false);
    }
}
