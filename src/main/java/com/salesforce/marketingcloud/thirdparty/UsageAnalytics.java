/*
 * Sends Google Analytics events through the application's default tracker, each described by a
 * UsageKey holding a category, an action and an optional default label. log builds an event from
 * the key and sends it, and logScreenView turns on automatic activity tracking. Both do nothing
 * when EndpointHelper reports a debug build or PermissionManager reports analytics as disabled.
 * Callers pick a predefined key and may override its label on each call.
 */
package com.salesforce.marketingcloud.thirdparty;

import com.google.android.gms.analytics.HitBuilders;
import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.api.EndpointHelper;
import com.salesforce.marketingcloud.permission.PermissionManager;

/**
 * Use this class to log an event to google analytics.
 */
public class UsageAnalytics {
    /**
     * Category names passed to the UsageKey constructors; one category, such as Email, groups
     * events coming from several screens.
     */
    private static final String GENERAL = "General";
    private static final String HOME = "Home";
    private static final String AUTOMATION_STUDIO = "Automation Studio";
    private static final String CAMPAIGNS = "Campaigns";
    private static final String EMAIL = "Email";
    private static final String CALENDAR = "Calendar";
    private static final String JOURNEYS = "Journey Builder";
    private static final String API = "API";
    private static final String DEVICE_AUTHENTICATION = "Device Authentication";
    private static final String NOTIFICATION = "Notification Settings";
    private static final String MORE = "More Menu";
    private static final String LOGIN = "Login";
    private static final String ERROR = "Error";
    private static final String API_KEY = "ADD_REAL_KEY";

    /**
     * Use this method to log a google analytics event.
     * Nothing is logged in debug mode or when analytics are disabled.
     *
     * @param usageKey the {@link UsageKey} to log.
     * @param label    label to give the usage key.  If label is null, the label
     *                 attached to the usageKey will be used.
     */
    public static void log(UsageKey usageKey, String label) {
        // Both conditions are checked on every call, so switching analytics off in
        // PermissionManager stops the very next event.
        if (!EndpointHelper.isDebug() && PermissionManager.INSTANCE.isAnalyticsEnabled()) {
            // Example: log(EMAIL_SHOW_DETAIL_SCHEDULED, null) sends category "Email", action "Show
            // Detail", label "Scheduled". log(GENERAL_LOGIN, null) sends a null label because that
            // key has no default, while log(GENERAL_LOGIN, "Retry") sends "Retry".
            String loggedLabel = label == null ? usageKey.getLabel() : label;

            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                    .setCategory(usageKey.getCategoryKey())
                    .setAction(usageKey.getActionKey())
                    .setLabel(loggedLabel);

            // build turns the builder into the hit's parameters, which are sent through the
            // tracker held by the application object.
            MarketingCloudApplication.getApplication().getDefaultTracker().send(eventBuilder.build());
        }
    }

    /**
     * Instead of sending a single screen hit, this turns on automatic activity tracking, so later
     * activity starts are reported by the tracker itself; nothing in this class turns it off
     * again.
     */
    public static void logScreenView() {
        // Same debug and permission gate as log, so debug builds never enable tracking.
        if (!EndpointHelper.isDebug() && PermissionManager.INSTANCE.isAnalyticsEnabled()) {
            MarketingCloudApplication.getApplication().getDefaultTracker().enableAutoActivityTracking(true);
        }
    }

    /**
     * These are pre-defined keys to log usage analytics
     */
    public enum UsageKey {
        /**
         * Two-argument constants have no default label, so log sends the caller's label or null.
         * GENERAL_LOGIN is the only key under the Login category.
         */
        GENERAL_LOGIN(LOGIN, "Login"),
        GENERAL_SELECT_TAB_EMAIL(GENERAL, "Select Tab Email"),
        GENERAL_SELECT_TAB_CALENDAR(GENERAL, "Select Tab Calendar"),
        GENERAL_SELECT_TAB_AUTOMATION_STUDIO(GENERAL, "Select Tab Automations"),
        GENERAL_SELECT_TAB_JOURNEYS(GENERAL, "Select Tab Journeys"),
        GENERAL_SELECT_TAB_HOME(GENERAL, "Select Tab Home"),
        GENERAL_SELECT_MORE_MENU(GENERAL, "Open Left Navigation Drawer"),
        GENERAL_LOGOUT(GENERAL, "Logout"),
        GENERAL_ACCOUNT(GENERAL, "Account"),
        GENERAL_LOGIN_ERROR_GETTING_TOKEN(GENERAL, "Logged out of application, error getting auth token."),
        GENERAL_SHOW_SWITCH_BU(GENERAL, "Show Business Unit Switcher"),
        GENERAL_SWITCH_BU(GENERAL, "Business Unit Changed"),
        DEVICE_AUTHENTICATION_TOKEN_REFRESH_FAILURE(DEVICE_AUTHENTICATION, "Token Refresh Failure"),
        NOTIFICATION_SELECT_DAILY(NOTIFICATION, "Selected daily local notifications"),
        NOTIFICATION_SELECT_WEEKLY(NOTIFICATION, "Selected weekly notifications"),
        NOTIFICATION_SELECT_OFF(NOTIFICATION, "Turned off all local notifications"),
        NOTIFICATION_SWITCH_ERROR(NOTIFICATION, "Notification Switch returned null"),

