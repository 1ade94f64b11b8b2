/*
 * Reads an email, a target and a data-extension response from the launching intent. It loads that
 * data extension's contacts through DataExtensionContactsApi and lists them with pull-to-refresh.
 * Two parallel lists are kept: contact values, and display strings that show the email or fall
 * back to the value. A row index therefore selects the matching value. Tapping a row returns the
 * email info, the target and the chosen value as the activity result, then finishes after a delay.
 * The API object's unique id survives recreation through saved state and APIRequestCache.
 */
package com.salesforce.marketingcloud.email.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.api.request.APIRequestCache;
import com.salesforce.marketingcloud.core.utilities.TransitionConstants;
import com.salesforce.marketingcloud.email.api.EmailDetail.EmailInformation;
import com.salesforce.marketingcloud.email.api.EmailDetail.Target;
import com.salesforce.marketingcloud.email.api.subscribers.DataExtensionContact;
import com.salesforce.marketingcloud.email.api.subscribers.DataExtensionContactsApi;
import com.salesforce.marketingcloud.email.api.subscribers.DataExtensionContactsResponse;
import com.salesforce.marketingcloud.email.api.subscribers.EmailDataExtensionItems;
import com.salesforce.marketingcloud.generic.ui.MCSwipeRefreshLayout;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * This view shows a list of subscribers who can be targeted.
 */
