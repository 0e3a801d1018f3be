/*
 * Reacts to phone-state broadcasts: on ringing it starts CallInformationService with the incoming
 * number, and on idle it stops that service. The static lastState drops repeated broadcasts of the
 * same state. Ringing leads to a start only when the incoming-info preference is on,
 * READ_PHONE_STATE is granted and the app may draw overlays.
 */
package com.dorvira.teamup.ui.incoming;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import unnamed.AppPreferences;
import unnamed.ResourceUtils;

public class CallReceiver extends BroadcastReceiver {
    /**
     * Shared by every receiver instance in the process; starting empty means the first real state
     * is not treated as a repeat.
     */
    public static String lastState = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("state");
        String phoneNumber = intent.getStringExtra("incoming_number");

        if (message.equals(lastState)
                || (phoneNumber == null && message.equals(TelephonyManager.EXTRA_STATE_RINGING))) {
            return;
        }

        if (!ResourceUtils.isAvailable(context)) {
            return;
        }

        // The state is saved only after the number and availability checks pass. A broadcast
        // without a number therefore never consumes the ringing state.
        lastState = message;

        if (message.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            // ringing

            if (!AppPreferences.getInstance().isIncomingInfo() || !ResourceUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                return;
            }

            Intent serviceIntent = new Intent(context, CallInformationService.class);
            serviceIntent.putExtra("incoming_number", phoneNumber);

            // From API 23 the overlay right is checked with canDrawOverlays. From API 26 the
            // service must be started as a foreground service, which is why CallInformationService
            // calls startForeground first.
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.canDrawOverlays(context)) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        context.startForegroundService(serviceIntent);
                    }
                    else {
                        context.startService(serviceIntent);
                    }
                }
            }
            else if (ResourceUtils.hasPermission(context, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                // 23(marshmallow) 미만
                context.startService(serviceIntent);
            }
        }
        else if (message.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            // RINGING, OFFHOOK => IDLE
            Intent serviceIntent = new Intent(context, CallInformationService.class);
            // This stop is requested on every idle state that passes the checks above; when the
            // service is not running, stopService simply has nothing to stop.
            context.stopService(serviceIntent);
        }
    }
}
