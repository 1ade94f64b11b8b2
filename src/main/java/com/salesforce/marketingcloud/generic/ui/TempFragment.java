/*
 * Inflates a list layout for the fragment and keeps a reference to its list view.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.salesforce.marketingcloud.R;

public class TempFragment extends Fragment {

    private ListView mListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.temp_fragment, container, false);

        mListView = (ListView) rootView.findViewById(R.id.temp_list_view);

        return rootView;
    }
}
