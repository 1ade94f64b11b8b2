/*
 * A placeholder bitmap drawable that weakly remembers the task loading the final image, so that
 * task can be found from the view's drawable.
 */
package com.salesforce.marketingcloud.core.utilities;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable {

    /**
     * A weak reference, so a drawable still on screen does not keep its task alive.
     */
    private final WeakReference<ImageWorkerTask> mImageWorkerTaskReference;

    public AsyncDrawable(
            Resources res, Bitmap bitmap,
            ImageWorkerTask imageWorkerTask) {

        super(res, bitmap);

        mImageWorkerTaskReference =
                new WeakReference<ImageWorkerTask>(imageWorkerTask);
    }

    /**
     * Returns null once the task has been garbage-collected.
     */
    public ImageWorkerTask getImageWorkerTask() {
        return mImageWorkerTaskReference.get();
    }
}
