/*
 * Shows the calendar items for one selected date in a pull-to-refresh list, loaded in two chained
 * requests: past items first, then projected items. Past results are pruned to the selected day
 * and held in mFullDayItems until the projected response arrives; both are then pruned, merged
 * with duplicate automations dropped, and handed to the adapter, or an empty or error view is
 * shown. Pending responses are tracked in one CompositeSubscription, which is cleared whenever the
 * date or business unit changes so stale results never reach the list. The two request objects
 * survive recreation through ids saved in the instance state and looked up in APIRequestCache. A
 * 403 from either request removes calendar permission and notifies the permission listener.
 */
package com.salesforce.marketingcloud.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.api.request.APIRequestCache;
import com.salesforce.marketingcloud.automations.AutomationQueryType;
import com.salesforce.marketingcloud.automations.detail.AutomationDetailActivity;
import com.salesforce.marketingcloud.calendar.api.CalendarItemsFutureApi;
import com.salesforce.marketingcloud.calendar.api.CalendarItemsPastApi;
import com.salesforce.marketingcloud.calendar.object.Calendar;
import com.salesforce.marketingcloud.calendar.object.CalendarResponse;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.core.utilities.DateHelper;
import com.salesforce.marketingcloud.core.utilities.McDateConverter;
import com.salesforce.marketingcloud.core.utilities.PrettyToast;
import com.salesforce.marketingcloud.email.detail.EmailDetailActivity;
import com.salesforce.marketingcloud.generic.ui.EmptyListView;
import com.salesforce.marketingcloud.generic.ui.MCSwipeRefreshLayout;
import com.salesforce.marketingcloud.permission.PermissionManager;
import com.salesforce.marketingcloud.permission.listener.PermissionChangedListener;
import com.salesforce.marketingcloud.permission.object.PermissionType;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import retrofit2.HttpException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.AsyncSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Serves as the empty view's button listener, the swipe-refresh listener and the adapter's
 * listener for opening email and automation details.
 */
