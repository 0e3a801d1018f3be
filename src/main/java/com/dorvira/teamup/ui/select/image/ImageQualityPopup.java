/*
 * Builds a title-less dialog, 280 dp wide, from the gallery_image_quality_popup layout, with the
 * raw-quality radio button checked at the start. ButterKnife fills qualityRadioGroup and okButton
 * inside the constructor, before they are used. Pressing OK hands the checked button's view id to
 * the listener and then dismisses the dialog.
 */
package com.dorvira.teamup.ui.select.image;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvira.teamup.hshi.R;

import unnamed.FileSizeFormatter;

public class ImageQualityPopup {
    public Dialog dialog;

    public View rootView;

    public RadioGroup qualityRadioGroup;

    public TextView okButton;

    public interface QualitySelectListener {

        /**
         * 퀄리티가 선택되었다.
         *
         * @param selected 선택한 버튼의 ID
         */
        void onQualitySelected(int selected);
    }

    public ImageQualityPopup(Context context, QualitySelectListener listener) {
        dialog = new Dialog(context);
        rootView = View.inflate(context, R.layout.gallery_image_quality_popup, null);
        ButterKnife.bind(this, rootView);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);

        // The width is converted from 280 dp to pixels and applied after setContentView, on the
        // dialog's own window attributes.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = FileSizeFormatter.dpToPx(context, 280);
        dialog.getWindow().setAttributes(lp);

        qualityRadioGroup.check(R.id.galley_image_quality_raw_radio_button);

        okButton.setOnClickListener(v -> {
            // The listener gets a view id, not a quality value, so callers compare it against the
            // radio button ids.
            listener.onQualitySelected(qualityRadioGroup.getCheckedRadioButtonId());
            dialog.dismiss();
        });
    }
}