        // EMAIL
        EMAIL_SHOW_DETAIL_SCHEDULED(EMAIL, "Show Detail", "Scheduled"),
        /**
         * Three-argument constants share one action and carry the state or button as the default
         * label, so every email detail event reports action "Show Detail" and differs only by
         * label.
         */
        EMAIL_SHOW_DETAIL_IN_PROGRESS(EMAIL, "Show Detail", "In Progress"),
        EMAIL_SHOW_DETAIL_COMPLETE(EMAIL, "Show Detail", "Complete"),
        EMAIL_SHOW_DETAIL_CALENDAR(EMAIL, "Show Detail", "Calendar"),
        EMAIL_SHOW_DETAIL_HOME_FAVORITE(EMAIL, "Show Detail", "Home Favorite"),
        EMAIL_SHOW_DETAIL_PAUSE_SELECTED(EMAIL, "Show Detail", "Pause Selected"),
        EMAIL_SHOW_DETAIL_RESUME_SELECTED(EMAIL, "Show Detail", "Resume Selected"),
        EMAIL_SHOW_DETAIL_CANCEL_SELECTED(EMAIL, "Show Detail", "Cancel Selected"),
        EMAIL_SHOW_DETAIL_ACTION_NO_PERMISSIONS(EMAIL, "Show Detail", "No Permissions"),
        EMAIL_SHOW_DETAIL_PAUSE_CONFIRMED(EMAIL, "Show Detail", "Pause Confirmed"),
        EMAIL_SHOW_DETAIL_RESUME_CONFIRMED(EMAIL, "Show Detail", "Resume Confirmed"),
        EMAIL_SHOW_DETAIL_CANCEL_CONFIRMED(EMAIL, "Show Detail", "Cancel Confirmed"),
        EMAIL_SHOW_DETAIL_DETAILS_TAB(EMAIL, "Show Detail", "Detail Tab Selected"),
        EMAIL_SHOW_DETAIL_EMAIL_PREVIEW(EMAIL, "Show Detail", "Show Email Preview"),
        EMAIL_SHOW_DETAIL_EMAIL_DESKTOP_PREVIEW(EMAIL, "Show Detail", "Show Desktop Preview"),
        EMAIL_SHOW_DETAIL_EMAIL_PREVIEW_AS_SUBSCRIBER(EMAIL, "Show Detail", "Show Email Preview As A Subscriber"),

        /**
         * Favorite events each have their own action name, with the label restating it.
         */
        EMAIL_REMOVE_FAVORITE(EMAIL, "Remove Favorite", "Remove Favorited Email"),
        EMAIL_ADD_FAVORITE(EMAIL, "Add Favorite", "Add Favorited Email"),
        EMAIL_MAXIMUM_FAVORITES_REACHED(EMAIL, "Maximum Email Favorites Reached", "Reached maximum number of email favorites"),
        EMAIL_MANAGE_FAVORITES(EMAIL, "Manage Favorites", "Manage Email Favorites"),
        EMAIL_REMOVE_ALL_FAVORITES(EMAIL, "Remove All Favorites", "Remove All Favorites"),

        // Automation Studio
        AUTOMATION_STUDIO_SHOW_DETAIL_SCHEDULED(AUTOMATION_STUDIO, "Show Detail", "Scheduled"),
        /**
         * Automation Studio detail events follow the email pattern: one shared action, with the
         * state or chosen action in the label.
         */
        AUTOMATION_STUDIO_SHOW_DETAIL_COMPLETE(AUTOMATION_STUDIO, "Show Detail", "Complete"),
        AUTOMATION_STUDIO_SHOW_DETAIL_ERROR(AUTOMATION_STUDIO, "Show Detail", "Error"),
        AUTOMATION_STUDIO_SHOW_DETAIL_PAUSE(AUTOMATION_STUDIO, "Show Detail", "Pause Action"),
        AUTOMATION_STUDIO_SHOW_DETAIL_RUN_ONCE(AUTOMATION_STUDIO, "Show Detail", "Run Once Action"),
        AUTOMATION_STUDIO_SHOW_DETAIL_SCHEDULE(AUTOMATION_STUDIO, "Show Detail", "Schedule Action"),
        AUTOMATION_STUDIO_SHOW_DETAIL_SKIP_NEXT(AUTOMATION_STUDIO, "Show Detail", "Skip Next Action"),
        AUTOMATION_STUDIO_SHOW_DETAIL_STOP(AUTOMATION_STUDIO, "Show Detail", "Stop Action"),
        AUTOMATION_STUDIO_SHOW_DETAIL_ACTIVE_TRIGGERED(AUTOMATION_STUDIO, "Show Detail", "Active Triggered Action"),
        AUTOMATION_STUDIO_SHOW_DETAIL_INACTIVE_TRIGGERED(AUTOMATION_STUDIO, "Show Detail", "Inactive Triggered Action"),
        AUTOMATION_STUDIO_SHOW_DETAIL_WORKFLOW_TAB(AUTOMATION_STUDIO, "Show Detail", "Workflow Tab Selected"),
        AUTOMATION_STUDIO_SHOW_DETAIL_WORKFLOW_ERROR(AUTOMATION_STUDIO, "Show Detail", "Workflow Error Selected"),

