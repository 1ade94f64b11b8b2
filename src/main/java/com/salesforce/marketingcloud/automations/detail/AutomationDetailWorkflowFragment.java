package com.salesforce.marketingcloud.automations.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.automations.object.Automation;
import com.salesforce.marketingcloud.automations.object.AutomationDefinitionProcess;
import com.salesforce.marketingcloud.core.utilities.LayoutAnimations;

import java.util.Objects;

/**
 * This class handles the automation's workflow
 */
public class AutomationDetailWorkflowFragment extends Fragment {

    private ListView mListView;
    private AutomationDetailWorkflowListAdapter mListAdapter;
    private Automation mAutomation;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.automations_details_workflow_fragment, container, false);

        mListView = (ListView) view.findViewById(R.id.automation_studio_detail_workflow);
        // The adapter starts with an empty Automation. setDetails or the stored details later
        // replace it.
        mListAdapter = new AutomationDetailWorkflowListAdapter(new Automation());
        mListView.setAdapter(mListAdapter);

        // Details that arrived before the view existed are applied here, and scrolled to the
        // process with an error when there is one.
        if (mAutomation != null && mAutomation.getDefinitionProcess() != null) {
            mListAdapter.add(mAutomation);
            if (mAutomation.fetchProcessWithError() != null) {
                scrollTo(mAutomation, mAutomation.fetchProcessWithError());
            }
            hasLoaded();
        }

        return view;
    }

    public View getScrollView() {
        return mListView;
    }

    /**
     * Hides the list until hasLoaded fades it back in. Both methods may be called before
     * onCreateView, hence the null checks.
     */
    public void isLoading() {
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
    }

    public void hasLoaded() {
        if (mListView != null) {
            LayoutAnimations.fadeInView(mListView);
        }
    }

    public void setDetails(Automation details) {
        // The details are kept for onCreateView: before it there is no adapter, and a recreated
        // view applies them again. details must not be null.
        mAutomation = details;
        if (mListAdapter != null && details.getDefinitionProcess() != null) {
            mListAdapter.add(details);

            if (details.fetchProcessWithError() != null) {
                scrollTo(details, details.fetchProcessWithError());
            }

            // This runs after the error scroll, so when both apply, the running step decides the
            // final position.
            if (details.getRunningStep() > 1) {
                scrollTo(details, details.getRunningProcess());
            }
        }
    }

    /**
     * Turns a process into a list position. Each process before the target adds one title row plus
     * its rows in the adapter: its workers, or its worker counts when it has no workers. For
     * example, with 2 and 3 rows ahead, the index is (2+1)+(3+1)=7.
     * The walk also stops at the first process with a sequence of -1 or less.
     */
    private void scrollTo(Automation automation, AutomationDefinitionProcess targetProcess) {
        int index = 0;
        for (AutomationDefinitionProcess process : automation.getDefinitionProcess()) {
            if (Objects.equals(process.getId(), targetProcess.getId()) || process.getSequence() <= -1) {
                break;
            }
            index += (process.getNumberOfWorkers() > 0 ? process.getNumberOfWorkers() : process.getNumberOfWorkerCounts()) + 1;
        }
        mListView.setSelection(index);
    }

    public void clear() {
        if (mListAdapter != null) {
            mListAdapter.removeAll();
        }
    }

}
