/*
 * Adapts a Journey to the fields of a generic list card. These are the name, a goal attainment
 * value with its label, the version, the cumulative entry count, and a color for the attainment.
 * Journeys whose status equals the drafts tab's API status show placeholders instead of
 * attainment.
 */
package com.salesforce.marketingcloud.journeys;

import androidx.core.content.ContextCompat;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.core.utilities.NumberFormatter;
import com.salesforce.marketingcloud.generic.ui.GenericCardModelInterface;
import com.salesforce.marketingcloud.journeys.object.Journey;

import java.util.Objects;

class JourneyCardViewModel implements GenericCardModelInterface {

  private Journey mContent;

  JourneyCardViewModel(Journey journey) {
    mContent = journey;
  }

  public String getGenericCardTitle() {
    return mContent.getName();
  }

  /**
   * The card's date slot carries goal attainment. Drafts show "--". A defined goal shows a
   * whole-number percentage. Otherwise the slot shows "N/A".
   */
  public String getGenericCardDate() {
    if (Objects.equals(mContent.getStatus(), JourneysPagerAdapter.JourneyType.DRAFTS.getApiStatus())) {
      return "--";
    } else if (mContent.isGoalDefined()) {
      return NumberFormatter.getPercentageString(mContent.getGoalAttainment(), 0);
    }
    return "N/A";
  }

  public String getGenericCardItemTitle() {
    return MarketingCloudApplication.getContext()
        .getString(R.string.journey_list_version_string);
  }

  public String getGenericCardItemContent() {
    // String concatenation turns the version into text whatever its numeric type.
    return "" + mContent.getVersion();
  }

  public String getGenericCardItemTwoTitle() {
    return MarketingCloudApplication.getContext()
        .getString(R.string.journey_list_entry_string);
  }

  public String getGenericCardItemTwoContent() {
    return NumberFormatter.getFormattedNumber(mContent.getCumulativePopulation());
  }

  /**
   * The time slot holds only the attainment label; the value itself is in the date slot.
   */
  public String getGenericCardTime() {
    return MarketingCloudApplication.getContext()
        .getString(R.string.journey_list_goal_attainment_string);
  }

  public int getGenericCardTimeColor() {
    // Drafts return 0 rather than a color resource.
    if (Objects.equals(mContent.getStatus(), JourneysPagerAdapter.JourneyType.DRAFTS.getApiStatus())) {
      return 0;
    } else {
      // The comparison is strict: attainment 51 gets the success color, while exactly 50 gets the
      // error color.
      return (mContent.getGoalAttainment() > 50)
              ? ContextCompat.getColor(
              MarketingCloudApplication.getContext(), R.color.default_success)
              : ContextCompat.getColor(
              MarketingCloudApplication.getContext(), R.color.default_error);
    }
  }
}
