/*
 * Unchecked error for an upload refused for lack of storage space. getLabel turns it into a
 * localized message for the user.
 */
package com.dorvira.teamup.api.retrofit;

import android.content.Context;

import com.dorvira.teamup.hshi.R;

import unnamed.AppConfig;
import unnamed.FileSizeFormatter;
import unnamed.LabelProvider;

/**
 * 클라우드, 내 드라이브 공간이 부족할 때
 */
public class CloudSizeLimitExceededException extends RuntimeException implements LabelProvider {
    /**
     * Available space used in the label. A value of 0 or less shows no size.
     */
    public final long limit;

    public CloudSizeLimitExceededException() {
        super("스토리지 용량 초과");
        limit = 0;
    }

    public CloudSizeLimitExceededException(long limit) {
        super("스토리지 용량 초과");
        this.limit = limit;
    }

    @Override
    public String getLabel(Context context) {
        String message;

        if (AppConfig.myCapacity)
            message = context.getString(R.string.my_capacity_cannot_upload_exceed_size);    // 내 드라이브는 용량 부족
        else
            message = context.getString(R.string.cloud_cannot_upload_exceed_size);    // 클라우드는 용량 부족

        // Only a positive limit adds a second line with the formatted available size. The
        // no-argument constructor sets 0, so its label has the first line alone.
        if (limit > 0)
            message += "\n" + context.getString(R.string.available_disk_size, FileSizeFormatter.format(limit));

        return message;
    }
}
