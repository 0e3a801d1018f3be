/*
 * Reorders the FeedGroupInfo list given to setItemList by dragging. Both ways in, the long-click
 * listener and a touch down on the handle, go through startDrag, which stores the dragged entry's
 * list index in dragPosition. While dragPosition is set, onTouchEvent takes every event. Each move
 * over another item row moves the entry to that row's index and redraws. Lifting or cancelling
 * ends the drag and keeps the new order.
 */
package com.dorvira.teamup.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorvira.teamup.data.model.FeedGroupInfo;

import java.util.ArrayList;

/**
 * List whose rows are reordered by dragging: a drag starts with a long press on a row or a touch
 * on its drag handle, and the dragged item moves through the item list (the one its adapter
 * shows) to the row under the finger. getItemList gives the order as it now is.
 */
public class DynamicListView extends ListView {
    private ArrayList<FeedGroupInfo> itemList;
    /**
     * Zero means no handle is set, so only a long press can start a drag.
     */
    private int dragHandleId;
    /**
     * An itemList index, not a row position; it is INVALID_POSITION while no drag runs.
     */
    private int dragPosition = INVALID_POSITION;
    private final Rect handleRect = new Rect();

    public DynamicListView(Context context) {
        this(context, null);
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener((parent, view, position, id) -> startDrag(position));
    }

    public void setItemList(ArrayList<FeedGroupInfo> itemList) {
        this.itemList = itemList;
    }

    public ArrayList<FeedGroupInfo> getItemList() {
        return itemList;
    }

    /** The id of the view inside each row that starts a drag when touched. */
    public void setDragHandleId(int dragHandleId) {
        this.dragHandleId = dragHandleId;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && dragHandleId != 0) {
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // getChildAt counts only attached rows, so the first visible position is subtracted.
            // For example, first visible 10 and touch position 12 give child 2.
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            View handle = row == null ? null : row.findViewById(dragHandleId);
            if (handle != null) {
                handle.getDrawingRect(handleRect);
                // Maps the handle's rect from its own coordinates into list coordinates, where the
                // touch point is.
                offsetDescendantRectToMyCoords(handle, handleRect);
                // Intercepting sends the rest of the gesture to onTouchEvent.
                if (handleRect.contains((int) ev.getX(), (int) ev.getY()) && startDrag(position)) {
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                int index = position - getHeaderViewsCount();
                if (position != INVALID_POSITION && index >= 0 && index != dragPosition && index < itemList.size()) {
                    // The remove inside the argument runs before add. Dragging index 0 over index
                    // 2 turns [A,B,C,D] into [B,C,A,D], leaving A at index 2.
                    itemList.add(index, itemList.remove(dragPosition));
                    dragPosition = index;
                    notifyAdapter();
                    setItemChecked(position, true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                break;
        }
        // Nothing reaches the list's own handling during a drag, so the list neither scrolls nor
        // clicks.
        return true;
    }

    private boolean startDrag(int position) {
        int index = position - getHeaderViewsCount();
        if (itemList == null || index < 0 || index >= itemList.size()) {
            return false;
        }
        dragPosition = index;
        setItemChecked(position, true);
        return true;
    }

    private void notifyAdapter() {
        ListAdapter adapter = getAdapter();
        // With headers or footers, the list's adapter is a wrapper, so the inner adapter is the
        // one notified.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }
}
