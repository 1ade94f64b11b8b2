/*
 * Stand-in for the section calls of the platform's REST API (email sends and jobs, lists and data
 * extensions, previews, automations, journeys, calendar, push messages), answered for
 * StandInServer from its in-memory data. Lists are filtered, sorted and paged from the query;
 * actions (pause, resume, cancel, run once, schedule, skip, stop, trigger activation, push job
 * state) change the data, so later reads show them. Subscribers and data-extension rows are made
 * from the data's name pools by index, so a list of any size pages for real.
 */
package com.salesforce.marketingcloud.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static com.salesforce.marketingcloud.host.StandInServer.HttpError;
import static com.salesforce.marketingcloud.host.StandInServer.ISO_LOCAL;
import static com.salesforce.marketingcloud.host.StandInServer.ISO_MS_Z;
import static com.salesforce.marketingcloud.host.StandInServer.ISO_Z;
import static com.salesforce.marketingcloud.host.StandInServer.Req;
import static com.salesforce.marketingcloud.host.StandInServer.arr;
import static com.salesforce.marketingcloud.host.StandInServer.at;
import static com.salesforce.marketingcloud.host.StandInServer.byId;
import static com.salesforce.marketingcloud.host.StandInServer.filter;
import static com.salesforce.marketingcloud.host.StandInServer.format;
import static com.salesforce.marketingcloud.host.StandInServer.list;
import static com.salesforce.marketingcloud.host.StandInServer.lng;
import static com.salesforce.marketingcloud.host.StandInServer.num;
import static com.salesforce.marketingcloud.host.StandInServer.obj;
import static com.salesforce.marketingcloud.host.StandInServer.page;
import static com.salesforce.marketingcloud.host.StandInServer.parseDate;
import static com.salesforce.marketingcloud.host.StandInServer.sort;
import static com.salesforce.marketingcloud.host.StandInServer.str;

final class StandInSections {

    private static final long HOUR = 3_600_000L;
    private static final String PUSH_DATE = "MMM dd, yyyy hh:mm a zzz";
    private static final String NO_DATE = "0001-01-01T00:00:00Z";
    private static final Map<String, String> SEND_FIELDS = Map.of("jobid", "id", "sendid", "id",
            "scheduleddate", "sendAt", "scheduledtime", "sendAt", "sendtime", "sendAt", "deliveredtime", "deliveredAt",
            "createddate", "createdAt", "modifieddate", "modifiedAt");
    private static final Map<String, String> AUTOMATION_FIELDS = Map.of("lastRunTime", "lastRunAt",
            "nextRunTime", "scheduledAt", "scheduledTime", "scheduledAt", "StartTime", "lastRunAt");
    private static final Map<String, String> JOURNEY_FIELDS = Map.of("performance", "goalPerformance",
            "modifiedDate", "modifiedAt", "lastPublishedDate", "lastPublishedAt");
    private static final Map<String, String> PUSH_FIELDS = Map.of("status", "statusName");
    private static final String[] PUSH_STATUS = {"none", "draft", "Active/Scheduled", "inactive", "deleted"};

    private final StandInServer server;
    private final JsonObject d;

    StandInSections(StandInServer server) {
        this.server = server;
        this.d = server.data;
        for (JsonObject send : list(d, "sends")) {
            JsonObject email = byId(d, "emails", str(send, "emailId"));
            send.addProperty("emailName", str(email, "name"));
            long sendAt = at(send, "sendAt");
            if (!send.has("createdAt")) {
                send.addProperty("createdAt", sendAt - 48 * HOUR);
            }
            send.addProperty("modifiedAt", at(send, "createdAt"));
            if (!send.has("deliveredAt") && List.of("Complete", "Processing", "Paused").contains(str(send, "status"))) {
                send.addProperty("deliveredAt", sendAt + 15 * 60_000L);
            }
        }
        for (JsonObject automation : list(d, "automations")) {
            if (automation.has("lastRunAt") && !automation.has("completedAt") && !"Running".equals(str(automation, "lastRunStatus"))) {
                automation.addProperty("completedAt", at(automation, "lastRunAt") + num(automation, "runMinutes").longValue() * 60_000L);
            }
            if (automation.has("schedule") && !automation.has("scheduledAt")
                    && "Scheduled".equals(str(automation, "status"))) {
                automation.addProperty("scheduledAt", nextRun(automation, server.now));
            }
        }
        for (JsonObject message : list(d, "pushMessages")) {
            message.addProperty("statusName", PUSH_STATUS[num(message, "status").intValue()]);
        }
    }

