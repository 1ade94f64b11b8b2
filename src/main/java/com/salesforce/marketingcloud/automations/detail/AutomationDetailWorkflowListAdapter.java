/*
 * Shows one automation's workflow as a flat ListView list. getCount and getItem walk the
 * automation's definition processes in order: each process gives one step-title row, followed by a
 * row for each of its workers, or, only when it has no workers, a row for each of its worker
 * counts. getItemViewType sorts rows into title and workflow-item types, and getView builds or
 * reuses the matching row view and fills it. add and removeAll swap the whole automation and tell
 * the list to redraw.
 */
package com.salesforce.marketingcloud.automations.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.automations.object.Automation;
import com.salesforce.marketingcloud.automations.object.AutomationDefinitionProcess;
import com.salesforce.marketingcloud.automations.object.Worker;
import com.salesforce.marketingcloud.automations.object.WorkerCounts;
import com.salesforce.marketingcloud.automations.object.WorkerDetail;

class AutomationDetailWorkflowListAdapter extends BaseAdapter {

    /**
     * The only data source; null, or an automation with no definition processes, gives an empty
     * list.
     */
    private Automation mAutomation;

    AutomationDetailWorkflowListAdapter(Automation automation) {
        this.mAutomation = automation;
    }

    /**
     * A view handed back for reuse is checked by class, since title rows and workflow rows can be
     * recycled into each other's positions; a view of the wrong class is replaced with a new one.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int viewType = getItemViewType(position);

        if (viewType == ListItemViewType.ITEM_VIEW_TYPE_WORKFLOW_ITEM.getValue()) {
            if (view == null || !(view instanceof AutomationDetailListItem)) {
                view = new AutomationDetailListItem(parent.getContext());
            }
        } else if (viewType == ListItemViewType.ITEM_VIEW_TYPE_STEP_TITLE.getValue()) {
            if (view == null || !(view instanceof StepNumberListItem)) {
                view = new StepNumberListItem(parent.getContext());
            }
        }

        if (viewType == ListItemViewType.ITEM_VIEW_TYPE_WORKFLOW_ITEM.getValue()) {
            Object object = getItem(position);

            if (object instanceof Worker) {
                Worker worker = (Worker) object;
                if (view != null) {
                    if (view instanceof AutomationDetailListItem) {
                        //noinspection ConstantConditions
                        AutomationDetailListItem listItem = (AutomationDetailListItem) view;
                        listItem.set(worker.getType(), worker.getName(), worker.getIcon());

                        // The worker detail's icon style decides both the icon and whether error
                        // or warning text is shown; with no detail the default style is used and
                        // no extra text.
                        WorkerDetail detail = worker.getWorkerDetail();
                        if (detail != null) {
                            listItem.setIcon(detail.getIconStyle(), worker.getIcon());
                        } else {
                            listItem.setIcon(R.style.DefaultScene, worker.getIcon());
                        }

                        if (detail != null && detail.getIconStyle() == R.style.AutomationError) {
                            listItem.setAsError(detail);
                        } else if (detail != null && detail.getIconStyle() == R.style.AutomationWarning) {
                            listItem.setAsWarning(detail);
                        } else {
                            // Clearing matters because a reused view may still carry error or
                            // warning text from the worker it showed before.
                            listItem.clearAuxiliaryText();
                        }

                        // The last row of the whole list, not of the step, is marked; with 7 rows
                        // only position 6.
                        if ((position + 1) == getCount()) {
                            listItem.setLastListItem();
                        }
                    }
                }
            } else if (object instanceof WorkerCounts) {
                WorkerCounts workerCounts = (WorkerCounts) object;
                if (view instanceof AutomationDetailListItem) {
                    AutomationDetailListItem listItem = (AutomationDetailListItem) view;
                    listItem.set(workerCounts.getType(), workerCounts.getName(), workerCounts.getIcon());
                    listItem.clearAuxiliaryText();
                }
            }
        } else if (viewType == ListItemViewType.ITEM_VIEW_TYPE_STEP_TITLE.getValue()) {
            // The cast holds because getItemViewType gives the title type only for
            // AutomationDefinitionProcess items.
            AutomationDefinitionProcess process = (AutomationDefinitionProcess) getItem(position);

            if (view != null) {
                if (view instanceof StepNumberListItem) {
                    int sequenceNumber = getSequenceNumber(process);
                    //noinspection ConstantConditions
                    String title = MarketingCloudApplication.getContext().getString(R.string.automation_details_step_title) + " " + Integer.toString(sequenceNumber);

                    // Only the first row of the list hides its divider, so the top step title has
                    // no bar above it.
                    if (position == 0) {
                        ((StepNumberListItem) view).hideDivider();
                    } else {
                        ((StepNumberListItem) view).showDivider();
                    }

                    ((StepNumberListItem) view).set(title);
                }
            }
        }

        return view;
    }

    /**
     * Numbers a step by its 1-based place in the process list, found with equals, not by the
     * process's own sequence field; the third process gets 3. A process not in the list gets one
     * more than the number of processes, and a missing list gives 1.
     */
    private int getSequenceNumber(AutomationDefinitionProcess process) {
        int sequence = 1;
        if (mAutomation != null && mAutomation.getDefinitionProcess() != null) {
            for (AutomationDefinitionProcess p : mAutomation.getDefinitionProcess()) {
                if (p.equals(process)) {
                    return sequence;
                }
                sequence++;
            }
        }
        return sequence;
    }

