package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.ui.image.ImageDetailViewActivity;

import java.util.ArrayList;

/**
 * The photos and videos of a feed, one page each, as thumbnails; a tap opens the image viewer on
 * that file with the feed's other files beside it. The fields may be replaced, followed by
 * notifyDataSetChanged.
 */
public class FeedPhotoPagerAdapter extends PagerAdapter {
    public final Context context;
    public FeedInfo feedInfo;
    public FeedGroupInfo feedGroupInfo;
    public ArrayList<FileInfo> files;

    public FeedPhotoPagerAdapter(Context context, FeedInfo feedInfo, FeedGroupInfo feedGroupInfo, ArrayList<FileInfo> files) {
        this.context = context;
        this.feedInfo = feedInfo;
        this.feedGroupInfo = feedGroupInfo;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FileInfo file = files.get(position);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (file.thumbnail != null) {
            ImageLoader.with(container.getContext()).load(file.thumbnail.buildUrl(600)).applyDefaultOptions().into(imageView);
        }
        imageView.setOnClickListener(v -> context.startActivity(ImageDetailViewActivity.newFeedIntent(context, feedInfo,
                feedGroupInfo, files, position, Intent.FLAG_ACTIVITY_NEW_TASK)));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ImageLoader.clear((View) object);
        container.removeView((View) object);
    }

    /**
     * Pages are rebuilt on every change, as the files may have been replaced.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
