/*
 * Lists the target lists of an email and opens the matching contact picker for the one tapped,
 * then passes its pick back to the caller. Each target gets one row, in the email's order, labeled
 * with its object name when set and otherwise with its name. When a named target is listed and no
 * data extension responses were handed in, contact lookups start for custom-type targets. A
 * pending counter keeps the spinner on and the list hidden until those lookups end. Tapping a
 * custom target opens the data extension picker with its matched response, and any other target
 * opens EmailSubscriberListActivity. An OK result from the child is forwarded as this screen's
 * result.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.salesforce.designsystem.Icons;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.core.utilities.PrettyToast;
import com.salesforce.marketingcloud.core.utilities.TransitionConstants;
import com.salesforce.marketingcloud.email.api.EmailDetail.EmailInformation;
import com.salesforce.marketingcloud.email.api.EmailDetail.Target;
import com.salesforce.marketingcloud.email.api.subscribers.DataExtensionContactsApi;
import com.salesforce.marketingcloud.email.api.subscribers.DataExtensionContactsResponse;
import com.salesforce.marketingcloud.generic.ui.MCSwipeRefreshLayout;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

public class EmailTargetListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code for the child picker; onActivityResult acts only on results that carry it.
     */
    private int NEW_PREVIEW_REQUESTED = 1;

    private TextView mTitle;
    private ListView mListView;
    private EmailInformation mEmailInformation;
    private DataExtensionContactsApi mDataExtensionContactsApi;
    /**
     * Lookup responses, either handed in through the intent or collected by lookups; taps on
     * custom targets search it by object id.
     */
    private List<DataExtensionContactsResponse> mDataExtensionList;
    private CompositeSubscription mSubscriptions;
    private MCSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Row labels, one per target in the email's target order, so a row position also indexes
     * getTargetLists.
     */
    private ArrayList<String> mTargetListNames;
    /**
     * Lookups started but not yet ended; raised when one starts and lowered in the observer's
     * onCompleted, which non-404 errors also reach.
     */
    private int mPendingLookups;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.generic_toolbar);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Replaces the default up arrow with a close icon sized to the medium utility square
            // and tinted with the primary text color; tapping it still arrives as
            // android.R.id.home.
            getSupportActionBar().setHomeAsUpIndicator(Icons.getDrawable(this, Icons.UtilityIcons.UtilityClose, getResources().getDimensionPixelSize(R.dimen.slds_square_icon_utility_medium), ContextCompat.getColor(this, R.color.text_color_primary)));
        }
    }

    /**
     * Reads the email and any handed-in responses from the intent, builds the row labels, which
     * may start lookups, and wires the adapter and tap handler.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSubscriptions = new CompositeSubscription();

        setContentView(R.layout.generic_list_view);

        mTitle = findViewById(R.id.generic_list_title);

        setupSwipeRefresh();

        try {
            mEmailInformation = (EmailInformation) getIntent().getSerializableExtra(getString(R.string.email_target_list_key));
            mDataExtensionList = (List<DataExtensionContactsResponse>) getIntent().getSerializableExtra(getString(R.string.email_target_id_key));
        } catch (Exception e) { }

        if (mDataExtensionContactsApi == null) {
            mDataExtensionContactsApi = new DataExtensionContactsApi();
        }

        // A missing extra becomes an empty list, so the size check in getTargetListNames and the
        // search in fetchDataExtensionFor work on a list rather than on null.
        if (mDataExtensionList == null) {
            mDataExtensionList = new ArrayList<>();
        }

        mListView = findViewById(R.id.generic_list_view);

        mTargetListNames = new ArrayList<>();

        // Runs after mListView and the swipe layout are found, because starting lookups turns the
        // spinner on and hides the list.
        getTargetListNames();

        // The adapter wraps mTargetListNames, which is complete by now; it is not kept in a field
        // because the labels are only added in getTargetListNames.
        ArrayAdapter emailListAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.simple_list_item, R.id.simple_text_view, mTargetListNames);

        if (mListView != null) {
            mListView.setAdapter(emailListAdapter);
            mListView.setOnItemClickListener(subscribersListRequested());
        }

        setTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSubscriptions.unsubscribe();
    }

    private void closeActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
            }
        }, TransitionConstants.SCREEN_TRANSITION_DELAY);
    }

    private void setTitle() {
        SLDSHelper.updateFontLight(mTitle);
        mTitle.setText(getString(R.string.email_target_list_choice));
    }

    /**
     * Every target adds exactly one row. For example, a target with object name X gives the row X,
     * and a target named B without an object name gives the row B.
     */
    private void getTargetListNames() {
        for (Target target : mEmailInformation.getTargetLists()) {
            if (target.getObjectName() != null) {
                mTargetListNames.add(target.getObjectName());

                // Fetches only when no responses were handed in. When a lookup starts, the spinner
                // stays on and the list stays hidden until every lookup completes.
                if (mDataExtensionList != null && mDataExtensionList.size() == 0) {
                    fetchDataExtensionList();
                    if (mPendingLookups > 0) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        mListView.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                mTargetListNames.add(target.getName());
            }
        }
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
     * Pull-to-refresh reloads nothing here; it only turns the spinner off.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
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
     * Starts a forced lookup, keyed by object id, for each target whose object type equals the
     * custom type value; other targets get no lookup.
     */
    private void fetchDataExtensionList() {
        for (Target target : mEmailInformation.getTargetLists()) {
            if (Objects.equals(target.getObjectType(), Target.TargetType.CUSTOM.value())) {
                fetchDataExtensionLookup(target.getObjectId(), true);
            }
        }
    }

    /**
     * The counter is raised before subscribing, so it is already positive when getTargetListNames
     * checks it. The subscription joins mSubscriptions for cancellation in onDestroy.
     */
    private void fetchDataExtensionLookup(String targetId, boolean force) {
        mDataExtensionList = new ArrayList<>();

        AsyncSubject<DataExtensionContactsResponse> deLookupSubject = mDataExtensionContactsApi.fetchContacts(targetId, force);
        mPendingLookups++;
        mSubscriptions.add(deLookupSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(createDataExtensionListHandler()));
    }

    /**
     * Closes after the transition delay, shows the no-sendable-data-extension message, and logs
     * the configuration error with no extra data.
     */
    public void showErrorFetchingDataExtensions() {
        closeActivity();
        PrettyToast.show(R.string.email_no_sendable_de);
        UsageAnalytics.log(UsageAnalytics.UsageKey.ERROR_DE_CONFIGURATION, null);
    }

    private Observer<DataExtensionContactsResponse> createDataExtensionListHandler() {
        return new Observer<DataExtensionContactsResponse>() {
            @Override
            public void onCompleted() {
                // Only the last lookup to end restores the view. With three lookups, the first two
                // leave the count at 2 and then 1, and the third brings it to 0 and shows the
                // list.
                if (--mPendingLookups > 0) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                mListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable error) {
                // A null error or message, or a message containing the 404 text, closes the
                // screen. Any other error ends that lookup like a completion.
                if (error != null && error.getMessage() != null) {
                    if (error.getMessage().contains(getString(R.string.generic_404))) {
                        showErrorFetchingDataExtensions();
                    } else {
                        onCompleted();
                    }
                } else {
                    showErrorFetchingDataExtensions();
                }
            }

            @Override
            public void onNext(DataExtensionContactsResponse dataExtensionContactsResponse) {
                // Responses collect in whatever order the lookups finish; they are later matched
                // by id, not by position.
                mDataExtensionList.add(dataExtensionContactsResponse);
            }
        };
    }

    private AdapterView.OnItemClickListener subscribersListRequested() {
        return (parent, view, position, id) -> {
            try {
                Intent intent;
                // A custom target opens the data extension screen with the response matched by its
                // object id; a tap with no match is ignored.
                if (Objects.equals(mEmailInformation.getTargetLists().get(position).getObjectType(), Target.TargetType.CUSTOM.value())) {
                    intent = new Intent(getApplicationContext(), EmailDataExtensionSubscriberListActivity.class);
                    DataExtensionContactsResponse dataExtensionContactResponse = fetchDataExtensionFor(mEmailInformation.getTargetLists().get(position));
                    if (dataExtensionContactResponse == null) {
                        return;
                    }
                    intent.putExtra(getString(R.string.email_target_id_key), dataExtensionContactResponse);
                } else {
                    intent = new Intent(getApplicationContext(), EmailSubscriberListActivity.class);
                }

                intent.putExtra(getString(R.string.email_subscriber_list_key), mEmailInformation);
                // The child reads the email from the subscriber-list key and the tapped target
                // from the target-list key, matching how EmailSubscriberListActivity reads its
                // extras.
                intent.putExtra(getString(R.string.email_target_list_key), mEmailInformation.getTargetLists().get(position));
                startActivityForResult(intent, NEW_PREVIEW_REQUESTED);
            } catch (Exception e) {}
        };
    }

    /**
     * Linear search comparing each response id with the target's object id. It returns null when
     * no lookup for that target has delivered, for example while it is still pending or after it
     * failed.
     */
    public DataExtensionContactsResponse fetchDataExtensionFor(Target target) {
        for (DataExtensionContactsResponse response : mDataExtensionList) {
            if (Objects.equals(response.getId(), target.getObjectId())) {
                return response;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // closeActivity only posts a delayed finish, so setting the result on the next line still
        // happens before the screen closes.
        if (requestCode == NEW_PREVIEW_REQUESTED && resultCode == RESULT_OK) {
            closeActivity();
            setResultIntent(intent);
        }
    }

    /**
     * Keeps the email carried back under the preview key and forwards the child's intent unchanged
     * as this screen's result.
     */
    private void setResultIntent(Intent intent) {
        mEmailInformation = (EmailInformation) intent.getSerializableExtra(getString(R.string.email_preview_key));
        setResult(RESULT_OK, intent);
    }
}
