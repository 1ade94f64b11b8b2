package com.salesforce.marketingcloud.core.utilities;

import android.graphics.Bitmap;

public enum ImageMemoryCache
{

    /**
     * The single enum constant gives one shared cache per process.
     */
    INSTANCE;


    private final DebuggableLruCache mMemoryCache;

    ImageMemoryCache()
    {
        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = ( int ) ( Runtime.getRuntime().maxMemory() / 1024 );

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;

        mMemoryCache = new DebuggableLruCache( cacheSize )
        {
            // Integer division means a bitmap under 1,024 bytes counts as zero toward the limit.
            @Override
            protected int sizeOf( String key, Bitmap bitmap )
            {
                // The cache size will be measured in kilobytes rather than
                // number of items.

                return bitmap.getByteCount() / 1024;
            }
        };
    }


    public void addBitmapToMemoryCache( String key, Bitmap bitmap )
    {
        // LruCache is thread-safe on its own. The lock makes the check-then-put step atomic among
        // callers that add bitmaps.
        synchronized( mMemoryCache )
        {
            // The first bitmap stored for a key is kept, and later adds under the same key are
            // ignored.
            if( getBitmapFromMemCache( key ) == null )
            {
                    mMemoryCache.put(key, bitmap);
            }
        }
    }


    public Bitmap getBitmapFromMemCache( String key )
    {
        Bitmap bitmap = mMemoryCache.get( key );
        return bitmap;
    }

}
