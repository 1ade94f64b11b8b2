/*
 * Maps raw automation status strings from the server to three things: localized display text, a
 * color resource, and the actions a user may take. Each lookup compares the input against the
 * constants' raw strings in a fixed if/else chain. A null or unmatched status falls to a default
 * in each one: the raw string, a neutral color, or an empty action list.
 */
package com.salesforce.marketingcloud.automations;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.automations.actions.ActionButtonModelInterface;
import com.salesforce.marketingcloud.automations.actions.AutomationStudioActiveTriggeredAction;
import com.salesforce.marketingcloud.automations.actions.AutomationStudioInactiveTriggeredAction;
import com.salesforce.marketingcloud.automations.actions.AutomationStudioPauseScheduledAction;
import com.salesforce.marketingcloud.automations.actions.AutomationStudioRunOnceAction;
import com.salesforce.marketingcloud.automations.actions.AutomationStudioScheduleAction;
import com.salesforce.marketingcloud.automations.actions.AutomationStudioSkipNextRunAction;
import com.salesforce.marketingcloud.automations.actions.AutomationStudioStopAction;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Each constant pairs the raw status text used for matching with a string resource ID for display.
 */
public enum  AutomationStatus {

	// All Automation statuses defined here
	SCHEDULED ("Scheduled", R.string.automation_scheduled),
	/**
	 * Shares the running display string with RUNNING, so both raw values show the same text.
	 */
	PERFORM_RUNNING ("ProgramActivityInstanceAfterPerform", R.string.automation_running),

	RUNNING ("Running", R.string.automation_running),
	READY ("Ready", R.string.automation_pause_ready),
	PAUSED ("PausedSchedule", R.string.automation_pause_scheduled),

	COMPLETE ("Complete", R.string.automation_complete),
	ERROR ("Error", R.string.automation_error),
	STOPPED ("Stopped", R.string.automation_stopped),
	EXECUTING ("Executing", R.string.automation_executing),
	INITIALIZED ("Initialized", R.string.automation_initialized),
	INACTIVE_TRIGGER ("InactiveTrigger", R.string.automation_inactive_trigger),
	AWAITING_TRIGGER ("AwaitingTrigger", R.string.automation_awaiting_trigger),
	SKIPPED ("Skipped", R.string.automation_skipped),

	WARNING ("Warning", R.string.automation_warning),

	BUILDING ("Building", R.string.automation_building);

	/**
	 * Raw server value compared by the static lookups.
	 */
	private String mStatus;
	/**
	 * String resource ID, resolved only inside getString.
	 */
	private int mId;

	AutomationStatus(String status, int id) {
		mStatus = status;
		mId = id;
	}

	/**
	 * Calling equals on the constant's string makes a null status fall through to return null.
	 * STOPPED, SKIPPED and any unknown value have no branch here, so "Stopped" comes back as
	 * "Stopped", not as localized text.
	 */
	public static String getString(String status) {
		if (SCHEDULED.getStatus().equals(status)) {
			return MarketingCloudApplication.getContext().getString(SCHEDULED.getId());
		} else if (RUNNING.getStatus().equals(status)) {
			return MarketingCloudApplication.getContext().getString(RUNNING.getId());
		} else if (PERFORM_RUNNING.getStatus().equals(status)) {
			return MarketingCloudApplication.getContext().getString(PERFORM_RUNNING.getId());
		} else if (READY.getStatus().equals(status)) {
			return MarketingCloudApplication.getContext().getString(READY.getId());
		} else if (PAUSED.getStatus().equals(status)) {
			return MarketingCloudApplication.getContext().getString(PAUSED.getId());
		} else if (COMPLETE.getStatus().equals(status)) {
			return MarketingCloudApplication.getContext().getString(COMPLETE.getId());
		} else if (ERROR.getStatus().equals(status)) {
			return MarketingCloudApplication.getContext().getString(ERROR.getId());
		} else if (EXECUTING.getStatus().equals(status)) {
			return MarketingCloudApplication.getContext().getString(EXECUTING.getId());
		} else if (INITIALIZED.getStatus().equals(status)) {
			return MarketingCloudApplication.getContext().getString(INITIALIZED.getId());
		} else if (INACTIVE_TRIGGER.getStatus().equals(status)) {
			return MarketingCloudApplication.getContext().getString(INACTIVE_TRIGGER.getId());
		} else if (AWAITING_TRIGGER.getStatus().equals(status)) {
			return MarketingCloudApplication.getContext().getString(AWAITING_TRIGGER.getId());
		} else if (WARNING.getStatus().equals(status)) {
			return MarketingCloudApplication.getContext().getString(WARNING.getId());
		} else if (BUILDING.getStatus().equals(status)) {
			return MarketingCloudApplication.getContext().getString(BUILDING.getId());
		}
		return status;
	}

