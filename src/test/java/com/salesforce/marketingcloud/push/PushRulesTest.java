/*
 * Robolectric tests of three push message rules. The first is how a PushMessageModel derives its
 * send status from its jobs. The second is whether it allows update actions, and what
 * PushUpdateDialogFragment then lists. The third is how PushListDataSource pages through
 * FuelPushService, including a retried failed page. The model and job helpers build fixtures; show
 * and options drive the dialog through the activity's fragment manager and read the AlertDialog it
 * shows. PagedService answers the coroutine list call, records every $skip it sees and fails one
 * chosen page once.
 */
package com.salesforce.marketingcloud.push;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.paging.PageKeyedDataSource;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.api.data.PushMessage;
import com.salesforce.marketingcloud.api.data.PushMessageApp;
import com.salesforce.marketingcloud.api.data.PushMessageJob;
import com.salesforce.marketingcloud.api.data.PushMessageJobResponse;
import com.salesforce.marketingcloud.api.data.PushMessageJobUpdateBody;
import com.salesforce.marketingcloud.api.data.PushMessageResponse;
import com.salesforce.marketingcloud.api.data.PushMessageStatistics;
import com.salesforce.marketingcloud.api.data.PushMessageTemplate;
import com.salesforce.marketingcloud.data.model.OMMStatus;
import com.salesforce.marketingcloud.data.model.PushMessageModel;
import com.salesforce.marketingcloud.data.repository.CoroutineContextProvider;
import com.salesforce.marketingcloud.data.service.FuelPushService;
import com.salesforce.marketingcloud.push.list.data.PushListDataSource;
import com.salesforce.marketingcloud.push.update.ui.PushUpdateDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Dispatchers;
import okhttp3.ResponseBody;
import rx.Single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules P1 to P3 rest on: send status from jobs, allowed actions, paging. */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

    /**
     * Only the template, the message's own status and the jobs vary; the tests use status 1 for a
     * draft and 2 otherwise, while job statuses are OMMStatus codes.
     */
    private static PushMessageModel model(String template, int status, PushMessageJob... jobs) {
        return new PushMessageModel("pm-1", "Sale", new PushMessageApp("Shop"), "Hi", status,
                new PushMessageTemplate(template), new PushMessageStatistics(1, 0), Arrays.asList(jobs), new Date());
    }

    /**
     * The scheduled time is an ISO-8601 UTC string, and the tests rely on the model ordering jobs
     * by it rather than by list position.
     */
    private static PushMessageJob job(String scheduled, int status) {
        return new PushMessageJob(scheduled, status);
    }

    @Test
    public void sendStatusComesFromTheJobs() {
        // The latest scheduled job decides, whatever the order the jobs come in.
        assertEquals(OMMStatus.QUEUED, model("Outbound", 2,
                job("2030-01-02T10:00:00Z", OMMStatus.QUEUED), job("2030-01-01T10:00:00Z", OMMStatus.COMPLETE)).getSendStatus());
        // Here the jobs come oldest first: the Jan 3 STOPPED job is the latest, so it wins over
        // the earlier COMPLETE one. This mirrors the previous assertion, where the latest job came
        // first.
        assertEquals(OMMStatus.STOPPED, model("Outbound", 2,
                job("2030-01-01T10:00:00Z", OMMStatus.COMPLETE), job("2030-01-03T10:00:00Z", OMMStatus.STOPPED)).getSendStatus());
        // A job still being prepared makes the message sending, even before a later finished one.
        assertEquals(OMMStatus.SENDING, model("Outbound", 2,
                job("2030-01-01T10:00:00Z", OMMStatus.COMPILING_SUBSCRIBERS), job("2030-01-02T10:00:00Z", OMMStatus.COMPLETE)).getSendStatus());
        // getDisplayStatus maps a job status code to a string resource, checked here on OMMStatus
        // directly rather than through a model.
        assertEquals(R.string.pending, OMMStatus.INSTANCE.getDisplayStatus(OMMStatus.ALLOCATING_SEND_SLOTS));
        // No send status without jobs, for drafts, or for other templates.
        assertEquals(OMMStatus.NOT_APPLICABLE, model("Outbound", 2).getSendStatus());
        // Status 1 (a draft) with a queued job still gives NOT_APPLICABLE, so jobs are ignored for
        // drafts.
        assertEquals(OMMStatus.NOT_APPLICABLE, model("Outbound", 1, job("2030-01-01T10:00:00Z", OMMStatus.QUEUED)).getSendStatus());
        // The Rich Push template ignores a queued job as well; in these tests only Outbound
        // messages take a send status from jobs.
        assertEquals(OMMStatus.NOT_APPLICABLE, model("Rich Push", 2, job("2030-01-01T10:00:00Z", OMMStatus.QUEUED)).getSendStatus());
        // With no jobs, the displayable status resolves to the not_applicable resource rather than
        // to a job status string.
        assertEquals(R.string.not_applicable, model("Rich Push", 2).getDisplayableSendStatus());
    }

    @Test
    public void statusDecidesWhichActionsAreOffered() {
        // Each model has a single job, so that job's status is the send status; each of these five
        // must allow interaction.
        for (int status : new int[] {OMMStatus.NEW, OMMStatus.QUEUED, OMMStatus.SENDING, OMMStatus.STOPPED, OMMStatus.QUEUED_FOR_DELIVERY}) {
            assertTrue("status " + status, model("Outbound", 2, job("2030-01-01T10:00:00Z", status)).isInteractionAllowed());
        }
        // Each of these five statuses must refuse interaction.
        for (int status : new int[] {OMMStatus.COMPLETE, OMMStatus.CANCELED, OMMStatus.ERROR, OMMStatus.DELETED, OMMStatus.POST_SEND_CALLOUT}) {
            assertFalse("status " + status, model("Outbound", 2, job("2030-01-01T10:00:00Z", status)).isInteractionAllowed());
        }
        // With no jobs the send status is NOT_APPLICABLE, which also refuses interaction.
        assertFalse(model("Outbound", 2).isInteractionAllowed());

        // setup() takes the activity through to resumed, so showNow can commit the dialog fragment
        // on its fragment manager.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // STOPPED offers resume and NEW offers pause, each followed by cancel; the list order is
        // part of the check.
        assertEquals(Arrays.asList("Resume message", "Cancel message"),
                options(activity, model("Outbound", 2, job("2030-01-01T10:00:00Z", OMMStatus.STOPPED))));
        assertEquals(Arrays.asList("Pause message", "Cancel message"),
                options(activity, model("Outbound", 2, job("2030-01-01T10:00:00Z", OMMStatus.NEW))));
        // For a status that refuses interaction, the dialog shows a message and no list.
        AlertDialog done = show(activity, model("Outbound", 2, job("2030-01-01T10:00:00Z", OMMStatus.COMPLETE)));
        assertNull(done.getListView());
        assertEquals("This message cannot be changed right now.",
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * showNow commits synchronously, and idling the main looper lets the dialog finish showing.
     * The dialog is taken before dismissal, then the looper is idled again so the dismissal
     * completes before the next call reuses the tag "update".
     */
    private static AlertDialog show(AppCompatActivity activity, PushMessageModel model) {
        PushUpdateDialogFragment dialog = PushUpdateDialogFragment.newInstance(model, R.style.AppTheme_Dialog_Push);
        dialog.showNow(activity.getSupportFragmentManager(), "update");
        ShadowLooper.idleMainLooper();
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        return shown;
    }

    private static List<String> options(AppCompatActivity activity, PushMessageModel model) {
        AlertDialog dialog = show(activity, model);
        List<String> labels = new ArrayList<>();
        // getView with a null convertView builds a fresh row for each position. Each row is cast
        // to TextView, so a row of another kind would fail with ClassCastException.
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            labels.add(((TextView) dialog.getListView().getAdapter().getView(i, null, dialog.getListView())).getText().toString());
        }
        return labels;
    }

    @Test
    public void pagingAsksPageIndexesRetriesAFailedPageAndStopsAtAnEmptyPage() {
        // asked collects each $skip the service receives; nextKeys collects the next-page keys
        // handed to the callbacks, in call order.
        List<Integer> asked = new ArrayList<>();
        List<Integer> nextKeys = new ArrayList<>();
        // Pages 0 and 1 hold a message each, page 1 fails the first time, page 2 is empty.
        PushListDataSource source = new PushListDataSource(new PagedService(asked, 2, 1),
                new CoroutineContextProvider(Dispatchers.getUnconfined(), Dispatchers.getUnconfined()), FuelPushService.QUERY_STATUS_DRAFTS);
        // With unconfined dispatchers each load runs on the calling thread, so it has finished
        // when the call returns. The initial load asks for skip 0, gets one message and reports
        // next key 1.
        source.loadInitial(new PageKeyedDataSource.LoadInitialParams<>(25, false), new PageKeyedDataSource.LoadInitialCallback<Integer, PushMessageModel>() {
            // The counted variant must never be used, because the source reports no total count.
            @Override
            public void onResult(List<PushMessageModel> data, int position, int totalCount, Integer previousPageKey, Integer nextPageKey) {
                throw new AssertionError("not counted");
            }

            @Override
            public void onResult(List<PushMessageModel> data, Integer previousPageKey, Integer nextPageKey) {
                nextKeys.add(nextPageKey);
            }
        });
        PageKeyedDataSource.LoadCallback<Integer, PushMessageModel> after = new PageKeyedDataSource.LoadCallback<Integer, PushMessageModel>() {
            @Override
            public void onResult(List<PushMessageModel> data, Integer adjacentPageKey) {
                nextKeys.add(adjacentPageKey);
            }
        };
        // The first request for page 1 throws "offline", so this callback is not called and asked
        // gains only the 1.
        source.loadAfter(new PageKeyedDataSource.LoadParams<>(1, 25), after);
        // retry repeats the failed page 1 request; it now succeeds and reports next key 2.
        source.retry();
        // Page 2 is empty because 2 is not below pages (2), so the next key is null and paging
        // ends.
        source.loadAfter(new PageKeyedDataSource.LoadParams<>(2, 25), after);

        // Trace: 0 from the initial load, 1 failed, 1 retried, 2 empty.
        assertEquals(Arrays.asList(0, 1, 1, 2), asked);
        // The keys are 1 from the initial load, 2 from the retried page and null from the empty
        // page; the failed call adds nothing.
        assertEquals(Arrays.asList(1, 2, null), nextKeys);
    }

    /** Answers the list call with one draft message a page for the first pages, and records $skip. */
    private static final class PagedService implements FuelPushService {
        private final List<Integer> asked;
        private final int pages;
        /**
         * The page index that fails on its first request; it is set to -1 afterwards, a value the
         * paging never asks for, so it fails only once.
         */
        private int failOnce;

        PagedService(List<Integer> asked, int pages, int failOnce) {
            this.asked = asked;
            this.pages = pages;
            this.failOnce = failOnce;
        }

        @Override
        public Object getPushMessagesAsync(int statsLevel, int top, int skip, String sort, String where,
                Continuation<? super PushMessageResponse> continuation) {
            // Checks that the source forwards the query it was built with on every request.
            assertEquals(FuelPushService.QUERY_STATUS_DRAFTS, where);
            asked.add(skip);
            // The exception is thrown straight from the call instead of resuming the continuation;
            // the test expects the source to turn this into a retryable failure.
            if (skip == failOnce) {
                failOnce = -1;
                throw new IllegalStateException("offline");
            }
            // skip is treated as a page index, not an item offset. With pages = 2, skips 0 and 1
            // each yield one message with status 1, and any higher skip yields an empty list.
            List<PushMessage> page = skip < pages ? Collections.singletonList(new PushMessage("pm-" + skip, "Draft " + skip, null,
                    new PushMessageApp("Shop"), 1, new PushMessageTemplate("Outbound"), new PushMessageStatistics(0, 0),
                    "Jan 01, 2030 10:00 AM UTC")) : Collections.emptyList();
            // Returning the response directly completes the suspend call without suspending.
            return new PushMessageResponse(page);
        }

        /**
         * The paging path uses only the coroutine call; these Rx methods throw, so any use of them
         * fails the test.
         */
        @Override
        public Single<PushMessageResponse> getPushMessages(int statsLevel, int top, int skip, String sort, String where) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Single<PushMessageJobResponse> getPushMessageJobs(String messageId) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Single<ResponseBody> updateJobStatus(String messageId, PushMessageJobUpdateBody body) {
            throw new UnsupportedOperationException();
        }
    }
}
