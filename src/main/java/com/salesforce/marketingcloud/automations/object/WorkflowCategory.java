/*
 * Maps the numeric objectTypeId values that Worker and WorkerCounts read from JSON to a label
 * string resource and a drawable id. lookupWorkflow turns a raw id into a constant and falls back
 * to UNKNOWN; callers then ask that constant for getString or getIconId. The constants hold no
 * mutable state, and getString is the only member that reaches the app, reading the label through
 * the application context each time it is called.
 */
package com.salesforce.marketingcloud.automations.object;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;

/**
 * Enum containing the workflow id's and their associated names and icons
 */
public enum WorkflowCategory
{
	/**
	 * Each constant is an id, a label string resource and an icon drawable; ids must stay distinct
	 * because lookupWorkflow returns the first match. Icons repeat (SMS, SEND_SMS and PUSH_SEND
	 * share one drawable), so an icon alone does not identify a category.
	 */
	SMS(33, R.string.automation_workflow_sms, R.drawable.automations_send_sms),
	EMAIL(42, R.string.automation_workflow_email, R.drawable.automation_send_email),
	IMPORT_DEFINITIONS(43, R.string.automation_workflow_import_definitions, R.drawable.automations_icon_import_de),
	GROUP_REFRESH(45, R.string.automation_workflow_group_refresh, R.drawable.automations_icon_refresh_group),
	FILE_TRANSFER(53, R.string.automation_workflow_transfer_file, R.drawable.automations_icon_file_transfer),
	DATA_EXTRACT(73, R.string.automation_workflow_data_extract, R.drawable.automations_icon_import_de),
	REPORT(84, R.string.automation_workflow_define_report, R.drawable.automation_studio_report_definition),
	QUERY(300, R.string.automation_workflow_query, R.drawable.automations_sql_query),
	FILTER(303, R.string.automation_workflow_filter, R.drawable.automations_icon_filter),
	SSJS(423, R.string.automation_workflow_ssjs, R.drawable.automations_ssjs),
	ELT(425, R.string.automation_workflow_elt, R.drawable.automations_icon_data_factory_utility),
	AUDIENCE_BUILDER_REFRESH_SEGMENT(426, R.string.automation_workflow_audience_builder_refresh_segment, R.drawable.automations_refresh_segment_template),
	AUDIENCE_BUILDER_BUILD_AUDIENCE(427, R.string.automation_workflow_audience_builder_build, R.drawable.automations_icon_publish_audience),
	WAIT(467, R.string.automation_workflow_wait, R.drawable.automations_wait),
	INTERACTION(614, R.string.automation_workflow_interaction, R.drawable.automations_refresh_mobile_filtered_list),
	AUDIENCE_BUILDER_COUNT(615, R.string.automation_workflow_audience_builder_count, R.drawable.automations_verify_audience_count),
	REFRESH(724, R.string.automation_workflow_refresh, R.drawable.automations_icon_refresh_group),
	SEND_SMS(725, R.string.automation_workflow_send_sms, R.drawable.automations_send_sms),
	IMPORT_CONTACTS(726, R.string.automation_workflow_import_contacts, R.drawable.automations_icon_import_mobile_contacts),
	PUSH_SEND(736, R.string.automation_workflow_push_send, R.drawable.automations_send_sms),
	FIRE_EVENT(749, R.string.automation_workflow_fire_event, R.drawable.automations_icon_fire_event),
	CUSTOM(750, R.string.automation_workflow_custom, R.drawable.automation_custom_activity),
	SEND_SALESFORCE_EMAIL(771, R.string.automation_workflow_send_salesforce_email, R.drawable.automation_send_email),
	JOURNEY_ENTRY_AUDIENCE(952, R.string.automation_workflow_journey_entry_audience, R.drawable.automations_journey_audience_automation),
	FILE_TRIGGER(999, R.string.automation_workflow_file_trigger, R.drawable.automation_triggered),
	VERIFICATION(1000, R.string.automation_workflow_verification, R.drawable.automations_icon_verification),
	/**
	 * Fallback for every id that no branch in lookupWorkflow matches; its own id is never tested
	 * there, but looking it up still reaches the final else and yields UNKNOWN.
	 */
	UNKNOWN(123456, R.string.automation_scheduled_unknown, R.drawable.automation_custom_activity);

