package com.salesforce.marketingcloud.core;

import com.salesforce.marketingcloud.core.interfaces.CompletionHandler;
import com.salesforce.marketingcloud.email.Favorite;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Singleton facade: every call is forwarded to favoriteManagerInterface. That field is public and
 * can be reassigned.
 */
public enum FavoriteManager implements Serializable, FavoriteManagerInterface {

    /** Instance */
    INSTANCE;

    /** Favorite Manager Interface Instance. */
    public FavoriteManagerInterface favoriteManagerInterface;

    /** Initializing Favorite Manager. */
    FavoriteManager() {
        // Runs when the enum constant is first initialized and reads stored favorites then. If any
        // are stored, a current user profile must be loadable at that moment.
        this.favoriteManagerInterface = new FavoriteManagerImpl(AppUserSettings.INSTANCE) {
        };
    }

    /**
     * Adds object to favorites.
     *
     * @param objectId Object Id.
     * @param category Category.
     * @param favorited Favorited interface.
     */
    @Override public void addFavorite(String objectId, FavoriteCategory category, FavoritableInterface favorited) {
        // Returns at once. The outcome arrives later through the callback.
        favoriteManagerInterface.addFavorite(objectId, category, favorited);
    }

    /**
     * Removes object from favorites.
     *
     * @param objectId Object Id.
     * @param category Category.
     * @param unfavorited Unfavorited interface.
     */
    @Override public void removeFavorite(String objectId, FavoriteCategory category, FavoritableInterface unfavorited) {
        // Returns at once. The outcome arrives later through the callback.
        favoriteManagerInterface.removeFavorite(objectId, category, unfavorited);
    }

    /**
     * Removes all favorites from current business unit.
     *
     * @param completionHandler Completion Handler.
     */
    @Override public void removeAllFavorites(CompletionHandler completionHandler) {
        // Returns at once. The handler is called when the work ends.
        favoriteManagerInterface.removeAllFavorites(completionHandler);
    }

    /**
     * Returns if given object is set in favorites.
     *
     * @param objectId Object Id.
     * @param category Category.
     * @return Result.
     */
    @Override
    public Boolean isFavorite(String objectId, FavoriteCategory category) {
        // Reads the list without taking the lock used by the background writers.
        return favoriteManagerInterface.isFavorite(objectId, category);
    }

    /**
     * Returns if given object is set in favorites of given account id.
     * @param objectId Object Id.
     * @param category Category.
     * @param accountId Account Id.
     * @return Result.
     */
    @Override
    public Boolean isFavorite(String objectId, FavoriteCategory category, Long accountId) {
        return favoriteManagerInterface.isFavorite(objectId, category, accountId);
    }

    /**
     * Returns favorite list of all favorites of the account.
     *
     * @return Favorite list.
     */
    @Override
    public ArrayList<Favorite> getFavoritesForAccount() {
        // Returns the live list held by the implementation, not a copy.
        return favoriteManagerInterface.getFavoritesForAccount();
    }

    /**
     * Returns favorite list of all favorites of the business unit.
     *
     * @return Favorite list.
     */
    @Override
    public ArrayList<Favorite> getFavoritesForBU() {
        return favoriteManagerInterface.getFavoritesForBU();
    }

}
