package com.dorvira.teamup.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * WebView showing a feed's html: content padding, the push icon and the notice mark are put around
 * the content when it is loaded.
 */
public class HtmlWebView extends WebView {
    private OnBackKeyListener backKeyListener;
    private SizeListener sizeListener;
    private boolean pushIconEnabled;
    private boolean notice;
    private int contentPadding;

    public HtmlWebView(Context context) {
        super(context);
    }

    public HtmlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackKeyListener(OnBackKeyListener backKeyListener) {
        this.backKeyListener = backKeyListener;
    }

    public void setSizeListener(SizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public void setPushIconEnabled(boolean pushIconEnabled) {
        this.pushIconEnabled = pushIconEnabled;
    }

    public void setNotice(boolean notice) {
        this.notice = notice;
    }

    /** Padding around the content, in CSS pixels. */
    public void setContentPadding(int contentPadding) {
        this.contentPadding = contentPadding;
    }

    public void loadHtmlContent(String html, String mimeType, String encoding) {
        StringBuilder content = new StringBuilder("<style>body{padding:").append(contentPadding).append("px}</style>");
        if (pushIconEnabled) {
            content.append("<img src=\"file:///android_res/drawable/img_pushalarm.png\" style=\"float:right\"/>");
        }
        // A notice's content is marked with the class "notice" for the feed's style sheet.
        content.append(notice ? "<div class=\"notice\">" : "<div>").append(html == null ? "" : html).append("</div>");
        // A file base lets the content reach the app's drawables.
        loadDataWithBaseURL("file:///android_asset/", content.toString(), mimeType, encoding, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if (sizeListener != null) {
            sizeListener.onSizeChanged();
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // A back release goes to the listener first; its answer says whether it is consumed.
        if (backKeyListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return backKeyListener.onBackKey();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public interface OnBackKeyListener {
        boolean onBackKey();
    }

    public interface SizeListener {
        void onSizeChanged();
    }
}