    JsonElement handle(Req r) {
        // Email
        if (r.path.startsWith("messaging-internal/v1/")) {
            requireEmail(r, r.method.equals("POST") ? "Send" : "View");
        }
        if (r.is("GET", "messaging-internal/v1/sends/views/events")) {
            List<JsonObject> sends = filter(list(d, "sends"), r.q("$filter"), SEND_FIELDS);
            if (!"true".equalsIgnoreCase(r.q("IncludeDeleted"))) {
                sends.removeIf(send -> "Deleted".equals(str(send, "status")));
            }
            sort(sends, r.q("$orderBy"), SEND_FIELDS);
            return mapItems(page(sends, r.qInt("$page", 1), r.qInt("$pageSize", 50)), this::sendJson);
        }
        if (r.is("GET", "messaging-internal/v1/jobs/(\\d+)")) {
            return jobJson(byId(d, "sends", r.groups[0]));
        }
        if (r.is("GET", "messaging-internal/v1/jobs/(\\d+)/events")) {
            return eventsJson(byId(d, "sends", r.groups[0]));
        }
        if (r.is("GET", "messaging-internal/v1/jobs/(\\d+)/thumbnail")) {
            JsonObject send = byId(d, "sends", r.groups[0]);
            return obj("id", lng(send, "id"), "contentType", "image/png", "img", thumbnail(
                    byId(d, "emails", str(send, "emailId")), r.qInt("width", 120), r.qInt("height", 160)));
        }
        if (r.is("POST", "messaging-internal/v1/jobs/(\\d+)/([^/]+)")) {
            return emailAction(byId(d, "sends", r.groups[0]), r.groups[1].toLowerCase(Locale.US));
        }
        if (r.is("POST", "email/v1/lists/subscribercounts")) {
            JsonArray counts = new JsonArray();
            for (JsonObject id : list(r.json(), "ListIdsSubscriberCounts")) {
                if (isList(str(id, "listId"))) {
                    counts.add(obj("listId", lng(id, "listId"), "subscriberCount", lng(audience(str(id, "listId")), "size")));
                }
            }
            return counts;
        }
        if (r.is("GET", "data-internal/v1/customObjects/([^/]+)")) {
            JsonObject de = dataExtension(r.groups[0]);
            return obj("id", str(de, "objectId"), "name", str(de, "name"), "rowCount", lng(de, "size"),
                    "sendableCustomObjectField", str(de, "sendableField"), "fullPath", "Data Extensions > " + str(de, "name"));
        }
        if (r.is("GET", "internal/v1/customObjectData/([^/]+)")) {
            JsonObject de = dataExtension(r.groups[0]);
            return people(de, r.qInt("page", 1), r.qInt("pageSize", 50), p -> obj(str(de, "sendableField"), p[3],
                    "EmailAddress", p[2], "FirstName", p[0], "LastName", p[1]));
        }
        if (r.is("GET", "email/v1/subscribers/v2/list/(\\d+)")) {
            JsonObject audience = subscriberList(r.groups[0]);
            // Every subscriber comes back as Active, and the rows are made from the name pools
            // rather than stored. On the platform, a list can also hold subscribers who are
            // unsubscribed, bounced or held.
            return people(audience, r.qInt("$page", 1), r.qInt("$pageSize", 50), p -> obj("iD", p[4],
                    "emailAddress", p[2], "subscriberKey", p[3], "status", "Active"));
        }
        if (r.is("POST", "guide/v1/emails/(\\d+)/preview")) {
            return preview(r.groups[0], null);
        }
        if (r.is("POST", "guide/v1/emails/(\\d+)/lists/(\\d+)/contacts/([^/]+)/preview")) {
            return preview(r.groups[0], person(subscriberList(r.groups[1]), r.groups[2]));
        }
        if (r.is("POST", "guide/v1/emails/(\\d+)/dataExtension/id:([^/]+)/contacts/key:([^/]+)/preview")) {
            return preview(r.groups[0], person(dataExtension(r.groups[1]), r.groups[2]));
        }
        // Automations
        if (r.path.startsWith("legacy/v1/beta/automations/") || r.path.startsWith("legacy/v1/beta/bulk/automations/")) {
            requirePermission(r, "Access");
            if (r.method.equals("POST")) {
                requirePermission(r, "CreateEditExecute");
            }
        }
        if (r.is("GET", "legacy/v1/beta/automations/automation/definition")) {
            return "DayView".equalsIgnoreCase(r.q("view")) ? daySummary(r.q("day")) : automationList(r);
        }
        if (r.is("GET", "legacy/v1/beta/bulk/automations/automation/definition/([^/]+)")) {
            return automationJson(automation(r.groups[0]));
        }
        if (r.is("GET", "legacy/v1/beta/automations/automation/definition/health/([^/]+)")) {
            JsonObject a = automation(r.groups[0]);
            JsonObject health = a.getAsJsonObject("health");
            long count = lng(health, "count");
            long errors = lng(health, "errors");
            return obj("id", str(a, "id"), "count", count, "successCount", count - errors,
                    "successPercentage", percent(count - errors, count), "errorCount", errors,
                    "errorPercentage", percent(errors, count), "averageTime", lng(health, "averageTime"));
        }
        if (r.is("GET", "legacy/v1/beta/automations/automation/instance")) {
            JsonObject a = automation(r.q("definition_id"));
            JsonArray entry = new JsonArray();
            if (a.has("lastRunAt") && r.qInt("$top", 1) > 0) {
                JsonArray processes = new JsonArray();
                for (JsonObject p : list(a, "processes")) {
                    processes.add(obj("id", instanceId(a, p), "processDefinitionId", str(p, "id"), "name", str(p, "name"),
                            "status", str(p, "status"), "workers", workersJson(p)));
                }
                entry.add(obj("id", str(a, "id") + ".r" + lng(a.getAsJsonObject("health"), "count"),
                        "automationDefinition", "/automations/automation/definition/" + str(a, "id"), "name", str(a, "name"),
                        "status", str(a, "lastRunStatus"), "startTime", format(at(a, "lastRunAt"), ISO_MS_Z),
                        "completedTime", format(at(a, "completedAt"), ISO_MS_Z), "processes", processes));
            }
            return obj("totalResults", entry.size(), "itemsPerPage", 1, "startIndex", 0, "entry", entry);
        }
        if (r.is("GET", "legacy/v1/beta/automations/worker/instance")) {
            for (JsonObject a : automations()) {
                for (JsonObject p : list(a, "processes")) {
                    // The latest run, or an earlier one (a lower run number) that a client still holds.
                    Matcher run = Pattern.compile(Pattern.quote(str(a, "id") + "." + str(p, "id") + ".r") + "(\\d+)")
                            .matcher(String.valueOf(r.q("process_instance_id")));
                    if (a.has("lastRunAt") && run.matches() && Long.parseLong(run.group(1)) <= lng(a.getAsJsonObject("health"), "count")) {
                        return workerDetails(p, r.q("process_instance_id"));
                    }
                }
            }
            throw new HttpError(404, "No process instance " + r.q("process_instance_id"));
        }
        if (r.is("GET", "legacy/v1/beta/automations/worker/definition")) {
            for (JsonObject a : automations()) {
                for (JsonObject p : list(a, "processes")) {
                    if (str(p, "id").equals(r.q("process_definition_id"))) {
                        return workerDetails(p, null);
                    }
                }
            }
            throw new HttpError(404, "No process definition " + r.q("process_definition_id"));
        }
        if (r.is("POST", "legacy/v1/beta/bulk/automations/automation/definition")) {
            String action = r.q("action");
            return automationJson(automationAction(automation(str(r.json(), "id")), action == null ? "" : action));
        }
        if (r.is("POST", "legacy/v1/beta/automations/filetrigger")) {
            JsonObject body = r.json();
            JsonObject a = automation(str(body, "fileTriggerProgramId"));
            boolean publish = body.has("publish") && body.get("publish").getAsBoolean();
            String from = publish ? "InactiveTrigger" : "AwaitingTrigger";
            if (!from.equals(str(a, "status"))) {
                throw new HttpError(400, "Automation " + str(a, "id") + " is " + str(a, "status") + ", not " + from);
            }
            a.addProperty("status", publish ? "AwaitingTrigger" : "InactiveTrigger");
            return new JsonObject();
        }
        // Journeys
        if (r.is("GET", "interaction/v1/interactions")) {
            return journeys(r);
        }
        if (r.is("GET", "interaction/v1/eventDefinitions/([^/]+)")) {
            JsonObject e = byId(d, "eventDefinitions", r.groups[0]);
            JsonObject schedule = e.getAsJsonObject("schedule");
            return obj("id", str(e, "id"), "name", str(e, "name"), "dataExtensionName", str(e, "dataExtensionName"),
                    "schedule", obj("startDateTime", format(at(schedule, "startAt"), ISO_LOCAL),
                            "frequency", str(schedule, "frequency"), "timeZone", str(schedule, "timeZone")),
                    "metaData", obj("criteriaDescription", str(e, "criteria")));
        }
        // Calendar
        if (r.is("GET", "platform-internal/v1/calendar/events")) {
            return calendar(r, false);
        }
        if (r.is("GET", "platform-internal/v1/calendar-projectedevents")) {
            return calendar(r, true);
        }
        // Push
        if (r.is("GET", "legacy/v1/beta/push/message")) {
            List<JsonObject> messages = filter(list(d, "pushMessages"), r.q("$where"), PUSH_FIELDS);
            sort(messages, r.q("$sort"), Map.of("lastUpdated", "lastUpdatedAt"));
            int top = r.qInt("$top", 25);
            int skip = r.qInt("$skip", 0);
            JsonArray entry = new JsonArray();
            for (int i = skip * top; i < Math.min(messages.size(), (skip + 1) * top); i++) {
                entry.add(pushJson(messages.get(i)));
            }
            return obj("startIndex", skip * top, "itemsPerPage", top, "totalResults", messages.size(), "entry", entry);
        }
        if (r.is("GET", "push-internal/v1/message/([^/]+)/job")) {
            List<JsonObject> jobs = list(byId(d, "pushMessages", r.groups[0]), "jobs");
            sort(jobs, "scheduledAt desc", Map.of());
            return mapItems(page(jobs, r.qInt("$page", 1), r.qInt("$pageSize", 25)),
                    job -> obj("scheduledDate", format(at(job, "scheduledAt"), ISO_Z), "status", num(job, "status")));
        }
        if (r.is("POST", "push-internal/v1/message/([^/]+)/jobs/state")) {
            return pushAction(byId(d, "pushMessages", r.groups[0]), String.valueOf(str(r.json(), "action")));
        }
        return null;
    }

