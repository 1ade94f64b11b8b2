/*
 * A LinearLayout that inflates a placeholder with a header, optional content text and an optional
 * button. updateEmptyListView stores the three strings and refreshes the views. Null content hides
 * the content text, and a null button title hides the button. Button taps go to a listener that
 * may be set before or after the update, because the click handler reads the field at tap time. An
 * integer tag id, 0 until set, is stored for callers.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;

/**
 * Reusable empty record set views.
 */
public class EmptyListView extends LinearLayout {

    public interface EmptyListViewFragmentListener {
        void emptyListViewButtonPressed();
    }

    private TypeFaceTextView mEmptyListTextViewHeader;
    private TypeFaceTextView mEmptyListTextViewContent;
    private Button mEmptyListButton;

    private String mHeader;
    private String mContent;
    private String mButtonTitle;

    private EmptyListViewFragmentListener mButtonListener;
    private int mTagId = 0;

    public EmptyListView(Context context) {
        super(context);
        inflateView();
    }

    public EmptyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    public EmptyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView();
    }

    private void inflateView() {
        View view = View.inflate(getContext(), R.layout.empty_list_view_fragment, this);
        mEmptyListTextViewHeader = view.findViewById(R.id.empty_list_view_header);
        mEmptyListTextViewContent = view.findViewById(R.id.empty_list_view_content);
        mEmptyListButton = view.findViewById(R.id.empty_list_view_button);
    }

    public int getTagId() {
        return mTagId;
    }

    public void setTagId(int tagId) {
        mTagId = tagId;
    }

    /**
     * Only hides the button; a later updateEmptyListView call with a non-null title shows it
     * again.
     */
    public void hideRefreshButton() {
        mEmptyListButton.setVisibility(GONE);
    }
    public void updateEmptyListView(String header, String content, String buttonTitle) {
        mHeader = header;
        mContent = content;
        mButtonTitle = buttonTitle;
        updateView();
    }

    private void updateView() {
        // The header is made visible whenever this block runs, even when the header string is
        // null.
        if (mEmptyListTextViewHeader != null) {
            mEmptyListTextViewHeader.setText(mHeader);
            mEmptyListTextViewHeader.setVisibility(VISIBLE);
            if (mContent != null) {
                mEmptyListTextViewContent.setText(mContent);
                mEmptyListTextViewContent.setVisibility(VISIBLE);
            } else {
                mEmptyListTextViewContent.setVisibility(GONE);
            }
            if (mButtonTitle != null) {
                SLDSHelper.updateFontRegular(mEmptyListButton);
                mEmptyListButton.setText(mButtonTitle);
                // Every update with a title replaces the previous click listener with a new one.
                mEmptyListButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read on each tap, so one set later through
                        // setButtonTapListener still gets presses. With no listener set, a tap
                        // does nothing.
                        if (mButtonListener != null) {
                            mButtonListener.emptyListViewButtonPressed();
                        }
                    }
                });
                mEmptyListButton.setVisibility(VISIBLE);
            } else {
                mEmptyListButton.setVisibility(GONE);
            }
        }
    }

    public void setButtonTapListener(EmptyListViewFragmentListener listener) {
        mButtonListener = listener;
    }
}
