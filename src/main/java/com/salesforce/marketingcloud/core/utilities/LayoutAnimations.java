/*
 * Switches a view's visibility and attaches the platform's stock fade animation, loaded through
 * the application-wide context.
 */
package com.salesforce.marketingcloud.core.utilities;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.salesforce.marketingcloud.MarketingCloudApplication;

public class LayoutAnimations
{
	public static void fadeInView(View layout)
	{
		layout.setAnimation(AnimationUtils.loadAnimation(MarketingCloudApplication.getContext(), android.R.anim.fade_in));
		layout.setVisibility(View.VISIBLE);
	}

	public static void fadeOutView(View layout)
	{
		layout.setAnimation(AnimationUtils.loadAnimation(MarketingCloudApplication.getContext(), android.R.anim.fade_out));
		// GONE rather than INVISIBLE takes the view out of layout, so sibling views reflow once it
		// is hidden.
		layout.setVisibility(View.GONE);
	}
}
