package unnamed;

import android.view.View;

import com.dorvira.teamup.ui.image.ImageDetailViewActivity;

/** A tap on the shown image toggles the viewer's bars, as a tap beside it does. */
public class ImageTapListener implements View.OnClickListener {
    public final ImageDetailViewActivity activity;

    public ImageTapListener(ImageDetailViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.controlsVisible) {
            activity.hideControls();
        } else {
            activity.showControls();
        }
    }
}
