/*
 * Holds one automation as Gson parses it and lets later responses be folded into it. merge copies
 * non-null top-level fields from a second copy and merges processes that share an id.
 * updateLastInstance copies the latest run's start time and status, plus per-process instance ids
 * and statuses, from an AutomationInstance. The two mergeWorkerDetails overloads then attach
 * WorkerDetail objects to the workers of the process matched by instance id or by definition id.
 * The instance-id overload only finds processes whose instance id is already set, by the JSON, by
 * merge or by updateLastInstance. The remaining getters turn the raw status and time strings into
 * display text.
 */
package com.salesforce.marketingcloud.automations.object;

import com.google.gson.annotations.SerializedName;
import com.salesforce.marketingcloud.automations.AutomationStatus;
import com.salesforce.marketingcloud.core.utilities.DateFormatter;
import com.salesforce.marketingcloud.core.utilities.McDateConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class Automation implements Serializable {

    @SerializedName("scheduleObject")
    private AutomationSchedule mSchedule;
    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("scheduledTime")
    private String mScheduledTime;
    @SerializedName("startTime")
    private String mStartTime;
    @SerializedName("completedTime")
    private String mCompletedTime;
    @SerializedName("lastRunTime")
    private String mLastRunTime;
    @SerializedName("lastRunStatus")
    private String mLastRunStatus;
    /**
     * Processes in the order of the JSON "processes" array, which getRunningStep counts along;
     * null when the key is absent.
     */
    @SerializedName("processes")
    private ArrayList<AutomationDefinitionProcess> mAutomationDefinitionProcess;


    /**
     * Linear search that returns the first instance process whose processDefinitionId equals
     * definitionId. Objects.equals is used, so a null definitionId matches a process with a null
     * one. A null list or no match gives null.
     */
    public static AutomationInstanceProcess findWorkerByDefinitionId(ArrayList<AutomationInstanceProcess> automationWorker, String definitionId) {
        if (automationWorker != null) {
            for (AutomationInstanceProcess worker : automationWorker) {
                if (Objects.equals(worker.getDefinitionId(), definitionId)) {
                    return worker;
                }
            }
        }
        return null;
    }

    /**
     * For the scalar fields the incoming data wins: each non-null value of other replaces the
     * current one, and a null in other leaves the current value. Processes are merged only when
     * both sides have a list, pairing them by id. Processes found only in other are not added, and
     * a null list here stays null.
     */
    public void merge(Automation other) {
        if (other.getId() != null) this.mId = other.getId();
        if (other.getName() != null) this.mName = other.getName();
        if (other.getStatus() != null) this.mStatus = other.getStatus();
        if (other.getScheduledTime() != null) this.mScheduledTime = other.getScheduledTime();
        if (other.getStartTime() != null) this.mStartTime = other.getStartTime();
        if (other.getCompletedTime() != null) this.mCompletedTime = other.getCompletedTime();
        if (other.getLastRunTime() != null) this.mLastRunTime = other.getLastRunTime();
        if (other.getSchedule() != null) this.mSchedule = other.getSchedule();
        if (other.getLastRunStatus() != null) this.mLastRunStatus = other.getLastRunStatus();
        if (this.mAutomationDefinitionProcess != null && other.getDefinitionProcess() != null) {
            // Merge the Definitions
            for (AutomationDefinitionProcess process : this.mAutomationDefinitionProcess) {
                for (AutomationDefinitionProcess otherProcess : other.getDefinitionProcess()) {
                    // Every pair with equal ids is merged, so duplicate ids on either side merge
                    // more than once, and two processes without ids also pair up. The
                    // process-level merge keeps existing values and only fills its own nulls.
                    if (Objects.equals(process.getId(), otherProcess.getId())) {
                        // Merge Definition data
                        process.merge(otherProcess);
                    }
                }
            }
        }
    }


    //--------------------------------------------------------------
    // WORKER DETAILS
    //--------------------------------------------------------------
    public void mergeWorkerDetails(InstanceWorkerDetails workerDetails, String instanceId) {
        // Only processes whose instance id equals instanceId take part. Calling getWorkers sorts
        // the worker list in place, so the order follows the details attached before this call,
        // not the ones set here.
        for (AutomationDefinitionProcess process : this.getDefinitionProcess()) {
            if (Objects.equals(process.getInstanceId(), instanceId)) {
                if (process.getWorkers() != null) {
                    for (Worker worker : process.getWorkers()) {
                        String workerId = worker.getId();
                        // The first detail whose hasId matches is attached and the break ends the
                        // search. A worker with no match keeps whatever detail it already had.
                        for (WorkerDetail workerDetail : workerDetails.getInstanceWorkerDetails()) {
                            if (workerDetail.hasId(workerId)) {
                                worker.setWorkerDetail(workerDetail);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same worker matching as the instance overload, but the process is matched by its definition
     * id, as the details come from a definition-level response.
     */
    public void mergeWorkerDetails(DefinitionWorkerDetails workerDetails, String definitionId) {
        for (AutomationDefinitionProcess process : this.getDefinitionProcess()) {
            if (Objects.equals(process.getId(), definitionId) && process.getWorkers() != null) {
                for (Worker worker : process.getWorkers()) {
                    String workerId = worker.getId();
                    for (WorkerDetail workerDetail : workerDetails.getDefinitionWorkerDetails()) {
                        if (workerDetail.hasId(workerId)) {
                            worker.setWorkerDetail(workerDetail);
                            break;
                        }
                    }
                }
            }
        }
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getFormattedStatus() {
        return AutomationStatus.getString(mStatus);
    }

    /**
     * Both scheduled getters parse mScheduledTime with the email send-time format. Each returns
     * null when the string is missing or parsing yields null. getFormattedScheduledTime gives the
     * time part of the same date.
     */
    public String getFormattedScheduledDate() {
        if (mScheduledTime != null) {
            Date scheduledDate = McDateConverter.getDateFromString(mScheduledTime, McDateConverter.McDateFormat.DATE_FORMAT_EMAIL_SEND_TIME);
            if (scheduledDate != null) return DateFormatter.getMediumFormattedDate(scheduledDate);
        }
        return null;
    }

    public String getFormattedScheduledTime() {
        if (mScheduledTime != null) {
            Date scheduledDate = McDateConverter.getDateFromString(mScheduledTime, McDateConverter.McDateFormat.DATE_FORMAT_EMAIL_SEND_TIME);
            if (scheduledDate != null) return DateFormatter.getTimeFormattedDate(scheduledDate);
        }
        return null;
    }

    public String getScheduledTime() {
        return mScheduledTime;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getCompletedTime() {
        return mCompletedTime;
    }

    public String getLastRunTime() {
        return mLastRunTime;
    }

    /**
     * The Automation Studio format is tried first and the schedule format second, so either layout
     * is accepted. The result is null if neither parses. getFormattedLastRunDate repeats the same
     * two-step parse for the date part.
     */
    public String getFormattedLastRunTime() {
        if (mLastRunTime != null) {
            Date lastRunDate = McDateConverter.getDateFromString(mLastRunTime, McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO);
            if (lastRunDate == null) {
                lastRunDate = McDateConverter.getDateFromString(mLastRunTime, McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO_SCHEDULE);
            }
            if (lastRunDate != null) return DateFormatter.getTimeFormattedDate(lastRunDate);
        }
        return null;
    }

    public String getFormattedLastRunDate() {
        if (mLastRunTime != null) {
            Date lastRunDate = McDateConverter.getDateFromString(mLastRunTime, McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO);
            if (lastRunDate == null) {
                lastRunDate = McDateConverter.getDateFromString(mLastRunTime, McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO_SCHEDULE);
            }
            if (lastRunDate != null) return DateFormatter.getMediumFormattedDate(lastRunDate);
        }
        return null;
    }

    public String getLastRunStatus() {
        return mLastRunStatus;
    }

    public String getFormattedLastRunStatus() {
        return AutomationStatus.getString(mLastRunStatus);
    }

    public AutomationSchedule getSchedule() {
        return mSchedule;
    }

    public ArrayList<AutomationDefinitionProcess> getDefinitionProcess() {
        return mAutomationDefinitionProcess;
    }

    /**
     * Returns the first process, in list order, whose worker counts report an error. Returns null
     * when none does or the list is null.
     */
    public AutomationDefinitionProcess fetchProcessWithError() {
        if (this.mAutomationDefinitionProcess != null) {
            for (AutomationDefinitionProcess process : this.mAutomationDefinitionProcess) {
                if (process.containsError()) {
                    return process;
                }
            }
        }
        return null;
    }

    /**
     * Returns the 1-based position of the executing process, counting only the processes before it
     * whose sequence is above -1. Example: with sequences 0, -1, 1 and the third process
     * executing, step starts at 1 and becomes 2 after the first process. It stays 2 after the
     * second, so the result is 2. Returns 0 when nothing is executing.
     */
    public int getRunningStep() {
        if (this.mAutomationDefinitionProcess != null && this.getRunningProcess() != null) {
            int step = 1;
            for (AutomationDefinitionProcess process : this.mAutomationDefinitionProcess) {
                if (Objects.equals(process.getStatus(), AutomationStatus.EXECUTING.getStatus())) {
                    return step;
                }
                if (process.getSequence() > -1) step++;
            }
        }
        return 0;
    }

    public AutomationDefinitionProcess getRunningProcess() {
        if (this.mAutomationDefinitionProcess != null) {
            for (AutomationDefinitionProcess process : this.mAutomationDefinitionProcess) {
                if (process.getStatus() != null) {
                    if (process.getStatus().equals(AutomationStatus.EXECUTING.getStatus())) {
                        return process;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The last run time becomes the instance start time and the last run status becomes the
     * instance status, even when those are null. Each process then takes the instance id and
     * status of the instance process whose processDefinitionId equals its id. Processes with no
     * match keep their values.
     */
    public void updateLastInstance(AutomationInstance automationInstance) {
        mLastRunTime = automationInstance.getStartTime();
        mLastRunStatus = automationInstance.getLastRunStatus();

        ArrayList<AutomationInstanceProcess> workers = automationInstance.getInstanceWorkers();
        if (mAutomationDefinitionProcess != null && workers != null) {

            for (AutomationDefinitionProcess p : mAutomationDefinitionProcess) {
                AutomationInstanceProcess worker = findWorkerByDefinitionId(workers, p.getId());
                if (worker != null) {
                    // The instance id set here is what mergeWorkerDetails(InstanceWorkerDetails,
                    // String) compares against afterwards.
                    p.setInstanceId(worker.getInstanceId());
                    p.setStatus(worker.getStatus());
                }
            }
        }
    }
}
