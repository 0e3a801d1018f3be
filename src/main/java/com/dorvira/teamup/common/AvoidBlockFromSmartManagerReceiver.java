/*
 * On boot and on power connect or disconnect, launches AvoidBlockFromSmartManagerActivity at most
 * once per 24 hours, and only when a certain package is installed. The last launch time is stored
 * in preferences, so the limit holds across restarts.
 */
package com.dorvira.teamup.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import unnamed.AppPreferences;

public class AvoidBlockFromSmartManagerReceiver extends BroadcastReceiver {

    public AppPreferences preferences = AppPreferences.getInstance();

    @Override
    public void onReceive(Context context, Intent intent) {
        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) || Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())
                || Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {


            //스마트 매니저가 있는 핸드폰이라면
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, and the
                // empty catch then does nothing.
                context.getPackageManager().getPackageInfo("com.samsung.android.sm",PackageManager.GET_META_DATA);

                long lastTime = preferences.prefs.getLong("lldat", 0);
                long currentTime = System.currentTimeMillis();

                // 0 means never launched; otherwise a stamp 23 hours old is skipped, and one 24
                // hours or older launches again.
                if (lastTime == 0 || currentTime - lastTime >= 24 * 60 * 60 * 1000) {
                    preferences.editor.putLong("lldat", currentTime).apply();
                    Handler handler = new Handler();

                    handler.post(() -> {
                        Intent intent2 = new Intent(context, AvoidBlockFromSmartManagerActivity.class);
                        // Needed because the receiver's context is not an activity.
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    });
                }

            } catch (PackageManager.NameNotFoundException ignore) {
            }

        }
    }
}
