/*
 * Wraps the profile fetch in an AsyncSubject, so every subscriber to one request, late ones
 * included, gets the same last value once the source completes. Passing false discards the held
 * subject and starts a new service call.
 */
package com.salesforce.marketingcloud.userprofile.api;

import com.salesforce.marketingcloud.api.request.APIRequest;
import com.salesforce.marketingcloud.userprofile.object.UserProfile;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

public class UserProfileAPI extends APIRequest {

    public static String USER_PROFILE_API_IDENTIFIER_KEY = "UserDetailsApiKey";


    private AsyncSubject<UserProfile> mGetAccountDetails;

    public Observable<UserProfile> getAccountDetails(boolean shouldUseCachedData) {

        // If we have a previous account details request then return that.
        if (!shouldUseCachedData) {
            mGetAccountDetails = null;
        }
        if (mGetAccountDetails != null) {
            return mGetAccountDetails;
        }

        // Else make the request.

        mGetAccountDetails = AsyncSubject.create();
        Observable<UserProfile> service = UserProfileService.getUserDetail(shouldUseCachedData);
        // The service call runs on the io scheduler and is tracked in mSubscriptions, which this
        // class uses but does not declare.
        mSubscriptions.add(service.subscribeOn(Schedulers.io()).subscribe(mGetAccountDetails));

        return mGetAccountDetails;
    }


}
