/*
 * Callback reporting a favorite and whether it ends up favorited after a change.
 */
package com.salesforce.marketingcloud.core;

import com.salesforce.marketingcloud.email.Favorite;

@FunctionalInterface
public interface FavoritableInterface {
    void isFavorited(Favorite favorite, boolean isFavorited);
}
