/*
 * Shows the images of one gallery folder in a grid and returns the chosen ones to the caller as a
 * "SelectedImages" parcelable list. In mode 1 a single tap picks one image, optionally through
 * ImageCropActivity, whose result is passed straight back. Other modes let up to ten images be
 * toggled and sent with the attach menu item, which needs an allowed network connection. Before
 * any list is returned, applyUploadQuality sets each image's resizedPath from highQuality, which
 * the quality popup changes when "ControlQuality" is set.
 */
package com.dorvira.teamup.ui.select.image;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dorvira.teamup.data.model.ImageInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.select.image.crop.ImageCropActivity;
import com.dorvira.teamup.ui.select.image.gallery.GalleryActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConnectivityObserver;
import unnamed.ImageGridAdapter;
import unnamed.ImageResizer;
import unnamed.TeamUPActivity;
import androidx.appcompat.app.ActionBar;

public class SelectImageActivity extends TeamUPActivity {

    public ArrayList<ImageInfo> images; //폴더의 이미지 목록
    public ImageGridAdapter adapter;

    public ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * Any value other than 1 is handled as multi-select.
     */
    public int mode = 0; //single : 1, multi : 0

    public GridView gridView;

    public MenuItem attachMenuItem;


    public ImageQualityPopup qualityPopup;
    /**
     * Starts true, matching the raw button the popup checks at the start.
     */
    public boolean highQuality = true;
    public RelativeLayout qualityLayout;
    public ImageView qualityImageView;
    public TextView qualityTextView;
    public ActionBar actionBar;