    private static JsonObject mapItems(JsonObject page, java.util.function.Function<JsonObject, JsonObject> mapper) {
        JsonArray items = new JsonArray();
        for (JsonElement item : page.getAsJsonArray("items")) {
            items.add(mapper.apply(item.getAsJsonObject()));
        }
        page.add("items", items);
        return page;
    }

    private static String percent(double part, double whole) {
        return String.format(Locale.US, "%.2f", whole == 0 ? 0 : part * 100 / whole);
    }

    // ---------------------------------------------------------------- email

    private JsonObject sendJson(JsonObject send) {
        JsonObject email = byId(d, "emails", str(send, "emailId"));
        JsonObject s = send.getAsJsonObject("stats");
        long sent = lng(s, "sent");
        long delivered = lng(s, "delivered");
        long opens = lng(s, "opens");
        long clicks = lng(s, "clicks");
        long bounces = lng(s, "bounces");
        long unsubs = lng(s, "unsubs");
        // Total opens, total clicks and forwards are fixed multiples of the stored unique counts:
        // total opens are 1.4 times unique opens, total clicks 1.3 times unique clicks, and
        // forwards 2% of opens. Existing undeliverables, existing unsubscribes and duplicates are
        // always 0. The platform reports tracked counts instead. With 1000 unique opens, this stub
        // answers 1400 total opens and 20 forwards.
        JsonObject statistics = obj("targeted", sent + lng(s, "excluded"), "excluded", lng(s, "excluded"),
                "existingUndeliverables", 0, "existingUnsubscribes", 0, "errored", lng(s, "errored"),
                "delivered", delivered, "deliveryPercentage", percent(delivered, sent), "bounces", obj("totalBounces", bounces),
                "uniqueOpens", opens, "totalOpens", Math.round(opens * 1.4), "uniqueOpensPercentage", percent(opens, delivered),
                "sent", sent, "duplicates", 0, "totalClicks", Math.round(clicks * 1.3), "uniqueClicks", clicks,
                "uniqueClicksPercentage", percent(clicks, delivered), "forwarded", Math.round(opens * 0.02),
                "totalBouncePercentage", percent(bounces, sent), "unsubscribes", unsubs,
                "unsubscribePercentage", percent(unsubs, delivered));
        return obj("sendId", lng(send, "id"), "status", str(send, "status"),
                "createdDate", format(at(send, "createdAt"), ISO_Z), "modifiedDate", format(at(send, "modifiedAt"), ISO_Z),
                "deliveredTime", format(at(send, "deliveredAt"), ISO_Z), "sendTime", format(at(send, "sendAt"), ISO_Z),
                "memberId", num(d, "memberId"), "statistics", statistics,
                "email", obj("emailId", lng(email, "id"), "emailName", str(email, "name"),
                        "emailSubject", str(email, "subject"), "fromName", fromName(send), "fromEmail", fromEmail(send),
                        "bccEmail", null, "trackingCategoryId", 0, "emailCategoryId", 0, "isMultipart", true,
                        "isTestSend", false));
    }

