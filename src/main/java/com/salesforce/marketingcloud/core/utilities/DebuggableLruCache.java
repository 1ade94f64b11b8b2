/*
 * An LruCache of bitmaps keyed by string; its entryRemoved override only calls the base method.
 */
package com.salesforce.marketingcloud.core.utilities;

import android.graphics.Bitmap;
import android.util.LruCache;

class DebuggableLruCache extends LruCache<String, Bitmap> {

    /**
     * maxSize is in whatever units sizeOf returns; by default each entry counts as one.
     */
    public DebuggableLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }
}
