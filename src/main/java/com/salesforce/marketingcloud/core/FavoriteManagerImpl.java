package com.salesforce.marketingcloud.core;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.core.interfaces.CompletionHandler;
import com.salesforce.marketingcloud.core.utilities.DateService;
import com.salesforce.marketingcloud.core.utilities.PrettyToast;
import com.salesforce.marketingcloud.email.Favorite;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds an in-memory favorites list mirrored to storage through AppUserSettingsInterface. Writers
 * run on a background thread and serialize on lock.
 */
public class FavoriteManagerImpl implements FavoriteManagerInterface {

    /**
     * Cap on the whole list, counted across all business units.
     */
    private static final int MAXIMUM_FAVORITES = 50;

    /** AppUserSettings Interface. */
    private AppUserSettingsInterface mAppUserSettings;

    /** Favorite list of the account. */
    private volatile ArrayList<Favorite> mFavorites;

    /** Lock object for synchronized block */
    private final Object lock = new Object();

    /**
     * Public constructor that initializes favorite manager.
     *
     * @param appUserSettings App User Settings.
     */
    public FavoriteManagerImpl(AppUserSettingsInterface appUserSettings) {
        this.mAppUserSettings = appUserSettings;
        // Read once here. Later changes made to storage elsewhere are not reloaded.
        mFavorites = this.mAppUserSettings.getFavoritesFromStorage();
    }

