package com.salesforce.marketingcloud.core;

import com.salesforce.marketingcloud.businessunit.object.BusinessUnit;
import com.salesforce.marketingcloud.core.storage.EncryptedStorage;
import com.salesforce.marketingcloud.email.Favorite;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;
import com.salesforce.marketingcloud.userprofile.object.UserProfile;

import java.util.ArrayList;
import java.util.Arrays;

/*
    AppUserSettings contains information about who is logged-in to the app,
    what is their current Business Unit, what is the App is currently being
    viewed (email, journeys, etc), etc. There are also methods contained
    within to clear the current settings, and refresh them as needed.
 */

public enum AppUserSettings implements AppUserSettingsInterface {

    /**
     * The single enum constant makes this a process-wide singleton, so every field below is shared
     * by all callers.
     */
    INSTANCE;

    /**
     * Keys under which each value is saved in EncryptedStorage. Renaming one leaves data already
     * written under the old key unreachable.
     */
    private final String CURRENT_BUSINESS_UNIT_STORAGE = "EncryptedStorage.CurrentBUObjectFile";
    private final String PARENT_BUSINESS_UNIT_STORAGE = "EncryptedStorage.ParentBUObjectFile";
    private final String CURRENT_USER_PROFILE_UNIT_STORAGE = "EncryptedStorage.CurrentUserProfileObjectFile";
    private final String CURRENT_PUSH_ID = "EncryptedStorage.PushIdObjectFile";
    private final String APPLICATION_SECTION_STORAGE = "EncryptedStorage.ApplicationSelectionObjectFile";
    private final String FAVORITES = "EncryptedStorage.EmailFavorites";

    /**
     * Each cached field is loaded from storage on its first get. Null means either not yet loaded
     * or nothing stored.
     */
    private BusinessUnit mCurrentBusinessUnit = null; // Stored in Session Storage
    private BusinessUnit mParentBusinessUnit = null; // Stored in Session Storage
    private UserProfile mCurrentUserProfile = null; // Stored in Session Storage
    private String mPushId = null;
    private ApplicationSection mMostRecentSection = null;
    private ArrayList<Favorite> mFavorites;

    /**
     * Only favorites are read eagerly. The other values load on first access.
     */
    public void load() {
        getFavoritesFromStorage();
    }

    @Override
    public void clear() {
        mCurrentBusinessUnit = null;
        mParentBusinessUnit = null;
        mCurrentUserProfile = null;
        // Deletes only these four session keys. The application section and the favorites are not
        // touched by this call.
        EncryptedStorage.deleteSelectedObjectsInSession(Arrays.asList(
                CURRENT_BUSINESS_UNIT_STORAGE,
                PARENT_BUSINESS_UNIT_STORAGE,
                CURRENT_USER_PROFILE_UNIT_STORAGE,
                CURRENT_PUSH_ID
        ));
    }

    @Override
    public BusinessUnit getCurrentBusinessUnit() {
        // A failed or empty load leaves the field null, so the next call goes back to storage.
        if (mCurrentBusinessUnit == null) {
            try {
                mCurrentBusinessUnit = (BusinessUnit) EncryptedStorage.loadObject(
                        CURRENT_BUSINESS_UNIT_STORAGE, EncryptedStorage.StorageArea.Session);
            } catch (Exception e) {
                // Load errors are swallowed and the caller gets null.
                e.printStackTrace();
            }
        }
        return mCurrentBusinessUnit;
    }

