/*
 * Lists the user's favorited emails for the current business unit, newest first, and lets the user
 * remove one or all of them. On create and on swipe refresh, getFavorites reads the favorites from
 * FavoriteManager, sorts them and issues one fetch per favorite through EmailFavoriteApi.
 * favoriteListHandler collects the results on the main thread into mFavoriteToEmailItemMap, and on
 * completion or error populateFavorites puts them into the adapter in favorite order. Successful
 * removals update the adapter and send an "addRemoveFavorite" local broadcast. The API object
 * survives recreation: its unique id is saved in the state bundle and looked up again in
 * APIRequestCache.
 */
package com.salesforce.marketingcloud.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.api.request.APIRequestCache;
import com.salesforce.marketingcloud.core.FavoriteCategory;
import com.salesforce.marketingcloud.core.FavoriteManager;
import com.salesforce.marketingcloud.core.utilities.PrettyToast;
import com.salesforce.marketingcloud.core.utilities.TransitionConstants;
import com.salesforce.marketingcloud.email.Favorite;
import com.salesforce.marketingcloud.email.StatusQuery;
import com.salesforce.marketingcloud.email.api.emaillist.EmailFavoriteApi;
import com.salesforce.marketingcloud.email.api.emaillist.EmailList;
import com.salesforce.marketingcloud.email.api.emaillist.EmailListItem;
import com.salesforce.marketingcloud.email.api.emaillist.FetchEmailParameters;
import com.salesforce.marketingcloud.email.detail.EmailDetailActivity;
import com.salesforce.marketingcloud.generic.ui.EmptyListView;
import com.salesforce.marketingcloud.generic.ui.MCSwipeRefreshLayout;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Activity to manage favorite settings -- this will list all favorites, and will allow you to unfavorite them.
 */
