/*
 * Backs a three-page pager showing yesterday, today and tomorrow around mSelectedDate, each page a
 * CalendarFragment. instantiateItem swaps in whatever fragment the FragmentManager returns, so
 * later date updates reach the fragments actually on screen. The shift methods rotate the three
 * references by one day, reload only the fragment that moves to the far end, then call
 * notifyDataSetChanged. getItemPosition then reports each fragment's new slot so the pager can
 * move it.
 */
package com.salesforce.marketingcloud.calendar;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.salesforce.marketingcloud.core.utilities.DateService;
import com.salesforce.marketingcloud.generic.ui.FixedFragmentStatePagerAdapter;

import java.util.Calendar;
import java.util.Date;

public class CalendarViewPagerAdapter extends FixedFragmentStatePagerAdapter {

    private CalendarFragment mYesterdayFragment;
    private CalendarFragment mTodayFragment;
    private CalendarFragment mTomorrowFragment;

    private Date mSelectedDate;

    public enum PagerDay {
        YESTERDAY,
        TODAY,
        TOMORROW
    }

    public CalendarViewPagerAdapter(FragmentManager fm) {
        super(fm);

        // Starts on the current date from DateService until setSelectedTodayDate or a shift
        // changes it.
        mSelectedDate = DateService.getDate();
        mYesterdayFragment = new CalendarFragment();
        mTodayFragment = new CalendarFragment();
        mTomorrowFragment = new CalendarFragment();
    }

    @Override
    public Fragment getItem(int position) {
        // getCount is 3, so positions run 0 to 2 and any position past today maps to tomorrow.
        if (position == PagerDay.YESTERDAY.ordinal()) {
            return mYesterdayFragment;
        } else if (position == PagerDay.TODAY.ordinal()) {
            return mTodayFragment;
        } else  {
            return mTomorrowFragment;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The returned fragment may be a restored instance rather than the one created in the
        // constructor, so the matching field is overwritten.
        CalendarFragment calendarFragment = (CalendarFragment) super.instantiateItem(container, position);

        if (position == PagerDay.YESTERDAY.ordinal()) {
            mYesterdayFragment = calendarFragment;
        } else if (position == PagerDay.TODAY.ordinal()) {
            mTodayFragment = calendarFragment;
        } else {
            mTomorrowFragment = calendarFragment;
        }
        return calendarFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Exceptions from page teardown are printed and swallowed rather than passed up to the
        // pager.
        try {
            super.destroyItem(container, position, object);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemPosition(Object object) {
        // Gives the slot a fragment now holds after a shift. Anything that matches neither
        // tomorrow nor yesterday is reported as today.
        if (object.equals(mTomorrowFragment)) {
            return PagerDay.TOMORROW.ordinal();
        } else if (object.equals(mYesterdayFragment)) {
            return PagerDay.YESTERDAY.ordinal();
        } else {
            return PagerDay.TODAY.ordinal();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    public void setSelectedTodayDate(Date date) {
        mSelectedDate = date;
        updateFragmentsWithDate();
    }

    /**
     * Loads all three pages. Calendar.add rolls across month and year ends; for example, the first
     * day of a month minus one gives the last day of the previous month.
     */
    private void updateFragmentsWithDate() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mSelectedDate);
        calendar.add(Calendar.DATE, -1);
        Date yesterdayDate = calendar.getTime();

        calendar = Calendar.getInstance();
        calendar.setTime(mSelectedDate);
        calendar.add(Calendar.DATE, 1);
        Date tomorrowDate = calendar.getTime();

        mYesterdayFragment.updateCalendarItemsForDate(yesterdayDate, true);
        mTodayFragment.updateCalendarItemsForDate(mSelectedDate, true);
        mTomorrowFragment.updateCalendarItemsForDate(tomorrowDate, true);
    }

    public void refreshToday() {
        mTodayFragment.onRefresh();
    }

    /**
     * The old yesterday fragment is reused as the new tomorrow and reloaded with the new today's
     * date plus one. The two other fragments keep their loaded data.
     */
    public void shiftCalendarDatesForward() {
        CalendarFragment yFrag = mYesterdayFragment;
        mYesterdayFragment = mTodayFragment;
        mTodayFragment = mTomorrowFragment;


        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mTodayFragment.getSelectedDate());
        calendar.add(Calendar.DATE, 1);
        mTomorrowFragment = yFrag;
        mTomorrowFragment.updateCalendarItemsForDate(calendar.getTime(),  true);
        // The selected date is read back from the fragment, so it follows whatever date that
        // fragment last loaded.
        mSelectedDate = mTodayFragment.getSelectedDate();

        notifyDataSetChanged();
    }

    /**
     * Mirror of the forward shift: the old tomorrow fragment becomes yesterday and loads the new
     * today's date minus one.
     */
    public void shiftCalendarDatesBackwards() {
        CalendarFragment tFrag = mTomorrowFragment;

        mTomorrowFragment = mTodayFragment;
        mTodayFragment = mYesterdayFragment;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mTodayFragment.getSelectedDate());
        calendar.add(Calendar.DATE, -1);
        mYesterdayFragment = tFrag;

        mYesterdayFragment.updateCalendarItemsForDate(calendar.getTime(), true);
        mSelectedDate = mTodayFragment.getSelectedDate();
        notifyDataSetChanged();
    }

    public Date getTodaySelectedDate() {
        return mSelectedDate;
    }

}
