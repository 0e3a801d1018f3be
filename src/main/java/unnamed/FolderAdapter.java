/*
 * Backs a list of gallery folders, where each row shows a folder's name, how many images it holds
 * and a thumbnail of its first image. Each folder pair is a bucket id and a name. A row finds its
 * images in folderImages by the pair's first value, so folders and folderImages must use the same
 * ids. The adapter keeps no state beyond the collections it was given.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.bumptech.glide.Glide;
import com.dorvira.teamup.data.model.ImageInfo;
import com.dorvira.teamup.hshi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The gallery's folders (pairs of bucket id and name): each row shows the folder's first image,
 * its name and how many images it holds.
 */
public class FolderAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<Pair<String, String>> folders;
    public final HashMap<String, ArrayList<ImageInfo>> folderImages;

    public FolderAdapter(Context context, ArrayList<Pair<String, String>> folders,
                         HashMap<String, ArrayList<ImageInfo>> folderImages) {
        this.context = context;
        this.folders = folders;
        this.folderImages = folderImages;
    }

    @Override
    public int getCount() {
        // A null folder list shows as an empty list; getItem itself has no null guard.
        return folders == null ? 0 : folders.size();
    }

    @Override
    public Pair<String, String> getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gallery_folder_item, parent, false);
        }
        Pair<String, String> folder = getItem(position);
        // A null map, or a folder with no entry in it, counts as zero images instead of failing.
        ArrayList<ImageInfo> images = folderImages == null ? null : folderImages.get(folder.first);
        int count = images == null ? 0 : images.size();

        ((TextView) view.findViewById(R.id.gallery_folder_item_name)).setText(folder.second);
        ((TextView) view.findViewById(R.id.gallery_folder_item_count)).setText(String.valueOf(count));
        ImageView thumbnail = view.findViewById(R.id.gallery_folder_item_thumbnail);
        // convertView may be a recycled row that still shows another folder's thumbnail. Clearing
        // the drawable for an empty folder keeps that old image from staying visible.
        if (count > 0) {
            Glide.with(context).load(new File(images.get(0).originalPath)).into(thumbnail);
        } else {
            thumbnail.setImageDrawable(null);
        }
        return view;
    }
}
