/*
 * Shows the contacts of one target list so the user can pick one, and returns that pick to the
 * calling screen. The email and target arrive as intent extras. The target's id drives a contact
 * lookup whose results are delivered on the main thread. Those results fill two index-aligned
 * lists: the addresses shown and the contact ids. A tap sets a RESULT_OK intent carrying the
 * email, the target and the chosen contact id, then closes after the transition delay. The lookup
 * object survives recreation through a request cache keyed by an id saved in the instance state.
 */
package com.salesforce.marketingcloud.email.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.api.request.APIRequestCache;
import com.salesforce.marketingcloud.core.utilities.PrettyToast;
import com.salesforce.marketingcloud.core.utilities.TransitionConstants;
import com.salesforce.marketingcloud.email.api.EmailDetail.EmailInformation;
import com.salesforce.marketingcloud.email.api.EmailDetail.Target;
import com.salesforce.marketingcloud.email.api.subscribers.EmailContact;
import com.salesforce.marketingcloud.email.api.subscribers.TargetListContactsApi;
import com.salesforce.marketingcloud.email.api.subscribers.TargetListContactsResponse;
import com.salesforce.marketingcloud.generic.ui.MCSwipeRefreshLayout;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;

import java.util.ArrayList;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class EmailSubscriberListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bundle key under which the lookup object's cache id is saved, so a recreated screen can find
     * the same request object again.
     */
    private static String EMAIL_CONTACTS_API_KEY = "EmailSubscriberLookupApiIDKey";

    /**
     * Adapter backed directly by mTargetListNames; it must be notified after that list changes for
     * the rows to redraw.
     */
    private ArrayAdapter mEmailListAdapter;
    private ListView mListView;
    private TextView mTitle;
    private EmailInformation mEmailInformation;
    private Target mTarget;
    private TargetListContactsApi mTargetListContactsApi;
    private CompositeSubscription mSubscriptions;
    private MCSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Addresses shown in the list; entry i belongs to the contact whose id is entry i of
     * mTargetListIds.
     */
    private ArrayList<String> mTargetListNames;
    /**
     * Contact ids parallel to mTargetListNames; the tapped row position indexes this list to build
     * the result.
     */
    private ArrayList<String> mTargetListIds;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.generic_toolbar);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Builds the screen, restores or creates the lookup object, starts the first lookup without
     * forcing, then attaches the adapter and the tap handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_list_view);

        mTitle = findViewById(R.id.generic_list_title);

        setupSwipeRefresh();

        mSubscriptions = new CompositeSubscription();

        try {
            mEmailInformation = (EmailInformation) getIntent().getSerializableExtra(getString(R.string.email_subscriber_list_key));
            mTarget = (Target) getIntent().getSerializableExtra(getString(R.string.email_target_list_key));
        } catch (Exception e) {
        }

        // After recreation, the cached request matching the saved id is reused so the lookup is
        // not rebuilt from scratch; if the cache yields nothing, the null check below makes a new
        // object.
        if (savedInstanceState != null) {
            String potentialString = savedInstanceState.getString(EMAIL_CONTACTS_API_KEY);
            if (potentialString != null) {
                mTargetListContactsApi = (TargetListContactsApi) APIRequestCache.INSTANCE.getAPIRequest(potentialString);
            }
        }

        if (mTargetListContactsApi == null) {
            mTargetListContactsApi = new TargetListContactsApi();
        }

        mListView = findViewById(R.id.generic_list_view);
        mTargetListNames = new ArrayList<>();
        mTargetListIds = new ArrayList<>();

        // The observer receives through the main-thread scheduler, which queues delivery on the
        // main looper, so its callbacks, which touch mEmailListAdapter, run only after onCreate
        // has created the adapter below.
        fetchIndividualSubscriberList(mTarget.getId(), false);

        mEmailListAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.simple_list_item, R.id.simple_text_view, mTargetListNames);
        mEmailListAdapter.setNotifyOnChange(true);
        if (mListView != null) {
            mListView.setAdapter(mEmailListAdapter);
            mListView.setOnItemClickListener(newPreviewRequested());
        }

        setTitle();
    }

    private void setupSwipeRefresh() {
        mSwipeRefreshLayout = findViewById(R.id.generic_swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Empties both lists together so they stay aligned, redraws the now empty list, and passes
     * force as true, unlike the first load in onCreate.
     */
    @Override
    public void onRefresh() {
        mTargetListNames.clear();
        mTargetListIds.clear();
        mEmailListAdapter.notifyDataSetChanged();

        showLoading();
        fetchIndividualSubscriberList(mTarget.getId(), true);
    }

    /**
     * Unsubscribing stops callbacks into this destroyed instance. The lookup object is released
     * only when the screen is really finishing; on a configuration change it is kept so the
     * recreated screen can take it from the cache.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mSubscriptions.unsubscribe();
        if (isFinishing()) {
            mTargetListContactsApi.onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (mTargetListContactsApi != null) {
            savedInstanceState.putString(EMAIL_CONTACTS_API_KEY, mTargetListContactsApi.getUniqueId());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                closeActivity();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishes after TransitionConstants.SCREEN_TRANSITION_DELAY on the main looper; the
     * transition override comes right after finish so the popup exit animation applies to this
     * close.
     */
    private void closeActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
            }
        }, TransitionConstants.SCREEN_TRANSITION_DELAY);
    }

    /**
     * Each lookup's subscription is added to mSubscriptions so onDestroy can cancel it; the
     * spinner stays on until the observer hides it.
     */
    private void fetchIndividualSubscriberList(String targetId, boolean force) {
        showLoading();
        AsyncSubject<TargetListContactsResponse> emailLookupSubject = mTargetListContactsApi.fetchContacts(targetId, 1, 25, force);
        mSubscriptions.add(emailLookupSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(createSubscriberLookupHandler()));
    }

    /**
     * Builds the observer for one lookup: it appends each contact's address and id in the same
     * order, keeping both lists index-aligned. It turns the spinner off on a response, on
     * completion and on error.
     */
    private Observer<TargetListContactsResponse> createSubscriberLookupHandler() {
        return new Observer<TargetListContactsResponse>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable error) {
                hideLoading();
                // On error the list keeps whatever it already held, and the user is asked to
                // refresh.
                PrettyToast.show(R.string.generic_please_refresh);
            }

            @Override
            public void onNext(TargetListContactsResponse emailContactsResponse) {
                for (EmailContact contact: emailContactsResponse.getEmailContacts()) {
                    mTargetListNames.add(contact.getEmailAddress());
                    mTargetListIds.add(contact.getId());
                    mEmailListAdapter.notifyDataSetChanged();
                }

                hideLoading();
            }
        };
    }

    /**
     * A tap uses the row position to pick the contact id, stores the result, then closes;
     * setResult runs before the delayed finish, so the caller receives it.
     */
    private AdapterView.OnItemClickListener newPreviewRequested() {
        return (parent, view, position, id) -> {
            Intent intent = new Intent();

            setResultIntent(intent, position);
            closeActivity();
        };
    }

    private void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void setTitle() {
        SLDSHelper.updateFontLight(mTitle);
        mTitle.setText(R.string.email_subscriber_list_choice);
    }

    /**
     * The extras hold the email under the preview key, the target under the subscriber-list key
     * and the chosen contact id under the target-id key. With rows A (id 7) and B (id 9), tapping
     * position 1 sends id 9.
     */
    private void setResultIntent(Intent intent, int position) {
        intent.putExtra(getString(R.string.email_preview_key), mEmailInformation);
        intent.putExtra(getString(R.string.email_subscriber_list_key), mTarget);
        intent.putExtra(getString(R.string.email_target_id_key), mTargetListIds.get(position));
        setResult(RESULT_OK, intent);
    }
}
