/*
 * Represents one process of an automation definition as parsed from JSON, with its workers and its
 * per-status worker counts. Automation merges copies of it, sets its instance id and status from
 * the latest run, and attaches details to its workers. getWorkers reorders the worker list in
 * place on every call. The error and count helpers read the worker counts.
 */
package com.salesforce.marketingcloud.automations.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AutomationDefinitionProcess implements Serializable {

    @SerializedName("instanceId")
    private String mInstanceId;
    @SerializedName("id")
    private String mId;
    @SerializedName("status")
    private String mStatus;
    @SerializedName("sequence")
    private int mSequence;
    @SerializedName("workers")
    private ArrayList<Worker> mWorkers;
    @SerializedName("workerCounts")
    private ArrayList<WorkerCounts> mWorkerCounts;

    private ArrayList<Worker> mSortedWorkers;

    public int getSequence() {
        return mSequence;
    }

    public String getId() {
        return mId;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void setInstanceId(String instanceId) {
        this.mInstanceId = instanceId;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    /**
     * Keeps existing values and fills only those still null from other. mSequence is never copied.
     * The worker lists are taken by reference, so both processes then share them.
     */
    public void merge(AutomationDefinitionProcess other) {
        if (mId == null) mId = other.getId();
        if (mInstanceId == null) mInstanceId = other.getInstanceId();
        if (mWorkers == null) mWorkers = other.getWorkers();
        if (mWorkerCounts == null) mWorkerCounts = other.getWorkerCounts();
        if (mStatus == null) mStatus = other.getStatus();
    }

    //Always sort order of workers
    public ArrayList<Worker> getWorkers() {
        // Sorts mWorkers itself, since mSortedWorkers refers to the same list. A worker with a
        // detail is ordered by its activity sequence, and one without by its own sequence.
        // Collections.sort is stable, so equal keys keep their order. A null list is returned as
        // null.
        if (mWorkers != null) {
            mSortedWorkers = mWorkers;
            Collections.sort(mSortedWorkers, new Comparator<Worker>() {
                @Override public int compare(Worker worker1, Worker worker2) {
                    Integer sequence1 = (worker1.getWorkerDetail() != null ? worker1.getActivitySequence() : worker1.getSequence());
                    Integer sequence2 = (worker2.getWorkerDetail() != null ? worker2.getActivitySequence() : worker2.getSequence());
                    return sequence1.compareTo(sequence2);
                }
            });
        }
        return mWorkers;
    }

    public boolean containsError() {
        return (getWorkerCountWithError() != null);
    }

    /**
     * Returns the first worker count that reports an error, or null. containsError is true exactly
     * when this result is non-null.
     */
    public WorkerCounts getWorkerCountWithError() {
        if (mWorkerCounts != null) {
            for (WorkerCounts count : mWorkerCounts) {
                if (count.containsError()) {
                    return count;
                }
            }
        }
        return null;
    }

    public int getNumberOfWorkers() {
        return (mWorkers != null ? mWorkers.size() : 0);
    }

    public ArrayList<WorkerCounts> getWorkerCounts() {
        return mWorkerCounts;
    }

    /**
     * Sums each entry's count rather than counting entries: counts of 3 and 2 give 5. A null list
     * gives 0.
     */
    public int getNumberOfWorkerCounts() {
        int count = 0;
        if (mWorkerCounts != null) {
            for (WorkerCounts workerCount : mWorkerCounts) {
                count += workerCount.getCount();
            }
        }
        return count;
    }
}