        // Home
        HOME_COMPLETED_CARD_SELECTED(HOME, "Small Card Selected", "Completed Today Selected"),
        /**
         * Home card events name the card size in the action and the specific card in the label.
         */
        HOME_DELIVERED_CARD_SELECTED(HOME, "Small Card Selected", "Delivered Yesterday Selected"),
        HOME_DELIVERY_RATE_CARD_SELECTED(HOME, "Small Card Selected", "Delivery Rate Selected"),
        HOME_SHOW_DETAIL_BY_EMAIL(HOME, "Large Card Selected", "By Email"),
        HOME_SHOW_DETAIL_BY_DAY(HOME, "Large Card Selected", "By Day"),
        HOME_SHOW_AUTOMATION_SUMMARY_SELECTED(HOME, "Medium Card Selected", "Automation Summary Selected"),
        HOME_SHOW_FAVORITE_DETAILS(HOME, "Favorite Card Selected", "Favorite Card Selected"),
        HOME_UNABLE_TO_LOAD_FAVORITES(HOME, "Unable to load favorites from storage", "Unable to load favorites from storage"),

        // Journeys
        JOURNEY_SHOW_DETAIL_VIEW(JOURNEYS, "Show Detail"),
        /**
         * Journey keys have no default label, so the caller's label, or null, is sent.
         */
        JOURNEY_SHOW_DETAIL_HOME_VIEW(JOURNEYS, "Show Detail from Home Screen"),
        JOURNEY_VIEW_ALL_HOME(JOURNEYS, "View all Journeys from Home Screen"),

        // Errors
        ERROR_DE_CONFIGURATION(ERROR, "Data Extension Configuration Error"),
        /**
         * Error keys report under the Error category; a caller can pass details of the failure as
         * the label.
         */
        ERROR_LOGIN(ERROR, "Login Error"),
        ERROR_SAVING_FAVORITE(ERROR, "Favorite Error"),

        // Email Filtering
        EMAIL_FILTER_COMPLETE(EMAIL, "Filter Complete"),
        /**
         * Filter keys use the Email category but put the filter state in the action and carry no
         * default label.
         */
        EMAIL_FILTER_PROCESSING(EMAIL, "Filter Processing"),
        EMAIL_FILTER_SCHEDULED(EMAIL, "Filter Scheduled"),

        // Automation Calendar
        CALENDAR_SHOW(CALENDAR, "SHOW"),
        CALENDAR_SHOW_DETAIL(CALENDAR, "CALENDAR"),

        /**
         * The remaining calendar keys name the user gesture in the action and have no default
         * label.
         */
        CALENDAR_DAY_FROM_SEVEN_DAY_VIEW(CALENDAR, "Select Day from Seven Day View"),
        CALENDAR_SHOW_FILTER(CALENDAR, "Show Filter"),
        CALENDAR_SHOW_DAY_PICKER(CALENDAR, "Show Date Picker"),
        CALENDAR_SWIPE_NEXT_DAY(CALENDAR, "Swipe Next Day"),
        CALENDAR_SWIPE_PREVIOUS_DAY(CALENDAR, "Swipe Previous Day"),
        CALENDAR_SELECT_DATE(CALENDAR, "Select Date"),
        CALENDAR_SELECT_TODAY(CALENDAR, "Select Today"),
        CALENDAR_VIEW_EMAIL_DETAIL_BUTTON(CALENDAR, "View Email from Automation Calendar Entry"),
        CALENDAR_SHOW_EMAIL_DETAIL(CALENDAR, "Show Email Detail");

        /**
         * Set once at construction; mLabel stays null for two-argument constants, and that null is
         * what log sends when no label is passed.
         */
        private final String mCategoryKey, mActionKey, mLabel;

        UsageKey(String categoryKey, String actionKey) {
            mCategoryKey = categoryKey;
            mActionKey = actionKey;
            mLabel = null;
        }

        /**
         * The label given here becomes the default that log uses whenever it is called with a null
         * label.
         */
        UsageKey(String categoryKey, String actionKey, String label) {
            mCategoryKey = categoryKey;
            mActionKey = actionKey;
            mLabel = label;
        }

        public String getCategoryKey() {
            return mCategoryKey;
        }

        public String getActionKey() {
            return mActionKey;
        }

        public String getLabel() {
            // Returns null for constants built with two arguments.
            return mLabel;
        }
    }


}
