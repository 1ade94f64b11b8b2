/*
 * Shows one day of the calendar in a ViewPager whose adapter pages are named YESTERDAY, TODAY and
 * TOMORROW, and keeps the pager on the TODAY page. A swipe or an arrow tap shifts the adapter's
 * dates by a day and snaps the pager back to TODAY. mSelectedDate is the shared state: the date
 * picker, the Today menu item, swipes and arrow taps all write it. It is saved in
 * onSaveInstanceState and restored in onCreate. Permission checks run in onCreate, onStart and on
 * permission change. Each check either hides the no-access overlay, launches login, or shows the
 * overlay and marks the menu items hidden.
 */
package com.salesforce.marketingcloud.calendar;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.salesforce.designsystem.Icons;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.authentication.LogoutHandler;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.core.utilities.DateFormatter;
import com.salesforce.marketingcloud.core.utilities.DateService;
import com.salesforce.marketingcloud.generic.ui.NoFeatureAccessView;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;
import com.salesforce.marketingcloud.generic.ui.WebIntentLauncher;
import com.salesforce.marketingcloud.navigation.BaseNavigationActivity;
import com.salesforce.marketingcloud.permission.PermissionManager;
import com.salesforce.marketingcloud.permission.listener.PermissionChangedListener;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends BaseNavigationActivity implements DatePickerDialog.OnDateSetListener, PermissionChangedListener {

    /**
     * This is the Bundle key under which the selected date is saved as epoch milliseconds.
     */
    private final String STATE_SELECTED_DATE_KEY = "stateSelectedDate";

    private ViewPager mViewPager;
    private CalendarViewPagerAdapter mCalendarPagerAdapter;
    private Button mSelectedDateButton;
    private TypeFaceTextView mSelectedDayTextView;
    private TypeFaceTextView mSelectedDateTextView;
    private TextView mTitle;
    private ImageButton mTomorrowButton;
    private ImageButton mYesterdayButton;
    private NoFeatureAccessView mNoFeatureAccessView;
    private MenuItem mTodayButton;
    private MenuItem mSelectDateButton;

    private Date mSelectedDate = DateService.getDate();
    /**
     * Only onCreateOptionsMenu reads this flag. checkPermissions sets it to false, and nothing
     * here sets it back to true.
     */
    private Boolean mMenuItemsDisplayed = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.calendar_activity);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        mTitle = findViewById(R.id.calendar_title);
        mSelectedDayTextView = findViewById(R.id.selected_day_of_week);
        mSelectedDateTextView = findViewById(R.id.calendar_selected_date);

        SLDSHelper.updateFontLight(mTitle);

        // On recreation the saved millis are written into mSelectedDate. A date picker still
        // showing under DatePickerFragment.TAG is pointed at this new activity so its result
        // reaches onDateSet.
        if (savedInstanceState != null) {
            long savedDateInMillis = savedInstanceState.getLong(STATE_SELECTED_DATE_KEY);
            mSelectedDate.setTime(savedDateInMillis);

            android.app.FragmentManager fragmentManager = getFragmentManager();
            final DatePickerFragment datePickerDialogFragment = (DatePickerFragment) fragmentManager.findFragmentByTag(DatePickerFragment.TAG);
            if (datePickerDialogFragment != null) {
                datePickerDialogFragment.setDateSetListener(this);
            }
        }

        // setPagerAdapter must run before loadSelectedDate, because
        // loadCalendarItemsForSelectedDate calls mCalendarPagerAdapter, which is still null until
        // the adapter is set.
        setupSelectedDateButton();
        setupNextDayButton();
        setupPreviousDayButton();
        setPagerAdapter();
        loadSelectedDate();
        buildNoFeatureView();
    }

    private void buildNoFeatureView() {
        mNoFeatureAccessView = findViewById(R.id.no_feature_access_calendar);

        if (mNoFeatureAccessView != null) {
            checkPermissions();
        }
    }

    private void checkPermissions() {
        if (mNoFeatureAccessView != null) {
            // If permissions have not loaded yet, the login intent is launched instead of deciding
            // whether to show the overlay.
            if (!PermissionManager.INSTANCE.permissionsHaveLoaded()) {
                LogoutHandler.launchLoginIntent();
            } else if (PermissionManager.INSTANCE.hasCalendarPermissions()) {
                mNoFeatureAccessView.setVisibility(View.GONE);
            } else {
                // The menu reads this flag only when onCreateOptionsMenu builds it, so the Today
                // and select-date items are hidden from that point on.
                mMenuItemsDisplayed = false;
                mNoFeatureAccessView.setImageView(R.drawable.ic_calendar_noaccess_image);
                mNoFeatureAccessView.setVisibility(View.VISIBLE);
                mNoFeatureAccessView.setButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebIntentLauncher.launchWebIntent(CalendarActivity.this, getString(R.string.no_feature_url));
                    }
                });
            }
        }
    }

    private void setPagerAdapter() {
        mViewPager = (ViewPager) findViewById(R.id.calendar_view_pager);
        mCalendarPagerAdapter = new CalendarViewPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(mCalendarPagerAdapter);
        // Starting on the TODAY page leaves a page on each side to swipe to.
        mViewPager.setCurrentItem(CalendarViewPagerAdapter.PagerDay.TODAY.ordinal());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // When a swipe settles on a side page, the adapter shifts its dates and the pager
                // jumps back to TODAY. For example, with the 10th selected, settling on TOMORROW
                // shifts dates forward, the centre page becomes the 11th, and mSelectedDate is
                // read back from the adapter.
                if (state == ViewPager.SCROLL_STATE_SETTLING && mViewPager.getCurrentItem() == CalendarViewPagerAdapter.PagerDay.TOMORROW.ordinal()) {
                    mCalendarPagerAdapter.shiftCalendarDatesForward();
                    updateViewPagerAfterDateShift();
                } else if (state == ViewPager.SCROLL_STATE_SETTLING && mViewPager.getCurrentItem() == CalendarViewPagerAdapter.PagerDay.YESTERDAY.ordinal()) {
                    mCalendarPagerAdapter.shiftCalendarDatesBackwards();
                    updateViewPagerAfterDateShift();
                }
            }
        });
    }

    private void setupSelectedDateButton() {
        mSelectedDateButton = (Button) findViewById(R.id.calendar_selected_date_button);
        SLDSHelper.updateFontRegular(mSelectedDateButton);

        mSelectedDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
    }

    private void setupNextDayButton() {
        mTomorrowButton = findViewById(R.id.calendar_select_tomorrow);
        SLDSHelper.setIcon(mTomorrowButton, Icons.UtilityIcons.UtilityChevronright, R.dimen.slds_square_icon_utility_small);

        mTomorrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike swipes, the arrow buttons log a usage event before shifting.
                UsageAnalytics.log(UsageAnalytics.UsageKey.CALENDAR_SWIPE_NEXT_DAY, null);

                mCalendarPagerAdapter.shiftCalendarDatesForward();
                updateViewPagerAfterDateShift();
            }
        });
    }

    private void setupPreviousDayButton() {
        mYesterdayButton = findViewById(R.id.calendar_select_yesterday);
        SLDSHelper.setIcon(mYesterdayButton, Icons.UtilityIcons.UtilityChevronleft, R.dimen.slds_square_icon_utility_small);

        mYesterdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageAnalytics.log(UsageAnalytics.UsageKey.CALENDAR_SWIPE_PREVIOUS_DAY, null);

                mCalendarPagerAdapter.shiftCalendarDatesBackwards();
                updateViewPagerAfterDateShift();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This records CALENDAR as the current section, then checks permissions again each time
        // the screen starts.
        AppUserSettings.INSTANCE.setCurrentApplicationSelection(AppUserSettings.ApplicationSection.CALENDAR);
        checkPermissions();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // The date is saved as milliseconds, which onCreate writes back into mSelectedDate.
        outState.putLong(STATE_SELECTED_DATE_KEY, mSelectedDate.getTime());
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.calendar_menu_today) {
            // This replaces the selection with a fresh date from DateService and reloads both the
            // header and the adapter.
            mSelectedDate = DateService.getDate();
            loadSelectedDate();
            return true;
        } else if (item.getItemId() == R.id.calendar_menu_select_date) {
            showDatePickerDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_calendar, menu);

        mTodayButton = menu.findItem(R.id.calendar_menu_today);
        mSelectDateButton = menu.findItem(R.id.calendar_menu_select_date);

        SLDSHelper.setIcon(mSelectDateButton, Icons.UtilityIcons.UtilityEvent, R.dimen.slds_square_icon_utility_medium);

        // The visibility comes from mMenuItemsDisplayed, which checkPermissions may set to false.
        if (mMenuItemsDisplayed) {
            mTodayButton.setVisible(true);
            mSelectDateButton.setVisible(true);
        } else {
            mTodayButton.setVisible(false);
            mSelectDateButton.setVisible(false);
        }

        SLDSHelper.updateMenuItemFont(menu);

        return true;
    }

    private void showDatePickerDialog() {
        UsageAnalytics.log(UsageAnalytics.UsageKey.CALENDAR_SHOW_DAY_PICKER, null);

        DatePickerFragment datePickerDialog = new DatePickerFragment();
        datePickerDialog.setDateSetListener(this);
        // The picker opens on the currently selected date.
        datePickerDialog.setCurrentDate(mSelectedDate);
        datePickerDialog.show(getFragmentManager(), DatePickerFragment.TAG);
    }

    private void updateViewPagerAfterDateShift() {
        // The pager scrolls back to TODAY with animation, and the selected date is then taken from
        // the adapter so the header matches the centre page.
        mViewPager.setCurrentItem(CalendarViewPagerAdapter.PagerDay.TODAY.ordinal(), true);
        mSelectedDate = mCalendarPagerAdapter.getTodaySelectedDate();
        updateCalendarDateHeader();
    }

    private void updateCalendarDateHeader() {
        // Calendar.MONTH is zero-based, the same convention DatePicker uses in onDateSet, so both
        // paths pass the same kind of month to updateDateButtonTitle.
        Calendar selectedDateCal = Calendar.getInstance();
        selectedDateCal.setTime(mSelectedDate);
        updateDateButtonTitle(selectedDateCal.get(Calendar.YEAR), selectedDateCal.get(Calendar.MONTH), selectedDateCal.get(Calendar.DAY_OF_MONTH));
    }

    private void updateDateButtonTitle(int year, int month, int day) {
        mSelectedDayTextView.setText(DateFormatter.getDayOfWeek(year, month, day));
        mSelectedDateTextView.setText(DateFormatter.getLongFormattedDate(year, month, day));
    }

    private void loadCalendarItemsForSelectedDate() {
        // The adapter receives the selected date as its TODAY date, which drives what each page
        // shows.
        mCalendarPagerAdapter.setSelectedTodayDate(mSelectedDate);
    }

    private void loadSelectedDate() {
        updateCalendarDateHeader();
        loadCalendarItemsForSelectedDate();
    }

    @Override
    public NavigationActivity getNavigationActivity() {
        return NavigationActivity.CALENDAR;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int month, final int day) {
        // year, month and day arrive from the picker with a zero-based month. The header is built
        // from them directly, without going through mSelectedDate.
        mSelectedDate = DateFormatter.getDate(year, month, day);

        updateDateButtonTitle(year, month, day);
        loadCalendarItemsForSelectedDate();
    }

    @Override
    public void onPermissionsChanged() {
        // This reruns the same overlay and login check used in onCreate and onStart.
        checkPermissions();
    }
}
