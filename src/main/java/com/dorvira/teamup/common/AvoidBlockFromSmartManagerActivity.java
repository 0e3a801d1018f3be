/*
 * Opens and at once finishes itself with no layout of its own; the receiver in this package
 * launches it.
 */
package com.dorvira.teamup.common;

import android.app.Activity;
import android.os.Bundle;

public class AvoidBlockFromSmartManagerActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
