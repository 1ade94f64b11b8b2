/*
 * Fragment whose view is the home_fragment layout, inflated without attaching to the container so
 * the fragment manager can attach it.
 */
package com.salesforce.marketingcloud.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.salesforce.marketingcloud.R;

public class HomeActivityFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.home_fragment, container, false);
  }
}