    /**
     * Adds object to favorites.
     *
     * @param objectId Object Id.
     * @param category Category.
     * @param favorited Favorited interface.
     */
    @Override public void addFavorite(String objectId, FavoriteCategory category, FavoritableInterface favorited) {
        // Do all work in a background thread to try and ensure UI thread free-ness
        AsyncTask.execute(() -> {
            // One lock for all writers, so concurrent add and remove calls cannot interleave list
            // edits and saves.
            synchronized (lock) {
                // Storage returns null when nothing has been saved yet.
                if (mFavorites == null) {
                    mFavorites = new ArrayList<>();
                }
                // Already favorited in this business unit, so report it and add nothing.
                Favorite existing = findFavorite(objectId, category,
                        mAppUserSettings.getCurrentBusinessUnit().getAccountId());
                if (existing != null) {
                    if (favorited != null) {
                        favorited.isFavorited(existing, true);
                    }
                    return;
                }
                // Are there too many favorites?
                if (mFavorites.size() < MAXIMUM_FAVORITES) {
                    // Both lookups need a loaded profile and business unit.
                    String userId = mAppUserSettings.getCurrentUserProfile().getUserName();
                    Long buId = mAppUserSettings.getCurrentBusinessUnit().getAccountId();
                    Date newDate = DateService.getDate();
                    // Make a new favorite, add it to the end of the list.
                    Favorite favorite = new Favorite(
                            newDate,
                            buId,
                            objectId,
                            userId,
                            category);
                    // A copy, so a failed save leaves mFavorites unchanged.
                    ArrayList<Favorite> tempFavorites = new ArrayList<>(mFavorites);
                    tempFavorites.add(favorite);
                    // Try to save the list of favorites to disk.
                    boolean added = true;
                    if (mAppUserSettings.saveFavoritesToStorage(tempFavorites)) {
                        mFavorites = tempFavorites;
                    } else {
                        Log.d("MC Mobile Error", MarketingCloudApplication.getContext()
                                .getString(R.string.email_details_favorite_save_failure));
                        UsageAnalytics.log(UsageAnalytics.UsageKey.ERROR_SAVING_FAVORITE, null);
                        added = false;
                    }
                    // And update the UI.
                    if (favorited != null) {
                        // The callback runs on the background thread, not the UI thread.
                        favorited.isFavorited(favorite, added);
                    }
                } else {
                    // The toast is posted to the main looper, 50 ms after posting, because this
                    // code runs off the UI thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        PrettyToast.show(R.string.maximum_favorites_reached);
                        UsageAnalytics.log(UsageAnalytics.UsageKey.EMAIL_MAXIMUM_FAVORITES_REACHED, null);
                    }, 50);
                }
            }
        });
    }

    /**
     * Removes object from favorites.
     *
     * @param objectId Object Id.
     * @param category Category.
     * @param unfavorited Unfavorited interface.
     */
    @Override public void removeFavorite(String objectId, FavoriteCategory category, FavoritableInterface unfavorited) {
        // Do all work in a background thread to try and ensure UI thread free-ness
        AsyncTask.execute(() -> {
            synchronized (lock) {
                // Looks up the favorite in the current business unit only.
                Favorite favorite = findFavorite(objectId, category,
                        mAppUserSettings.getCurrentBusinessUnit().getAccountId());
                // If nothing is found there is no save and no callback.
                if (favorite != null) {
                    // A copy, so a failed save leaves mFavorites unchanged.
                    ArrayList<Favorite> tempFavorites = new ArrayList<>(mFavorites);
                    tempFavorites.remove(favorite);
                    // Try to save the list of favorites to disk.
                    boolean stillFavorited = false;
                    if (mAppUserSettings.saveFavoritesToStorage(tempFavorites)) {
                        mFavorites = tempFavorites;
                    } else {
                        Log.d("MC Mobile Error", MarketingCloudApplication.getContext()
                                .getString(R.string.email_details_favorite_save_failure));
                        stillFavorited = true;
                    }
                    // And update the UI.
                    if (unfavorited != null) {
                        // The callback runs on the background thread, not the UI thread.
                        unfavorited.isFavorited(favorite, stillFavorited);
                    }
                }
            }
        });
    }

    /**
     * Removes all favorites from current business unit.
     *
     * @param completionHandler Completion Handler.
     */
    @Override public void removeAllFavorites(CompletionHandler completionHandler) {
        // Do all work in a background thread to try and ensure UI thread free-ness
        AsyncTask.execute(() -> {
            synchronized (lock) {
                // Returns an empty list, never null, when nothing matches.
                ArrayList<Favorite> buFavorites = getFavoritesForBU();
                // Try to save the list of favorites to disk.
                if (buFavorites != null && mFavorites != null) {
                    // Works on a copy, so a failed save leaves mFavorites unchanged.
                    ArrayList<Favorite> tempFavorites = new ArrayList<>(mFavorites);
                    for (Favorite favorite : buFavorites) {
                        // ArrayList.remove drops the first element equal to each BU favorite.
                        tempFavorites.remove(favorite);
                    }
                    if (mAppUserSettings.saveFavoritesToStorage(tempFavorites)) {
                        mFavorites = tempFavorites;
                    } else {
                        Log.d("MC Mobile Error", MarketingCloudApplication.getContext()
                                .getString(R.string.email_details_favorite_save_failure));
                    }
                }
                // And update the UI.
                if (completionHandler != null) {
                    // Called whether or not the save succeeded, and also when mFavorites is null.
                    completionHandler.OnComplete();
                }
            }
        });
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
        // Matches against the current business unit's account id.
        return findFavorite(objectId, category,
                mAppUserSettings.getCurrentBusinessUnit().getAccountId()) != null;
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
        return findFavorite(objectId, category, accountId) != null;
    }

    /**
     * Returns favorite list of all favorites of the account.
     *
     * @return Favorite list.
     */
    @Override
    public ArrayList<Favorite> getFavoritesForAccount() {
        // Returns the held list, which may be null and which writers replace after each save.
        return mFavorites;
    }

    /**
     * Returns favorite list of all favorites of the business unit.
     *
     * @return Favorite list.
     */
    @Override
    public ArrayList<Favorite> getFavoritesForBU() {
        // favorite.getBusinessUnit() holds the account id that addFavorite stored.
        Long buId = mAppUserSettings.getCurrentBusinessUnit().getAccountId();
        ArrayList<Favorite> buFavorites = new ArrayList<>();
        if (mFavorites != null) {
            for (Favorite favorite : mFavorites) {
                // Boxed Longs are compared with equals, since == would compare object identity.
                if (favorite.getBusinessUnit().equals(buId)) {
                    buFavorites.add(favorite);
                }
            }
        }
        return buFavorites;
    }

    /**
     * Private utility function to find a favorite object using given id, category, and
     * business unit.
     *
     * @param objectId Object Id.
     * @param category Category.
     * @param businessUnit Business Unit.
     * @return Favorite.
     */
    private Favorite findFavorite(String objectId, FavoriteCategory category, Long businessUnit) {
        if (mFavorites != null) {
            for (Favorite favorite : mFavorites) {
                // All three fields must match. The first match is returned.
                if (favorite.getObjectId().equals(objectId) &&
                        favorite.getCategory().equals(category) &&
                        favorite.getBusinessUnit().equals(businessUnit)) {
                    return favorite;
                }
            }
        }
        return null;
    }

}
