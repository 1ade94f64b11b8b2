/*
 * Supplies the modal layout's view ids and dimension resources to BannerLayoutBase, which receives
 * the close click listener and typeface. Each size-based font method treats a null size as small
 * and then picks a dimension resource by size.
 */
package com.salesforce.marketingcloud.messages.iam;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.Nullable;

import com.salesforce.marketingcloud.R;

class ModalLayoutResources extends BannerLayoutBase {


    ModalLayoutResources(final View.OnClickListener closeClickListener, @Nullable Typeface typeface) {
        super(closeClickListener, typeface);
    }

    /**
     * Extra touch area around the close button, read from a modal-specific dimension.
     */
    @Override protected float getCloseHitboxIncrease(Resources res) {
        return res.getDimension(R.dimen.mcsdk_iam_modal_closebtn_hitbox_increase);
    }

    /**
     * Titles have only two steps: l and m both map to the large dimension and s or null to the
     * small one, so a medium title matches a large one.
     */
    @Override protected float getTitleFontSize(Resources res, @Nullable InAppMessage.Size size) {
        // Replacing null first is required, since switching on a null enum throws a
        // NullPointerException; the body and button methods repeat this guard.
        if (size == null) {
            size = InAppMessage.Size.s;
        }
        int resId;
        switch (size) {
            case l:
            case m:
                resId = R.dimen.mcsdk_iam_modal_title_font_large;
                break;
            case s:
            default:
                resId = R.dimen.mcsdk_iam_modal_title_font_small;
        }
        return res.getDimension(resId);
    }

    @Override protected int getParentId() {
        return R.id.mcsdk_iam_parent;
    }

    /**
     * Both divider widths use button-group dimensions rather than modal-specific ones.
     */
    @Override protected float getVerticalDividerWidth(Resources res) {
        return res.getDimension(R.dimen.mcsdk_button_group_vertical_divider);
    }

    /**
     * Body text has three steps; for example size m reads mcsdk_iam_modal_body_font_medium, while
     * null becomes s and reads the small resource.
     */
    @Override protected float getBodyFontSize(Resources res, InAppMessage.Size size) {
        if (size == null) {
            size = InAppMessage.Size.s;
        }
        int resId;
        switch (size) {
            case l:
                resId = R.dimen.mcsdk_iam_modal_body_font_large;
                break;
            case m:
                resId = R.dimen.mcsdk_iam_modal_body_font_medium;
                break;
            case s:
            default:
                resId = R.dimen.mcsdk_iam_modal_body_font_small;
        }
        return res.getDimension(resId);
    }

    @Override protected int getContainerId() {
        return R.id.mcsdk_iam_container;
    }

    @Override protected float getHorizontalDividerWidth(Resources res) {
        return res.getDimension(R.dimen.mcsdk_button_group_horizontal_divider);
    }

    /**
     * Buttons follow the same three-step mapping as body text, with their own dimension resources;
     * l reads the large one.
     */
    @Override protected float getButtonFontSize(Resources res, InAppMessage.Size size) {
        if (size == null) {
            size = InAppMessage.Size.s;
        }
        int resId;
        switch (size) {
            case l:
                resId = R.dimen.mcsdk_iam_modal_btn_font_large;
                break;
            case m:
                resId = R.dimen.mcsdk_iam_modal_btn_font_medium;
                break;
            case s:
            default:
                resId = R.dimen.mcsdk_iam_modal_btn_font_small;
                break;

        }
        return res.getDimension(resId);
    }

    @Override protected int getTitleId() {
        return R.id.mcsdk_iam_title;
    }

    @Override protected int getBodyId() {
        return R.id.mcsdk_iam_body;
    }

    @Override protected int getCloseId() {
        return R.id.mcsdk_iam_close;
    }

    @Override protected int getButtonsId() {
        return R.id.mcsdk_iam_buttons;
    }

    @Override protected int getMediaId() {
        return R.id.mcsdk_iam_media;
    }

    @Override protected int getMediaContainerId() {
        return R.id.mcsdk_iam_media_group;
    }
}
