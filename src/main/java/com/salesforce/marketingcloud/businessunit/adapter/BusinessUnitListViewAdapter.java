/*
 * Backs a ListView of business units, drawing each row as a GenericListItemView titled with the
 * unit's name and account id and marked with a checked or unchecked radio icon. The list and the
 * selected unit are set from outside, and each setter calls notifyDataSetChanged so that visible
 * rows are redrawn with the new state.
 */
package com.salesforce.marketingcloud.businessunit.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.businessunit.object.BusinessUnit;
import com.salesforce.marketingcloud.generic.ui.GenericListItemView;

import java.util.List;

public class BusinessUnitListViewAdapter extends BaseAdapter {

    private List<BusinessUnit> mBusinessUnits;
    private BusinessUnit mSelectedBusinessUnit;

    public BusinessUnitListViewAdapter(BusinessUnit currentBusinessUnit) {
        mSelectedBusinessUnit = currentBusinessUnit;
    }

    @Override
    public int getCount() {
        // A null list, as before setBusinessUnits is called, is shown as an empty list.
        if (mBusinessUnits == null)
            return 0;
        else
            return mBusinessUnits.size();
    }

    @Override
    public Object getItem(int i) {
        return mBusinessUnits.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A recycled row is reused as it is, so this cast expects every row view to be one this
        // adapter created.
        GenericListItemView view = (GenericListItemView) convertView;
        if (view == null)
            view = new GenericListItemView(viewGroup.getContext());

        BusinessUnit bu = mBusinessUnits.get(i);

        // For example, name Sales and account id 42 give the title Sales (42).
        view.setTitleText(bu.getName() + " (" + bu.getAccountId() + ")");
        // The selected row is found with equals, not with identity.
        if (bu.equals(mSelectedBusinessUnit)) {
            Drawable drawable = MarketingCloudApplication.getContext().getDrawable(R.drawable.material_radio_checked);
            // If the drawable can't be loaded, the untinted resource is set instead.
            if (drawable != null) {
                drawable.setTint(ContextCompat.getColor(MarketingCloudApplication.getContext(), R.color.color_accent));
                view.setRightImageDrawable(drawable);
            } else
                view.setRightImageResource(R.drawable.material_radio_checked);
        } else {
            Drawable drawable = MarketingCloudApplication.getContext().getDrawable(R.drawable.material_radio_unchecked);
            if (drawable != null) {
                drawable.setTint(ContextCompat.getColor(MarketingCloudApplication.getContext(), R.color.component_disabled));
                view.setRightImageDrawable(drawable);
            } else
                view.setRightImageResource(R.drawable.material_radio_unchecked);
        }

        return view;
    }

    public void setBusinessUnits(List<BusinessUnit> businessUnits) {
        mBusinessUnits = businessUnits;
        notifyDataSetChanged();
    }

    /**
     * Redraws the rows so that the checked icon moves to the new unit.
     */
    public void setSelectedBusinessUnit(BusinessUnit newBusinessUnit) {
        mSelectedBusinessUnit = newBusinessUnit;
        notifyDataSetChanged();
    }
}
