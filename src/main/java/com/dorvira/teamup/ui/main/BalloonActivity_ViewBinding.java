/*
 * Binds BalloonActivity's views: the more link becomes moreTextView and calls toMoreWebActivity on
 * click, and the close link calls close.
 */
package com.dorvira.teamup.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BalloonActivity_ViewBinding implements Unbinder {
  @SuppressWarnings("UnusedParameters")
  public BalloonActivity_ViewBinding(final BalloonActivity target, View source) {
    View view;
    // One lookup serves both the field and the click target; castView then throws if that view is
    // not a TextView.
    view = Utils.findRequiredView(source, R.id.balloon_more_text_view, "field 'moreTextView' and method 'toMoreWebActivity'");
    target.moreTextView = Utils.castView(view, R.id.balloon_more_text_view, "field 'moreTextView'", TextView.class);
    // DebouncingOnClickListener drops rapid repeated taps, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toMoreWebActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.balloon_close_text_view, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override public void unbind() {
  }
}
