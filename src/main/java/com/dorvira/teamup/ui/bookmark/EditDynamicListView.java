/*
 * A ListView whose rows can be reordered by dragging them from a handle. ACTION_DOWN on a handle
 * copies the row into a bordered bitmap, which dispatchDraw paints over the list, and hides the
 * real row. ACTION_MOVE moves that image with the finger, swaps the row with a neighbour once it
 * passes that neighbour's top, and auto-scrolls near the edges. Releasing animates the image onto
 * the row's real slot. Each swap changes the shared items list and mirrors the new order into the
 * BookmarkNode tree in sectionMap under currentPath, so callers set items, sectionMap and
 * currentPath before any drag.
 */
package com.dorvira.teamup.ui.bookmark;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dorvira.teamup.data.model.DepartmentInfo;
import com.dorvira.teamup.data.model.ParentInfo;
import com.dorvira.teamup.data.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BookmarkNode;
import unnamed.DynamicListAdapter;

public class EditDynamicListView extends ListView {

    /**
     * Moves each edge of the rectangle linearly; finishDrag uses it to animate the drag image's
     * bounds.
     */
    public static final TypeEvaluator<Rect> rectEvaluator = new TypeEvaluator<Rect>() {
        @Override
        public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
            return new Rect(interpolate(startValue.left, endValue.left, fraction),
                    interpolate(startValue.top, endValue.top, fraction),
                    interpolate(startValue.right, endValue.right, fraction),
                    interpolate(startValue.bottom, endValue.bottom, fraction));
        }

