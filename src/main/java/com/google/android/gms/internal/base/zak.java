/*
 * Caches drawables under keys of any type in an LRU cache, passing 10 as its size.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import unnamed.LruCacheBase;

public final class zak extends LruCacheBase<Object, Drawable> {
    public zak() {
        super(10);
    }
}