    /**
     * Anything that is not a process, including WorkerCounts or a null from an out-of-range
     * position, falls to the workflow-item type.
     */
    @Override public int getItemViewType(int position) {
        if (getItem(position) instanceof AutomationDefinitionProcess) {
            return ListItemViewType.ITEM_VIEW_TYPE_STEP_TITLE.getValue();
        } else if (getItem(position) instanceof Worker) {
            return ListItemViewType.ITEM_VIEW_TYPE_WORKFLOW_ITEM.getValue();
        }
        return ListItemViewType.ITEM_VIEW_TYPE_WORKFLOW_ITEM.getValue();
    }

    /**
     * Must agree with the walk in getItem: one row per process plus its workers, and its worker
     * counts only when it has no workers. A process with 2 workers and one with none but 3 worker
     * counts give (1+2)+(1+3)=7.
     */
    @Override public int getCount() {
        int count = 0;

        if (mAutomation != null && mAutomation.getDefinitionProcess() != null) {
            for (AutomationDefinitionProcess process : mAutomation.getDefinitionProcess()) {
                count++;
                count += process.getNumberOfWorkers();
                if (process.getNumberOfWorkers() == 0 && process.getNumberOfWorkerCounts() > 0) {
                    count += process.getNumberOfWorkerCounts();
                }
            }
        }

        return count;
    }

    /**
     * Walks the rows in the same order getCount counts them; in the example above, position 0 is
     * the first process, 1 and 2 its workers, 3 the second process and 4 to 6 its worker counts. A
     * position past the end returns null.
     */
    @Override public Object getItem(int position) {
        int index = 0;
        if (mAutomation != null && mAutomation.getDefinitionProcess() != null) {
            for (AutomationDefinitionProcess process : mAutomation.getDefinitionProcess()) {
                if (position == index) {
                    return process;
                } else {
                    index++;
                    if (process.getNumberOfWorkers() > 0) {
                        for (Worker worker : process.getWorkers()) {
                            if (position == index) {
                                return worker;
                            } else {
                                index++;
                            }
                        }
                    } else {
                        if (process.getWorkerCounts() != null && process.getWorkerCounts().size() > 0) {
                            for (WorkerCounts workerCount : process.getWorkerCounts()) {
                                if (position == index) {
                                    return workerCount;
                                } else {
                                    index++;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override public long getItemId(int i) {
        return i;
    }

    enum ListItemViewType {
        ITEM_VIEW_TYPE_STEP_TITLE(0), ITEM_VIEW_TYPE_WORKFLOW_ITEM(1);

        private int mValue;

        ListItemViewType(int i) {
            this.mValue = i;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Dropping the automation makes getCount 0; notifyDataSetChanged is needed so the ListView
     * asks again and empties.
     */
    void removeAll() {
        mAutomation = null;
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole automation rather than appending to it, then asks the list to redraw from
     * the new data.
     */
    public void add(Automation automation) {
        this.mAutomation = automation;
        notifyDataSetChanged();
    }
}
