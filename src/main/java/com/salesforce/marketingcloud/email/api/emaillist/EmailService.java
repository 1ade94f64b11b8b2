/*
 * Wraps the Fuel-authenticated EmailAPI Retrofit client in static methods that return RxJava
 * Observables for email lists, per-job stats and details, thumbnails, previews, subscriber counts,
 * contacts and favorites. Each method that takes a force flag reads through the CacheService
 * cache. Without force, a hit under a method-specific key prefix plus its ids is emitted with
 * Observable.just and no request is made. Otherwise the API call is shared, and an internal
 * observer stores each emitted value under the same key. performEmailAction drops a job's stats
 * and details entries before sending the action, and the two list methods never touch the cache.
 */
package com.salesforce.marketingcloud.email.api.emaillist;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.api.EmailAPI;
import com.salesforce.marketingcloud.api.EndpointHelper;
import com.salesforce.marketingcloud.api.RestClient;
import com.salesforce.marketingcloud.api.request.CacheService;
import com.salesforce.marketingcloud.email.StatusQuery;
import com.salesforce.marketingcloud.email.api.EmailDetail.EmailInformation;
import com.salesforce.marketingcloud.email.api.emaillookup.EmailLookupStats;
import com.salesforce.marketingcloud.email.api.emailpreview.EmailPreviewResponse;
import com.salesforce.marketingcloud.email.api.emailthumbnail.EmailThumbnailPreview;
import com.salesforce.marketingcloud.email.api.subscribers.DataExtensionContactsResponse;
import com.salesforce.marketingcloud.email.api.subscribers.EmailDataExtensionItems;
import com.salesforce.marketingcloud.email.api.subscribers.EmailSubscriberListPair;
import com.salesforce.marketingcloud.email.api.subscribers.EmailSubscriberListRequest;
import com.salesforce.marketingcloud.email.api.subscribers.EmailSubscriberListResponse;
import com.salesforce.marketingcloud.email.api.subscribers.TargetListContactsResponse;

import java.util.ArrayList;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Extends CacheService so the static methods can call its getCache, updateCache and
 * removeFromCache unqualified; the class holds no state of its own apart from the key prefixes.
 */
public class EmailService extends CacheService {

    /**
     * Each prefix is joined with ids to form a cache key, and each method reads and writes under
     * its own prefix, so the unchecked casts after getCache depend on no two methods sharing a
     * prefix.
     */
    private static final String EMAIL_LOOKUP_SERVICE_KEY = "getEmailLookupWithJobId";
    private static final String EMAIL_LOOKUP_DETAILS_SERVICE_KEY = "getEmailLookupDetailsWithJobId";
    private static final String EMAIL_THUMBNAIL_SERVICE_KEY = "getEmailThumbnailServiceKey";
    private static final String EMAIL_PREVIEW_SERVICE_KEY = "getEmailPreviewServiceKey";
    private static final String EMAIL_UPDATE_PREVIEW_SERVICE_KEY = "getUpdatedEmailPreviewServiceKey";
    /**
     * Differs from EMAIL_UPDATE_PREVIEW_SERVICE_KEY, so the two updated-preview methods keep
     * separate cache entries.
     */
    private static final String EMAIL_UPDATE_PREVIEW_FROM_DATA_EXTENSION_KEY = "getUpdatedEmailPreviewFromDataExtensionServiceKey";
    private static final String EMAIL_SUBSCRIBER_LIST_SERVICE_KEY = "getEmailSubscriberListKey";
    private static final String EMAIL_CONTACTS_LOOKUP_SERVICE_KEY = "getEmailContactsLookupKey";
    private static final String EMAIL_DE_CONTACTS_LOOKUP_SERVICE_KEY = "getEmailDataExtensionContactsLookupKey";
    private static final String EMAIL_DE_ITEMS_LOOKUP_SERVICE_KEY = "getEmailDataExtensionItemsLookupKey";
    private static final String EMAIL_FAVORITES_LOOKUP_SERVICE_KEY = "getEmailFavoritesLookupKey";