    @Override
    public void setCurrentBusinessUnit(BusinessUnit buObject) {
        // A null argument is ignored, so this setter cannot clear the value.
        if (buObject != null) {
            // If the current selected business unit is null or a new business unit has been set
            if (mCurrentBusinessUnit == null || !mCurrentBusinessUnit.equals(buObject)) {
                try {
                    EncryptedStorage.saveObject(
                            CURRENT_BUSINESS_UNIT_STORAGE, buObject, EncryptedStorage.StorageArea.Session);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Assigned whether or not the save above succeeded.
                mCurrentBusinessUnit = buObject;
            }
        }
    }

    //@return BusinessUnit - The parent business unit of mCurrentBusinessUnit
    @Override
    public BusinessUnit getParentBusinessUnit() {
        // A failed or empty load leaves the field null, so the next call retries storage.
        if (mParentBusinessUnit == null) {
            try {
                mParentBusinessUnit = (BusinessUnit) EncryptedStorage
                        .loadObject(PARENT_BUSINESS_UNIT_STORAGE, EncryptedStorage.StorageArea.Session);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mParentBusinessUnit;
    }

    // Sets the parent business unit of getCurrentBusinessUnit
    @Override
    public void setParentBusinessUnit(BusinessUnit buObject) {
        // A null argument removes the stored parent, and an equal value skips the write.
        if (buObject == null) {
            mParentBusinessUnit = null;
            EncryptedStorage.deleteSelectedObjectsInSession(Arrays.asList(PARENT_BUSINESS_UNIT_STORAGE));
        } else {
            if (mParentBusinessUnit == null || !mParentBusinessUnit.equals(buObject)) {
                try {
                    EncryptedStorage.saveObject(
                            PARENT_BUSINESS_UNIT_STORAGE, buObject, EncryptedStorage.StorageArea.Session);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mParentBusinessUnit = buObject;
            }
        }
    }

    @Override
    public UserProfile getCurrentUserProfile() {
        if (mCurrentUserProfile == null) {
            try {
                mCurrentUserProfile = (UserProfile) EncryptedStorage
                        .loadObject(CURRENT_USER_PROFILE_UNIT_STORAGE, EncryptedStorage.StorageArea.Session);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mCurrentUserProfile;
    }

    @Override
    public void setCurrentUserProfile(UserProfile profile) {
        // A null argument is ignored, and an equal value skips the write.
        if (profile != null) {
            if (mCurrentUserProfile == null || !mCurrentUserProfile.equals(profile)) {
                try {
                    EncryptedStorage.saveObject(
                            CURRENT_USER_PROFILE_UNIT_STORAGE, profile, EncryptedStorage.StorageArea.Session);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCurrentUserProfile = profile;
            }
        }
    }

    // Returns the most recent or relevant view
    @Override
    public ApplicationSection getCurrentApplicationSelection() {
        if (mMostRecentSection == null) {
            try {
                mMostRecentSection = (ApplicationSection) EncryptedStorage
                        .loadObject(APPLICATION_SECTION_STORAGE, EncryptedStorage.StorageArea.Session);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mMostRecentSection;
    }

    // The view being viewed in the Application such as Home, Email, Journeys, etc
    @Override
    public void setCurrentApplicationSelection(ApplicationSection section) {
        // A null argument is ignored, and an equal value skips the write.
        if (section != null) {
            if (mMostRecentSection == null || !mMostRecentSection.equals(section)) {
                try {
                    EncryptedStorage.saveObject(APPLICATION_SECTION_STORAGE, section, EncryptedStorage.StorageArea.Session);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMostRecentSection = section;
            }
        }
    }

    //Fetches the list of favorites from the file system and stores it locally.
    @Override
    public ArrayList<Favorite> getFavoritesFromStorage() {
        //Load mFavorites from the file system.
        try {
            // Favorites are kept in Permanent storage, unlike the session-scoped values above, so
            // clear() does not remove them.
            mFavorites = (ArrayList<Favorite>) EncryptedStorage.loadObject(FAVORITES, EncryptedStorage.StorageArea.Permanent);
        } catch (Exception e) {
            // On failure mFavorites keeps its previous value, which is still filtered below.
            UsageAnalytics.log(UsageAnalytics.UsageKey.HOME_UNABLE_TO_LOAD_FAVORITES, null);
            e.printStackTrace();
        }
        // Filter retrieved favorites by the current user.
        if (mFavorites != null) {
            UserProfile profile = getCurrentUserProfile();
            ArrayList<Favorite> favorites = new ArrayList<Favorite>();
            for (Favorite obj : mFavorites) {
                // Keeps only entries whose user id equals the current profile's user name. With no
                // current profile, no entry is kept.
                if (profile != null && obj.getUserId().equals(profile.getUserName())) {
                    favorites.add(obj);
                }
            }
            // The filtered list replaces the cache, so other users' entries are no longer held in
            // memory.
            mFavorites = favorites;
        }
        return mFavorites;
    }

    //Saves a list of favorites to the file system.
    @Override
    public boolean saveFavoritesToStorage(ArrayList<Favorite> favorites) {
        try {
            // Writes the whole argument list under FAVORITES, replacing what was stored there.
            EncryptedStorage.saveObject(
                    FAVORITES, favorites, EncryptedStorage.StorageArea.Permanent);
            // The cache is replaced only after a successful save.
            mFavorites = favorites;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Sections the app can show. The current one is kept through setCurrentApplicationSelection.
     */
    public enum ApplicationSection {
        EMAIL, CALENDAR, AUTOMATION_STUDIO, JOURNEYS, HOME
    }
}
