/*
 * Backs a grid of image files, loading each cell with Glide and tracking which cells are picked.
 * selectedPositions and selectedImages are parallel lists kept in pick order, so the same index in
 * each belongs to one pick. toggleSelection changes both lists together. getView redraws the check
 * from selectedPositions, so a recycled cell shows the mark for its new position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvira.teamup.data.model.ImageInfo;
import com.dorvira.teamup.hshi.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The images of one gallery folder in a grid. In multi mode (0) each cell shows a check mark, and
 * the picked images are kept in the order they were picked; single mode (1) shows none.
 */
public class ImageGridAdapter extends BaseAdapter {
    public final Context context;
    public final int mode;
    public final ArrayList<ImageInfo> images;
    /**
     * Holds boxed Integers, so contains and indexOf compare positions by value.
     */
    public final ArrayList<Integer> selectedPositions = new ArrayList<>();
    public final ArrayList<ImageInfo> selectedImages = new ArrayList<>();

    public ImageGridAdapter(Context context, int mode, ArrayList<ImageInfo> images) {
        this.context = context;
        this.mode = mode;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public ImageInfo getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gallery_image_grid_item, parent, false);
        }
        ImageView image = view.findViewById(R.id.gallery_image_grid_item_image);
        Glide.with(context).load(new File(getItem(position).originalPath)).into(image);
        showCheck(view, selectedPositions.contains(position));
        return view;
    }

    /** Picks the image at position, or drops it when it was picked, and updates its cell. */
    public void toggleSelection(View view, int position) {
        // Boxing makes contains and indexOf search by value. The removals use the int index, so
        // both lists drop the same slot. For example, picking 4, then 1, then 4 again removes
        // index 0 from both lists, leaving position 1 and its image.
        Integer boxed = position;
        if (selectedPositions.contains(boxed)) {
            int index = selectedPositions.indexOf(boxed);
            selectedPositions.remove(index);
            selectedImages.remove(index);
        } else {
            selectedPositions.add(boxed);
            selectedImages.add(images.get(position));
        }
        // Only the view passed in is updated, so the caller must pass the cell that currently
        // shows this position.
        showCheck(view, selectedPositions.contains(boxed));
    }

    private void showCheck(View cell, boolean checked) {
        ImageView check = cell.findViewById(R.id.gallery_image_grid_item_check);
        // A layout without the check view is left without a mark.
        if (check == null) return;
        // Any mode other than 0 hides the check.
        if (mode == 0) {
            check.setVisibility(View.VISIBLE);
            check.setImageResource(checked ? R.drawable.check_on : R.drawable.check_off);
        } else {
            check.setVisibility(View.GONE);
        }
    }
}
