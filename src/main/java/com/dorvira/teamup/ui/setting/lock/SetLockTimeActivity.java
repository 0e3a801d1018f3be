/*
 * Shows a single-choice list of five lock-delay labels and saves the chosen row index in app
 * preferences. onCreate sets up the toolbar and the row-click handler. onResume builds the adapter
 * on first display and otherwise refreshes its marked row from lockPrefs.getLockType(). Tapping a
 * row stores its index under "LOCK_TYPE", marks it and closes the screen.
 */
package com.dorvira.teamup.ui.setting.lock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvira.teamup.hshi.R;

import unnamed.ActionBarHelper;
import unnamed.AppPreferences;
import unnamed.TeamUPActivity;

public class SetLockTimeActivity extends TeamUPActivity {

  /**
   * This is an inner class rather than a static nested one because its labels array calls the
   * activity's getString each time an adapter is constructed.
   */
  public final class LockTimeAdapter extends BaseAdapter {
    public int selectedIndex;
    public String[] labels = {
        getString(R.string.lock_time_immediately),
        getString(R.string.lock_time_one_min),
        getString(R.string.lock_time_five_min),
        getString(R.string.lock_time_fifteen_min),
        getString(R.string.lock_time_one_hour),
    };

    /**
     * thisIndex is the row to mark. A value outside 0 to 4 leaves every row unmarked.
     */
    public LockTimeAdapter(int thisIndex) {
      selectedIndex = thisIndex;
    }

    @Override
    public int getCount() {
      return labels.length;
    }

    @Override
    public Object getItem(int position) {
      return labels[position];
    }

    /**
     * Every row reports id 0, so the id given to the click listener means nothing; the handler
     * uses position instead.
     */
    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder v = null;
      // A recycled row carries its ViewHolder as its tag, so findViewById runs only when a row is
      // first inflated.
      if (convertView == null) {
        convertView = LayoutInflater.from(getApplicationContext())
            .inflate(R.layout.timeline_setting_item_radio, parent, false);
        v = new ViewHolder();
        v.titleView = convertView.findViewById(R.id.setting_item_textView);
        v.radioView = convertView.findViewById(R.id.setting_item_radio_imageView);

        convertView.setTag(v);
      } else {
        v = (ViewHolder) convertView.getTag();
      }
      v.titleView.setText(labels[position]);

      // Both branches set the image, so a recycled row that was marked before cannot keep the on
      // image.
      if (selectedIndex == position) {
        v.radioView.setImageResource(R.drawable.setting_radio_on);
      } else {
        v.radioView.setImageResource(R.drawable.setting_radio_off);
      }
      return convertView;
    }

    public final class ViewHolder {
      public ImageView radioView;
      public TextView titleView;
    }
  }

  public ListView listView;
  public LockTimeAdapter timeAdapter;
  public AppPreferences lockPrefs;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.fast_change_new, 0);
    setContentView(R.layout.app_lock_time_layout);
    lockPrefs = AppPreferences.getInstance();

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    ActionBarHelper actionBarHelper = getActionBarHelper();
    actionBarHelper.setHomeAsUpEnabled(true);
    actionBarHelper.setTitle(getString(R.string.require_password));

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    listView = findViewById(R.id.app_lock_time_listview);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The stored value is the row position, for example 2 for the third label. apply writes it
        // asynchronously, and the adapter update that follows is barely seen because finish runs
        // right after.
        lockPrefs.editor.putInt("LOCK_TYPE", position).apply();
        timeAdapter.selectedIndex = position;
        timeAdapter.notifyDataSetChanged();
        finish();
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // The first resume has no adapter yet and creates one; later resumes only move the mark on the
    // existing adapter.
    if (listView.getAdapter() == null) {
      timeAdapter = new LockTimeAdapter(lockPrefs.getLockType());
      listView.setAdapter(timeAdapter);
    } else {
      timeAdapter.selectedIndex = lockPrefs.getLockType();
      timeAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void finish() {
    super.finish();
    // Called after super.finish, this plays the same animation on leaving as on opening, with none
    // for the screen that closes.
    overridePendingTransition(R.anim.fast_change_new, 0);
  }
}
