package com.dorvira.teamup.api.util;

import android.content.Context;

import com.dorvira.teamup.hshi.R;

import java.io.InputStream;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.volley.VolleyUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Sets RGB_565 as the preferred decode format, fixes the view tag id used for requests, and
 * registers VolleyUrlLoader.Factory for GlideUrl-to-InputStream loading.
 */
public class VolleyGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
        // The tag id may be set only once and only before the first request; any other case
        // throws.
        ViewTarget.setTagId(R.id.glide_request);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        VolleyUrlLoader.Factory factory = new VolleyUrlLoader.Factory(context);
        // replace tears down the factories registered before.
        registry.replace(GlideUrl.class, InputStream.class, factory);

    }
}