	/**
	 * Returns a color resource ID, not a resolved color. Objects.equals lets a null status reach
	 * the default. PERFORM_RUNNING and WARNING have no branch, so "Warning" gets
	 * default_automation_status.
	 */
	public static int getColor(String status) {
		if (Objects.equals(SCHEDULED.getStatus(), status)) {
			return R.color.default_scheduled;
		} else if (Objects.equals(RUNNING.getStatus(), status)) {
			return R.color.default_executing;
		} else if (Objects.equals(READY.getStatus(), status)) {
			return R.color.default_automation_status;
		} else if (Objects.equals(PAUSED.getStatus(), status)) {
			return R.color.default_warning;
		} else if (Objects.equals(COMPLETE.getStatus(), status)) {
			return R.color.default_success;
		} else if (Objects.equals(ERROR.getStatus(), status)) {
			return R.color.default_error;
		} else if (Objects.equals(EXECUTING.getStatus(), status)) {
			return R.color.default_executing;
		} else if (Objects.equals(INITIALIZED.getStatus(), status)) {
			return R.color.default_warning;
		} else if (Objects.equals(INACTIVE_TRIGGER.getStatus(), status)) {
			return R.color.default_automation_status;
		} else if (Objects.equals(AWAITING_TRIGGER.getStatus(), status)) {
			return R.color.default_scheduled;
		} else if (Objects.equals(BUILDING.getStatus(), status)) {
			return R.color.default_executing;
		} else if (Objects.equals(SKIPPED.getStatus(), status)) {
			return R.color.default_warning;
		} else if (Objects.equals(STOPPED.getStatus(), status)) {
			return R.color.default_error;
		}
		return R.color.default_automation_status;
	}

	/**
	 * Builds a new list on every call, so callers may change it. For example, "PausedSchedule"
	 * gives schedule then run once, in that order. The listed no-action statuses, like any
	 * unmatched or null status, return an empty list.
	 */
	public static ArrayList<ActionButtonModelInterface> getActionsByStatus(String status) {
		ArrayList<ActionButtonModelInterface> actions = new ArrayList<>();

		if (SCHEDULED.getStatus().equals(status)) {
			actions.add(new AutomationStudioPauseScheduledAction());
			actions.add(new AutomationStudioSkipNextRunAction());
		} else if (RUNNING.getStatus().equals(status)) {
			actions.add(new AutomationStudioStopAction());
		} else if (PAUSED.getStatus().equals(status)) {
			actions.add(new AutomationStudioScheduleAction());
			actions.add(new AutomationStudioRunOnceAction());
		} else if (STOPPED.getStatus().equals(status)) {
			actions.add(new AutomationStudioRunOnceAction());
		} else if (READY.getStatus().equals(status)) {
			actions.add(new AutomationStudioRunOnceAction());
		} else if (INACTIVE_TRIGGER.getStatus().equals(status)) {
			actions.add(new AutomationStudioActiveTriggeredAction());
		} else if (AWAITING_TRIGGER.getStatus().equals(status)) {
			actions.add(new AutomationStudioInactiveTriggeredAction());
		} else if (COMPLETE.getStatus().equals(status)) {
			// No actions.
		} else if (ERROR.getStatus().equals(status)) {
			// No actions.
		} else if (EXECUTING.getStatus().equals(status)) {
			// No actions.
		} else if (INITIALIZED.getStatus().equals(status)) {
			// No actions.
		} else if (BUILDING.getStatus().equals(status)) {
			// No actions.
		}

		return actions;
	}

	/**
	 * Private because only getString needs the resource ID.
	 */
	private int getId() {
		return mId;
	}

	public String getStatus() {
		return mStatus;
	}
}
