/*
 * Exercises the app's custom Android views under Robolectric: a circular image view, a
 * drag-to-reorder list, an animated expandable list, a list that keeps only one header and one
 * footer, and the image loader's preset request options. Each test builds its view on the
 * application context and drives it directly, through drawing, touch events, expand and collapse
 * calls, added views or option calls. It then checks only the drawn pixels or the state the view
 * reports.
 */
package com.dorvira.teamup.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvira.teamup.data.model.FeedGroupInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ImageLoader;
import unnamed.ImageRequest;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Measures with EXACTLY specs so the view takes precisely width by height, then lays it out at
     * the origin. Without both steps the view has no size and draws or hit-tests nothing.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * NATIVE graphics mode makes Robolectric really rasterise the canvas, so getPixel returns the
     * colours that were drawn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void circleImageKeepsCornersTransparent() {
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        JRCircleImageView view = new JRCircleImageView(context);
        view.setImageBitmap(red);
        layout(view, 100, 100);
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        assertEquals(Color.RED, out.getPixel(50, 50));
        // On a 100×100 view the circle has radius 50 around (50,50). The point (50,3) lies 47 from
        // the centre and stays red, while (2,2) lies about 68 away and (97,97) about 66, so both
        // corners must stay transparent.
        assertEquals(Color.RED, out.getPixel(50, 3));
        assertEquals(Color.TRANSPARENT, out.getPixel(2, 2));
        assertEquals(Color.TRANSPARENT, out.getPixel(97, 97));
    }

    @Test
    public void dragByHandleMovesTheItemAndGetItemListGivesTheNewOrder() {
        // Three groups with ids 1, 2 and 3, in that order.
        ArrayList<FeedGroupInfo> groups = new ArrayList<>();
        for (long id = 1; id <= 3; id++) {
            FeedGroupInfo group = new FeedGroupInfo();
            group.feedGroupId = id;
            groups.add(group);
        }
        DynamicListView list = new DynamicListView(context);
        // The same list object goes to the view and to the adapter; the assertSame below requires
        // the view to reorder that list in place.
        list.setItemList(groups);
        list.setAdapter(new ArrayAdapter<FeedGroupInfo>(context, android.R.layout.simple_list_item_1, groups) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(getContext());
                // Giving every row the drag-handle id makes the whole 50-pixel row its own handle.
                row.setId(android.R.id.text1);
                row.setHeight(50);
                return row;
            }
        });
        list.setDragHandleId(android.R.id.text1);
        layout(list, 200, 300);

        // Rows are 50 pixels tall, so y=25 lands on row 0 (id 1). Moving to y=125 reaches the
        // middle of row 2, so the dragged item ends last and ids 2 and 3 shift up, giving 2, 3, 1.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 25, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 20, 125, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 20, 125, 0));

        assertSame(groups, list.getItemList());
        assertEquals(2, list.getItemList().get(0).feedGroupId);
        assertEquals(3, list.getItemList().get(1).feedGroupId);
        assertEquals(1, list.getItemList().get(2).feedGroupId);
    }

    @Test
    public void expandedGroupShowsItsChildrenUntilCollapsed() {
        AnimatedExpandableListView list = new AnimatedExpandableListView(context);
        list.setAdapter(new AnimatedExpandableListView.AnimatedAdapter() {
            @Override
            public View getChildItemView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                return new TextView(parent.getContext());
            }

            @Override
            public int getChildItemCount(int groupPosition) {
                // Group 0 has 2 children and group 1 has 3.
                return groupPosition + 2;
            }

            @Override
            public int getGroupCount() {
                return 2;
            }

            @Override
            public Object getGroup(int groupPosition) {
                return groupPosition;
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return childPosition;
            }

            @Override
            public long getGroupId(int groupPosition) {
                return groupPosition;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return childPosition;
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                return new TextView(parent.getContext());
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
            }
        });
        // While every group is collapsed, the wrapped adapter counts only the two group rows.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.expandGroup(1));
        assertTrue(list.isGroupExpanded(1));
        assertFalse(list.isGroupExpanded(0));
        // Expanding group 1 adds its 3 children to the 2 group rows, 5 in all; collapsing must
        // bring the count back to 2.
        assertEquals(2 + 3, list.getAdapter().getCount());
        assertTrue(list.collapseGroup(1));
        assertFalse(list.isGroupExpanded(1));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void secondHeaderReplacesTheFirst() {
        // Both the header and the footer are added twice, and each count must still read 1.
        SingleHeaderFooterListView list = new SingleHeaderFooterListView(context);
        list.addHeaderView(new View(context));
        list.addHeaderView(new View(context), null, false);
        list.addFooterView(new View(context));
        list.addFooterView(new View(context));
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(1, list.getFooterViewsCount());
    }

    @Test
    public void defaultOptionsCenterCropAndCacheEverything() {
        // Expects applyDefaultOptions to set a transformation and cache everything on disk
        // (DiskCacheStrategy.ALL), while applyMediaOptions caches only the decoded resource.
        ImageRequest<?> request = ImageLoader.with(context).load("https://example.com/a.png").applyDefaultOptions();
        assertTrue(request.isTransformationSet());
        assertEquals(DiskCacheStrategy.ALL, request.getDiskCacheStrategy());
        assertEquals(DiskCacheStrategy.RESOURCE, ImageLoader.with(context).load("a").applyMediaOptions().getDiskCacheStrategy());
    }
}