public class CalendarFragment extends Fragment
    implements EmptyListView.EmptyListViewFragmentListener, SwipeRefreshLayout.OnRefreshListener,
    DetailViewRequestedListener {

  private CalendarListAdapter mListAdapter;
  /**
   * Holds the pruned past items between the past response and the projected response; it is
   * cleared at the start of every load.
   */
  private ArrayList<Calendar> mFullDayItems = new ArrayList<>();
  private ListView mListView;
  private MCSwipeRefreshLayout mSwipeRefreshLayout;
  private EmptyListView mEmptyListView;
  /**
   * Zero means no business unit is known yet; onStart compares it with the current setting to
   * detect a switch.
   */
  private long mCurrentBU = 0L;
  /**
   * Null until updateCalendarItemsForDate runs or state is restored; loading and
   * onSaveInstanceState both dereference it, so it must be set before either runs.
   */
  private Date mSelectedDate;
  /**
   * Created in onCreateView; clearing it drops the handlers of requests still pending for an old
   * date or business unit.
   */
  private CompositeSubscription mSubscriptions;

  private CalendarItemsPastApi mPastEventsApi;
  private CalendarItemsFutureApi mFutureEventsApi;

  /**
   * The past and future keys get the selected date's millisecond time appended, so a saved request
   * id is only found again under the date it was saved with.
   */
  private static String SELECTED_DATE_API_IDENTIFIER_KEY = "SelectedItemApiIDKey";
  private static String PAST_EVENTS_API_IDENTIFIER_KEY = "PastEventsApiIDKey";
  private static String FUTURE_EVENTS_API_IDENTIFIER_KEY = "FutureEventsApiIDKey";

  private static String BU_CHANGER_IDENTIFIER_KEY = "BUChangeApiIDKey";

  /**
   * Set only when the host context implements the interface, otherwise it stays null.
   */
  private PermissionChangedListener permissionChangedListener;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    if (context instanceof PermissionChangedListener) {
      permissionChangedListener = (PermissionChangedListener) context;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Drops the host reference so the fragment does not keep the activity after detach.
    permissionChangedListener = null;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    final View view = inflater.inflate(R.layout.calendar_day_fragment, container, false);

    // setup swipe to refresh
    setupSwipeToRefresh(view);
    setupEmptyListView(view);

    // get list view
    mListView = view.findViewById(R.id.calendar_list_view);

    // create list adapter
    mListAdapter = new CalendarListAdapter(getActivity().getApplicationContext(), new ArrayList<>(), this);
    mListView.setAdapter(mListAdapter);

    // get current business unit
    if (mCurrentBU == 0L && AppUserSettings.INSTANCE.getCurrentBusinessUnit() != null) {
      mCurrentBU = AppUserSettings.INSTANCE.getCurrentBusinessUnit().getAccountId();
    }

    // check to see if we have an api key to restore
    if (savedInstanceState != null) {
      mSelectedDate = new Date(savedInstanceState.getLong(SELECTED_DATE_API_IDENTIFIER_KEY));
      // restore our api reference if set
      String pastIdString =
          savedInstanceState.getString(PAST_EVENTS_API_IDENTIFIER_KEY + mSelectedDate.getTime());
      if (pastIdString != null) {
        // Reuses the request object registered under the saved id instead of starting with a new
        // one.
        mPastEventsApi = (CalendarItemsPastApi) APIRequestCache.INSTANCE.getAPIRequest(pastIdString);
      }
      // restore our api reference if set
      String futureIdString =
          savedInstanceState.getString(FUTURE_EVENTS_API_IDENTIFIER_KEY + mSelectedDate.getTime());
      if (futureIdString != null) {
        mFutureEventsApi =
            (CalendarItemsFutureApi) APIRequestCache.INSTANCE.getAPIRequest(futureIdString);
      }
    }

    // if there is no instance, create one
    if (mPastEventsApi == null) mPastEventsApi = new CalendarItemsPastApi();
    if (mFutureEventsApi == null) mFutureEventsApi = new CalendarItemsFutureApi();

    // create subscription handler
    mSubscriptions = new CompositeSubscription();

    // Without a date nothing loads here; the first load then comes from
    // updateCalendarItemsForDate. Passing false asks for a normal load, not a hard refresh.
    if (mSelectedDate != null) {
      updateCalendarItemsForDate(mSelectedDate, false);
    }

    return view;
  }

  // setup swipe to refresh
  private void setupSwipeToRefresh(View view) {
    mSwipeRefreshLayout = view.findViewById(R.id.calendar_swipe_refresh);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    mSwipeRefreshLayout.post(() -> {
    });
  }

  // setup empty list view
  private void setupEmptyListView(View view) {
    mEmptyListView = view.findViewById(R.id.calendar_empty_list_view);
    mEmptyListView.setButtonTapListener(this);
  }



  @Override
  public void onStart() {
    super.onStart();
    if (AppUserSettings.INSTANCE.getCurrentBusinessUnit() != null) {
      long potentialBU = AppUserSettings.INSTANCE.getCurrentBusinessUnit().getAccountId();
      // Reloads only when the unit really changed and calendar permission is held. Clearing drops
      // responses for the old unit, and swipe and the empty view are reset because
      // showEmptyListView may have disabled swipe.
      if (mCurrentBU != potentialBU
          && PermissionManager.INSTANCE.hasCalendarPermissions()) {
        mCurrentBU = potentialBU;
        mSubscriptions.clear();
        mSwipeRefreshLayout.setEnabled(true);
        mEmptyListView.setVisibility(View.GONE);
        loadEventsForToday(true);
      }
    }
  }



  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Requires mSelectedDate to be set; its time is also the suffix of the two request keys below.
    outState.putLong(SELECTED_DATE_API_IDENTIFIER_KEY, mSelectedDate.getTime());
    // save past events api if the instance id exists
    if (mPastEventsApi != null) {
      outState.putString(PAST_EVENTS_API_IDENTIFIER_KEY + mSelectedDate.getTime(),
          mPastEventsApi.getUniqueId());
    }
    // save future events api if the instance id exists
    if (mFutureEventsApi != null) {
      outState.putString(FUTURE_EVENTS_API_IDENTIFIER_KEY + mSelectedDate.getTime(),
          mFutureEventsApi.getUniqueId());
    }
    // save current business unit
    if (mCurrentBU != 0L) {
      outState.putLong(BU_CHANGER_IDENTIFIER_KEY, mCurrentBU);
    }
    super.onSaveInstanceState(outState);
  }

  // when this fragment is dismissed, kill all subscriptions
  @Override
  public void onDestroy() {
    super.onDestroy();

    // With RxJava 1 an unsubscribed CompositeSubscription also unsubscribes anything added later,
    // so no further response can reach the views.
    mSubscriptions.unsubscribe();

    // if parent activity is finishing, destroy the apis
    if (getActivity().isFinishing()) {
      mPastEventsApi.onDestroy();
      mFutureEventsApi.onDestroy();
    }
  }

  public void updateCalendarItemsForDate(Date date, boolean isLoadingFromScratch) {
    // Compares references, not values: a new Date object for the same instant still clears pending
    // requests, while passing the very same object keeps them.
    if (mSelectedDate != date && mSubscriptions != null) mSubscriptions.clear();
    mSelectedDate = date;
    // Before onCreateView these are null, so only the date is stored and onCreateView starts the
    // load later.
    if (mEmptyListView != null && mSwipeRefreshLayout != null && mPastEventsApi != null
        && mFutureEventsApi != null) {
      // hide empty list view
      mEmptyListView.setVisibility(View.GONE);
      // load events for today
      loadEventsForToday(isLoadingFromScratch);
    }
  }

  // load events for today
  private void loadEventsForToday(boolean isLoadingFromScratch) {
    // get the appropriate timestamps
    String todaysStartTimestamp = CalendarDateFormatter.getStartTimeForDate(mSelectedDate);
    String todaysEndTimestamp = CalendarDateFormatter.getEndTimeForDate(mSelectedDate);

    // reset list adapter
    mListAdapter.clear();
    mFullDayItems.clear();

    // fetch past events, which then fetches projected events
    fetchPastEvents(todaysEndTimestamp, todaysStartTimestamp, isLoadingFromScratch);
  }

  private boolean isToday() {
    return DateUtils.isToday(mSelectedDate.getTime());
  }

  // show loading spinner
  private void showLoading() {
    // Avoids re-setting the spinner when the swipe gesture has already started it.
    if (!mSwipeRefreshLayout.isRefreshing()) mSwipeRefreshLayout.setRefreshing(true);
  }

  // hide loading spinner
  private void hideLoading() {
    mSwipeRefreshLayout.setRefreshing(false);
  }

  private void showEmptyListView(String title, String message) {
    hideLoading();
    // Swipe stays off while the empty view shows; the empty view's button or a business unit
    // switch turns it back on.
    mSwipeRefreshLayout.setEnabled(false);
    mEmptyListView.updateEmptyListView(title, message,
        getResources().getString(R.string.generic_button_refresh));
    mEmptyListView.setVisibility(View.VISIBLE);
  }

  // retrieve past date calendar items
  private void fetchPastEvents(String endDate, String startDate, boolean hardRefresh) {
    // show the loading spinner
    showLoading();
    // The API takes start before end, the reverse of this method's parameters.
    AsyncSubject<CalendarResponse> subject =
        mPastEventsApi.getPastEvents(startDate, endDate, hardRefresh);
    mSubscriptions.add(subject.observeOn(AndroidSchedulers.mainThread())
        .subscribe(createPastEventsHandler(endDate, startDate, hardRefresh)));
  }

  // handle past calendar items response
  private Observer<CalendarResponse> createPastEventsHandler(String endDate, String startDate,
      boolean hardRefresh) {
    return new Observer<CalendarResponse>() {
      @Override
      public void onCompleted() {
        // do nothing
      }

      @Override
      public void onError(Throwable e) {
        // if error, show empty list view
        mListAdapter.clear();
        showEmptyListView(getResources().getString(R.string.calendar_error_title),
            getResources().getString(R.string.calendar_error_content));
        hideLoading();
        handleHttpError(e);
      }

      @Override
      public void onNext(CalendarResponse response) {
        // if there are any past items
        if (response != null) {
          ArrayList<Calendar> past = pruneForToday(response.getCalendarItems());
          mFullDayItems.addAll(past);
        }
        // fetch projected events for today
        getProjectedEvents(endDate, startDate, hardRefresh);
      }
    };
  }

  // get projected all day calendar items
  private void getProjectedEvents(String endDate, String startDate, boolean hardRefresh) {
    // show the loading spinner
    showLoading();
    AsyncSubject<CalendarResponse> subject =
        mFutureEventsApi.getFutureEvents(startDate, endDate, hardRefresh);
    mSubscriptions.add(
        subject.observeOn(AndroidSchedulers.mainThread()).subscribe(createFutureEventsHandler()));
  }

  // handle projected all day calendar items response
  private Observer<CalendarResponse> createFutureEventsHandler() {
    return new Observer<CalendarResponse>() {
      @Override
      public void onCompleted() {
        // do nothing
      }

      @Override
      public void onError(Throwable e) {
        // if error, show empty list view
        showEmptyListView(getResources().getString(R.string.calendar_error_title),
            getResources().getString(R.string.calendar_error_content));
        hideLoading();
        handleHttpError(e);
      }

      @Override
      public void onNext(CalendarResponse response) {
        // else stop loading and if there are any, all day items, send them to adapter
        hideLoading();
        if (response != null) {
          ArrayList<Calendar> full = pruneForToday(response.getCalendarItems());
          // Past items go first, followed by projected items not already present.
          ArrayList<Calendar> combined = combineAndCleanCalendarItems(mFullDayItems, full);
          if (combined.size() > 0) {
            mListAdapter.addUnsortedItemsToAdapter(combined, mSelectedDate);
          } else {
            // if there is not items, show empty list view
            showEmptyListView(getResources().getString(R.string.calendar_no_content_title),
                getResources().getString(R.string.calendar_no_content_content));
          }
        }
      }
    };
  }

  public Date getSelectedDate() {
    return mSelectedDate;
  }

  /**
   * Keeps every past item and appends each projected item whose non-empty automation id matches no
   * past item; projected items with a null or empty id, or null entries, are always kept. Example:
   * past [A, X without id], projected [A, B, Y without id] gives [A, X, B, Y].
   */
  private ArrayList<Calendar> combineAndCleanCalendarItems(
      ArrayList<Calendar> allDay, ArrayList<Calendar> projected) {
    ArrayList<Calendar> cleanedFullDay = new ArrayList<>();
    ArrayList<Calendar> combined = new ArrayList<>();

    for (Calendar projectedCal : projected) {
      boolean matchedFoundInFullDay = false;
      if (projectedCal != null
          && projectedCal.getAutomationId() != null
          && !projectedCal.getAutomationId().equals("")) {
        // The loop does not stop at the first match, which only costs time; one match is enough to
        // drop the item.
        for (Calendar fullDayCal : allDay) {
          if (fullDayCal.getAutomationId() != null
              && !fullDayCal.getAutomationId().equals("")
              && projectedCal.getAutomationId().equals(fullDayCal.getAutomationId()))
            matchedFoundInFullDay = true;
        }
      }

      if (!matchedFoundInFullDay) {
        cleanedFullDay.add(projectedCal);
      }
    }

    combined.addAll(allDay);
    combined.addAll(cleanedFullDay);

    return combined;
  }

  /**
   * Keeps items that fall on mSelectedDate and drops any item without a start time. Items with a
   * non-empty automation id and instance times are kept only if some instance time parses to the
   * same day, and their own start time is never checked. Others are kept if they start that day or
   * if their start-to-end range covers it.
   */
  private ArrayList<Calendar> pruneForToday(ArrayList<Calendar> calendarItems) {
    ArrayList<Calendar> listToReplace = new ArrayList<>();
    for (Calendar calendar : calendarItems) {
      if (calendar.getStartTime() != null) {
        if (calendar.getAutomationId() != null
            && !Objects.equals(calendar.getAutomationId(), "")
            && calendar.getInstanceTimes() != null) {
          for (String time : calendar.getInstanceTimes()) {
            Date instanceDate =
                McDateConverter.getDateFromString(time,
                    McDateConverter.McDateFormat.DATE_FORMAT_AUTOMATION_STUDIO_SCHEDULE);
            // Instance times that fail to parse are skipped rather than ending the check.
            if (instanceDate != null) {
              if (DateHelper.isSameDay(mSelectedDate, instanceDate)) {
                listToReplace.add(calendar);
                // Stops at the first matching run so an automation with several runs that day is
                // added only once.
                break;
              }
            }
          }
        } else {
          if (DateHelper.isSameDay(mSelectedDate, calendar.getStartTime())) {
            listToReplace.add(calendar);
          } else if (calendar.getEndTime() != null) {
            if (DateHelper.isInDateRange(
                calendar.getStartTime(), calendar.getEndTime(), mSelectedDate)) {
              listToReplace.add(calendar);
            }
          }
        }
      }
    }
    return listToReplace;
  }

  // button was tapped on generic list view
  public void emptyListViewButtonPressed() {
    // Same reset as onStart's business unit switch, then a hard refresh.
    mListAdapter.clear();
    mSwipeRefreshLayout.setEnabled(true);
    mEmptyListView.setVisibility(View.GONE);
    // load any new events
    loadEventsForToday(true);
  }

  // generic swipe to refresh caller
  public void onRefresh() {
    // Unlike the empty view button, swipe is already enabled here, so only the list needs
    // clearing.
    mListAdapter.clear();
    loadEventsForToday(true);
  }

  // show email detail view
  @Override
  public void showEmailDetailView(String emailId) {
    if (emailId != null) {
      // Without email access a toast is shown and no activity starts.
      if (PermissionManager.INSTANCE.isEmailAccessible()) {
        UsageAnalytics.log(UsageAnalytics.UsageKey.EMAIL_SHOW_DETAIL_CALENDAR, null);
        Intent emailDetailIntent = new Intent(getActivity(), EmailDetailActivity.class);
        // The email id travels under a key read from string resources.
        emailDetailIntent.putExtra(getContext().getString(R.string.email_detail_key), emailId);
        startActivity(emailDetailIntent);
        getActivity().overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
      }else{
        PrettyToast.show(R.string.no_permission_action_toast);
      }
    } else {
      Log.d("Error", "Attempting to show email detail view but email id is null");
    }
  }

  @Override
  public void showAutomationDetailView(String automationId) {
    if (automationId != null) {
      if (PermissionManager.INSTANCE.isAutomationStudioAccessible()) {
        Intent intent = new Intent(getActivity(), AutomationDetailActivity.class);
        // Asks the detail screen to load the automation by its calendar id, with the query type
        // set to all.
        intent.putExtra(getString(R.string.automation_instance_load), true);
        intent.putExtra(getString(R.string.automation_calendar_key), automationId);
        intent.putExtra(getString(R.string.automation_type_key), AutomationQueryType.ALL);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
      }else{
        PrettyToast.show(R.string.no_permission_action_toast);
      }
    } else {
      Log.d("Error", "Attempting to show automation detail view but automation id is null");
    }
  }

  private void handleHttpError(Throwable e) {
    if (e instanceof HttpException) {
      HttpException httpException = (HttpException) e;
      // Only a 403 HTTP error changes permissions; other failures just leave the error view on
      // screen.
      if (httpException.code() == 403) {
        // remove calendar permission
        PermissionManager.INSTANCE.removePermission(PermissionType.CALENDAR_ACCESS);
        // tell permissions listener to update the bottom tabs
        permissionChangedListener.onPermissionsChanged();
      }
    }
  }
}
