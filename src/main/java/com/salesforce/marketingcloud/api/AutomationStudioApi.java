/*
 * Retrofit interface for automation endpoints; each method returns an RxJava 1 Observable for one
 * GET or POST resolved against the client's base URL, with the reply converted to the declared
 * type. None of these methods sends the x-fueldata-version header that the other interfaces here
 * send.
 */
package com.salesforce.marketingcloud.api;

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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Automation Studio Endpoints.
 **/


public interface AutomationStudioApi {
    String DEFINITION_DETAIL_LOOKUP = "legacy/v1/beta/automations/worker/definition/";
    String INSTANCE_DETAIL_LOOKUP = "legacy/v1/beta/automations/worker/instance/";
    String AUTOMATION_ACTION = "legacy/v1/beta/bulk/automations/automation/definition/";
    /**
     * Same prefix as AUTOMATION_ACTION plus an {automationId} segment that getAutomation fills;
     * Retrofit URL-encodes the id, so a slash in it stays inside one segment.
     */
    String AUTOMATION_WORKER_LOOKUP = "legacy/v1/beta/bulk/automations/automation/definition/{automationId}";
    String AUTOMATION_ACTION_TRIGGERED = "legacy/v1/beta/automations/filetrigger/";
    String AUTOMATION_LIST_PATH = "legacy/v1/beta/automations/automation/definition/";
    String AUTOMATION_INSTANCE_PATH = "legacy/v1/beta/automations/automation/instance/";
    String AUTOMATION_HEALTH = "legacy/v1/beta/automations/automation/definition/health/{automationId}";

    @GET(DEFINITION_DETAIL_LOOKUP)
    Observable<DefinitionWorkerDetails> getWorkerDefinition(@Query("process_definition_id") String id);

    @GET(INSTANCE_DETAIL_LOOKUP)
    Observable<InstanceWorkerDetails> getWorkerInstance(@Query("process_instance_id") String id);

    /**
     * POSTs the request body to AUTOMATION_ACTION with the action string as a query value, so one
     * path serves every action, and the reply is parsed as an Automation.
     */
    @POST(AUTOMATION_ACTION)
    Observable<Automation> performAutomationAction(@Query("action") String action, @Body AutomationActionRequest body);

    @GET(AUTOMATION_WORKER_LOOKUP)
    Observable<Automation> getAutomation(@Path("automationId") String id);

    @POST(AUTOMATION_ACTION_TRIGGERED)
    Observable<EmptyResponseObject> performTriggeredAutomationAction(@Body TriggeredAutomationActionRequest body);

    /**
     * The argument named page is sent unchanged as $skip and pageSize as $top, with no conversion
     * between page numbers and offsets here; a null view, sort or status is dropped from the
     * query.
     */
    @GET(AUTOMATION_LIST_PATH)
    Observable<AutomationListResponse> getAutomationList(@Query("$top") int pageSize, @Query("$skip") int page, @Query("view") String view, @Query("$sort") String sort, @Query("status") String status);

    /**
     * Same path as getAutomationList, but sends day instead of sort and status and reads the reply
     * as an AutomationSummary.
     */
    @GET(AUTOMATION_LIST_PATH)
    Observable<AutomationSummary> getAutomationDaySummary(@Query("$top") int pageSize, @Query("$skip") int page, @Query("view") String view, @Query("day") String day);

    @GET(AUTOMATION_INSTANCE_PATH)
    Observable<AutomationInstanceResponse> getAutomationInstance(@Query("definition_id") String id, @Query("$top") int pageSize, @Query("$order_by") String sort);

    @GET(AUTOMATION_HEALTH)
    Observable<AutomationHealth> getAutomationHealth(@Path("automationId") String id);
}