	/**
	 * Set only by the constructor; the two resource fields hold raw Android resource ids, not
	 * resolved values.
	 */
	private int mId;
	private int mStringId;
	private int mIconId;

	WorkflowCategory(int id, int stringId, int iconId)
	{
		mId = id;
		mStringId = stringId;
		mIconId = iconId;
	}

	/**
	 * looks up an Workflow enum by it's id
	 *
	 * @param id ID of the Workflow enum to look up
	 * @return Workflow object with that id
	 */
	public static WorkflowCategory lookupWorkflow(int id)
	{

		// A linear chain compares the id against each listed constant in turn, e.g. 614 fails 13
		// tests before returning INTERACTION, while 5 or any negative value falls through to
		// UNKNOWN. Branch order differs from declaration order (AUDIENCE_BUILDER_COUNT is tested
		// before AUDIENCE_BUILDER_BUILD_AUDIENCE) with no effect since the ids differ; a new
		// constant needs its own branch here or it maps to UNKNOWN.
		if (id == SMS.getId())
			return SMS;
		else if (id == EMAIL.getId())
			return EMAIL;
		else if (id == IMPORT_DEFINITIONS.getId())
			return IMPORT_DEFINITIONS;
		else if (id == GROUP_REFRESH.getId())
			return GROUP_REFRESH;
		else if (id == FILE_TRANSFER.getId())
			return FILE_TRANSFER;
		else if (id == DATA_EXTRACT.getId())
			return DATA_EXTRACT;
		else if (id == REPORT.getId())
			return REPORT;
		else if (id == QUERY.getId())
			return QUERY;
		else if (id == FILTER.getId())
			return FILTER;
		else if (id == SSJS.getId())
			return SSJS;
		else if (id == ELT.getId())
			return ELT;
		else if (id == AUDIENCE_BUILDER_REFRESH_SEGMENT.getId())
			return AUDIENCE_BUILDER_REFRESH_SEGMENT;
		else if (id == WAIT.getId())
			return WAIT;
		else if (id == INTERACTION.getId())
			return INTERACTION;
		else if (id == AUDIENCE_BUILDER_COUNT.getId())
			return AUDIENCE_BUILDER_COUNT;
		else if (id == AUDIENCE_BUILDER_BUILD_AUDIENCE.getId())
			return AUDIENCE_BUILDER_BUILD_AUDIENCE;
		else if (id == REFRESH.getId())
			return REFRESH;
		else if (id == SEND_SMS.getId())
			return SEND_SMS;
		else if (id == IMPORT_CONTACTS.getId())
			return IMPORT_CONTACTS;
		else if (id == PUSH_SEND.getId())
			return PUSH_SEND;
		else if (id == FIRE_EVENT.getId())
			return FIRE_EVENT;
		else if (id == CUSTOM.getId())
			return CUSTOM;
		else if (id == SEND_SALESFORCE_EMAIL.getId())
			return SEND_SALESFORCE_EMAIL;
		else if (id == JOURNEY_ENTRY_AUDIENCE.getId())
			return JOURNEY_ENTRY_AUDIENCE;
		else if (id == FILE_TRIGGER.getId())
			return FILE_TRIGGER;
		else if (id == VERIFICATION.getId())
			return VERIFICATION;
		else
			return UNKNOWN;

	}

	/**
	 * Private, so outside code can only go from an id to a constant, never read the id back.
	 */
	private int getId()
	{
		return mId;
	}

	/**
	 * Get the string associated with the type
	 * @return String associated with the type
	 */
	public String getString()
	{
		// Resolved on every call through the application context, so that context must be
		// available, and the text follows its current resources.
		return MarketingCloudApplication.getContext().getString(mStringId);
	}

	/**
	 * Get the icon id for the type
	 * @return Icon id associated with the type
	 */
	public int getIconId()
	{
		// Returned unresolved, as a drawable resource id.
		return mIconId;
	}
}
