/*
 * Favorite operations that FavoriteManager forwards to a FavoriteManagerImpl, which scopes most
 * lookups to the current business unit.
 */
package com.salesforce.marketingcloud.core;

import com.salesforce.marketingcloud.core.interfaces.CompletionHandler;
import com.salesforce.marketingcloud.email.Favorite;

import java.util.ArrayList;

public interface FavoriteManagerInterface {

    void addFavorite(String objectId, FavoriteCategory category, FavoritableInterface favorited);

    void removeFavorite(String objectId, FavoriteCategory category, FavoritableInterface unfavorited);

    /**
     * Removes only the current business unit's favorites, then calls the handler even if saving
     * fails.
     */
    void removeAllFavorites(CompletionHandler completionHandler);

    /**
     * Looks up the object under the current business unit's account id.
     */
    Boolean isFavorite(String objectId, FavoriteCategory category);

    Boolean isFavorite(String objectId, FavoriteCategory category, Long accountId);

    ArrayList<Favorite> getFavoritesForAccount();

    ArrayList<Favorite> getFavoritesForBU();
}
