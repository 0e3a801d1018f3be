/*
 * Unchecked error for a file too big to upload. It keeps the file size and turns it into a
 * localized message through getLabel.
 */
package com.dorvira.teamup.api.retrofit;

import android.content.Context;

import com.dorvira.teamup.hshi.R;

import unnamed.FileSizeFormatter;
import unnamed.LabelProvider;

public class FileTooLargeException extends RuntimeException implements LabelProvider {
    public final long fileSize;

    public FileTooLargeException(long fileSize) {
        super("너무 큰 파일 업로드 시도");

        this.fileSize = fileSize;
    }

    /**
     * Returns the same value as the public fileSize field.
     */
    public long getSize() {
        return fileSize;
    }

    @Override
    public String getLabel(Context context) {
        // The formatted size fills the format argument of the string resource.
        return context.getString(R.string.cannot_upload_too_large_file, FileSizeFormatter.format(fileSize));
    }
}