    private String fromName(JsonObject send) {
        return send.has("fromName") ? str(send, "fromName") : str(d.getAsJsonObject("sender"), "name");
    }

    private String fromEmail(JsonObject send) {
        return send.has("fromEmail") ? str(send, "fromEmail") : str(d.getAsJsonObject("sender"), "email");
    }

    private JsonObject jobJson(JsonObject send) {
        JsonObject email = byId(d, "emails", str(send, "emailId"));
        JsonArray targets = new JsonArray();
        for (JsonObject t : list(send, "targets")) {
            // A target given in full (such as a data extension since deleted) is answered as it is.
            if (t.has("objectType")) {
                targets.add(t);
                continue;
            }
            JsonObject audience = audience(str(t, "id"));
            boolean de = audience.has("objectId");
            targets.add(obj("objectType", de ? "CustomObject" : "List", "id", str(audience, "id"), "name", str(audience, "name"),
                    "objectName", de ? str(audience, "name") : null, "objectId", de ? str(audience, "objectId") : str(audience, "id")));
        }
        return obj("id", lng(send, "id"), "emailId", lng(email, "id"), "status", str(send, "status"),
                "fromName", fromName(send), "fromEmail", fromEmail(send), "name", str(email, "name"),
                "emailSubject", str(email, "subject"), "deliveredTime", format(at(send, "deliveredAt"), ISO_Z),
                "scheduledTime", format(at(send, "sendAt"), ISO_Z), "pickupTime", format(at(send, "sendAt"), ISO_Z),
                "testJobType", null, "targetLists", targets, "suppressionLists", new JsonArray(),
                "hasReadOnlyJobLinks", false, "sendClassificationId", "Default Commercial");
    }

    private JsonObject eventsJson(JsonObject send) {
        JsonObject s = send.getAsJsonObject("stats");
        long sent = lng(s, "sent");
        long delivered = lng(s, "delivered");
        long bounces = lng(s, "bounces");
        long opens = lng(s, "opens");
        long clicks = lng(s, "clicks");
        return obj("id", lng(send, "id"), "sent", obj("count", sent),
                "delivered", obj("count", delivered, "percent", Double.parseDouble(percent(delivered, sent))),
                "bounced", obj("count", bounces, "hard", bounces / 3, "soft", bounces / 2, "block", bounces / 10,
                        "technical", bounces - bounces / 3 - bounces / 2 - bounces / 10),
                "opened", obj("count", Math.round(opens * 1.4), "unique", obj("count", opens, "percent",
                        Double.parseDouble(percent(opens, delivered)))),
                "clicked", obj("count", Math.round(clicks * 1.3), "unique", obj("count", clicks, "percent",
                        Double.parseDouble(percent(clicks, delivered)))),
                "unsubscribed", obj("count", lng(s, "unsubs"), "percent", Double.parseDouble(percent(lng(s, "unsubs"), delivered))),
                "errored", obj("count", lng(s, "errored")));
    }

    private JsonObject emailAction(JsonObject send, String action) {
        String status = str(send, "status");
        String next = null;
        if (action.contains("pause") && (status.equals("Processing") || status.equals("Pending"))) {
            send.addProperty("statusBeforePause", status);
            next = "Paused";
        } else if (action.contains("resume") && status.equals("Paused")) {
            next = send.has("statusBeforePause") ? str(send, "statusBeforePause") : "Processing";
        } else if (action.contains("cancel") && List.of("Pending", "Paused", "Processing").contains(status)) {
            next = "Canceled";
        }
        if (next == null) {
            throw new HttpError(400, "Cannot " + action + " send " + str(send, "id") + " in status " + status);
        }
        send.addProperty("status", next);
        send.addProperty("modifiedAt", System.currentTimeMillis());
        return jobJson(send);
    }

    /** 403 unless the user has Email Access and the given Email operation. */
    private void requireEmail(Req r, String operation) {
        JsonObject email = d.getAsJsonObject("permissions").getAsJsonObject("Email");
        JsonArray denied = r.session.user.getAsJsonArray("deniedPermissions");
        if (denied.contains(email.get("Access")) || denied.contains(email.get(operation))) {
            throw new HttpError(403, "Insufficient privileges: Email " + operation);
        }
    }

