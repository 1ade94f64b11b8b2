/*
 * Shows a detail screen with a chart and an email list, fed by either weekly performance data or
 * per-email performance data passed in the launching intent. onCreate reads the extras, chooses
 * the chart layout and mode, and fills chart and list once. After that, chart taps
 * (onValueSelected) and metric picks (onItemClicked) share the selected day or entry and the
 * current metric, and both re-highlight a bar and reload the list sorted by that metric. Tapping a
 * list row opens the email's detail screen.
 */
package com.salesforce.marketingcloud.home.dashboard.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.core.utilities.TransitionConstants;
import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem;
import com.salesforce.marketingcloud.email.detail.EmailDetailActivity;
import com.salesforce.marketingcloud.home.dashboard.PerformanceByEmail;
import com.salesforce.marketingcloud.home.dashboard.WeeklyEmailPerformance;
import com.salesforce.marketingcloud.home.dashboard.chartcards.BarChartModel;
import com.salesforce.marketingcloud.home.dashboard.chartcards.DashboardChartView;
import com.salesforce.marketingcloud.home.dashboard.chartcards.OnSpinnerItemClickListener;
import com.salesforce.marketingcloud.home.dashboard.chartcards.PerformanceByEmailBarChartModel;
import com.salesforce.marketingcloud.home.dashboard.chartcards.WeeklyEmailBarChartModel;
import com.salesforce.marketingcloud.home.dashboard.data.HomeDataTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeDetailActivity extends AppCompatActivity
    implements OnSpinnerItemClickListener, DidSelectEmailListener,
               OnChartValueSelectedListener {
  /**
   * Display modes stored in dataType: one bar per weekday, or one bar per group of emails.
   */
  private static final int TYPE_WEEKLY = 0;
  private static final int TYPE_EMAIL_PERFORMANCE = 1;

  /**
   * Chart x position of the selected day, taken from the intent (default 0) and updated by chart
   * taps.
   */
  private int selectedDayIndex;
  /**
   * Bar last tapped in email performance mode; it stays null until the user taps one.
   */
  private Entry selectedEntry;
  private HomeDataTypes.Email mCurrentType;

  private HomeDetailListItem mListTitle;
  private RecyclerView mListView;
  private HomeDetailRecyclerAdapter mListAdapter;
  private ViewStub chartStub;
  private DashboardChartView mDashboardChartView;
  private WeeklyEmailPerformance mWeeklyData;
  private PerformanceByEmail mEmailPerformanceData;

  /**
   * If neither data extra is present, this stays at its default 0, which equals TYPE_WEEKLY.
   */
  private int dataType;

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    final Toolbar toolbar = (Toolbar) findViewById(R.id.home_account_toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.home_detail_activity);

    // A missing extra gives null, and a wrongly typed extra throws a cast error that is swallowed,
    // so each field is either valid or null.
    try {
      mWeeklyData = (WeeklyEmailPerformance) getIntent().getSerializableExtra(getString(R.string.home_detail_by_week_key));
    } catch (Exception ignored) {}

    try {
      mEmailPerformanceData = (PerformanceByEmail) getIntent().getSerializableExtra(getString(R.string.home_detail_by_email_key));
    } catch (Exception ignored) {}

    try {
      mCurrentType = (HomeDataTypes.Email) getIntent().getSerializableExtra(getString(R.string.home_detail_selected_filter));
    } catch (Exception e) {}

    if (mCurrentType == null) {
      mCurrentType = HomeDataTypes.Email.CLICK_RATE;
    }

    try {
      selectedDayIndex = getIntent().getIntExtra(getString(R.string.home_detail_selected_index), 0);
    } catch (Exception e) {}

    mListTitle = (HomeDetailListItem) findViewById(R.id.home_detail_list_view_title);
    mListView = (RecyclerView) findViewById(R.id.home_detail_list_view);

    // set the adapter
    mListAdapter = new HomeDetailRecyclerAdapter(this);

    DividerItemDecoration itemDecoration =
        new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_primary_background));
    mListView.addItemDecoration(itemDecoration);
    mListView.setAdapter(mListAdapter);
    // The title starts with the click-rate label whatever metric the intent carried; onItemClicked
    // replaces it.
    setListTitle(getString(R.string.home_detail_list_click));

    // Initialize chart view
    chartStub = (ViewStub) findViewById(R.id.dashboard_vertical_chart_stub);
    // The stub must get its layout before inflate. Weekly data uses the vertical chart, and
    // anything else uses the horizontal one.
    int chart_layout_id = mWeeklyData != null ? R.layout.vertical_dashboard_chart_view : R.layout.horizontal_dashboard_chart_view;
    chartStub.setLayoutResource(chart_layout_id);
    mDashboardChartView = (DashboardChartView) chartStub.inflate();

    if (mWeeklyData != null)
      dataType = TYPE_WEEKLY;
    else if (mEmailPerformanceData != null)
      dataType = TYPE_EMAIL_PERFORMANCE;

    populateForDataType();
  }

  public void populateForDataType() {
    if (dataType == TYPE_WEEKLY) {
      initialPopulateForWeek();
    } else {
      initialPopulateForEmailPerformance();
    }
  }

  public void setListTitle(final String sortTitle) {
    mListTitle.populate(getString(R.string.home_detail_list_title),
        getString(R.string.home_detail_list_sent_to_title), sortTitle, R.color.text_color_secondary);
  }

  public void initialPopulateForWeek() {
    WeeklyEmailBarChartModel weeklyHomeBarChartModel =
        new WeeklyEmailBarChartModel(mWeeklyData, mCurrentType.getIndex(),
            this);

    // Without weekly data or day lists, the list falls back to empty so the adapter never gets
    // null.
    ArrayList<EmailListItem> emails = null;
    // selectedDayIndex is a chart position (6 is today), which getList maps to its day.
    if (mWeeklyData != null && mWeeklyData.getListByDay() != null && mWeeklyData.getListByDay().size() > 0) {
      emails = mWeeklyData.getList(selectedDayIndex);
    }
    initialPopulate(weeklyHomeBarChartModel, emails != null ? emails : new ArrayList<>());
  }

  public void initialPopulateForEmailPerformance() {
    PerformanceByEmailBarChartModel performanceByEmailModel =
        new PerformanceByEmailBarChartModel(mEmailPerformanceData,
            mCurrentType.getIndex(), this);
    initialPopulate(performanceByEmailModel, mEmailPerformanceData != null ? mEmailPerformanceData.getLastEmailListDelivered() : new ArrayList<EmailListItem>());
  }

  /**
   * The chart is populated before the tap listener is attached. Unlike the switch methods, this
   * path passes the list to the adapter unsorted.
   */
  public void initialPopulate(BarChartModel dataModel,
                              List<EmailListItem> emails) {
    mDashboardChartView.populate(dataModel, null);
    // Switch list data based on chart selection item
    mDashboardChartView.setOnChartValueSelectedListener(this);
    mListAdapter.clearAndAdd(emails, mCurrentType);
  }

  public void switchSelectedDayData(int index) {
    // switch the list data to the selected day, sorted by the current type
    List<EmailListItem> emails = new ArrayList<>();

    if (mWeeklyData != null) {
      emails = mWeeklyData.getList(index);
    }
    if (emails != null)
      Collections.sort(emails, (left, right) -> right.compareTo(left, mCurrentType));
    this.mListAdapter.clearAndAdd(emails, mCurrentType);
  }

  /**
   * Entries whose data is not an Integer show an empty list.
   */
  public void switchSelectedEmailData(Entry e) {
    // the entry data holds the index of the selected email group
    List<EmailListItem> emails = null;
    if (e.getData() instanceof Integer) {
      emails = mEmailPerformanceData.getEmailList((Integer)e.getData());
    }
    switchSelectedEmailData(emails);
  }

  public void switchSelectedEmailData(List<EmailListItem> emails) {
    if (emails == null) {
      emails = new ArrayList<>();
    }

    Collections.sort(emails, (left, right) -> right.compareTo(left, mCurrentType));
    mListAdapter.clearAndAdd(emails, mCurrentType);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar up arrow closes the screen with the popup animation; other items go to the
    // default handling.
    switch (item.getItemId()) {
      case android.R.id.home:
        closeActivity();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void closeActivity() {
    // finish runs only after the screen transition delay, and the animation override follows it so
    // the exit uses the popup animation.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        finish();
        HomeDetailActivity.this.overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
      }
    }, TransitionConstants.SCREEN_TRANSITION_DELAY);
  }

  ////////////////////////////////////////
  // Interface Methods
  ////////////////////////////////////////

  @Override
  public void onItemClicked(int position) {
    // Spinner positions map to metrics by index. The same bar stays selected while the list is
    // re-sorted by the new metric.
    mCurrentType = HomeDataTypes.Email.getItemAtPosition(position);
    setListTitle(getString(mCurrentType.getHomeDetailTitle()));
    if (dataType == TYPE_WEEKLY) {
      mDashboardChartView.highlightBar(selectedDayIndex);
      switchSelectedDayData(selectedDayIndex);
    } else {
      if (selectedEntry != null) {
        mDashboardChartView.highlightBar((int) selectedEntry.getX());
        switchSelectedEmailData(selectedEntry);
      } else {
        // If no bar has been tapped yet, the last bar is highlighted along with the last delivered
        // email list; with 5 groups, bar 4 is highlighted.
        mDashboardChartView.highlightBar(mEmailPerformanceData.getSize()-1);
        switchSelectedEmailData(mEmailPerformanceData.getLastEmailListDelivered());
      }
    }
  }

  @Override
  public void selected(EmailListItem email) {
    if (email != null) {
      // The detail screen gets the send id as a string under the email detail key.
      Intent intent = new Intent(this, EmailDetailActivity.class);
      intent.putExtra(getString(R.string.email_detail_key), email.getSendId().toString());
      startActivity(intent);
      this.overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
    }
  }

  @Override
  public void onValueSelected(Entry e, Highlight h) {
    if (dataType == TYPE_WEEKLY) {
      // In weekly mode an entry's x is the day position, so it replaces selectedDayIndex for later
      // metric changes.
      selectedDayIndex = (int) e.getX();
      // Switch list data based on chart selection item
      mDashboardChartView.highlightBar(selectedDayIndex);
      switchSelectedDayData(selectedDayIndex);
    } else {
      // This is kept so a later metric change can re-highlight and reload the same group.
      selectedEntry = e;
      mDashboardChartView.highlightBar((int) selectedEntry.getX());
      // Switch list data based on chart selection item
      switchSelectedEmailData(e);
    }
  }

  /**
   * Clearing the chart selection leaves the list and the stored selection as they are.
   */
  @Override
  public void onNothingSelected() {

  }
}