        public int interpolate(int start, int end, float fraction) {
            // The int cast truncates toward zero: start 10, end 3, fraction 0.5 gives 6.5, stored
            // as 6.
            return (int) (start + fraction * (end - start));
        }
    };
    /**
     * Row data in display order, indexed by list position; swaps change it in place before the
     * adapter is notified.
     */
    public List<Object> items;
    /**
     * Bitmap copy of the dragged row; dispatchDraw paints it while it is non-null.
     */
    public BitmapDrawable dragDrawable;
    public Rect dragBounds;
    /**
     * Row rectangle captured at ACTION_DOWN; dragBounds is moved relative to it.
     */
    public Rect originalBounds;
    public int touchY = -1;
    /**
     * Reference Y for the finger; it is reset to touchY after each swap so the distance already
     * covered moves into dragOffset.
     */
    public int downY = -1;
    public int downX = -1;
    /**
     * Distance the image has travelled across earlier swaps. The image top is originalBounds.top +
     * dragOffset + (touchY - downY).
     */
    public int dragOffset = 0;

    /**
     * Being dragged.
     */
    public boolean dragging = false;

    /**
     * Whether the list is auto-scrolling while dragging.
     */
    public boolean autoScrolling = false;
    /**
     * Pixels per auto-scroll step, set in initScrolling.
     */
    public int scrollStep = 0;

    /**
     * These are the IDs of the list view rows whose relative positions we need
     * to track.
     */
    public long aboveItemId = -1;

    /**
     * Adapter id of the dragged row; -1 when no drag is active.
     */
    public long dragItemId = -1;

    public long belowItemId = -1;

    /**
     * Pointer that started the drag; while this is -1, move events are ignored.
     */
    public int activePointerId = -1;

    /**
     * Set when a drag ends while the list is still scrolling; the drag is
     * finished once scrolling stops.
     */
    public boolean pendingEnd = false;

    /**
     * Bookmark nodes by path.
     */
    public Map<String, BookmarkNode> sectionMap = null;

    /**
     * The current parent path in BOOKMARK VIEW.
     */
    public String currentPath = "/";

    /* **********************************************************************
     * OnScrollListener methods.
     * ***********************************************************************/
    public OnScrollListener scrollListener = new OnScrollListener() {
        // Mirrors the listener's own scroll state; onScrollStateChanged also copies it to the
        // outer scrollState, which finishDrag reads.
        public int lastScrollState;

        // -1 is used to indicate "not set"
        public int previousFirst = -1;
        public int previousCount = -1;

        public int visibleCount;
        // Values from the latest onScroll, compared with the previous pair to detect which rows
        // moved under the drag image.
        public int firstVisible;

        /**
         * This gets called a lot when scrolling. We update the neighbor ids
         * and swap the dragged row if we're dragging.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            this.firstVisible = firstVisibleItem;
            this.visibleCount = visibleItemCount;

            // On the first callback the previous values are seeded from the current ones, so that
            // callback sees no change.
            if (previousFirst == -1) {
                previousFirst = firstVisible;
            }

            if (previousCount == -1) {
                previousCount = visibleCount;
            }

            // A different first visible row means rows slid under the stationary drag image, so
            // the neighbours are refreshed and a swap is tried.
            if (firstVisible != previousFirst) {
                if (dragging && dragItemId != -1) {
                    updateNeighborIdsFor(EditDynamicListView.this, dragItemId);
                    swapDragged(EditDynamicListView.this);
                }
            }

            // Also reacts to a change in the index just past the last visible row (first 3 plus
            // count 5 gives 8); both checks can run in one callback.
            if (firstVisible + this.visibleCount != previousFirst
                    + previousCount) {
                if (dragging && dragItemId != -1) {
                    updateNeighborIdsFor(EditDynamicListView.this, dragItemId);
                    swapDragged(EditDynamicListView.this);
                }
            }

            previousFirst = firstVisible;
            previousCount = this.visibleCount;

        }

        /**
         * When scrolling stops, keep auto-scrolling while dragging or
         * finish a pending drag end.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            this.lastScrollState = scrollState;
            EditDynamicListView.this.scrollState = scrollState;

            // When scrolling comes to rest during a drag that was auto-scrolling, checkAutoScroll
            // starts another step, so scrolling continues while the image stays at an edge.
            // Otherwise a drag end deferred by finishDrag completes now.
            if (this.visibleCount > 0
                    && this.lastScrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                if (dragging && autoScrolling) {
                    checkAutoScroll();
                } else if (pendingEnd) {
                    finishDrag();
                }
            }
        }

    };
    /**
     * State of the scroll.
     */
    public int scrollState = 0;

    /**
     * Id looked up inside a row as the drag handle; isTouchOnHandle treats 0 as the whole row.
     */
    public int handleViewId = -1;

    public EditDynamicListView(Context context) {
        super(context);
        initScrolling(context);
    }

    public EditDynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrolling(context);
    }

    public EditDynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrolling(context);
    }

    public void initScrolling(Context context) {
        setOnScrollListener(scrollListener);
        // Divides by density: 70 / 2.0 gives 35 px, and 70 / 3.0 gives 23 after truncation.
        scrollStep = (int) (70 / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Static forwarders used by the scroll listener.
     */
    public static void updateNeighborIdsFor(EditDynamicListView listView,
                                            long itemId) {
        listView.updateNeighborIds(itemId);
    }

    public static void swapDragged(EditDynamicListView listView) {
        listView.swapWithNeighbor();
    }

    /**
     * The adapter must be a BaseAdapter, or the cast throws.
     */
    public void refreshAdapter() {
        ((BaseAdapter) this.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Returns whether a scroll step began. It scrolls up when the image top is at or above 0 and
     * the list is not at its start. It scrolls down when the image bottom reaches the view height
     * and content remains below: height 800 with an image at top 760 and height 60 gives a bottom
     * of 820, which triggers the step.
     */
    public boolean autoScroll(Rect dragBounds) {
        int scrollA = computeVerticalScrollOffset();
        int scrollH = getHeight();
        int scrollEx = computeVerticalScrollExtent();
        int scrollR = computeVerticalScrollRange();
        int aTop = dragBounds.top;
        int h = dragBounds.height();

        if (aTop <= 0 && scrollA > 0) {
            smoothScrollBy(-scrollStep, 0);
            return true;
        } else if (aTop + h >= scrollH
                && (scrollA + scrollEx) < scrollR) {
            smoothScrollBy(scrollStep, 0);
            return true;
        }

        return false;
    }

    public final void checkAutoScroll() {
        // The stored result tells the idle scroll callback whether to continue stepping.
        this.autoScrolling = autoScroll(dragBounds);
    }

    /**
     * Searches only the attached children, mapping child i to adapter position first + i; returns
     * null when the row is off screen.
     */
    public View findViewForId(long itemId) {
        View v;
        int firstVisiblePosition = getFirstVisiblePosition();
        DynamicListAdapter adapter = (DynamicListAdapter) getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            v = getChildAt(i);
            int position = firstVisiblePosition + i;
            long id = adapter.getItemId(position);
            if (id == itemId) {
                return v;
            }
        }
        return null;
    }


    /**
     * Records the ids at the adjacent adapter positions; swapWithNeighbor treats a neighbour whose
     * view is not found as absent.
     */
    public final void updateNeighborIds(long itemId) {
        int pos = getPositionForId(itemId);
        DynamicListAdapter adapter = (DynamicListAdapter) getAdapter();
        aboveItemId = adapter.getItemId(pos - 1);
        belowItemId = adapter.getItemId(pos + 1);
    }

    public int getPositionForId(long itemId) {
        View v = findViewForId(itemId);
        if (v == null) {
            // -1 means the row has no on-screen view.
            return -1;
        } else {
            return getPositionForView(v);
        }
    }

    public void setItems(List<Object> list) {
        if (null != list) {
            this.items = list;
        } else {
            // A null list is replaced by the immutable empty list.
            this.items = Collections.emptyList();
        }
    }

    public void setHandleViewId(int handleViewId) {
        this.handleViewId = handleViewId;
    }

    public final void cancelDrag() {

        // Looked up before releaseDragItem, which resets dragItemId to -1.
        View dragItem = findViewForId(dragItemId);

        /**
         * Show the dragged row again and drop the drag image.
         */
        if (this.dragging) {
            releaseDragItem(dragItem);
        }

        this.dragging = false;
        this.autoScrolling = false;
        // Clearing the pointer makes later move events ignore this drag.
        this.activePointerId = -1;
    }

    /**
     * Clears the drag ids, shows the dragged row again when it is on screen and drops the drag image.
     */
    private void releaseDragItem(View dragItem) {
        // With the ids reset, scroll callbacks and findViewForId stop tracking rows for this drag.
        aboveItemId = -1;
        dragItemId = -1;
        belowItemId = -1;
        if (dragItem != null) dragItem.setVisibility(View.VISIBLE);
        dragDrawable = null;
        // Redraws so dispatchDraw no longer paints the image.
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The image is drawn after the children so it floats above the rows.
        super.dispatchDraw(canvas);

        if (this.dragDrawable != null) {
            this.dragDrawable.draw(canvas);
        }

    }

    public boolean isTouchOnHandle(MotionEvent ev, int handleId) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int position = pointToPosition(x, y);
        int headerViewsCount = getHeaderViewsCount();
        int footerViewsCount = getFooterViewsCount();
        int count = getCount();

        // Header and footer rows and points outside any row never start a drag.
        if (position == INVALID_POSITION
                || position < headerViewsCount
                || position >= (count - footerViewsCount)) {
            return false;
        }

        // Converts the adapter position to a child index.
        View listChild = getChildAt(position - getFirstVisiblePosition());

        // Screen coordinates are used because getLocationOnScreen reports the handle in screen
        // space.
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();

        View handleView = handleId == 0 ? listChild : listChild.findViewById(handleId);

        if (handleView != null) {
            int[] viewCoords = new int[2];
            handleView.getLocationOnScreen(viewCoords);

            // The touch must lie strictly inside the handle's screen bounds.
            return rawX > viewCoords[0] && rawY > viewCoords[1]
                    && rawX < viewCoords[0] + handleView.getWidth()
                    && rawY < viewCoords[1] + handleView.getHeight();
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        View dragItem;

        // Masking drops the pointer-index bits so multi-touch actions match their base case.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // Touches are swallowed while finishDrag's settle animation has the view disabled.
                if (!this.isEnabled()) {
                    /* we are temporarily disabled */
                    return true;
                }

                // A touch off the handle is passed to super.onTouchEvent, so normal list scrolling
                // works.
                if (!isTouchOnHandle(ev, handleViewId)) break;

                downX = (int) ev.getX();
                downY = (int) ev.getY();
                this.activePointerId = ev.getPointerId(0);

                dragOffset = 0;

                // isTouchOnHandle has already confirmed a valid, non-header row at this point.
                int itemnum = pointToPosition(downX, downY);

                dragItem = getChildAt(itemnum - getFirstVisiblePosition());

                dragItemId = getAdapter().getItemId(itemnum);

                int deltaY2 = dragItem.getWidth();
                int deltaX2 = dragItem.getHeight();
                int top = dragItem.getTop();
                int left = dragItem.getLeft();

                // Create a copy of the drag item so draw the drag object.
                Bitmap bitmap = Bitmap.createBitmap(dragItem.getWidth(), dragItem.getHeight(), Bitmap.Config.ARGB_8888);
                // Paints the row into the bitmap. The border below is a 10 px stroke centred on
                // the bitmap edge, so only its inner half stays visible.
                dragItem.draw(new Canvas(bitmap));

                // Draw a border around the drag object.
                Canvas canvas = new Canvas(bitmap);
                Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(10);
                paint.setColor(0xff000000);
                canvas.drawBitmap(bitmap, 0, 0, null);
                canvas.drawRect(rect, paint);

                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);

                // Original bounds are where to draw the drag object.
                this.originalBounds = new Rect(left, top, left + deltaY2, top + deltaX2);
                // A copy, so moving dragBounds leaves originalBounds unchanged.
                this.dragBounds = new Rect(this.originalBounds);
                drawable.setBounds(this.dragBounds);
                this.dragDrawable = drawable;

                // INVISIBLE keeps the row's space in the layout while the image stands in for it.
                dragItem.setVisibility(View.INVISIBLE);

                this.dragging = true;
                updateNeighborIds(dragItemId);

                break;
            }

            case MotionEvent.ACTION_MOVE:
                if (!this.isEnabled()) {
                    /* we are temporarily disabled */
                    return true;
                }

                // Moves that do not belong to a drag started on a handle are ignored here.
                if (this.activePointerId == -1) {
                    break;
                }

                /* calculate distance while dragging */
                touchY = (int) ev.getY(ev.findPointerIndex(this.activePointerId));
                int deltaY = touchY - downY;

                if (this.dragging) {

                    // The image keeps its left edge and follows the finger vertically. With top
                    // 200, downY 300 and touchY 380, the image top becomes 280.
                    this.dragBounds.offsetTo(originalBounds.left,
                            (originalBounds.top + deltaY + dragOffset));
                    this.dragDrawable.setBounds(dragBounds);
                    this.invalidate();

                    swapWithNeighbor();

                    this.autoScrolling = false;
                    this.autoScrolling = autoScroll(dragBounds);
                    // Returning false skips super, so the list does not scroll under the finger
                    // during a drag.
                    return false;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Extracts the id of the lifted pointer; only lifting the drag pointer ends the
                // drag.
                int pid = ev.getPointerId((ev.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT);
                if (pid == this.activePointerId) {
                    finishDrag();
                }

                break;

            case MotionEvent.ACTION_UP:
                finishDrag();
                break;

            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }

        return super.onTouchEvent(ev);
    }

    public final void finishDrag() {
        View dragItem = findViewForId(dragItemId);
        // The flags are cleared first. If the list is still scrolling, only pendingEnd is set
        // again, and the scroll listener calls back here once the list is idle.
        if (dragging || pendingEnd) {
            this.dragging = false;
            this.pendingEnd = false;
            this.autoScrolling = false;
            this.activePointerId = -1;

            if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                this.pendingEnd = true;
                return;
            }

			/*
             * Re-layout the drag-item to line up w/ its real row
			 */
            if (dragItem == null) {
                // With the row off screen there is nothing to animate toward, so the drag is
                // released at once.
                releaseDragItem(null);
                return;
            }
            // Target is the current top of the real row, which may differ from the finger position
            // after swaps.
            int translationY = dragItem.getTop();

            dragBounds.offsetTo(originalBounds.left, translationY);


            /**
             * Translate back to true location
             */
            ObjectAnimator objectAnimator = ObjectAnimator.ofObject(dragDrawable,
                    "bounds", rectEvaluator, this.dragBounds);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The drawable is not a child view, so each frame needs an explicit redraw.
                    EditDynamicListView.this.invalidate();
                }
            });

            objectAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    setEnabled(true);
                    releaseDragItem(dragItem);

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Disabling the view makes onTouchEvent swallow new touches until the image
                    // settles.
                    EditDynamicListView.this.setEnabled(false);
                }
            });
            objectAnimator.start();

        } else {
            // With neither a drag nor a pending end, this only resets state.
            cancelDrag();
        }

    }

    public final void swapWithNeighbor() {
        /* here we are getting the current top of the dragged row */
        final int deltaY = touchY - downY;
        // Current image top, computed the same way as in ACTION_MOVE.
        int translationY = originalBounds.top + dragOffset + deltaY;

        View belowView = findViewForId(belowItemId);
        final View dragView = findViewForId(dragItemId);
        View aboveView = findViewForId(aboveItemId);

        // A swap triggers when the image top passes a neighbour's top: a below-neighbour at 300
        // and an image top of 301 give isBelow.
        boolean isBelow = (belowView != null) && (translationY > belowView.getTop());
        boolean isAbove = (aboveView != null)
                && (translationY < aboveView.getTop());

        if (isBelow || isAbove) {

            final long switchId = isBelow ? belowItemId : aboveItemId;
            View switchView = isBelow ? belowView : aboveView;
            final int originalItem = getPositionForView(dragView);

            // The neighbour's id is known but its row is off screen, so only the ids are
            // refreshed.
            if (switchView == null) {
                updateNeighborIds(dragItemId);
                return;
            }

            boolean check = true;
            List<Object> itemList = this.items;
            int switchViewPosition = getPositionForView(switchView);
            // 구분자인 ParentInfo circle일 때는 위치 변경 안되어야 함.
            // 부서인 DepartmentInfo와 사용자인 UserInfo 일 때만 가능하도록 함.
            if (itemList.get(switchViewPosition) instanceof ParentInfo) check = false;
            else {
                Object dragViewItem = itemList.get(originalItem);
                Object belowViewItem = itemList.get(switchViewPosition);

                if (!dragViewItem.getClass().getSimpleName()
                        .equals(belowViewItem.getClass().getSimpleName())) {
                    check = false;
                } else {
                    // The swap is done on a copy that is not used afterwards.
                    List<Object> swappedList = new ArrayList<>();
                    swappedList.addAll(itemList);
                    Object swappedItem = swappedList.get(originalItem);
                    swappedList.set(originalItem, swappedList.get(switchViewPosition));
                    swappedList.set(switchViewPosition, swappedItem);
                }

            }

            // 현재 객체와 위,아래 객체의 타입이 다르면 교환되지 않음.
            if (!check)
                return;

            // Swaps the dragged item and its neighbour in items by list position.
            int switchPosition = getPositionForView(switchView);
            Object dragViewItem = this.items.get(originalItem);
            Object belowViewItem = this.items.get(switchPosition);
            this.items.set(originalItem, this.items.get(switchPosition));
            this.items.set(switchPosition, dragViewItem);

            // Bookmark View에서는 경로 저장도 Map객체로 같이 저장해 놔야 함.
            if (dragViewItem instanceof DepartmentInfo && belowViewItem instanceof DepartmentInfo) {

                // Finds where the two departments' paths fall in sectionMap's iteration order,
                // swaps their nodes in a list in that order, then rebuilds the map from that list.
                // The map's order changes only if sectionMap keeps insertion order.
                int switchIndex = -1, originIndex = -1, count = 0;

                Set<String> keySet = sectionMap.keySet();

                for (String s : keySet) {
                    if (s.equals(((DepartmentInfo) dragViewItem).path))
                        originIndex = count;
                    else if (s.equals(((DepartmentInfo) belowViewItem).path))
                        switchIndex = count;
                    ++count;
                }

                List<BookmarkNode> swapMap = new ArrayList<>();
                for (String k : keySet) {
                    BookmarkNode original = sectionMap.get(k);
                    swapMap.add(original);
                }

                BookmarkNode temp = swapMap.get(originIndex);
                swapMap.set(originIndex, swapMap.get(switchIndex));
                swapMap.set(switchIndex, temp);

                sectionMap.clear();

                for (BookmarkNode x : swapMap) {
                    // Re-keyed by each node's own path.
                    sectionMap.put(x.path, x);
                }

            }

            // items의 변경 사항을 현재 node에 반영한다.
            reorderItems(this.items);

            ((BaseAdapter) getAdapter()).notifyDataSetChanged();

            // 이동시킨 item이 touch 이동과 연결되도록 offset을 update한다.
            downY = touchY;

            // Adjust for the hidden element
            final int switchViewStartTop = switchView.getTop();

            switchView.setVisibility(View.INVISIBLE);
            dragView.setVisibility(View.VISIBLE);

            // Neighbours are recomputed for the dragged row's new position.
            updateNeighborIds(dragItemId);

            final ViewTreeObserver observer = getViewTreeObserver();
            // Runs once, after the next layout, and removes itself on the first call.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    observer.removeOnPreDrawListener(this);

                    // The switchView is hidden
                    View switchView = findViewForId(switchId);

                    // Folds the distance covered before the swap into dragOffset, keeping the
                    // image in place. With top 200, downY 300 and touchY 380, dragOffset becomes
                    // 80 and downY 380; a move to 390 then gives 200 + 80 + 10 = 290.
                    EditDynamicListView.this.dragOffset += deltaY;

                    // The neighbour row is shifted back to its old top and slides to 0 over 300
                    // ms: an old top of 300 and a new top of 240 give a start offset of 60.
                    int switchViewNewTop = switchView.getTop();
                    int delta = switchViewStartTop - switchViewNewTop;

                    switchView.setTranslationY(delta);

                    ObjectAnimator animator = ObjectAnimator.ofFloat(
                            switchView, "translationY", 0);
                    animator.setDuration(300);
                    animator.start();

                    return true;
                }
            });
        }

    }

    /**
     * Key into sectionMap for the node whose children reorderItems updates.
     */
    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    /**
     * 변경된 Items 대로 node들의 위치를 수정한다.
     *
     * @param items 변경된 순서의 항목들
     */
    public void reorderItems(List<Object> items) {

        /**
         * 현재 보여지는 화면은 node의 children부분.
         * 이 부분만 변경되면 되므로 현재 보여지는 node에서 처리한다.
         */
        BookmarkNode currentNode = sectionMap.get(currentPath);
        // Rebuilds the current node's users in list order from the UserInfo entries.
        List<UserInfo> users = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof DepartmentInfo && !(item instanceof ParentInfo))
                continue;
            else if (item instanceof UserInfo) {
                users.add((UserInfo) item);
            }
        }

        // Each listed department node is removed and collected in list order, then put back. In an
        // insertion-ordered children map with A, B, C and list order B, A, the result is C, B, A.
        Map<String, BookmarkNode> reorderedNodes = new LinkedHashMap<>();
        for (Object item : items) {
            if (item instanceof DepartmentInfo && !(item instanceof ParentInfo)) {
                // 현재 객체의 경로를 key로 사용한다.
                String newDepartmentPath = ((DepartmentInfo) item).path;
                BookmarkNode x = currentNode.children.get(newDepartmentPath);
                // 기존 위치에서 제거한 뒤 새 순서로 다시 넣는다.
                currentNode.children.remove(newDepartmentPath);
                reorderedNodes.put(newDepartmentPath, x);
            }
        }

        for (String x : reorderedNodes.keySet()) {
            currentNode.children.put(x, reorderedNodes.get(x));
        }
        // Replaces the node's user list with the rebuilt one.
        currentNode.users = users;
    }

    /**
     * The map is used as given and changed in place by swaps and reorderItems.
     */
    public void setSectionMap(Map<String, BookmarkNode> sectionMap) {
        this.sectionMap = sectionMap;
    }

}
