package com.salesforce.marketingcloud.core.utilities;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;

class AsyncImageHelper {

    /**
     * Will attempt to fetch an image either from memory, cache or whatever if it is not the correct source
     * @param imageView The image view to place the image in
     * @param placeHolderId The resource id of the placeholder image
     * @param imageUrl The url of the image
     */
    public static void setImage(ImageView imageView, int placeHolderId, String imageUrl) {
        if(imageUrl != null && !imageUrl.equals("")) {
            // The current drawable's intrinsic size is used as the target size, so a view that
            // holds no drawable gets the placeholder first.
            if (imageView.getDrawable() == null) {
                imageView.setImageResource(placeHolderId);
            }
            ImageWorkerTask imageWorkerTask = new ImageWorkerTask(imageView, imageUrl, imageView.getDrawable().getIntrinsicWidth(), imageView.getDrawable().getIntrinsicHeight(), placeHolderId);

            // The placeholder is swapped in and a load is started only when the task reports that
            // the view is not already set.
            if (!imageWorkerTask.isImageViewAlreadySetCorrectly()) {
                //Send a placeholder image so that new image loads from server can have something to replace
                imageView.setImageDrawable(new AsyncDrawable(MarketingCloudApplication.getContext().getResources(), BitmapFactory.decodeResource(MarketingCloudApplication.getContext().getResources(), placeHolderId), imageWorkerTask));
                // The thread pool lets several loads run in parallel, unlike AsyncTask's default
                // serial executor.
                imageWorkerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl);
            }
        } else {   //No image, set place holder resource
            // A null or empty URL shows the placeholder and starts no load.
            imageView.setImageResource(placeHolderId);
        }
    }

    public static void setImage(ImageView imageView, String imageUrl) {
        // The view must already be laid out. With zero width or height nothing happens, not even a
        // placeholder.
        if(imageView.getWidth() != 0  && imageView.getHeight() != 0) {
            // Placeholder id 0 is passed because this overload always uses
            // R.drawable.material_cloud.
            ImageWorkerTask imageWorkerTask = new ImageWorkerTask(imageView, imageUrl, imageView.getWidth(), imageView.getHeight(), 0);

            if (!imageWorkerTask.isImageViewAlreadySetCorrectly()) {
                //Send a placeholder image so that new image loads from server can have something to replace
                imageView.setImageDrawable(new AsyncDrawable(MarketingCloudApplication.getContext().getResources(), BitmapFactory.decodeResource(MarketingCloudApplication.getContext().getResources(), R.drawable.material_cloud), imageWorkerTask));
                imageWorkerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl);
            }
        }
    }
}
