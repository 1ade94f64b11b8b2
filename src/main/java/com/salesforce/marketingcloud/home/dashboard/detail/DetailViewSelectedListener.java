/*
 * Callbacks a dashboard screen receives when the user opens an email, a journey, the push list or
 * a performance detail.
 */
package com.salesforce.marketingcloud.home.dashboard.detail;

import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem;
import com.salesforce.marketingcloud.journeys.object.Journey;

public interface DetailViewSelectedListener {
  void showEmailDetailView(EmailListItem email);
  void showPushListView();
  void showJourneyDetailView(Journey journey);
  void weeklyPerformanceDetailsSelected(int type);
  void performanceByEmailSelected(int type);
}
