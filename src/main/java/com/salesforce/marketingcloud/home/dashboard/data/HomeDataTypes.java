/*
 * Maps the four email rate metrics to their chart and list positions and detail titles, and reads
 * the matching values from an EmailListItem. Each metric can yield its stored percentage, its raw
 * count, and the base that count is measured against, so callers can show one figure or a
 * count-over-base pair.
 */
package com.salesforce.marketingcloud.home.dashboard.data;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem;

public class HomeDataTypes {

  /**
   * Each constant's index matches its declaration order, 0 through 3, which is the position used
   * by adapter and spinner lookups.
   */
  public enum Email {
    CLICK_RATE(0, R.string.home_detail_list_click),
    DELIVERY_RATE(1, R.string.home_detail_list_delivery),
    BOUNCE_RATE(2, R.string.home_detail_list_bounce),
    UNIQUE_OPEN_RATE(3, R.string.home_detail_list_open);

    private int mIndex;
    private int mHomeDetailTitle;

    Email(int index, int homeDetailTitle) {
      mIndex = index;
      mHomeDetailTitle = homeDetailTitle;
    }

    /**
     * Any position outside 0 to 3 falls back to CLICK_RATE; for example, position 2 gives
     * BOUNCE_RATE and position 7 gives CLICK_RATE.
     */
    public static Email getItemAtPosition(int adapterPosition) {
      if (CLICK_RATE.getIndex() == adapterPosition) return Email.CLICK_RATE;
      if (DELIVERY_RATE.getIndex() == adapterPosition) return Email.DELIVERY_RATE;
      if (BOUNCE_RATE.getIndex() == adapterPosition) return Email.BOUNCE_RATE;
      if (UNIQUE_OPEN_RATE.getIndex() == adapterPosition) return Email.UNIQUE_OPEN_RATE;
      return Email.CLICK_RATE;
    }

    public static float getPercentageByType(Email type, EmailListItem email) {
      if (type == Email.CLICK_RATE) {
        return email.getClickRatePercentage();
      } else if (type == Email.DELIVERY_RATE) {
        return email.getDeliveryRatePercentage();
      } else if (type == Email.BOUNCE_RATE) {
        return email.getBounceRatePercentage();
      } else if (type == Email.UNIQUE_OPEN_RATE) {
        return email.getUniqueOpensPercentage();
      }
      return 0F;
    }

    /**
     * Returns the count behind a rate: unique clicks, delivered, bounces or unique opens. A null
     * type gives 0.
     */
    public static float getDataByType(Email type, EmailListItem email) {
      if (type == Email.CLICK_RATE) {
        return email.getUniqueClicks();
      } else if (type == Email.DELIVERY_RATE) {
        return email.getDelivered();
      } else if (type == Email.BOUNCE_RATE) {
        return email.getBounceCount();
      } else if (type == Email.UNIQUE_OPEN_RATE) {
        return email.getUniqueOpens();
      }
      return 0F;
    }

    /**
     * Returns the base each count is measured against: delivered for clicks and opens, sent for
     * delivery and bounces. A null type gives 0.
     */
    public static int getDivisorByType(Email type, EmailListItem email) {
      if (type == Email.CLICK_RATE) {
        return email.getDelivered();
      } else if (type == Email.DELIVERY_RATE) {
        return email.getSent();
      } else if (type == Email.BOUNCE_RATE) {
        return email.getSent();
      } else if (type == Email.UNIQUE_OPEN_RATE) {
        return email.getDelivered();
      }
      return 0;
    }

    public int getIndex() {
      return mIndex;
    }

    public int getHomeDetailTitle() {
      return mHomeDetailTitle;
    }
  }
}
