/*
 * Retrofit interface for email sends, their statistics, previews, thumbnails and recipient lists,
 * each call sending the x-fueldata-version header and returning an RxJava 1 Observable. Paths come
 * from messaging-internal ones under BASE_PATH, email and data-internal ones written in full, and
 * guide ones that start with a slash. Several calls share a path and differ only in the query
 * parameters they send.
 */
package com.salesforce.marketingcloud.api;

import com.salesforce.marketingcloud.email.api.EmailDetail.EmailInformation;
import com.salesforce.marketingcloud.email.api.emaillist.EmailList;
import com.salesforce.marketingcloud.email.api.emaillookup.EmailLookupStats;
import com.salesforce.marketingcloud.email.api.emailpreview.EmailPreviewResponse;
import com.salesforce.marketingcloud.email.api.emailthumbnail.EmailThumbnailPreview;
import com.salesforce.marketingcloud.email.api.subscribers.DataExtensionContactsResponse;
import com.salesforce.marketingcloud.email.api.subscribers.EmailDataExtensionItems;
import com.salesforce.marketingcloud.email.api.subscribers.EmailSubscriberListPair;
import com.salesforce.marketingcloud.email.api.subscribers.EmailSubscriberListRequest;
import com.salesforce.marketingcloud.email.api.subscribers.TargetListContactsResponse;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

import static com.salesforce.marketingcloud.api.Layer7APIConstants.XFUEL_VERSION;

public interface EmailAPI {
    @SuppressWarnings("WeakerAccess")
    public static final String BASE_PATH = "messaging-internal/v1/";
    public static final String EMAIL_PATH = BASE_PATH + "sends/views/events";
    public static final String EMAIL_DETAILS_PATH = BASE_PATH + "jobs/{jobid}";
    public static final String EMAIL_LOOKUP_PATH = BASE_PATH + "jobs/{jobid}/events";
    public static final String EMAIL_ACTION_PATH = BASE_PATH + "jobs/{jobid}/{action}";
    public static final String EMAIL_THUMB_NAIL_PATH = BASE_PATH + "jobs/{jobid}/thumbnail";
    public static final String FAVORITE_EMAIL_PATH = BASE_PATH + "sends/views/events";
    public static final String EMAIL_SUBSCRIBER_LIST_LOOKUP = "email/v1/subscribers/v2/list/{subscriberListId}";
    public static final String EMAIL_SUBSCRIBER_LIST = "email/v1/lists/subscribercounts";
    public static final String EMAIL_DE_FIELD_EMAIL_LOOKUP = "internal/v1/customObjectData/{listId}";
    /**
     * The fixed includeFullPath=true query is part of the path string itself, and Retrofit keeps
     * it in the request URL.
     */
    public static final String EMAIL_DE_EMAIL_LOOKUP = "data-internal/v1/customObjects/{listId}?includeFullPath=true";
    /**
     * Unlike the other paths here these start with a slash, so Retrofit resolves them against the
     * host root and drops any path part of the base URL.
     */
    public static final String EMAIL_PREVIEW_PATH = "/guide/v1/emails/{emailid}/preview";
    public static final String EMAIL_PREVIEW_PATH_FROM_SUBSCRIBER = "/guide/v1/emails/{emailId}/lists/{subscriptionId}/contacts/{contactId}/preview";
    public static final String EMAIL_PREVIEW_PATH_FROM_DATA_EXTENSION = "/guide/v1/emails/{emailId}/dataExtension/{subscriptionId}/contacts/{contactId}/preview";

    /**
     * Filter and orderBy go out as given and a null one is omitted, while page, pageSize and
     * includeDeleted are primitives and are always sent.
     */
    @Headers({XFUEL_VERSION})
    @GET(EMAIL_PATH)
    Observable<EmailList> getEmailList(@Query("$filter") String filters, @Query("$page") int page, @Query("$pageSize") int pageSize, @Query("$orderBy") String createDateOrder, @Query("IncludeDeleted") boolean includeDeleted);

    /**
     * Same path as getEmailList but sends only $filter, with no paging, ordering or IncludeDeleted
     * parameters.
     */
    @Headers({XFUEL_VERSION})
    @GET(EMAIL_PATH)
    Observable<EmailList> getFavoriteEmailList(@Query("$filter") String filter);

    @Headers({XFUEL_VERSION})
    @GET(EMAIL_DETAILS_PATH)
    Observable<EmailInformation> getEmailLookupDetails(@Path("jobid") String jobId);

    @Headers({XFUEL_VERSION})
    @GET(EMAIL_LOOKUP_PATH)
    Observable<EmailLookupStats> getEmailLookupStats(@Path("jobid") String jobId);

    /**
     * Uses lowercase $pagesize, while the data extension call below uses page and pageSize with no
     * dollar sign; names go out exactly as written.
     */
    @Headers({XFUEL_VERSION})    @GET(EMAIL_SUBSCRIBER_LIST_LOOKUP)
    Observable<TargetListContactsResponse> getEmailContacts(@Path("subscriberListId") String subscriberId, @Query("$page") int page, @Query("$pagesize") int pageSize);

    @Headers({XFUEL_VERSION})    @GET(EMAIL_DE_FIELD_EMAIL_LOOKUP)
    Observable<EmailDataExtensionItems> getEmailDataExtensionContacts(@Path("listId") String listId, @Query("page") int page, @Query("pageSize") int pageSize);

    @Headers({XFUEL_VERSION})    @GET(EMAIL_DE_EMAIL_LOOKUP)
    Observable<DataExtensionContactsResponse> getEmailDataExtensionContactsResponse(@Path("listId") String listId);

    @Headers({XFUEL_VERSION})
    @GET(EMAIL_THUMB_NAIL_PATH)
    Observable<EmailThumbnailPreview> getEmailThumbnail(@Path("jobid") String jobId, @Query("width") int thumbWidth, @Query("height") int thumbHeight);

    /**
     * Both jobId and action become path segments, so the action word selects the endpoint; the
     * reply is parsed as EmailInformation.
     */
    @Headers({XFUEL_VERSION})
    @POST(EMAIL_ACTION_PATH)
    Observable<EmailInformation> setInProgressEmailAction(@Path("jobid") String jobId, @Path("action") String action);

    @Headers({XFUEL_VERSION})
    @POST(EMAIL_PREVIEW_PATH)
    Observable<EmailPreviewResponse> getEmailPreview(@Path("emailid") String emailId);

    /**
     * Fills all three placeholders of the subscriber preview path; the data extension variant
     * below takes the same arguments and differs only in the dataExtension path segment.
     */
    @Headers({XFUEL_VERSION})
    @POST(EMAIL_PREVIEW_PATH_FROM_SUBSCRIBER)
    Observable<EmailPreviewResponse> getEmailPreviewFromSubscriber(@Path("emailId") String emailId, @Path("subscriptionId") String subscriptionId, @Path("contactId") String contactId);


    @Headers({XFUEL_VERSION})
    @POST(EMAIL_PREVIEW_PATH_FROM_DATA_EXTENSION)
    Observable<EmailPreviewResponse> getEmailPreviewFromDataExtension(@Path("emailId") String emailId, @Path("subscriptionId") String subscriptionId, @Path("contactId") String contactId);

    /**
     * The request object is serialized by the configured converter as the body, and the reply is
     * read as a list of EmailSubscriberListPair items.
     */
    @Headers({XFUEL_VERSION})
    @POST(EMAIL_SUBSCRIBER_LIST)
    Observable<ArrayList<EmailSubscriberListPair>> getSubscriberList(@Body EmailSubscriberListRequest emailSubscriberListRequest);
}