    private boolean isList(String id) {
        for (JsonObject a : list(d, "lists")) {
            if (str(a, "id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** A subscriber list by its id; a data extension is no list. */
    private JsonObject subscriberList(String id) {
        if (!isList(id)) {
            throw new HttpError(404, "No list " + id);
        }
        return audience(id);
    }

    /** A list or data extension by its numeric id, or a data extension by its object id. */
    private JsonObject audience(String id) {
        for (JsonObject a : list(d, "lists")) {
            if (str(a, "id").equals(id)) {
                return a;
            }
        }
        return dataExtension(id);
    }

    private JsonObject dataExtension(String id) {
        for (JsonObject de : list(d, "dataExtensions")) {
            if (str(de, "id").equals(id) || str(de, "objectId").equalsIgnoreCase(id)) {
                return de;
            }
        }
        throw new HttpError(404, "No list or data extension " + id);
    }

    /** Person n of an audience: {first, last, email, subscriber key, subscriber id}. */
    private String[] person(JsonObject audience, int n) {
        JsonObject pools = d.getAsJsonObject("people");
        JsonArray first = pools.getAsJsonArray("first");
        JsonArray last = pools.getAsJsonArray("last");
        int i = n + num(audience, "seed").intValue();
        String f = first.get(i % first.size()).getAsString();
        String l = last.get((i / first.size() + i * 7) % last.size()).getAsString();
        return new String[]{f, l, (f + "." + l + i).toLowerCase(Locale.US) + "@" + str(pools, "domain"),
                "SK" + (100000 + i), String.valueOf(500000 + i)};
    }

    /** Finds a person of an audience by subscriber key or subscriber id. */
    private String[] person(JsonObject audience, String keyOrId) {
        int seed = num(audience, "seed").intValue();
        try {
            int n = keyOrId.startsWith("SK") ? Integer.parseInt(keyOrId.substring(2)) - 100000 - seed
                    : Integer.parseInt(keyOrId) - 500000 - seed;
            if (n >= 0 && n < lng(audience, "size")) {
                return person(audience, n);
            }
        } catch (NumberFormatException ignored) {
            // falls through to not found
        }
        throw new HttpError(404, "No subscriber " + keyOrId + " in " + str(audience, "name"));
    }

    private JsonObject people(JsonObject audience, int page, int pageSize,
                              java.util.function.Function<String[], JsonObject> row) {
        JsonArray items = new JsonArray();
        long size = lng(audience, "size");
        for (long n = (long) (page - 1) * pageSize; n >= 0 && n < Math.min(size, (long) page * pageSize); n++) {
            items.add(row.apply(person(audience, (int) n)));
        }
        return obj("page", page, "pageSize", pageSize, "count", size, "items", items);
    }

    private JsonObject preview(String emailId, String[] person) {
        JsonObject email = byId(d, "emails", emailId);
        String[] p = person != null ? person : new String[]{"Subscriber", "", "subscriber@" + str(d.getAsJsonObject("people"), "domain"), "", ""};
        String html = str(d, "emailTemplate");
        String subject = str(email, "subject");
        String[][] fields = {{"Title", str(email, "name")}, {"Color", str(email, "color")}, {"Body", str(email, "body")},
                {"FirstName", p[0]}, {"LastName", p[1]}, {"EmailAddress", p[2]}, {"SubscriberKey", p[3]}};
        // Only these seven %%Name%% strings are filled in, matched without regard to case. Any
        // other personalization string, and any AMPscript, stays in the HTML and subject as
        // written. The platform evaluates them when it renders a preview.
        for (String[] field : fields) {
            html = html.replaceAll("(?i)%%" + field[0] + "%%", Matcher.quoteReplacement(field[1]));
            subject = subject.replaceAll("(?i)%%" + field[0] + "%%", Matcher.quoteReplacement(field[1]));
        }
        JsonObject types = d.getAsJsonObject("previewContentTypes");
        return obj("message", obj("subject", subject, "views", arr(
                obj("contentType", str(types, "html"), "content", html),
                obj("contentType", str(types, "text"), "content", html.replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim()))));
    }

    /** A small PNG of the email: a header band in its colour, text lines and a button. */
    private static String thumbnail(JsonObject email, int width, int height) {
        int w = Math.max(16, Math.min(width, 400));
        int h = Math.max(16, Math.min(height, 600));
        int colour = Integer.parseInt(str(email, "color").substring(1), 16);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = 0xFFFFFF;
                int line = (y - h / 4) / Math.max(1, h / 16);
                if (y < h / 5) {
                    c = colour;
                } else if (y > h * 3 / 4 && y < h * 5 / 6 && x > w / 3 && x < w * 2 / 3) {
                    c = colour;
                } else if (y > h / 4 && y < h * 2 / 3 && line % 2 == 0 && x > w / 10 && x < w * (line % 3 == 0 ? 7 : 9) / 10) {
                    c = 0xC8CCD0;
                }
                raw.write(c >> 16);
                raw.write(c >> 8 & 0xFF);
                raw.write(c & 0xFF);
            }
        }
        try {
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(compressed)) {
                z.write(raw.toByteArray());
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(header);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", compressed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        crc.update(body);
        out.writeInt(body.length);
        out.writeBytes(type);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- automations

    /** Every automation, with any run that has run its course finished. */
    private List<JsonObject> automations() {
        List<JsonObject> all = list(d, "automations");
        long nowMillis = System.currentTimeMillis();
        for (JsonObject a : all) {
            Long ends = at(a, "runEndsAt");
            if (ends != null && ends <= nowMillis) {
                a.remove("runEndsAt");
                a.addProperty("status", str(a, "statusBeforeRun"));
                a.addProperty("lastRunStatus", "Complete");
                a.addProperty("completedAt", ends);
                setProcessStatus(a, "Complete", "Complete");
            }
        }
        return all;
    }

    /** A 403 unless the signed-in user holds this AutomationStudio permission of the data. */
    private void requirePermission(Req r, String operation) {
        JsonElement id = d.getAsJsonObject("permissions").getAsJsonObject("AutomationStudio").get(operation);
        if (r.session.user.getAsJsonArray("deniedPermissions").contains(id)) {
            throw new HttpError(403, "No AutomationStudio " + operation + " permission");
        }
    }

    private JsonObject automation(String id) {
        automations();
        return byId(d, "automations", id);
    }

    private static void setProcessStatus(JsonObject a, String first, String rest) {
        List<JsonObject> processes = list(a, "processes");
        for (int i = 0; i < processes.size(); i++) {
            processes.get(i).addProperty("status", i == 0 ? first : rest);
        }
    }

    private static String instanceId(JsonObject a, JsonObject process) {
        return str(a, "id") + "." + str(process, "id") + ".r" + lng(a.getAsJsonObject("health"), "count");
    }

    private JsonObject automationList(Req r) {
        List<JsonObject> all = new ArrayList<>(automations());
        String status = r.q("status");
        if (status != null) {
            all.removeIf(a -> !status.equalsIgnoreCase(str(a, "status")));
        }
        sort(all, r.q("$sort"), AUTOMATION_FIELDS);
        int top = r.qInt("$top", 20);
        int skip = r.qInt("$skip", 0);
        JsonArray entry = new JsonArray();
        for (int i = skip * top; i < Math.min(all.size(), (skip + 1) * top); i++) {
            entry.add(automationJson(all.get(i)));
        }
        return obj("totalResults", all.size(), "itemsPerPage", top, "startIndex", skip * top, "entry", entry);
    }

    private JsonObject automationJson(JsonObject a) {
        JsonArray processes = new JsonArray();
        List<JsonObject> defined = list(a, "processes");
        for (int i = 0; i < defined.size(); i++) {
            JsonObject p = defined.get(i);
            Map<Integer, JsonObject> counts = new LinkedHashMap<>();
            for (JsonObject w : list(p, "workers")) {
                int type = num(w, "objectTypeId").intValue();
                JsonObject count = counts.computeIfAbsent(type, t -> obj("count", 0, "objectTypeId", t, "name", str(w, "name"),
                        "status", str(p, "status"), "startTime", format(at(a, "lastRunAt"), ISO_MS_Z),
                        "completedTime", format(at(a, "completedAt"), ISO_MS_Z)));
                count.addProperty("count", lng(count, "count") + 1);
                if (w.has("error") && "Error".equals(str(p, "status"))) {
                    count.addProperty("status", "Error");
                } else if ("Error".equals(str(p, "status")) && !"Error".equals(str(count, "status"))) {
                    count.addProperty("status", "Complete");
                }
            }
            processes.add(obj("id", str(p, "id"), "name", str(p, "name"), "instanceId", a.has("lastRunAt") ? instanceId(a, p) : null,
                    "status", str(p, "status"), "sequence", i, "workers", workersJson(p),
                    "workerCounts", StandInServer.GSON.toJsonTree(counts.values())));
        }
        JsonObject schedule = a.getAsJsonObject("schedule");
        return obj("id", str(a, "id"), "name", str(a, "name"), "description", str(a, "description"),
                "status", str(a, "status"), "scheduledTime", format(at(a, "scheduledAt"), ISO_Z),
                "startTime", format(at(a, "lastRunAt"), ISO_MS_Z), "completedTime", format(at(a, "completedAt"), ISO_MS_Z),
                "lastRunTime", format(at(a, "lastRunAt"), ISO_MS_Z), "lastRunStatus", str(a, "lastRunStatus"),
                "scheduleObject", schedule == null ? null : obj("id", str(schedule, "id"), "key", str(schedule, "id"),
                        "startDate", format(at(schedule, "startAt"), ISO_LOCAL), "iCalRecur", str(schedule, "iCalRecur")),
                "processes", processes);
    }

    private static JsonArray workersJson(JsonObject process) {
        JsonArray workers = new JsonArray();
        for (JsonObject w : list(process, "workers")) {
            workers.add(obj("id", str(w, "id"), "name", str(w, "name"), "objectTypeId", num(w, "objectTypeId"),
                    "sequence", num(w, "sequence")));
        }
        return workers;
    }

    /** Worker details of a process: of a run (instanceId set), else of its definition, where a worker's "warning" shows. */
    private static JsonObject workerDetails(JsonObject process, String instanceId) {
        JsonArray entry = new JsonArray();
        List<JsonObject> workers = list(process, "workers");
        String status = str(process, "status");
        for (int i = 0; i < workers.size(); i++) {
            JsonObject w = workers.get(i);
            String message = w.has("warning") ? "Warning" : "Initialized";
            if (instanceId != null) {
                message = w.has("status") ? str(w, "status") : status;
                if ("Error".equals(status) && !w.has("error")) {
                    message = "Complete";
                } else if ("Executing".equals(status)) {
                    message = i == 0 ? "ProgramActivityInstanceAfterPerform" : "Initialized";
                }
            }
            entry.add(obj("id", (instanceId == null ? "def" : instanceId) + "." + str(w, "id"), "workerDefinitionId", str(w, "id"),
                    "statusMessage", message, "activitySequence", num(w, "sequence"), "name", str(w, "name"),
                    "error", "Error".equals(message) ? obj("translatedMsg", str(w, "error"))
                            : "Warning".equals(message) ? obj("translatedMsg", str(w, "warning")) : null));
        }
        return obj("totalResults", entry.size(), "entry", entry);
    }

    private JsonObject automationAction(JsonObject a, String action) {
        String status = str(a, "status");
        long nowMillis = System.currentTimeMillis();
        switch (action) {
            case "start":
                if (!List.of("Ready", "Stopped", "PausedSchedule", "Scheduled", "Complete", "Error").contains(status)) {
                    break;
                }
                a.addProperty("statusBeforeRun", status);
                a.addProperty("status", "Running");
                a.addProperty("lastRunAt", nowMillis);
                a.addProperty("lastRunStatus", "Running");
                a.remove("completedAt");
                a.addProperty("runEndsAt", nowMillis + num(d, "runSeconds").longValue() * 1000);
                JsonObject health = a.getAsJsonObject("health");
                health.addProperty("count", lng(health, "count") + 1);
                setProcessStatus(a, "Executing", "Initialized");
                return a;
            case "pauseSchedule":
                if (!status.equals("Scheduled")) {
                    break;
                }
                a.addProperty("status", "PausedSchedule");
                return a;
            case "schedule":
                if (!List.of("PausedSchedule", "Ready", "Stopped").contains(status) || !a.has("schedule")) {
                    break;
                }
                a.addProperty("status", "Scheduled");
                a.addProperty("scheduledAt", nextRun(a, nowMillis));
                return a;
            case "skip":
                if (!status.equals("Scheduled")) {
                    break;
                }
                a.addProperty("scheduledAt", nextRun(a, at(a, "scheduledAt")));
                return a;
            case "stop":
                if (!status.equals("Running")) {
                    break;
                }
                a.remove("runEndsAt");
                a.addProperty("status", "Stopped");
                a.addProperty("lastRunStatus", "Stopped");
                a.addProperty("completedAt", nowMillis);
                return a;
            default:
                throw new HttpError(400, "Unknown automation action " + action);
        }
        throw new HttpError(400, "Cannot " + action + " automation " + str(a, "id") + " in status " + status);
    }

    private static final Pattern RRULE_PART = Pattern.compile("(FREQ|INTERVAL)=(\\w+)");

    /** The first run of the automation's schedule after the given time. */
    private static long nextRun(JsonObject a, long after) {
        List<Long> runs = runs(a, after + 1, Long.MAX_VALUE, 1);
        return runs.isEmpty() ? after : runs.get(0);
    }

    /** Runs of a scheduled automation in [from, to], not before now nor before its next run. */
    private static List<Long> upcoming(JsonObject a, long from, long to, int max) {
        Long next = at(a, "scheduledAt");
        return runs(a, Math.max(from, Math.max(System.currentTimeMillis(), next == null ? 0 : next)), to, max);
    }

    /** Runs of the schedule (its iCalRecur from its start) in [from, to], at most max of them. */
    private static List<Long> runs(JsonObject a, long from, long to, int max) {
        List<Long> out = new ArrayList<>();
        JsonObject schedule = a.getAsJsonObject("schedule");
        if (schedule == null) {
            return out;
        }
        int field = Calendar.DAY_OF_MONTH;
        int interval = 1;
        // Only the FREQ and INTERVAL parts of the recurrence rule are read, and an unknown FREQ
        // counts as daily. Parts that the iCalendar standard defines, such as BYDAY, COUNT or
        // UNTIL, are ignored. So a rule limited to weekdays still yields a run every day, and a
        // rule with an end keeps producing runs past it.
        Matcher m = RRULE_PART.matcher(str(schedule, "iCalRecur"));
        while (m.find()) {
            if (m.group(1).equals("INTERVAL")) {
                interval = Integer.parseInt(m.group(2));
            } else {
                field = Map.of("MINUTELY", Calendar.MINUTE, "HOURLY", Calendar.HOUR_OF_DAY, "DAILY", Calendar.DAY_OF_MONTH,
                        "WEEKLY", Calendar.WEEK_OF_YEAR, "MONTHLY", Calendar.MONTH, "YEARLY", Calendar.YEAR).getOrDefault(m.group(2), Calendar.DAY_OF_MONTH);
            }
        }
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(at(schedule, "startAt"));
        for (int guard = 0; guard < 200_000 && c.getTimeInMillis() <= to && out.size() < max; guard++) {
            if (c.getTimeInMillis() >= from) {
                out.add(c.getTimeInMillis());
            }
            c.add(field, interval);
        }
        return out;
    }

    private JsonObject daySummary(String day) {
        Long start = parseDate(day);
        if (start == null) {
            throw new HttpError(400, "day is not a date: " + day);
        }
        long end = start + 24 * HOUR;
        int notStarted = 0;
        int inProcess = 0;
        int completed = 0;
        int errors = 0;
        for (JsonObject a : automations()) {
            Long last = at(a, "lastRunAt");
            if (last != null && last >= start && last < end) {
                String s = str(a, "lastRunStatus");
                if ("Running".equals(s)) {
                    inProcess++;
                } else if ("Error".equals(s)) {
                    errors++;
                } else if ("Complete".equals(s)) {
                    completed++;
                }
            }
            if ("Scheduled".equals(str(a, "status")) && !upcoming(a, start, end - 1, 1).isEmpty()) {
                notStarted++;
            }
        }
        return obj("entry", arr(obj("notStartedCount", notStarted, "inProcessCount", inProcess,
                "completedCount", completed, "errorCount", errors)));
    }

    // ---------------------------------------------------------------- journeys

    private JsonObject journeys(Req r) {
        boolean latestOnly = "true".equalsIgnoreCase(r.q("mostRecentVersionOnly"));
        boolean latestOrRunning = "true".equalsIgnoreCase(r.q("mostRecentVersionOrRunningOnly"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject j : list(d, "journeys")) {
            if (r.q("id") != null && !r.q("id").equals(str(j, "id"))) {
                continue;
            }
            long latest = 0;
            for (JsonObject v : list(j, "versions")) {
                latest = Math.max(latest, lng(v, "version"));
            }
            for (JsonObject v : list(j, "versions")) {
                boolean isLatest = lng(v, "version") == latest;
                if ((latestOnly && !isLatest) || (latestOrRunning && !isLatest && !List.of("Published", "Unpublished").contains(str(v, "status")))
                        || (r.q("status") != null && !r.q("status").equalsIgnoreCase(str(v, "status")))) {
                    continue;
                }
                JsonObject stats = v.getAsJsonObject("stats");
                JsonObject goal = j.getAsJsonObject("goal");
                JsonArray tags = new JsonArray();
                for (JsonElement tag : j.getAsJsonArray("tags")) {
                    tags.add(obj("name", tag.getAsString()));
                }
                items.add(obj("id", str(j, "id"), "key", str(j, "id") + "-v" + lng(v, "version"), "name", str(j, "name"),
                        "description", str(j, "description"), "version", lng(v, "version"), "status", str(v, "status"),
                        "entryMode", str(j, "entryMode"), "createdDate", format(at(v, "modifiedAt") - 24 * HOUR, ISO_Z),
                        "modifiedDate", format(at(v, "modifiedAt"), ISO_Z),
                        "lastPublishedDate", v.has("publishedAt") ? format(at(v, "publishedAt"), ISO_Z) : NO_DATE,
                        "tags", tags, "stats", stats,
                        "goals", goal == null ? new JsonArray() : arr(obj("name", str(goal, "name"), "description", str(goal, "description"),
                                "metaData", obj("conversionValue", str(goal, "value"), "conversionUnit", str(goal, "unit")))),
                        "triggers", arr(obj("metaData", obj("eventDefinitionId", str(j, "eventId")))),
                        "goalPerformance", num(stats, "goalPerformance"), "modifiedAt", at(v, "modifiedAt"),
                        "lastPublishedAt", at(v, "publishedAt")));
            }
        }
        sort(items, r.q("$orderBy"), JOURNEY_FIELDS);
        return mapItems(page(items, r.qInt("$page", 1), r.qInt("$pageSize", 50)), item -> {
            item.remove("goalPerformance");
            item.remove("modifiedAt");
            item.remove("lastPublishedAt");
            return item;
        });
    }

    // ---------------------------------------------------------------- calendar

    private JsonObject calendar(Req r, boolean projected) {
        for (JsonElement login : d.getAsJsonArray("calendarRefusedUsers")) {
            if (login.getAsString().equals(str(r.session.user, "login"))) {
                throw new HttpError(403, "No calendar access");
            }
        }
        Long from = parseDate(r.q("starttime"));
        Long to = parseDate(r.q("endtime"));
        if (from == null || to == null) {
            throw new HttpError(400, "starttime and endtime must be dates");
        }
        if (r.q("endtime").trim().length() <= 10) {
            to += 24 * HOUR - 1;
        }
        List<JsonObject> items = new ArrayList<>();
        if (projected) {
            for (JsonObject a : automations()) {
                if ("Scheduled".equals(str(a, "status"))) {
                    List<Long> runs = upcoming(a, from, to, 500);
                    if (!runs.isEmpty()) {
                        JsonArray times = new JsonArray();
                        runs.forEach(t -> times.add(format(t, ISO_LOCAL)));
                        items.add(obj("id", "projected-" + str(a, "id"), "title", str(a, "name"), "description", str(a, "description"),
                                "startTime", format(runs.get(0), ISO_Z), "endTime", format(runs.get(runs.size() - 1), ISO_LOCAL),
                                "originId", null, "automationId", str(a, "id"), "automationIdNucleusShortGuid", str(a, "id"),
                                "type", "EMAIL", "instanceTimes", times, "startAt", runs.get(0)));
                    }
                }
            }
        } else {
            for (JsonObject send : list(d, "sends")) {
                long t = at(send, "sendAt");
                if (t >= from && t <= to && !"Canceled".equals(str(send, "status"))) {
                    JsonObject email = byId(d, "emails", str(send, "emailId"));
                    items.add(obj("id", "send-" + str(send, "id"), "title", str(email, "name"), "description", str(email, "subject"),
                            "startTime", format(t, ISO_Z), "endTime", format(t, ISO_LOCAL), "originId", str(send, "id"),
                            "type", "EMAIL", "startAt", t));
                }
            }
            for (JsonObject a : automations()) {
                Long t = at(a, "lastRunAt");
                if (t != null && t >= from && t <= to) {
                    items.add(obj("id", "run-" + str(a, "id"), "title", str(a, "name"), "description", str(a, "description"),
                            "startTime", format(t, ISO_Z), "endTime", format(t, ISO_LOCAL), "automationId", str(a, "id"),
                            "automationIdNucleusShortGuid", str(a, "id"), "type", "EMAIL",
                            "instanceTimes", arr(format(t, ISO_LOCAL)), "startAt", t));
                }
            }
            for (JsonObject e : list(d, "calendarEvents")) {
                long start = at(e, "startAt");
                long end = start + Math.round(num(e, "durationHours").doubleValue() * HOUR);
                if (start <= to && end >= from) {
                    items.add(obj("id", str(e, "id"), "title", str(e, "title"), "description", str(e, "description"),
                            "startTime", format(start, ISO_Z), "endTime", format(end, ISO_LOCAL), "type", str(e, "type"),
                            "startAt", start));
                }
            }
        }
        sort(items, "startAt", Map.of());
        return mapItems(page(items, r.qInt("$page", 1), r.qInt("$pageSize", 50)), item -> {
            item.remove("startAt");
            return item;
        });
    }

    // ---------------------------------------------------------------- push

    private JsonObject pushJson(JsonObject m) {
        JsonObject stats = m.getAsJsonObject("stats");
        return obj("id", str(m, "id"), "name", str(m, "name"), "message", str(m, "message"), "app", obj("name", str(m, "app")),
                "status", num(m, "status"), "messageType", num(m, "messageType"), "template", obj("name", str(m, "template")),
                "statistics", obj("outbound", lng(stats, "outbound"), "opened", lng(stats, "opened")),
                "lastUpdated", format(at(m, "lastUpdatedAt"), PUSH_DATE));
    }

    private JsonObject pushAction(JsonObject m, String action) {
        List<Integer> from;
        switch (action) {
            case "pause":
                from = List.of(0, 1, 2, 3, 4, 5, 12, 13);
                break;
            case "resume":
                from = List.of(7);
                break;
            case "cancel":
                from = List.of(0, 1, 2, 3, 4, 5, 7, 12, 13);
                break;
            default:
                throw new HttpError(400, "Unknown push action " + action);
        }
        int changed = 0;
        long nowMillis = System.currentTimeMillis();
        for (JsonObject job : list(m, "jobs")) {
            if (from.contains(num(job, "status").intValue())) {
                int next = action.equals("pause") ? 7 : action.equals("cancel") ? 8 : at(job, "scheduledAt") > nowMillis ? 1 : 5;
                job.addProperty("status", next);
                changed++;
            }
        }
        if (changed == 0) {
            throw new HttpError(400, "No job of message " + str(m, "id") + " can " + action);
        }
        m.addProperty("lastUpdatedAt", nowMillis);
        return obj("id", str(m, "id"), "action", action, "updatedJobs", changed);
    }
}
