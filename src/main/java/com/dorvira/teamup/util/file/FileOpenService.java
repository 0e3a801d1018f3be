/*
 * IntentService that reads the filePath extra from a download-complete notification's intent and
 * passes that file to FileOpener on its worker thread.
 */
package com.dorvira.teamup.util.file;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;

import unnamed.FileOpener;

/**
 * 다운받은 파일을 열기 위한 서비스
 */
public class FileOpenService extends IntentService {

    public FileOpenService() {
        super("FileOpenService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        String filePath = intent.getStringExtra("filePath");
        File file = new File(filePath);
        FileOpener.INSTANCE.openFile(file);
    }
}