    public final void updateGridColumns() {
        // Saving the grid state before changing the column count and restoring it afterwards keeps
        // the scroll position.
        Parcelable state = gridView.onSaveInstanceState();
        final int gridCol;
        // Portrait gives 3 columns; landscape or any other orientation gives 5.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridCol = 3;
        } else {
            gridCol = 5;
        }
        gridView.setNumColumns(gridCol);
        gridView.onRestoreInstanceState(state);
    }

    public final void updateQualityIcon() {
        if (highQuality) {
            qualityImageView.setImageResource(R.drawable.icon_high_quality);
            qualityTextView.setText(R.string.upload_raw);
        } else {
            qualityImageView.setImageResource(R.drawable.icon_low_quality);
            qualityTextView.setText(R.string.upload_normal);
        }
    }

    /**
     * List의 ImageInfo에 리사이즈 파일 경로를 넣어준다.
     *
     * @param imageList 올릴 이미지 목록
     */
    public final void applyUploadQuality(List<ImageInfo> imageList) {
        ImageResizer resizer = ImageResizer.getInstance(this);
        // High quality sets every resizedPath to the empty string; otherwise each one gets the
        // path returned by saveScaledImage. Either way the list is changed in place.
        if (highQuality) {
            // 경로 빈 값
            for (ImageInfo image : imageList) {
                image.resizedPath = "";
            }
        } else {
            for (ImageInfo image : imageList) {
                image.resizedPath = resizer.saveScaledImage(image);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the crop screen; a successful crop's data goes unchanged to this
        // activity's caller, while a cancelled crop leaves the grid open.
        if (resultCode == RESULT_OK && requestCode == 10) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateGridColumns();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_image_list_layout);
        gridView = (GridView) findViewById(R.id.gallery_image_list_gridview);

        qualityLayout = (RelativeLayout) findViewById(R.id.gallery_image_quality_layout);
        qualityImageView = (ImageView) findViewById(R.id.gallery_image_quality_image_view);
        qualityTextView = (TextView) findViewById(R.id.gallery_image_quality_text_view);
        qualityPopup = new ImageQualityPopup(SelectImageActivity.this, (checkedId) -> {
            if (checkedId == R.id.galley_image_quality_raw_radio_button) {
                highQuality = true;
            } else if (checkedId == R.id.galley_image_quality_normal_radio_button) {
                highQuality = false;
            }
            updateQualityIcon();
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);


        String folderName = getIntent().getStringExtra("FolderName");
        // A folder name with no entry gives an empty list, so the adapter never receives null.
        images = GalleryActivity.folderImages.get(folderName);
        if (images == null) {
            images = new ArrayList<>();
        }

        mode = getIntent().getIntExtra("Mode", 0);

        if (mode == 1) { //single
            actionBar.setTitle(getString(R.string.select_image));
            // Only single mode finishes from the toolbar navigation click; multi mode relies on
            // the home item in onOptionsItemSelected.
            toolbar.setNavigationOnClickListener(view -> finish());
            gridView.setOnItemClickListener(singleSelectListener);
        } else { //multi
            // The title starts with a count of 0 and is updated after each toggle.
            actionBar.setTitle(String.format(getString(R.string.select_image_count), 0));
            gridView.setOnItemClickListener(multiSelectListener);
        }
        adapter = new ImageGridAdapter(this, mode, images);

        gridView.setAdapter(adapter);
        updateGridColumns();

        // Without "ControlQuality" the control is hidden and highQuality stays true, so images go
        // back at raw quality.
        if (getIntent().getBooleanExtra("ControlQuality", false)) {
            qualityLayout.setOnClickListener((v) -> {
                qualityPopup.dialog.show();
            });
        } else {
            qualityLayout.setVisibility(View.GONE);
        }
        updateQualityIcon();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu exists only in multi mode, so attachMenuItem stays null in single mode. It
        // starts disabled when nothing is selected.
        if (mode == 0) {
            getMenuInflater().inflate(R.menu.gallery_image_select, menu);

            attachMenuItem = menu.findItem(R.id.action_attach_image);
            if (selectedPaths.size() == 0) {
                attachMenuItem.setEnabled(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {//홈
            finish();

        } else if (itemId == R.id.action_attach_image) {//선택한 이미지 업로드
            // With no allowed connection a toast is shown and the activity stays open with the
            // selection kept.
            if (!ConnectivityObserver.INSTANCE.hasAllowedConnection()) { //네트워크 연결이 없으면 안내

                Toast.makeText(this, R.string.network_no_connected_error, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                // The adapter's own selectedImages list is changed in place before it is put into
                // the result.
                applyUploadQuality(adapter.selectedImages);
                intent.putParcelableArrayListExtra("SelectedImages", adapter.selectedImages);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }


    public AdapterView.OnItemClickListener singleSelectListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // NeedCrop decides whether the tapped image goes to the crop screen or is returned at
            // once.
            if (mode == 1 && getIntent().getBooleanExtra("NeedCrop", false)) {
                Intent intent = new Intent(getApplicationContext(), ImageCropActivity.class);
                intent.putExtra("Photo", adapter.images.get(position));
                startActivityForResult(intent, 10);
            } else {
                Intent intent = new Intent();
                ArrayList<ImageInfo> selctedImages = new ArrayList<>();
                // Even a single pick is wrapped in a list, so the result has the same shape as in
                // multi mode.
                selctedImages.add(adapter.images.get(position));
                applyUploadQuality(selctedImages);
                intent.putParcelableArrayListExtra("SelectedImages", selctedImages);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };
    public AdapterView.OnItemClickListener multiSelectListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // At most ten images may be selected. With ten selected, tapping an unselected image
            // is ignored, but tapping a selected one still removes it; for example, with positions
            // 0 to 9 selected, tapping 12 does nothing and tapping 3 leaves nine.
            if (adapter.selectedPositions.size() == 10 && !adapter.selectedPositions.contains(position)) {
                return;
            }
            adapter.toggleSelection(view, position);
            int selectedSize = adapter.selectedPositions.size();
            if (mode == 1) {
                actionBar.setTitle(getString(R.string.select_image));
            } else {
                actionBar.setTitle(String.format(getString(R.string.select_image_count), selectedSize));
                // Attach is enabled exactly when at least one image is selected; this needs
                // onCreateOptionsMenu to have set attachMenuItem before the first tap.
                if (selectedSize == 0) {
                    attachMenuItem.setEnabled(false);
                } else {
                    attachMenuItem.setEnabled(true);
                }
            }
        }
    };
}
