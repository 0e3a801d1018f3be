/*
 * Text field that lets a listener handle the back key before the input method sees it. With no
 * listener set, or for any other key or action, the event takes the normal pre-IME dispatch path.
 */
package com.dorvira.teamup.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class BackListenableEditText extends AppCompatEditText {
    public OnBackKeyListener backKeyListener;

    public BackListenableEditText(Context context) {
        super(context);
    }

    public BackListenableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackKeyListener(OnBackKeyListener backKeyListener) {
        this.backKeyListener = backKeyListener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only the key release is routed, so the press still reaches the default handling and one
        // back tap calls the listener once.
        if (backKeyListener != null &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP) {

            // The listener's boolean becomes the dispatch result directly; the superclass is
            // skipped for this event either way.
            return backKeyListener.onBackKey();

        }
        return super.dispatchKeyEventPreIme(event);
    }

    public interface OnBackKeyListener {
        boolean onBackKey();
    }

}
