/*
 * A Toast subclass that keeps its title, message and images from construction and builds its
 * custom view only when show() runs. show() inflates push_toast_view, binds the three views
 * through ButterKnife and fills them. It then places the toast at the top with a 250-pixel
 * vertical offset and a short duration.
 */
package com.dorvira.teamup.ui.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorvira.teamup.hshi.R;

/**
 * Chat toast shown near the top of the screen.
 */
public class ChatToast extends Toast {
  public Context context;
  public String title;
  public String message;
  public Bitmap bitmap;
  public int imageResId;

  public TextView titleTextView;
  public TextView messageTextView;
  public ImageView profileImageView;

  public ChatToast(Context context, String title, String message, Bitmap bitmap, int imageResId) {
    super(context);
    this.context = context;
    this.title = title;
    this.message = message;
    this.bitmap = bitmap;
    this.imageResId = imageResId;
  }

  @Override
  public void show() {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v = inflater.inflate(R.layout.push_toast_view, null);
    // Binding must come before the setText calls below, because the view fields stay null until it
    // fills them.
    ButterKnife.bind(this, v);

    titleTextView.setText(title);
    messageTextView.setText(message);
    // A non-null bitmap wins; imageResId is used only when no bitmap was given.
    if (bitmap != null) {
      profileImageView.setImageBitmap(bitmap);
    } else {
      profileImageView.setImageResource(imageResId);
    }

    int yOffset = 250;
    setGravity(Gravity.TOP, 0, yOffset);
    setDuration(Toast.LENGTH_SHORT);
    setView(v);
    super.show();
  }
}
