/*
 * Gives the standard horizontal margin as a whole number of pixels, read from the app's resources
 * through the application context.
 */
package com.salesforce.marketingcloud.core.utilities;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;

public class Padding
{
	public static int getStandard()
	{

		return  MarketingCloudApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.mc_activity_horizontal_margin);
	}
}
