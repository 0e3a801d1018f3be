/*
 * Supplies rows for an adapter view: one title row per (title, number) pair, plus a trailing
 * divider row. Positions before the last map to items and bind through a ViewHolder stored in the
 * view's tag. The final position is a disabled divider layout.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvira.teamup.hshi.R;

import java.util.ArrayList;

public class TimelineSettingAdapter extends BaseAdapter {
    public ArrayList<Pair<String, Integer>> items;
    public Context context;

    public TimelineSettingAdapter(Context cx, ArrayList<Pair<String, Integer>> items) {
        this.context = cx;
        this.items = items;
    }

    @Override
    public int getCount() {
        // An empty list shows nothing, not even the divider; otherwise one extra slot holds it, so
        // 3 items give a count of 4.
        if (items.isEmpty())
            return 0;
        else
            return items.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Valid only for item positions; the divider's position equals items.size() and has no
        // entry.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the widget recycle item and divider views separately, so a recycled
        // convertView comes from the same type as the position.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With a count of 4, positions 0 to 2 are items (type 1) and position 3 is the divider
        // (type 0).
        if (position < getCount() - 1) {    //general item
            return 1;
        } else {    //vertical divider
            return 0;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Only item rows respond to clicks; the divider row is disabled.
        return getItemViewType(position) == 1;
    }

    public class ViewHolder {
        public TextView titleView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        ViewHolder vHolder;

        if (getItemViewType(position) == 1) {
            // A fresh view is inflated and its title TextView cached in the tag; recycled views
            // reuse the cached lookup.
            if (view == null) {
                vHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.timeline_setting_item, viewGroup, false);

                LinearLayout settingItemContainer = view.findViewById(R.id.setting_item_container);

                //타이틀 부터 추가
                vHolder.titleView = view.findViewById(R.id.setting_item_title);

                view.setTag(vHolder);
            } else
                vHolder = (ViewHolder) view.getTag();

            vHolder.titleView.setText(items.get(position).first);
        } else if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.timeline_setting_vertical_divider, viewGroup, false);
        }

        return view;
    }


};