    /**
     * Package-private. It sends the filter and order that parameters derive through getFilter and
     * getOrderBy, passes false as the last query argument, and neither reads nor writes the cache.
     */
    static Observable<EmailList> getEmailList(FetchEmailParameters parameters) {
        StatusQuery.build(parameters.getType(), parameters.getNumberOfDays());
        StatusQuery.getSortOrder(parameters.getType());

        final EmailAPI service = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl()).create(EmailAPI.class);

        return service.getEmailList(parameters.getFilter(), parameters.getPage(), parameters.getPageSize(), parameters.getOrderBy(), false);
    }

    /**
     * Builds the filter from type and the dates set with setDates, whatever the type.
     */
    public static Observable<EmailList> getEmailListBetweenTwoDates(FetchEmailParameters parameters) {
        // Unlike FetchEmailParameters.getFilter, which uses the dates only for the HOME status and
        // a day count otherwise, this always passes start and end, so both are null unless
        // setDates was called first.
        String query = StatusQuery.build(parameters.getType(), parameters.getStartDate(), parameters.getEndDate());
        String orderBy = StatusQuery.getSortOrder(parameters.getType());

        final EmailAPI service = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl()).create(EmailAPI.class);

        // No cache entry is read or written here, so each subscription goes to the API.
        return service.getEmailList(query, parameters.getPage(), parameters.getPageSize(), orderBy, false);
    }

    /**
     * Only the lookup stats and details entries for jobId are removed; the thumbnail and
     * subscriber-count entries keyed by the same jobId are left as they are.
     */
    public static Observable<EmailInformation> performEmailAction(String jobId, String action) {
        final EmailAPI service = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl()).create(EmailAPI.class);

        // remove the cached lookup stats and lookup details associated with this jobID
        removeFromCache(EMAIL_LOOKUP_SERVICE_KEY + jobId);
        removeFromCache(EMAIL_LOOKUP_DETAILS_SERVICE_KEY + jobId);

        // The entries are removed when this method is called, not when the action request
        // completes, because the returned Retrofit Observable runs only once it is subscribed.
        return service.setInProgressEmailAction(jobId, action);

    }

    /**
     * fetches the email lookup statistics for a single email using a jobId.
     *
     * @param jobId The unique id for a sent email
     * @return The email lookup statistics that correspond with a jobId
     */
    public static Observable<EmailLookupStats> getEmailLookup(final String jobId, boolean force) {
        // With force true, the cached entry is skipped and then overwritten when the fresh result
        // arrives.
        if (!force) {
            // The cast holds because only this method writes under EMAIL_LOOKUP_SERVICE_KEY.
            final EmailLookupStats cache = (EmailLookupStats) getCache(EMAIL_LOOKUP_SERVICE_KEY + jobId);
            if (cache != null) {
                return Observable.just(cache);
            }
        }

        final EmailAPI service = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl()).create(EmailAPI.class);

        // share() lets the caching observer below and the caller's subscriber use one upstream
        // request while both are subscribed.
        final Observable<EmailLookupStats> observable = service.getEmailLookupStats(jobId).share();

        // Subscribed here before returning, so the request starts and its result is cached even if
        // the caller never subscribes; subscribeOn(io) moves the subscription off the calling
        // thread, and observeOn runs onNext, and so updateCache, on the main thread.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<EmailLookupStats>() {
            @Override
            public void onCompleted() {

            }

            // An empty onError stops a failed request from raising in this internal subscriber;
            // nothing is cached, and a caller subscribed to the returned Observable still receives
            // the error.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(EmailLookupStats emailLookupStats) {
                // 60 * 60 = 3600 is the lifetime argument given to updateCache, and every caching
                // method in this class passes the same value.
                updateCache(EMAIL_LOOKUP_SERVICE_KEY + jobId, emailLookupStats, 60 * 60);
            }
        });

        return observable;
    }

    /**
     * Same read-through pattern as getEmailLookup, keyed by EMAIL_LOOKUP_DETAILS_SERVICE_KEY +
     * jobId; because performEmailAction removes this entry, the first non-forced call after an
     * action fetches again.
     */
    public static Observable<EmailInformation> getEmailLookupDetails(final String jobId, boolean force) {
        if (!force) {
            final EmailInformation cache = (EmailInformation) getCache(EMAIL_LOOKUP_DETAILS_SERVICE_KEY + jobId);
            if (cache != null) {
                return Observable.just(cache);
            }
        }

        final EmailAPI service = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl()).create(EmailAPI.class);

        final Observable<EmailInformation> observable = service.getEmailLookupDetails(jobId).share();

        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<EmailInformation>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(EmailInformation emailInformation) {
                updateCache(EMAIL_LOOKUP_DETAILS_SERVICE_KEY + jobId, emailInformation, 60 * 60);
            }
        });

        return observable;
    }

    /**
     * fetches the email thumbnail preview that corresponds with a jobId.
     *
     * @param jobId The unique id for a sent email
     * @return An email thumbnail that corresponds with a jobId.
     */
    public static Observable<EmailThumbnailPreview> getEmailThumbnail(final String jobId, boolean force) {
        if (!force) {
            // The key holds no size, so a cached thumbnail is returned even if the dimension
            // resource later resolves to a different pixel value.
            final EmailThumbnailPreview cache = (EmailThumbnailPreview) getCache(EMAIL_THUMBNAIL_SERVICE_KEY + jobId);
            if (cache != null) {
                return Observable.just(cache);
            }
        }

        final EmailAPI service = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl()).create(EmailAPI.class);
        // getDimensionPixelOffset converts the dimension resource to whole pixels for the current
        // display, and the same value is sent as both size arguments.
        int emailThumbnailDimensions = MarketingCloudApplication.getContext().getResources().getDimensionPixelOffset(R.dimen.email_detail_thumbnail_preview);
        final Observable<EmailThumbnailPreview> observable = service.getEmailThumbnail(jobId, emailThumbnailDimensions, emailThumbnailDimensions).share();

        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<EmailThumbnailPreview>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(EmailThumbnailPreview emailThumbnailPreview) {
                updateCache(EMAIL_THUMBNAIL_SERVICE_KEY + jobId, emailThumbnailPreview, 60 * 60);
            }
        });
        return observable;
    }

    /**
     * fetches the preview of an email that corresponds with an emailID.
     *
     * @param emailID The id that corresponds with a single email
     * @return The email preview with a selected emailID
     */
    public static Observable<EmailPreviewResponse> getEmailPreview(final String emailID, boolean force) {

        // Keyed by emailID rather than jobId, under a prefix separate from the two updated-preview
        // methods.
        if (!force) {
            final EmailPreviewResponse cache = (EmailPreviewResponse) getCache(EMAIL_PREVIEW_SERVICE_KEY + emailID);
            if (cache != null) {
                return Observable.just(cache);
            }
        }

        final EmailAPI service = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl()).create(EmailAPI.class);

        final Observable<EmailPreviewResponse> observable = service.getEmailPreview(emailID).share();

        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<EmailPreviewResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(EmailPreviewResponse emailPreviewResponses) {
                updateCache(EMAIL_PREVIEW_SERVICE_KEY + emailID, emailPreviewResponses, 60 * 60);
            }
        });

        return observable;
    }

    /**
     * The cache key holds emailID, listId and listKey, so each list has its own cached preview.
     */
    public static Observable<EmailPreviewResponse> getUpdatedEmailPreviewFromADataExtension(final String emailID, final String listId, final String listKey, boolean force) {
        if (!force) {
            final EmailPreviewResponse cache = (EmailPreviewResponse) getCache(EMAIL_UPDATE_PREVIEW_FROM_DATA_EXTENSION_KEY + emailID + ":" + listId + ":" + listKey);
            if (cache != null) {
                return Observable.just(cache);
            }
        }

        // The API receives "id:7" and "key:abc" while the cache key uses the raw values;
        // String.concat throws NullPointerException on a null listId or listKey, but only on the
        // fetch path, since a cache hit returns earlier.
        String deId = "id:".concat(listId);
        String deKey = "key:".concat(listKey);

        final EmailAPI service = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl()).create(EmailAPI.class);

        final Observable<EmailPreviewResponse> observable = service.getEmailPreviewFromDataExtension(emailID, deId, deKey).share();

        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<EmailPreviewResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(EmailPreviewResponse emailPreviewResponse) {
                updateCache(EMAIL_UPDATE_PREVIEW_FROM_DATA_EXTENSION_KEY + emailID + ":" + listId + ":" + listKey, emailPreviewResponse, 60 * 60);
            }
        });
        return observable;
    }

    /**
     * The key ignores listId and subscriberId, and differs from the data-extension variant's key
     * string.
     */
    public static Observable<EmailPreviewResponse> getUpdatedEmailPreview(final String emailID, final String listId, final String subscriberId, boolean force) {
        if (!force) {
            final EmailPreviewResponse cache = (EmailPreviewResponse) getCache(EMAIL_UPDATE_PREVIEW_SERVICE_KEY + emailID);
            if (cache != null) {
                return Observable.just(cache);
            }
        }

        final EmailAPI service = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl()).create(EmailAPI.class);

        // listId and subscriberId reach only this request, so a caller who needs the preview for
        // another subscriber of an already cached emailID must pass force as true.
        final Observable<EmailPreviewResponse> observable = service.getEmailPreviewFromSubscriber(emailID, listId, subscriberId).share();

        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<EmailPreviewResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(EmailPreviewResponse emailPreviewResponse) {
                updateCache(EMAIL_UPDATE_PREVIEW_SERVICE_KEY + emailID, emailPreviewResponse, 60 * 60);
            }
        });
        return observable;
    }

    /**
     * The key is jobId alone; the request body is not part of it, so a non-forced call with a
     * different request for the same jobId gets the earlier counts.
     */
    public static Observable<ArrayList<EmailSubscriberListPair>> getEmailSubscriberCounts(final String jobId, EmailSubscriberListRequest request, boolean force) {
        if (!force) {
            final EmailSubscriberListResponse cache = (EmailSubscriberListResponse) getCache(EMAIL_SUBSCRIBER_LIST_SERVICE_KEY + jobId);
            if (cache != null) {
                // The cache stores the EmailSubscriberListResponse wrapper, so a hit unwraps it to
                // return the same list type that the API emits.
                return Observable.just(cache.getResponse());
            }
        }

        final EmailAPI service = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl()).create(EmailAPI.class);

        final Observable<ArrayList<EmailSubscriberListPair>> observable = service.getSubscriberList(request).share();

        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<ArrayList<EmailSubscriberListPair>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ArrayList<EmailSubscriberListPair> emailSubscriberListPairs) {
                // Wraps the list before storing it, which matches the cast and getResponse call on
                // the hit path.
                updateCache(EMAIL_SUBSCRIBER_LIST_SERVICE_KEY + jobId, new EmailSubscriberListResponse(emailSubscriberListPairs), 60 * 60);
            }
        });

        return observable;
    }

    /**
     * page and pageSize are part of the cache key, so each page is cached separately for this
     * subscriberId.
     */
    public static Observable<TargetListContactsResponse> getEmailContacts(final String subscriberId, int page, int pageSize, boolean force) {
        if (!force) {
            // Example: subscriberId "9", page 2 and pageSize 50 give the key prefix + "9:2:50", so
            // the same page at another size is fetched separately.
            final TargetListContactsResponse cache = (TargetListContactsResponse) getCache(EMAIL_CONTACTS_LOOKUP_SERVICE_KEY + subscriberId + ":" + page + ":" + pageSize);
            if (cache != null) {
                return Observable.just(cache);
            }
        }

        final EmailAPI service = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl()).create(EmailAPI.class);

        final Observable<TargetListContactsResponse> observable = service.getEmailContacts(subscriberId, page, pageSize).share();

        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<TargetListContactsResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(TargetListContactsResponse targetListContactsResponse) {
                updateCache(EMAIL_CONTACTS_LOOKUP_SERVICE_KEY + subscriberId + ":" + page + ":" + pageSize, targetListContactsResponse, 60 * 60);
            }
        });

        return observable;
    }

    /**
     * Keyed by subscriberId only, with no paging, unlike getEmailDataExtensionContacts.
     */
    public static Observable<DataExtensionContactsResponse> getEmailDataExtensionContactsResponse(final String subscriberId,
                                                                                                  boolean force) {
        if (!force) {
            final DataExtensionContactsResponse cache = (DataExtensionContactsResponse) getCache(EMAIL_DE_CONTACTS_LOOKUP_SERVICE_KEY + subscriberId);
            if (cache != null) {
                return Observable.just(cache);
            }
        }

        final EmailAPI service = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl()).create(EmailAPI.class);

        final Observable<DataExtensionContactsResponse> observable = service.getEmailDataExtensionContactsResponse(subscriberId).share();

        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<DataExtensionContactsResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(DataExtensionContactsResponse dataExtensionContactsResponse) {
                updateCache(EMAIL_DE_CONTACTS_LOOKUP_SERVICE_KEY + subscriberId, dataExtensionContactsResponse, 60 * 60);
            }
        });

        return observable;
    }

    public static Observable<EmailDataExtensionItems> getEmailDataExtensionContacts(
            final String subscriberId, int page, boolean force) {
        if (!force) {
            // Example: subscriberId "9" and page 3 give the key prefix + "9:3".
            final EmailDataExtensionItems cache = (EmailDataExtensionItems) getCache(EMAIL_DE_ITEMS_LOOKUP_SERVICE_KEY + subscriberId + ":" + page);
            if (cache != null) {
                return Observable.just(cache);
            }
        }

        final EmailAPI service = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl()).create(EmailAPI.class);

        // The page size is fixed at 25 here, unlike getEmailContacts. page is part of the
        // cache key.
        final Observable<EmailDataExtensionItems> observable = service.getEmailDataExtensionContacts(subscriberId, page, 25).share();

        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<EmailDataExtensionItems>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(EmailDataExtensionItems dataExtensionContactsResponse) {
                updateCache(EMAIL_DE_ITEMS_LOOKUP_SERVICE_KEY + subscriberId + ":" + page, dataExtensionContactsResponse, 60 * 60);
            }
        });

        return observable;
    }

    public static Observable<EmailList> getEmailFavorites(FetchEmailParameters parameters, boolean force) {
        // The filter is built before the cache check because it forms the key, so parameters other
        // than the jobId affect neither the cache nor the request.
        String filter = StatusQuery.build(parameters.getJobId());

        if (!force) {
            final EmailList cache = (EmailList) getCache(EMAIL_FAVORITES_LOOKUP_SERVICE_KEY + filter);
            if (cache != null) {
                return Observable.just(cache);
            }
        }

        final EmailAPI service = RestClient.getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl()).create(EmailAPI.class);

        final Observable<EmailList> observable = service.getFavoriteEmailList(filter).share();

        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<EmailList>() {
            @Override
            public void onCompleted() {

            }

            // Left empty like the other internal observers, so a failure is not cached and raises
            // nothing here.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(EmailList emailList) {
                updateCache(EMAIL_FAVORITES_LOOKUP_SERVICE_KEY + filter, emailList, 60 * 60);
            }

        });
        return observable;
    }
}
