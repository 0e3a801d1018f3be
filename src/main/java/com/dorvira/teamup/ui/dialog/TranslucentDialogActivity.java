/*
 * Shows one of three modal download dialogs, chosen by the int extra "kDIALOG_TYPE": 1 asks
 * whether to stop a download, 2 asks whether to retry one, and 3 reports a failure. Stopping calls
 * stopService on FileDownloadService, while retrying starts it again with the file and team-index
 * extras. Every button ends by finishing the activity. The lifecycle methods keep the static
 * instance pointing at this activity only between onResume and onPause, and they mark
 * FileDownloadService.currentTask as paused while the dialog is in front and call its resume on
 * destroy.
 */
package com.dorvira.teamup.ui.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.util.file.FileDownloadService;

import unnamed.SupportActivity;

public class TranslucentDialogActivity extends SupportActivity {
    /**
     * Set in onResume and cleared in onPause and onDestroy, so it is non-null only while the
     * activity is in the foreground.
     */
    public static TranslucentDialogActivity instance;

    public FileInfo fileInfo;
    public long teamIndex = 0;
    public String fileName;
    /**
     * Read only by showDownloadFailedDialog to pick its title.
     */
    public int errorCode = 0;

    public void showStopDownloadDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(getString(R.string.question_stop_download));
        builder.setMessage(fileName);
        // Not cancelable, so back presses and taps outside do not close the dialog; only its
        // buttons do.
        builder.setCancelable(false);

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();

                TranslucentDialogActivity.this.stopDownloadService();

            }
        });

        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                TranslucentDialogActivity.this.finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showRetryDownloadDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(getString(R.string.question_retry_download));
        // fileInfo must already be read from the extras before this runs, as onCreate does for
        // type 2.
        builder.setMessage(fileInfo.name);
        builder.setCancelable(false);

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();

                TranslucentDialogActivity.this.resumeDownloadService();

            }
        });

        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                TranslucentDialogActivity.this.finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showDownloadFailedDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // An errorCode of 406 selects the expired-file title; any other value, including the
        // default 0, selects the generic failure title.
        builder.setTitle(errorCode == 406 ? getString(R.string.expired_file_msg) :
                getString(R.string.dialog_download_fail_without_retry));
        builder.setMessage(fileInfo.name);
        builder.setCancelable(false);

        builder.setPositiveButton(android.R.string.yes, (dialog, whichButton) -> {
            dialog.cancel();
            TranslucentDialogActivity.this.finish();
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    public void stopDownloadService(){
        stopService(new Intent(this.getApplicationContext(), FileDownloadService.class));
        this.finish();
    }

    public void resumeDownloadService(){
        Intent intent = new Intent(this.getApplicationContext(), FileDownloadService.class);
        // The service gets the file and team index under the keys "FileInfo" and "TeamIndex", not
        // under the "kFILEINFO" key that this activity reads.
        intent.putExtra("FileInfo", fileInfo);
        intent.putExtra("TeamIndex", teamIndex);
        this.startService(intent);
        this.finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translucent_dialog);

        // Defaults to empty; only type 1 replaces it from the "fileName" extra.
        fileName = "";
        Bundle bundle = getIntent().getExtras();

        if(bundle != null){
            // get error code from the intent
            errorCode = bundle.getInt("additional_error_code", 0);

            // A type value other than 1, 2 or 3 shows no dialog.
            if(bundle.getInt("kDIALOG_TYPE") == 1) {
                bundle.getInt("id", -1);
                fileName = bundle.getString("fileName");
                //Dialog - 다운로드 중단하기
                showStopDownloadDialog();
            }
            else if(bundle.getInt("kDIALOG_TYPE") == 2){
                fileInfo = bundle.getParcelable("kFILEINFO");
                teamIndex = bundle.getLong("TeamIndex");
                showRetryDownloadDialog();
            }
            else if(bundle.getInt("kDIALOG_TYPE") == 3){
                fileInfo = bundle.getParcelable("kFILEINFO");
                showDownloadFailedDialog();
            }
        }
        else{
            // Without extras there is nothing to show, so the activity closes at once.
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        // Pairs with the paused flag set in onResume: a task still present when the activity is
        // destroyed is told to resume.
        if (FileDownloadService.currentTask != null) { // 취소하지 않은 경우, 다시 시작을 알린다
            FileDownloadService.currentTask.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        instance = this;
        if (FileDownloadService.currentTask != null) { // 일시정지된 사실을 기록
            // The flag stays set for as long as the dialog is in the foreground.
            FileDownloadService.currentTask.paused = true;
        }
    }
}