public class EmailDataExtensionSubscriberListActivity extends AppCompatActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bundle key for the API request's unique id, read back in onCreate to look the request up in
     * APIRequestCache.
     */
    private static String EMAIL_CONTACTS_API_KEY = "EmailSubscriberLookupApiIDKey";
    private ListView mListView;
    private ArrayAdapter mEmailListAdapter;
    /**
     * Contact values, one per list row. Must stay index-aligned with mTargetListEmails, since a
     * click reads the value at the clicked row's position.
     */
    private ArrayList<String> mTargetListNames;
    /**
     * Backing list of mEmailListAdapter, so its contents are what the rows display.
     */
    private ArrayList<String> mTargetListEmails;
    private TextView mTitle;
    private CompositeSubscription mSubscriptions;
    private DataExtensionContactsApi mDataExtensionContactsApi;
    private MCSwipeRefreshLayout mSwipeRefreshLayout;
    private EmailInformation mEmailInformation;
    private Target mTarget;
    private DataExtensionContactsResponse mDataExtensionList;

    /**
     * The toolbar is wired here, after onCreate has already set the content view that contains it.
     */
    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.generic_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_list_view);

        mTitle = (TextView) findViewById(R.id.generic_list_title);
        setupSwipeRefresh();
        mSubscriptions = new CompositeSubscription();
        // The extras are read with keys taken from string resources. Any exception is swallowed,
        // so a field whose read fails stays null.
        try {
            mEmailInformation = (EmailInformation) getIntent().getSerializableExtra(
                    getString(R.string.email_subscriber_list_key));
            mTarget = (Target) getIntent().getSerializableExtra(
                    getString(R.string.email_target_list_key));
            mDataExtensionList =
                    (DataExtensionContactsResponse) getIntent().getSerializableExtra(
                            getString(R.string.email_target_id_key));
        } catch (Exception e) {
        }

        // On recreation, this reuses whatever request is registered under the saved id. If there
        // is no saved id or no cached entry, a new API object is created below.
        if (savedInstanceState != null) {
            String uniqueId = savedInstanceState.getString(EMAIL_CONTACTS_API_KEY);
            if (uniqueId != null) {
                mDataExtensionContactsApi = (DataExtensionContactsApi) APIRequestCache.INSTANCE.getAPIRequest(uniqueId);
            }
        }
        if (mDataExtensionContactsApi == null) {
            mDataExtensionContactsApi = new DataExtensionContactsApi();
        }
        mListView = (ListView) this.findViewById(R.id.generic_list_view);
        mTargetListNames = new ArrayList<>();
        mTargetListEmails = new ArrayList<>();
        // The fetch starts before the adapter exists. Results are delivered through the
        // main-thread scheduler, so they arrive only after onCreate has returned and the adapter
        // below is in place.
        fetchIndividualSubscriberList(mDataExtensionList.getId(), true);
        mEmailListAdapter =
                new ArrayAdapter<>(getApplicationContext(), R.layout.simple_list_item,
                        R.id.simple_text_view, mTargetListEmails);
        // This flag covers only the adapter's own add/remove calls. The lists here are changed
        // directly, so notifyDataSetChanged is called explicitly wherever they change.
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
            @Override public void run() {
                //not implemented
            }
        });
    }


    /**
     * Both lists are cleared together so their indices stay aligned. The data is then fetched
     * again with force set to true.
     */
    @Override public void onRefresh() {
        mTargetListNames.clear();
        mTargetListEmails.clear();
        mEmailListAdapter.notifyDataSetChanged();
        showLoading();
        fetchIndividualSubscriberList(mDataExtensionList.getId(), true);
    }

    /**
     * Subscriptions are always cancelled. The API object is destroyed only when the activity is
     * finishing, so across a configuration change it stays available for lookup by its saved id.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        mSubscriptions.unsubscribe();
        if (isFinishing()) {
            mDataExtensionContactsApi.onDestroy();
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mDataExtensionContactsApi != null) {
            outState.putString(EMAIL_CONTACTS_API_KEY,
                    mDataExtensionContactsApi.getUniqueId());
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                closeActivity();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finishing is deferred by SCREEN_TRANSITION_DELAY. Calling overridePendingTransition right
     * after finish makes the popup exit animations play.
     */
    private void closeActivity() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                EmailDataExtensionSubscriberListActivity.this.finish();
                EmailDataExtensionSubscriberListActivity.this.overridePendingTransition(
                        R.anim.popup_enter, R.anim.popup_exit);
            }
        }, TransitionConstants.SCREEN_TRANSITION_DELAY);
    }

    /**
     * Passes the id, 1 and the force flag to the API. The returned AsyncSubject is observed on the
     * main thread, and its subscription is kept in mSubscriptions so onDestroy can cancel it.
     */
    private void fetchIndividualSubscriberList(String dataExtensionId, boolean force) {
        showLoading();
        AsyncSubject<EmailDataExtensionItems> subject = mDataExtensionContactsApi.fetchDataExtensionContacts(dataExtensionId, 1, force);
        mSubscriptions.add(subject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSubscriberLookupHandler()));
    }

    private Observer<EmailDataExtensionItems> createSubscriberLookupHandler() {

        return new Observer<EmailDataExtensionItems>() {

            @Override public void onCompleted() {
                hideLoading();
            }

            // Errors only stop the spinner; rows that were already added stay visible.
            @Override public void onError(Throwable t) {
                hideLoading();
            }

            // Contacts are extracted using the data extension's sendable field. A contact with a
            // null value is skipped entirely, so both lists grow together. For example, value "A"
            // with an empty email adds "A" to both lists, while value "A" with email "a@x" shows
            // "a@x" but returns "A".
            @Override public void onNext(EmailDataExtensionItems emailDataExtensionItems) {
                List<DataExtensionContact> contacts = emailDataExtensionItems.getItemsAsList(
                        mDataExtensionList.getSendableCustomObjectField());
                for (DataExtensionContact contact : contacts) {
                    if (contact.getValue() != null) {
                        mTargetListNames.add(contact.getValue());
                        if (contact.getEmail() != null
                                && !contact.getEmail().isEmpty()) {
                            mTargetListEmails.add(contact.getEmail());
                        } else {
                            mTargetListEmails.add(contact.getValue());
                        }
                    }
                    // Runs once per contact, including skipped ones, so the list redraws as items
                    // are added.
                    mEmailListAdapter.notifyDataSetChanged();
                }
                hideLoading();
            }
        };
    }


    /**
     * The click position doubles as the index into mTargetListNames, which relies on the two lists
     * staying aligned.
     */
    private AdapterView.OnItemClickListener newPreviewRequested() {
        return new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView parentView, View childView,
                    int position, long id) {
                Intent intent = new Intent();
                setResultIntent(intent, position);
                closeActivity();
            }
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
     * The email info goes back under the preview key, even though it was read under the
     * subscriber-list key. The target goes under the subscriber-list key, and the chosen value
     * under the target-id key.
     */
    private void setResultIntent(Intent intent, int position) {
        intent.putExtra(getString(R.string.email_preview_key), mEmailInformation);
        intent.putExtra(getString(R.string.email_subscriber_list_key), mTarget);
        intent.putExtra(getString(R.string.email_target_id_key), mTargetListNames.get(position));
        setResult(RESULT_OK, intent);
    }
}
