/*
 * Adds to the base notification one abstract step that builds or refills an in-app ChatToast.
 */
package com.dorvira.teamup.data.model.notification;

import android.content.Context;
import android.os.Parcelable;

import com.dorvira.teamup.ui.push.ChatToast;

import unnamed.BaseNotification;

public abstract class ToastableNotification extends BaseNotification implements Parcelable {

    public abstract ChatToast createToast(Context context, ChatToast toast);

}
