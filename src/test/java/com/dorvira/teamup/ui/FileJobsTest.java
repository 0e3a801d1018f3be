package com.dorvira.teamup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.filecollection.FileCollectionActivity;
import com.dorvira.teamup.ui.filecollection.adapter.CloudAdapter;
import com.dorvira.teamup.ui.main.MainViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The file cloud: opened from the main screen's drawer, as the app opens it. */
public class FileJobsTest extends AppTest {

    /** Presses the drawer's cloud entry and opens the screen with the intent the app built. */
    private static FileCollectionActivity openCloud() {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        main.findViewById(R.id.main_nav_cloud).performClick();
        Intent next = waitForStart();
        assertEquals(FileCollectionActivity.class.getName(), next.getComponent().getClassName());
        FileCollectionActivity cloud = Robolectric.buildActivity(FileCollectionActivity.class, next).setup().visible().get();
        waitUntil(() -> cloud.progressBar.getVisibility() != View.VISIBLE);
        return cloud;
    }

    private static CloudAdapter list(FileCollectionActivity cloud) {
        return (CloudAdapter) cloud.itemList.getAdapter();
    }

    private static boolean shows(FileCollectionActivity cloud, String name) {
        for (FileInfo f : list(cloud).items) if (name.equals(f.name)) return true;
        return false;
    }

    /** Types into the name dialog the screen shows and confirms it. */
    private static void answerNameDialog(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        findEdit(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void newFolderInMyCloudShowsAndIsListedAgain() {
        FileCollectionActivity cloud = openCloud();
        assertTrue(shadowOf(cloud).clickMenuItem(R.id.action_create_folder));
        answerNameDialog("Plans");
        waitUntil(() -> shows(cloud, "Plans"));

        // A fresh screen lists the folder from the server.
        FileCollectionActivity again = Robolectric.buildActivity(FileCollectionActivity.class,
                FileCollectionActivity.createCloudRootIntent(app())).setup().get();
        waitUntil(() -> shows(again, "Plans"));
    }
}
