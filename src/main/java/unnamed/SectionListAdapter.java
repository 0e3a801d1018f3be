/*
 * Flattens several sections into one ListView-style adapter. Each section takes its adapter's row
 * count plus one title row, and every position lookup walks the sections and subtracts each
 * block's size until the position falls inside one. View types are renumbered the same way, so
 * rows of different sections never share a recycled view.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One list made of titled sections: each section is a title row followed by the rows of its own
 * adapter. Title rows are not clickable.
 */
public class SectionListAdapter extends BaseAdapter {
    /**
     * Section types are shifted up by at least one, so no section row can ever report type 0.
     */
    private static final int TYPE_HEADER = 0;

    private final Context context;
    /**
     * titles and sections are parallel lists: index i of each belongs to the same section.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Adapter> sections = new ArrayList<>();

    public SectionListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Nothing is announced to observers here. ListView also reads getViewTypeCount when the
     * adapter is set, so sections are added before this adapter is attached.
     */
    public void addSection(String title, Adapter adapter) {
        titles.add(title);
        sections.add(adapter);
    }

    @Override
    public int getCount() {
        // An empty section still counts one row, its title. For example, sections of 2 and 3 rows
        // give 3 + 4 = 7.
        int count = 0;
        for (Adapter adapter : sections) {
            count += adapter.getCount() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // With sections of 2 and 3 rows, position 5 is not inside the first block of 3, so it
        // becomes 2. In the second block of 4 it is not 0, so it is that section's row 1.
        for (int i = 0; i < sections.size(); i++) {
            Adapter adapter = sections.get(i);
            int size = adapter.getCount() + 1;
            if (position == 0) {
                return titles.get(i);
            }
            if (position < size) {
                return adapter.getItem(position - 1);
            }
            position -= size;
        }
        // A position past the last section gives null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the flat position itself, so an id changes whenever rows are added before it.
        return position;
    }

    /**
     * Type 0 is a title row; a section's own types follow, numbered after those of the sections
     * before it.
     */
    @Override
    public int getViewTypeCount() {
        int count = 1;
        for (Adapter adapter : sections) {
            count += adapter.getViewTypeCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a first section with 2 types gets 1 and 2, and a following section with 1
        // type gets 3. That matches getViewTypeCount's total of 4.
        int typeOffset = 1;
        for (Adapter adapter : sections) {
            int size = adapter.getCount() + 1;
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position < size) {
                return typeOffset + adapter.getItemViewType(position - 1);
            }
            position -= size;
            typeOffset += adapter.getViewTypeCount();
        }
        // Positions past the end are reported as not to be recycled.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // This is false because title rows are disabled, which makes ListView ask isEnabled for
        // each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (int i = 0; i < sections.size(); i++) {
            Adapter adapter = sections.get(i);
            int size = adapter.getCount() + 1;
            if (position == 0) {
                // ListView passes back only views of the same type, so a recycled view here was a
                // title.
                TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                // This is 12dp converted to pixels for this screen's density; the bottom padding
                // is half of it.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        context.getResources().getDisplayMetrics());
                header.setPadding(padding, padding, padding, padding / 2);
                header.setText(titles.get(i));
                return header;
            }
            if (position < size) {
                return adapter.getView(position - 1, convertView, parent);
            }
            position -= size;
        }
        return null;
    }
}
