package com.dorvira.teamup.api.util;

import android.content.Context;

import com.dorvira.teamup.hshi.R;

import java.io.InputStream;

import unnamed.dl;
import unnamed.do_;
import unnamed.el;
import unnamed.er;
import unnamed.js;
import unnamed.ul;
import unnamed.un;
import unnamed.vl;

/**
 * Sets RGB_565 as the preferred decode format, fixes the view tag id used for requests, and
 * registers ul.a for un-to-InputStream loading.
 */
public class VolleyGlideModule implements er {
    @Override
    public void a(Context context, el builder) {
        builder.g = vl.PREFER_RGB_565;
        // The tag id may be set only once and only before the first request; any other case
        // throws.
        if (js.g != null || js.f) {
            throw new IllegalArgumentException("You cannot set the tag id more than once or change the tag id after the first request has been made");
        }
        js.g = R.id.glide_request;
    }

    @Override
    public void a(Context context, dl glide) {
        ul.a factory = new ul.a(context);
        do_ previousFactory = glide.a.a(un.class, InputStream.class, factory);
        if (previousFactory != null) {
            previousFactory.a();
        }

    }
}
