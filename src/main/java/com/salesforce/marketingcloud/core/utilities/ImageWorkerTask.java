package com.salesforce.marketingcloud.core.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image off the UI thread, decodes it scaled down toward the preferred size, and
 * shows it only if the view still points at this task.
 */
public class ImageWorkerTask extends AsyncTask<String, Void, Bitmap> {
	private final WeakReference<ImageView> imageViewReference;

    private String mUrlName = "";
    private int mOptimalHeight = 100;
    private int mOptimalWidth = 100;
    /**
     * NoDefaultImageAvailable (-1) means no placeholder is set while loading.
     */
    private int mResourceIdDefaultImage = NoDefaultImageAvailable;
	private static final int NoDefaultImageAvailable = -1;

    public ImageWorkerTask(ImageView imageView, String url, int preferredWidth, int preferredHeight)
    {
        // Use a WeakReference to ensure the ImageView can be garbage collected
        imageViewReference = new WeakReference<>(imageView);
        mOptimalHeight = preferredHeight;
        mOptimalWidth = preferredWidth;
        mResourceIdDefaultImage = NoDefaultImageAvailable;
        mUrlName = url;
    }

    public ImageWorkerTask(ImageView imageView, String url, int preferredWidth, int preferredHeight, int defaultImageResourceId)
    {
        // Use a WeakReference to ensure the ImageView can be garbage collected
        imageViewReference = new WeakReference<>(imageView);
        mOptimalHeight = preferredHeight;
        mOptimalWidth = preferredWidth;
        mResourceIdDefaultImage = defaultImageResourceId;
        mUrlName = url;
    }

    // Decode image in background.
    @Override
    protected Bitmap doInBackground(String... params) {

		Bitmap toReturn = decodeSampledBitmapFromUrl(mUrlName, mOptimalWidth, mOptimalHeight);
		// A failed direct load is retried once at the Location header target, in case the first
		// url answers with a redirect.
		if (toReturn == null) //could not load from Url, maybe it redirects (e.g. a facebook avatar)
		{
			String url = getUrlFacebookUserAvatar(mUrlName);
			if (url != null)
			{
				toReturn = decodeSampledBitmapFromUrl(url, mOptimalWidth, mOptimalHeight);
			}
		}
		return toReturn;
    }

    // Once complete, see if ImageView is still around and set bitmap.
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A cancelled task never touches the view, even if it finished decoding.
        if (isCancelled()) {
            bitmap = null;
        }

        if (bitmap != null) {
            final ImageView imageView = imageViewReference.get();
            final ImageWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
            // The view may have been reused for another url, so only the task held by its
            // AsyncDrawable may set the bitmap.
            if (this == bitmapWorkerTask) {
                imageView.setImageBitmap(bitmap);
                imageView.setTag(mUrlName);
				// The cache is keyed by the url the task was created with, even when the bitmap
				// came through the redirect target.
				ImageMemoryCache.INSTANCE.addBitmapToMemoryCache(mUrlName, bitmap);
            }
        } else {
            final ImageView imageView = imageViewReference.get();
            if (this == getBitmapWorkerTask(imageView)) {
                imageView.setTag("");
            }
        }
    }

    private static Bitmap decodeSampledBitmapFromUrl(String imageUrl,
                                                         int reqWidth, int reqHeight) {
        URL url = null;
        InputStream imageStream = null;
        try {
            url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            imageStream = conn.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(imageStream, null, options);
        try {
            imageStream.close();
            // The first stream was consumed by the bounds pass, so the full decode needs a new
            // connection.
            imageStream = url.openConnection().getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        try {
            return  BitmapFactory.decodeStream(imageStream, null, options);
        } finally {
            try {
                imageStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Returns the redirect target (Location header) of the given url, without following redirects.
    private static String getUrlFacebookUserAvatar(String avatarUrl) {
        String theUrl = null;
        try {
            URL url = new URL(avatarUrl);

            // Redirects are turned off for this connection only, so other requests still follow them.
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setInstanceFollowRedirects(false);

            // Null when the response carries no Location header.
            theUrl = urlConnection.getHeaderField("Location");
            urlConnection.disconnect();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return theUrl;
    }

    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: 1000x800 with 100x100 requested gives halves 500x400; the sample size grows 1,
        // 2, 4 and stops at 4 because 400/4 is not above 100, so about 250x200 is decoded.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns false when the view's running task already loads this url; otherwise cancels that
     * task, clears the tag and returns true.
     */
    private static boolean cancelPotentialWork(String url, ImageView imageView) {
        final ImageWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            //  .. we just check the url/resource associated
            if (bitmapWorkerTask.mUrlName.equals(url)) {
                return false;
            }
            else
            {
                bitmapWorkerTask.cancel(true);
                imageView.setTag("");
            }
        }
        return true;
    }

    /**
     * Null when the view is null or its drawable is not an AsyncDrawable.
     */
    private static ImageWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getImageWorkerTask();
            }
        }
        return null;
    }

    /**  Returns true if the current view already shows the image for the url, either because it is
     * already tagged with the url, it was taken from the memory cache, or a task for the same url is running.
     * @return true if it has already been set.
     */
    public boolean isImageViewAlreadySetCorrectly() {
        ImageView imgView = imageViewReference.get();
        String urlOfCurrentlySetImage = (String)imgView.getTag();

        if (urlOfCurrentlySetImage == null || !urlOfCurrentlySetImage.equals(mUrlName)) { //image has not been set on this view
            //Image isn't set, see if its in the memory cache
            Bitmap bm = ImageMemoryCache.INSTANCE.getBitmapFromMemCache(mUrlName);
            if (bm != null) { //it was in the memory cache, just load it
                imgView.setImageBitmap(bm);
                imgView.setTag(mUrlName);
            } else { //not in memory cache, time to get a worker thread for it.
                setDefaultImageIfAvailable(imgView);
                // The tag is set before the download finishes, so a repeat call for the same url
                // returns true at once.
                imgView.setTag(mUrlName);
                // True when a task for this url is already running; false tells the caller a new
                // download is needed.
                return !cancelPotentialWork(mUrlName, imgView);
            }
        }
        return true;
    }

    private void setDefaultImageIfAvailable(ImageView imageView)
    {
        if (mResourceIdDefaultImage!= NoDefaultImageAvailable)
            imageView.setImageResource(mResourceIdDefaultImage);
    }

}
