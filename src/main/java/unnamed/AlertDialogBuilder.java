package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * An alert with a title, a message, up to three buttons and either a list of items or an input
 * field. The dialog exists from the start, so callers can set its listeners before show(). A
 * pressed button or item dismisses the dialog and reports the pressed view to its listener.
 */
public class AlertDialogBuilder {
    public final Context context;
    public final AlertDialog dialog;
    public CharSequence title;
    public CharSequence message;
    /** Shown as the message when no message is set. */
    public CharSequence content;
    public boolean cancelable = true;
    /** The input field, shown when a button was set with setPosOnClickListener. */
    public final EditText editText;
    /** With warningInput set, an input equal to strCheckCode is refused with warningHint. */
    public boolean warningInput;
    public CharSequence warningHint;
    public String strCheckCode;

    private final List<CharSequence> items = new ArrayList<>();
    private final List<View.OnClickListener> itemListeners = new ArrayList<>();
    private View.OnClickListener inputListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        this.dialog = new AlertDialog.Builder(context).create();
        this.editText = new EditText(context);
    }

    public void setTitle(int resId) {
        title = context.getText(resId);
    }

    public void setMessage(int resId) {
        message = context.getText(resId);
    }

    public void setAlertMessage(int resId) {
        setMessage(resId);
    }

    public void setDescription(int resId) {
        setMessage(resId);
    }

    public boolean isWarningInput() {
        return warningInput;
    }

    public void setWarningInput(boolean warningInput) {
        this.warningInput = warningInput;
    }

    public void setPositiveButton(int resId, View.OnClickListener listener) {
        setButton(DialogInterface.BUTTON_POSITIVE, resId, listener);
    }

    public void setNegativeButton(int resId, View.OnClickListener listener) {
        setButton(DialogInterface.BUTTON_NEGATIVE, resId, listener);
    }

    public void setConfirmButton(int resId, View.OnClickListener listener) {
        setPositiveButton(resId, listener);
    }

    public void setCancelButton(int resId, View.OnClickListener listener) {
        setNegativeButton(resId, listener);
    }

    public void setNeutralOnClickListener(int resId, View.OnClickListener listener) {
        setButton(DialogInterface.BUTTON_NEUTRAL, resId, listener);
    }

    /**
     * Makes this an input dialog whose positive button checks the input before it reports.
     */
    public void setPosOnClickListener(int resId, View.OnClickListener listener) {
        inputListener = listener;
        setButton(DialogInterface.BUTTON_POSITIVE, resId, null);
    }

    public void addItem(int resId, View.OnClickListener listener) {
        items.add(context.getText(resId));
        itemListeners.add(listener);
    }

    public void addMenuItem(int resId, View.OnClickListener listener) {
        addItem(resId, listener);
    }

    private void setButton(int which, int resId, View.OnClickListener listener) {
        dialog.setButton(which, context.getText(resId), (d, w) -> {
            if (listener != null) listener.onClick(dialog.getButton(w));
        });
    }

    /**
     * Puts the content into the dialog and shows it.
     */
    public void create() {
        if (title != null) dialog.setTitle(title);
        CharSequence text = message != null ? message : content;
        if (text != null) dialog.setMessage(text);
        if (!cancelable) dialog.setCancelable(false);
        if (!items.isEmpty()) {
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
            list.setOnItemClickListener((parent, view, position, id) -> {
                dialog.dismiss();
                View.OnClickListener listener = itemListeners.get(position);
                if (listener != null) listener.onClick(view);
            });
            dialog.setView(list);
        } else if (inputListener != null) {
            dialog.setView(editText);
        }
        dialog.show();
        if (inputListener != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (warningInput && editText.getText().toString().trim().equals(strCheckCode)) {
                    editText.setError(warningHint);
                    return;
                }
                dialog.dismiss();
                inputListener.onClick(v);
            });
        }
    }

    public void show() {
        create();
    }
}
