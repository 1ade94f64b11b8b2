/*
 * Supplies ViewPager pages as fragments. instantiateItem returns the fragment already cached for a
 * position or builds one through the subclass's getItem, and destroyItem saves a fragment's
 * instance state under its position before removing it. All adds and removes made between
 * startUpdate and finishUpdate go into one transaction, opened lazily, which finishUpdate commits
 * and runs. saveState and restoreState carry the saved states and the live fragments across
 * re-creation. notifyDataSetChanged re-keys live fragments by getItemPosition.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Implementation of {@link androidx.viewpager.widget.PagerAdapter} that
 * uses a {@link Fragment} to manage each page. This class also handles saving
 * and restoring of fragment's state.
 *
 * {@link Fragment#setUserVisibleHint(boolean)} and {@link Fragment#setMenuVisibility(boolean)}
 * is called on all objects retrieved by this PagerAdapter.
 */
public abstract class FixedFragmentStatePagerAdapter extends PagerAdapter {
  private final FragmentManager mFragmentManager;
  /**
   * Opened by the first instantiateItem or destroyItem of an update and shared by later calls
   * until finishUpdate commits it and resets it to null.
   */
  private FragmentTransaction mCurTransaction = null;


  /**
   * Saved instance state indexed by page position; destroyItem grows it with null padding, so an
   * entry is null where no state was saved.
   */
  private ArrayList<Fragment.SavedState> mSavedState = new ArrayList<>();
  /**
   * Live fragments keyed by position; an entry here is reused instead of calling getItem again.
   */
  private SparseArrayCompat<Fragment> mFragments = new SparseArrayCompat<>();
  /**
   * Fragment last passed to setPrimaryItem; instantiateItem skips re-marking it visible.
   */
  private Fragment mCurrentPrimaryItem = null;

  /**
   * Constructor.
   *
   * @param fm The FragmentManager into which the fragments should be added.
   */
  protected FixedFragmentStatePagerAdapter(FragmentManager fm) {
    mFragmentManager = fm;
  }

  /**
   * Return the Fragment associated with a specified position.
   */
  protected abstract Fragment getItem(int position);

  @Override
  public void startUpdate(ViewGroup container) {
  }

  @Override
  @SuppressLint("CommitTransaction") public Object instantiateItem(ViewGroup container, int position) {
    // A fragment already live at this position is returned as is, without opening a transaction.
    Fragment f = mFragments.get(position);
    if (f != null) {
      return f;
    }
    if (mCurTransaction == null) {
      mCurTransaction = mFragmentManager.beginTransaction();
    }

    f = getItem(position);

    // Saved state must be set before the fragment is added; a position past the list's end, or a
    // null entry, starts the fragment fresh.
    if (mSavedState.size() > position) {
      Fragment.SavedState savedState = mSavedState.get(position);
      if (savedState != null) {
        f.setInitialSavedState(savedState);
      }
    }
    if (f != mCurrentPrimaryItem) {
      setItemVisible(f);
    }
    mFragments.put(position, f);
    mCurTransaction.add(container.getId(), f);

    return f;
  }

  @Override
  @SuppressLint("CommitTransaction") public void destroyItem(ViewGroup container, int position, Object object) {
    Fragment f = (Fragment) object;

    if (mCurTransaction == null) {
      mCurTransaction = mFragmentManager.beginTransaction();
    }

    // Pads with nulls so set works past the end: with 2 entries and position 4, nulls go in at 2,
    // 3 and 4 before index 4 is replaced.
    while (mSavedState.size() <= position) {
      mSavedState.add(null);
    }
    mSavedState.set(position, mFragmentManager.saveFragmentInstanceState(f));
    mFragments.delete(position);

    mCurTransaction.remove(f);
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    Fragment fragment = (Fragment) object;
    // Both the old and the new primary fragment are marked visible, so every page the pager holds
    // stays menu-visible and user-visible.
    if (fragment != mCurrentPrimaryItem) {
      if (mCurrentPrimaryItem != null) {
        setItemVisible(mCurrentPrimaryItem);
      }
      if (fragment != null) {
        setItemVisible(fragment);
      }
      mCurrentPrimaryItem = fragment;
    }
  }

  @Override
  public void finishUpdate(ViewGroup container) {
    if (mCurTransaction != null) {
      mCurTransaction.commitAllowingStateLoss();
      mCurTransaction = null;
      // Running the committed transaction at once gives added fragments their views before the
      // pager matches them in isViewFromObject.
      mFragmentManager.executePendingTransactions();
    }
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return ((Fragment) object).getView() == view;
  }

  @Override
  public Parcelable saveState() {
    // Stays null when there is neither saved state nor a live fragment, so null is returned.
    Bundle state = null;
    if (mSavedState.size() > 0) {
      state = new Bundle();
      Fragment.SavedState[] fss = new Fragment.SavedState[mSavedState.size()];
      mSavedState.toArray(fss);
      state.putParcelableArray("states", fss);
    }
    for (int i = 0; i < mFragments.size(); i++) {
      int position = mFragments.keyAt(i);
      Fragment f = mFragments.valueAt(i);
      if (state == null) {
        state = new Bundle();
      }
      // Each live fragment is stored under f plus its position, e.g. f3, which restoreState parses
      // back into the key 3.
      String key = "f" + position;
      mFragmentManager.putFragment(state, key, f);
    }
    return state;
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {
    if (state != null) {
      Bundle bundle = (Bundle) state;
      bundle.setClassLoader(loader);
      mFragments.clear();
      Parcelable[] fss = bundle.getParcelableArray("states");
      mSavedState.clear();
      if (fss != null) {
        for (Parcelable savedState : fss) {
          mSavedState.add((Fragment.SavedState) savedState);
        }
      }
      Iterable<String> keys = bundle.keySet();
      for (String key : keys) {
        // Only the f-prefixed fragment keys are read here; the states key does not match, but any
        // other f key without digits after it would make parseInt throw.
        if (key.startsWith("f")) {
          int index = Integer.parseInt(key.substring(1));
          Fragment f = mFragmentManager.getFragment(bundle, key);
          if (f != null) {
            setItemVisible(f);
            mFragments.put(index, f);
          }
        }
      }
    }
  }

  private void setItemVisible(Fragment fragment) {
    fragment.setMenuVisibility(true);
    fragment.setUserVisibleHint(true);
  }

  @Override public void notifyDataSetChanged() {
    SparseArrayCompat<Fragment> newFragments = new SparseArrayCompat<>(mFragments.size());
    for (int i = 0; i < mFragments.size(); i++) {
      int position = mFragments.keyAt(i);
      Fragment fragment = mFragments.valueAt(i);
      // getItemPosition decides each fragment's fate: POSITION_NONE drops it, a non-negative value
      // moves it, and other negatives such as POSITION_UNCHANGED keep its old key; a fragment at 2
      // reported at 0 ends up under 0.
      int newPos = getItemPosition(fragment);
      if (newPos != POSITION_NONE) {
        if (newPos >= 0) {
          position = newPos;
        }
        newFragments.put(position, fragment);
      }
    }
    mFragments = newFragments;
    // The map is rebuilt before the super call so any instantiateItem calls the pager makes in
    // response see the new keys.
    super.notifyDataSetChanged();
  }
}
