/*
 * Shows a toast from a string or a string resource, with the long duration by default. Every
 * overload centers the message text before showing the toast.
 */
package com.salesforce.marketingcloud.core.utilities;

import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.salesforce.marketingcloud.MarketingCloudApplication;

public class PrettyToast
{

    public static void show(
            String toastMessage) {
        show(toastMessage, Toast.LENGTH_LONG);
    }

    public static void show(
            int toastMessageId) {
        show(toastMessageId, Toast.LENGTH_LONG);
    }

	public static void show(
			int toastMessageId, int length) {
		Toast toast = Toast.makeText(MarketingCloudApplication.getContext(), toastMessageId, length);
		centerToast(toast);
		toast.show();
	}

    /**
     * This overload is private, unlike the resource overload, so outside callers can show plain
     * strings only with the long duration.
     */
    private static void show(
            String toastMessage, int length) {
        Toast toast = Toast.makeText(MarketingCloudApplication.getContext(), toastMessage, length);
        centerToast(toast);
        toast.show();
    }

	private static void centerToast(Toast toast)
	{
		// If the toast's layout has no standard message TextView, the text keeps its default
		// alignment.
		TextView v = ((TextView)toast.getView().findViewById(android.R.id.message));
		if (v != null)
		{
			v.setGravity(Gravity.CENTER);
		}
	}
}
