/*
 * Lets the user crop one picture to a square and hands it back to the caller. onCreate reads the
 * ImageInfo passed as "Photo", sets up the toolbar and asks Glide for the bitmap at its original
 * path. When the bitmap arrives it is scaled, shown in the crop view, and imageLoaded is set. The
 * crop menu action writes nothing until then. After that it saves the cropped bitmap as a JPEG in
 * the cache, stores that path in resizedPath, and returns the same ImageInfo in a one-item list
 * under "SelectedImages".
 */
package com.dorvira.teamup.ui.select.image.crop;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvira.teamup.data.model.ImageInfo;
import com.dorvira.teamup.hshi.R;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import unnamed.ActionBarHelper;
import unnamed.AlertDialogBuilder;
import unnamed.ImageLoader;
import unnamed.ImageResizer;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import unnamed.StorageHelper;
import com.bumptech.glide.request.transition.Transition;
import unnamed.TeamUPActivity;

public class ImageCropActivity extends TeamUPActivity {
    @BindView(R.id.toolbar)
    public Toolbar vToolbar;

    public ImageCropView cropView;
    /**
     * The image from the "Photo" extra; it goes back to the caller with resizedPath filled in.
     */
    public ImageInfo selectedImage;

    /**
     * Set only by the Glide callback once a bitmap is in the crop view; while it is false the crop
     * action writes nothing, so a crop is never taken from an empty view.
     */
    public boolean imageLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crop_image_layout);

        selectedImage = getIntent().getParcelableExtra("Photo");

        // Without an image there is nothing to crop. The error dialog closes the screen when
        // dismissed, and the early return skips view binding and the image load.
        if (selectedImage == null) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
            alertDialogBuilder.setMessage(R.string.occur_error);

            DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ImageCropActivity.this.finish();
                }
            };

            alertDialogBuilder.dialog.setOnDismissListener(listener);
            alertDialogBuilder.show();
            return;
        }

        // Binds vToolbar through the generated binding class; it must run before
        // setSupportActionBar and the navigation listener use the field.
        ButterKnife.bind(this);

        setSupportActionBar(vToolbar);

        vToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageCropActivity.this.finish();
            }
        });

        ActionBarHelper actionBarHelper = getActionBarHelper();
        actionBarHelper.setDisplayHomeAsUpEnabled(true);
        actionBarHelper.setTitle(R.string.setting_my_profile_img);

        cropView = (ImageCropView) findViewById(R.id.crop_image_imageview);
        cropView.setAspectRatio(1, 1); // 이미지 자르기 비율
        RequestBuilder<Bitmap> request = ImageLoader.with(this)
                .asBitmap()
                .load(selectedImage.originalPath);
        // a fade-in animation, not a drawable: as a placeholder it threw on every open
        request.transition(com.bumptech.glide.GenericTransitionOptions.with(R.anim.profile_fade_in));
        // A CustomTarget receives the decoded bitmap directly instead of loading it into an
        // ImageView, so it can be scaled before the crop view gets it.
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap result, Transition<? super Bitmap> transition) {
                Bitmap bitmap = result;

                // The loaded bitmap passes through ImageResizer.scaleBitmap with 1024 before
                // display, and the cropped result later passes through the same call.
                cropView.setImageBitmap(ImageResizer.scaleBitmap(bitmap, 1024));
                imageLoaded = true;
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            // A picture that can't be read is said so, and the screen closes once the message is dismissed.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(ImageCropActivity.this);
                alertDialogBuilder.setMessage(R.string.occur_error);
                alertDialogBuilder.dialog.setOnDismissListener(dialog -> ImageCropActivity.this.finish());
                alertDialogBuilder.show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_cropimage_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_crop_image) {
            // Acts only once a bitmap is shown; otherwise the item falls through to the superclass
            // handler.
            if (imageLoaded) {
                Intent intent = new Intent();
                ArrayList<ImageInfo> list = new ArrayList<>();

                Bitmap bitmap = cropView.getCroppedImage();
                bitmap = ImageResizer.scaleBitmap(bitmap, 1024);

                // The file name is the current time in milliseconds, so successive crops get
                // separate cache files.
                String fileName = Long.toString(System.currentTimeMillis());
                File imageFile = new File(StorageHelper.instance.getCachePath(fileName));

                OutputStream out = null;
                try {
                    imageFile.createNewFile();
                    out = new FileOutputStream(imageFile);
                    // Quality 100 is the highest JPEG quality setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
                    alertDialogBuilder.setMessage(R.string.occur_error);
                    alertDialogBuilder.show();
                    return true;
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The caller receives the original ImageInfo, with resizedPath pointing at the
                // cropped file, as the only item in the list.
                selectedImage.resizedPath = imageFile.getAbsolutePath();
                list.add(selectedImage);
                intent.putParcelableArrayListExtra("SelectedImages", list);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
