/*
 * A RecyclerView adapter that shows a single item inflated from a layout. The item's text view is
 * set to one entry of the string array it is given.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;

public class DialogAdapter extends RecyclerView.Adapter<DialogAdapter.DialogViewHolder> {
    private final String[] dialogItems;
    private DialogViewHolder holder;
    /**
     * Index into dialogItems for the single card. It is never assigned in this class, so it stays
     * 0 and the first entry is shown.
     */
    private int cardPosition;

    /**
     * Holds the inflated item root; the text view is looked up from it on each bind.
     */
    static class DialogViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;

        DialogViewHolder(LinearLayout linearLayout) {
            super(linearLayout);
            this.linearLayout = linearLayout;
        }
    }

    public DialogAdapter(String[] dataSet) {
        dialogItems = dataSet;
    }

    @Override
    public DialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.first_time_interaction_item, parent, false);
        return new DialogViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DialogViewHolder holder, int position) {
        TypeFaceTextView textView = holder.linearLayout.findViewById(R.id.fancy_dialog_text);
        // Reads from cardPosition, not the position argument. An empty dialogItems array throws
        // ArrayIndexOutOfBoundsException here.
        textView.setText(dialogItems[cardPosition]);
        this.holder = holder;
    }

    /**
     * Only a single card is ever displayed.
     */
    @Override
    public int getItemCount() {
        return 1;
    }
}