public class FavoriteEmailManagerActivity extends AppCompatActivity
    implements SwipeRefreshLayout.OnRefreshListener {

  /**
   * Bundle key under which onSaveInstanceState stores the API's unique id, so that onCreate can
   * recover the same EmailFavoriteApi from APIRequestCache.
   */
  private static String FAVORITE_MANAGER_API_FAVORITE_IDENTIFIER_KEY = "FavoriteManagerApiIDKey";
  /**
   * Category passed to FavoriteManager when a single favorite is removed.
   */
  private static FavoriteCategory FAVORITE_CATEGORY = FavoriteCategory.EMAIL;
  /**
   * Favorites as returned by FavoriteManager and sorted newest first by getFavorites; null or
   * empty means there is nothing to fetch.
   */
  private List<Favorite> mFavorites;
  /**
   * Hidden when fewer than two favorites exist at menu creation, and again after a remove-all.
   */
  private MenuItem mRemoveAllFavorites;
  private FavoriteListAdapter mFavoriteListAdapter;
  /**
   * Items in display order, rebuilt by each populateFavorites call.
   */
  private List<EmailListItem> mEmailListItems;
  private ListView mListView;
  /**
   * Holds the fetch subscription made by getFavorites; all of it is unsubscribed in onDestroy.
   */
  private CompositeSubscription mSubscriptions;
  private TextView mTitle;
  private EmptyListView mEmptyListView;
  private MCSwipeRefreshLayout mSwipeRefreshLayout;
  private EmailFavoriteApi mEmailFavoriteApi;
  /**
   * Maps a send id, as a decimal string, to its fetched item; filled by onNext and cleared on
   * refresh. Favorite object ids are normalized through Integer.valueOf before lookup, so "007"
   * and "7" both match key "7".
   */
  @SuppressLint("UseSparseArrays") private Map<String, EmailListItem> mFavoriteToEmailItemMap =
      new HashMap<>();
  /**
   * Row position of the last clicked favorite.
   */
  private int mPosition;

  /**
   * The toolbar is set up here, after onCreate's setContentView has installed the layout that
   * holds generic_toolbar.
   */
  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    final Toolbar toolbar = findViewById(R.id.generic_toolbar);
    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.favorite_list_view);

    //Setup list UI components
    mTitle = findViewById(R.id.favorite_list_title);
    mEmptyListView = findViewById(R.id.generic_empty_list_view);
    mEmptyListView.setVisibility(View.GONE);
    setupSwipeRefresh();

    //Recover APIs
    if (savedInstanceState != null) {
      // On recreation, the saved id looks the API instance up in APIRequestCache; a null result
      // falls through to creating a new instance below.
      final String identifier = savedInstanceState.getString(FAVORITE_MANAGER_API_FAVORITE_IDENTIFIER_KEY);
      if (identifier != null) {
        mEmailFavoriteApi = (EmailFavoriteApi) APIRequestCache.INSTANCE.getAPIRequest(identifier);
      }
    }

    if (mEmailFavoriteApi == null ) { //Case was this is the first run.
      mEmailFavoriteApi = new EmailFavoriteApi();
    }
    // Created before getFavorites, which adds its subscription to it.
    mSubscriptions = new CompositeSubscription();

    setTitle();

    mListView = findViewById(R.id.favorite_list_view);
    mEmailListItems = new ArrayList<>();
    // Fetched items reach the adapter only in the observer callbacks, which observeOn(mainThread)
    // queues onto the main thread, so the adapter assigned below exists by the time they run.
    getFavorites(false);

    // The adapter starts empty; HOME is the list type used to build each row's EmailModel.
    mFavoriteListAdapter = new FavoriteListAdapter(new ArrayList<>(), StatusQuery.QueryType.HOME);

    if (mListView != null) {
      mListView.setAdapter(mFavoriteListAdapter);

      // A click stores the row position and opens the detail screen for that row's item.
      mListView.setOnItemClickListener((parent, view, position, id) -> {
        //Hold onto the position value of the favorite that's clicked when the Email Detail is launched.
        mPosition = position;
        showEmailDetails(mFavoriteListAdapter.getEmail(mPosition));
      });
    }

    // At this point only the stored favorites are known, not the fetched emails, so the empty view
    // appears only when there are no favorites at all.
    if(mFavorites == null || mFavorites.size() == 0) {
      showEmptyListView();
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_favorite_manager, menu);

    //Setup Remove All Favorites
    mRemoveAllFavorites = menu.findItem(R.id.manage_delete_all);
    // Remove-all is hidden for zero or one favorite (one favorite: size 1 ≤ 1). The check reads
    // mFavorites only when the menu is created.
    if (mFavorites == null || mFavorites.size() <= 1) {
      mRemoveAllFavorites.setVisible(false);
    }

    // Required for font changes to appear in Menu
    SLDSHelper.updateMenuItemFont(menu);

    return true;
  }

  /**
   * Collected items, the map and the adapter are cleared first, so the refetch (force true) does
   * not append duplicates.
   */
  @Override public void onRefresh() {
    mEmailListItems.clear();
    mFavoriteToEmailItemMap.clear();

    mFavoriteListAdapter.removeAll();
    mFavoriteListAdapter.notifyDataSetChanged();

    showLoading();
    getFavorites(true);

    // With no favorites, getFavorites subscribes nothing and no callback would stop the spinner,
    // so it is stopped here.
    if(mFavorites == null || mFavorites.size() == 0) {
      hideLoading();
      showEmptyListView();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Unsubscribing stops callbacks from touching this destroyed activity's views.
    mSubscriptions.unsubscribe();

    // The API is torn down only when finishing; on a configuration change its id has been saved
    // and the new instance reuses it.
    if (isFinishing()) {
      mEmailFavoriteApi.onDestroy();
    }
  }

  /**
   * Handle user input
   *
   * @param item = Item that has been selected
   * @return -- returns parent class's results.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Up closes with the delayed transition and consumes the event; remove-all opens its
      // confirmation and then falls through to the superclass.
      case android.R.id.home:
        closeActivity();
        return true;
      case R.id.manage_delete_all:
        removeAllFavorites();
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (mEmailFavoriteApi != null) {
      outState.putString(FAVORITE_MANAGER_API_FAVORITE_IDENTIFIER_KEY, mEmailFavoriteApi.getUniqueId());
    }
  }

  /**
   * Back uses the same delayed close as Up instead of the default immediate finish.
   */
  @Override public void onBackPressed() {
    closeActivity();
  }

  /**
   * This updates UI components (list view) to reflect empty list.
   */
  private void showEmptyListView() {
    final String favoritesMessage = getResources().getString(R.string.no_favorites);
    final String instructionMessage = getResources().getString(R.string.no_favorite_instruction);
    final String refreshText = getResources().getString(R.string.generic_button_refresh);

    mEmptyListView.updateEmptyListView(favoritesMessage, instructionMessage,  refreshText);
    // The refresh button is hidden; refreshing goes through the swipe gesture.
    mEmptyListView.hideRefreshButton();
    mEmptyListView.setVisibility(View.VISIBLE);
  }

  /**
   * Removes activity from view -- note that this isn't immediate, there's a short delay before finishing.
   */
  private void closeActivity() {
    // The Handler is bound to the main thread's looper. The popup animations are applied right
    // after finish so the exit uses them.
    final Handler handler = new Handler();
    handler.postDelayed(() -> {
      finish();
      overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
    }, TransitionConstants.SCREEN_TRANSITION_DELAY);
  }

  private void setupSwipeRefresh() {
    mSwipeRefreshLayout = findViewById(R.id.generic_swipe_refresh);

    //refresh listener
    mSwipeRefreshLayout.setOnRefreshListener(this);

    mSwipeRefreshLayout.post(() -> { });
  }

  private void showLoading() {
    mSwipeRefreshLayout.setRefreshing(true);
  }

  private void hideLoading() {
    mSwipeRefreshLayout.setRefreshing(false);
  }

  /**
   * Sets the Favorite Manager Title
   */
  private void setTitle() {
    SLDSHelper.updateFontLight(mTitle);
    mTitle.setText(R.string.manage_favorites);
  }

  // Adds email list items to the adapter
  private void populateFavorites() {
    // Items follow the newest-first favorite order, with one entry per send id; any others follow.
    final Map<String, EmailListItem> remaining = new HashMap<>(mFavoriteToEmailItemMap);
    // Example: favorites [B, A] (B newest) and map {A, B, X} give [B, A, X]. A favorite with no
    // fetched item is skipped, and leftovers follow in HashMap order, which is unspecified.
    mEmailListItems = new ArrayList<>();
    for (Favorite favorite : mFavorites) {
      final EmailListItem item =
          remaining.remove(Integer.toString(Integer.valueOf(favorite.getObjectId())));
      if (item != null) {
        mEmailListItems.add(item);
      }
    }
    mEmailListItems.addAll(remaining.values());
    // Appends to the adapter; onRefresh empties it first, so a refresh does not duplicate rows.
    mFavoriteListAdapter.add(mEmailListItems);
  }

  /**
   * Launches Email Detail for a given e-mail list item
   * @param emailListItem = e-mail list item to be displayed
   */
  private void showEmailDetails(EmailListItem emailListItem) {
    //Guard Condition
    if ((emailListItem == null) || (emailListItem.getSendId() == null)) {
      // Rows without an item or send id open nothing.
      return;
    }

    UsageAnalytics.log(UsageAnalytics.UsageKey.EMAIL_SHOW_DETAIL_HOME_FAVORITE, null);

    final Intent i = new Intent(this, EmailDetailActivity.class);
    // The send id travels as a string extra under the email_detail_key string.
    i.putExtra(getString(R.string.email_detail_key), emailListItem.getSendId().toString());
    startActivity(i);
    overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
  }

  /**
   * The view passed in is expected to sit directly inside a list row, whose position is resolved
   * only when the user confirms.
   */
  public void removeFavorite(final View view) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(FavoriteEmailManagerActivity.this);
    builder.setCancelable(true).setMessage(getString(R.string.manage_delete_confirmation));
    builder.setPositiveButton(getString(R.string.manage_delete_affirmative),
        (dialog, which) -> {
          final int position = mListView.getPositionForView((View) view.getParent());
          final String sendId =  Integer.toString(mFavoriteListAdapter.getEmail(position).getSendId());
          final Intent intent = new Intent("addRemoveFavorite");
          UsageAnalytics.log(UsageAnalytics.UsageKey.EMAIL_REMOVE_FAVORITE, null);

          // The result callback is moved onto the UI thread before touching views. On error only a
          // toast appears; on success the row at the position captured before the call is removed.
          FavoriteManager.INSTANCE.removeFavorite(sendId, FAVORITE_CATEGORY, (favorite, error) -> runOnUiThread(() -> {
            if (error) {
              PrettyToast.show(MarketingCloudApplication.getContext()
                  .getString(
                      R.string.email_details_favorite_save_failure));
            } else {
              intent.putExtra("id", sendId);
              intent.putExtra("Action", "Removing a favorite");
              intent.putExtra("isFavoriteAdded", false);

              mFavoriteListAdapter.removeItem(position);
              mFavoriteListAdapter.notifyDataSetChanged();

              // Notify any listeners that changes have been made
              LocalBroadcastManager.getInstance(MarketingCloudApplication.getContext())
                  .sendBroadcast(intent);

              // Removing the last row switches to the empty view.
              if (mFavoriteListAdapter.isEmpty()) {
                showEmptyListView();
              }
            }
          }));
        }
    ).setNegativeButton(getString(R.string.generic_cancel_button_title),
        (dialog, which) -> { });

    final AlertDialog dialog = builder.create();
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();

    //Adjust Font
    SLDSHelper.updateAlertDialogFont(dialog);
  }

  /**
   * Asks for confirmation, then clears every favorite. The callback carries no error flag, so the
   * list is always cleared and the empty view shown.
   */
  public void removeAllFavorites() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(FavoriteEmailManagerActivity.this);
    builder.setCancelable(true).setMessage(getString(R.string.manage_delete_all_confirmation));
    builder.setPositiveButton(getString(R.string.manage_delete_affirmative),
        (dialog, which) -> {
          final Intent intent = new Intent("addRemoveFavorite");
          FavoriteManager.INSTANCE.removeAllFavorites(() -> runOnUiThread(() -> {
            //Update the view with the result
            mFavoriteListAdapter.removeAll();
            mFavoriteListAdapter.notifyDataSetChanged();

            intent.putExtra("isFavoriteAdded", false);

            // Notify any listeners that changes have been made
            LocalBroadcastManager.getInstance(MarketingCloudApplication.getContext())
                .sendBroadcast(intent);

            showEmptyListView();
            mRemoveAllFavorites.setVisible(false);

          }));

        }
    ).setNegativeButton(getString(R.string.generic_cancel_button_title),
        (dialog, which) -> {
        }
    );

    final AlertDialog dialog = builder.create();
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();

    //Adjust Font
    SLDSHelper.updateAlertDialogFont(dialog);
  }

  /**
   * force is passed to every request. Returns early with no subscription when there are no
   * favorites, leaving the spinner to the caller.
   */
  @SuppressWarnings("ConstantConditions") private void getFavorites(final boolean force) {

    mFavorites = FavoriteManager.INSTANCE.getFavoritesForBU();

    //Guard Condition -- list is empty.
    if (mFavorites == null || mFavorites.isEmpty()) {
      return;
    }

    // Sort favorite list by "date favorited" - descending
    Collections.sort(mFavorites,
        (fav1, fav2) -> fav2.getDateCreated().compareTo(fav1.getDateCreated()));

    final List<Observable<EmailList>> requests = new ArrayList<>();

    // One request per favorite, keyed by its object id parsed as an integer.
    for (Favorite favorite : mFavorites) {
      final FetchEmailParameters fetchEmailParameters =
          new FetchEmailParameters(Integer.valueOf(favorite.getObjectId()));
      requests.add(mEmailFavoriteApi.favoriteRequest(fetchEmailParameters, force));
    }

    // flatMap merges all requests and delivers each on the main thread, so the map is written from
    // one thread. onCompleted fires once after every request completes, while an error in any one
    // ends the stream through onError and later results are dropped.
    mSubscriptions.add(Observable.from(requests)
        .flatMap(subject -> subject.observeOn(AndroidSchedulers.mainThread()))
        .subscribe(favoriteListHandler()));


  }

  private Observer<EmailList> favoriteListHandler() {
    return new Observer<EmailList>() {
      @Override public void onCompleted() {
        populateFavorites();
        hideLoading();
      }

      // After an error the items already collected are shown, or the empty view if there are none.
      @Override public void onError(Throwable e) {
        populateFavorites();
        if (mFavoriteListAdapter.isEmpty()) {
          showEmptyListView();
        }
        hideLoading();
      }

      // Each email is keyed by its send id; a later item with the same send id replaces an earlier
      // one.
      @Override public void onNext(final EmailList emailList) {
        if (emailList != null) {

          for (final EmailListItem emailItem : emailList.getEmails()) {
            int emailListItemId = emailItem.getSendId();
            mFavoriteToEmailItemMap.put(Integer.toString(emailListItemId), emailItem);
          }

        }
      }
    };
  }

}
