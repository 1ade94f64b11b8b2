/*
 * Builds the Automation Studio REST calls on a Retrofit client with Fuel auth and adds a
 * read-through cache for the lookup, instance, health and worker-detail calls. Unless force is
 * set, each cached method returns the stored object as a one-item Observable. Otherwise it builds
 * the call and subscribes to it itself so that each result is stored under a prefix plus id. It
 * then returns that same Observable to the caller. The list, day summary and action calls are
 * never cached. The wrapper classes in this package subscribe the returned Observables into
 * AsyncSubjects.
 */
package com.salesforce.marketingcloud.automations.api;

import com.salesforce.marketingcloud.api.AutomationStudioApi;
import com.salesforce.marketingcloud.api.EndpointHelper;
import com.salesforce.marketingcloud.api.RestClient;
import com.salesforce.marketingcloud.api.request.CacheService;
import com.salesforce.marketingcloud.automations.FetchAutomationStudioParameters;
import com.salesforce.marketingcloud.automations.actions.TriggeredAutomationActionRequest;
import com.salesforce.marketingcloud.automations.object.Automation;
import com.salesforce.marketingcloud.automations.object.AutomationActionRequest;
import com.salesforce.marketingcloud.automations.object.AutomationHealth;
import com.salesforce.marketingcloud.automations.object.AutomationInstanceResponse;
import com.salesforce.marketingcloud.automations.object.AutomationListResponse;
import com.salesforce.marketingcloud.automations.object.AutomationSummary;
import com.salesforce.marketingcloud.automations.object.DefinitionWorkerDetails;
import com.salesforce.marketingcloud.automations.object.EmptyResponseObject;
import com.salesforce.marketingcloud.automations.object.InstanceWorkerDetails;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class AutomationStudioService extends CacheService {

    /**
     * Page size sent with every list request; only the page number varies, taken from the
     * parameters.
     */
    private static final int PER_PAGE = 20;
    private static final String VIEW = "gridView";
    private static final int TOP = 1;
    private static final String INSTANCE_SORT = "StartTime";
    /**
     * Cache-key prefixes. Each is joined with an id, and for lookups also with the type, so
     * different ids get separate entries; for example the health prefix plus "42" is the key for
     * automation 42.
     */
    private static final String AUTOMATION_HEALTH_SERVICE_KEY = "getAutomationHealthLookupWithAutomationId";
    private static final String AUTOMATION_LOOKUP_SERVICE_KEY = "getAutomationLookupWithAutomationId";
    private static final String AUTOMATION_INSTANCE_SERVICE_KEY = "getAutomationInstance";
    private static final String AUTOMATION_DEFINITION_DETAILS_KEY = "getAutomationDetailsWithDefinitionId";
    private static final String AUTOMATION_INSTANCE_DETAILS_KEY = "getAutomationDetailsWithInstanceId";


    /**
     * Not cached. Page, sort order and status come from parameters, and getType().getStatus() is
     * called without a check, so both parameters and its type must be non-null.
     */
    static Observable<AutomationListResponse> getAutomationList(FetchAutomationStudioParameters parameters) {
        return RestClient
                .getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl())
                .create(AutomationStudioApi.class)
                .getAutomationList(
                        PER_PAGE,
                        parameters.getPage(),
                        VIEW,
                        parameters.getSortOrder(),
                        parameters.getType().getStatus()
                );
    }

    /**
     * Sends the fixed arguments 50, 0 and "DayView" along with the day; no cache is read or
     * written, so every call reaches the server.
     */
    static Observable<AutomationSummary> getAutomationDaySummary(String day) {
        return RestClient
                .getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl())
                .create(AutomationStudioApi.class)
                .getAutomationDaySummary(50, 0, "DayView", day);
    }

    /**
     * Uncached: every action is sent to the server, and the returned Automation is not stored.
     */
    static Observable<Automation> performAutomationAction(String automationId, AutomationActionRequest request) {
        return RestClient
                .getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl())
                .create(AutomationStudioApi.class)
                .performAutomationAction(automationId, request);
    }

    static Observable<EmptyResponseObject> performTriggeredAutomationAction(TriggeredAutomationActionRequest request) {
        return RestClient
                .getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl())
                .create(AutomationStudioApi.class)
                .performTriggeredAutomationAction(request);
    }

    /**
     * The key is prefix + automationId + type, so one automation fetched with two types is stored
     * as two entries. Force skips only the read; the fresh result still overwrites the entry.
     */
    static Observable<Automation> getAutomation(final String automationId, String type, boolean force) {
        if (!force) {
            Automation cachedAutomation = (Automation) getCache(AUTOMATION_LOOKUP_SERVICE_KEY + automationId + type);
            if (cachedAutomation != null) {
                return Observable.just(cachedAutomation);
            }
        }
        // share() lets the caching subscriber below and the caller's subscriber use one underlying
        // request while both are subscribed.
        Observable<Automation> fetchAutomation = RestClient
                .getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl())
                .create(AutomationStudioApi.class)
                .getAutomation(automationId)
                .share();
        // This internal subscription starts the request at once and only stores results. Its empty
        // onError means failures surface only through the caller's own subscription.
        fetchAutomation
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Automation>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Automation response) {
                        // Every cached method here stores its result with the same lifetime, 60 *
                        // 60 = 3600, in the unit that CacheService.updateCache expects.
                        AutomationStudioService.updateCache(AUTOMATION_LOOKUP_SERVICE_KEY + automationId + type, response, (60 * 60));
                    }
                });
        return fetchAutomation;
    }

    /**
     * Keyed by definitionId alone. A cached response is returned as a one-item Observable unless
     * force is true; the request passes TOP and INSTANCE_SORT with the id.
     */
    static Observable<AutomationInstanceResponse> getAutomationInstance(final String definitionId, boolean force) {
        if (!force) {
            AutomationInstanceResponse cachedResponse = (AutomationInstanceResponse) getCache(AUTOMATION_INSTANCE_SERVICE_KEY + definitionId);
            if (cachedResponse != null) {
                return Observable.just(cachedResponse);
            }
        }
        Observable<AutomationInstanceResponse> fetchInstance = RestClient
                .getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl())
                .create(AutomationStudioApi.class)
                .getAutomationInstance(definitionId, TOP, INSTANCE_SORT);
        fetchInstance
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<AutomationInstanceResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(AutomationInstanceResponse response) {
                        // Stored under the instance prefix plus definitionId, the same key the
                        // cache read above uses.
                        AutomationStudioService.updateCache(AUTOMATION_INSTANCE_SERVICE_KEY + definitionId, response, (60 * 60));
                    }
                });
        return fetchInstance;
    }

    /**
     * Keyed by automationId only. With force false, a cached health object short-circuits the
     * request entirely.
     */
    static Observable<AutomationHealth> getAutomationHealth(String automationId, boolean force) {
        if (!force) {
            AutomationHealth cachedHealth = (AutomationHealth) getCache(AUTOMATION_HEALTH_SERVICE_KEY + automationId);
            if (cachedHealth != null) {
                return Observable.just(cachedHealth);
            }
        }
        Observable<AutomationHealth> fetchHealth = RestClient
                .getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl())
                .create(AutomationStudioApi.class)
                .getAutomationHealth(automationId)
                .share();
        fetchHealth
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<AutomationHealth>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(AutomationHealth response) {
                        // Overwrites any earlier entry for this id, so a forced fetch refreshes
                        // the cache for later non-forced calls.
                        AutomationStudioService.updateCache(AUTOMATION_HEALTH_SERVICE_KEY + automationId, response, (60 * 60));
                    }
                });
        return fetchHealth;
    }

    /**
     * Follows the same cache pattern, keyed by the instance-details prefix plus instanceId.
     */
    static Observable<InstanceWorkerDetails> getInstanceWorkerDetails(String instanceId, boolean force) {
        if (!force) {
            InstanceWorkerDetails cachedDetails = (InstanceWorkerDetails) getCache(AUTOMATION_INSTANCE_DETAILS_KEY + instanceId);
            if (cachedDetails != null) {
                return Observable.just(cachedDetails);
            }
        }
        Observable<InstanceWorkerDetails> fetchDetails = RestClient
                .getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl())
                .create(AutomationStudioApi.class)
                .getWorkerInstance(instanceId)
                .share();
        fetchDetails
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<InstanceWorkerDetails>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(InstanceWorkerDetails response) {
                        AutomationStudioService.updateCache(AUTOMATION_INSTANCE_DETAILS_KEY + instanceId, response, (60 * 60));
                    }
                });
        return fetchDetails;
    }

    /**
     * Public, unlike the other service methods, so it is callable outside this package; otherwise
     * it follows the same cache pattern, keyed by definitionId.
     */
    public static Observable<DefinitionWorkerDetails> getDefinitionWorkerDetails(String definitionId, boolean force) {
        if (!force) {
            DefinitionWorkerDetails cachedDetails = (DefinitionWorkerDetails) getCache(AUTOMATION_DEFINITION_DETAILS_KEY + definitionId);
            if (cachedDetails != null) {
                return Observable.just(cachedDetails);
            }
        }
        Observable<DefinitionWorkerDetails> fetchDetails = RestClient
                .getRetrofitClientWithFuelAuth(EndpointHelper.getFuelBaseUrl())
                .create(AutomationStudioApi.class)
                .getWorkerDefinition(definitionId)
                .share();
        fetchDetails
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<DefinitionWorkerDetails>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DefinitionWorkerDetails response) {
                        // The definition-details prefix keeps this entry apart from the
                        // instance-details entry even when both use the same id string.
                        AutomationStudioService.updateCache(AUTOMATION_DEFINITION_DETAILS_KEY + definitionId, response, (60 * 60));
                    }
                });
        return fetchDetails;
    }

}
