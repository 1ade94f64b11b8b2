package com.salesforce.marketingcloud.core;

import com.salesforce.marketingcloud.businessunit.object.BusinessUnit;
import com.salesforce.marketingcloud.email.Favorite;
import com.salesforce.marketingcloud.userprofile.object.UserProfile;

import java.util.ArrayList;

/**
 * Contract implemented by AppUserSettings. FavoriteManagerImpl receives it in its constructor
 * rather than using the singleton directly.
 */
public interface AppUserSettingsInterface {

    /**
     * Resets the session-scoped values of the logged-in user.
     */
    void clear();

    BusinessUnit getCurrentBusinessUnit();

    void setCurrentBusinessUnit(BusinessUnit buObject);

    //@return BusinessUnit - The parent business unit of mCurrentBusinessUnit
    BusinessUnit getParentBusinessUnit();

    // Sets the parent business unit of getCurrentBusinessUnit
    void setParentBusinessUnit(BusinessUnit buObject);

    UserProfile getCurrentUserProfile();

    void setCurrentUserProfile(UserProfile profile);

    // Returns the most recent or relevant view
    AppUserSettings.ApplicationSection getCurrentApplicationSelection();

    // The view being viewed in the Application such as Home, Email, Journeys, etc
    void setCurrentApplicationSelection(AppUserSettings.ApplicationSection section);

    //Fetches the list of favorites from the file system and stores it locally.
    ArrayList<Favorite> getFavoritesFromStorage();

    //Saves a list of favorites to the file system.
    boolean saveFavoritesToStorage(ArrayList<Favorite> favorites);
}
