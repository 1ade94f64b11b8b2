package com.salesforce.marketingcloud.home;

import android.content.Context;

import com.salesforce.marketingcloud.email.EmailCard;

/**
 * Email card shown in the favorites list, with its delete button visible.
 */
public class FavoriteEmailCard extends EmailCard {

    public FavoriteEmailCard(Context context) {
        super(context);
        // Favorite cards always show the delete button; the flag is set after the base constructor
        // has run.
        isDeleteButtonVisible = true;
    }
}
