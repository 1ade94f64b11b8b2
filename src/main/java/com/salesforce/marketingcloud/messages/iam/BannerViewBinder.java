/*
 * Supplies the banner layout's view ids, resource-based font sizes and divider widths to
 * BannerLayoutBase, which does the binding and calls these hooks. Sizes map to dimensions through
 * switches that treat a null size as s, and button layout is forced to twoUp. After the base class
 * binds a message, bindMessage re-anchors the body when there is a close button but no title text.
 */
package com.salesforce.marketingcloud.messages.iam;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.salesforce.marketingcloud.R;

import java.util.List;

class BannerViewBinder extends BannerLayoutBase {

	BannerViewBinder(View.OnClickListener clickListener,
					 @Nullable Typeface typeFace) {

		super(clickListener, typeFace);
	}

	@Override protected int getCloseId() {
		return R.id.mcsdk_iam_close;
	}

	@Override protected int getTitleId() {
		return R.id.mcsdk_iam_title;
	}

	@Override protected int getContainerId() {
		return R.id.mcsdk_iam_container;
	}

	@Override protected int getMediaContainerId() {
		return R.id.mcsdk_iam_media;
	}

	/**
	 * Returns the same id as getMediaContainerId, so both lookups resolve to the one
	 * mcsdk_iam_media view.
	 */
	@Override protected int getMediaId() {
		return R.id.mcsdk_iam_media;
	}

	@Override protected int getButtonsId() {
		return R.id.mcsdk_iam_buttons;
	}

	@Override protected int getBodyId() {
		return R.id.mcsdk_iam_body;
	}

	@Override protected int getParentId() {
		return R.id.mcsdk_iam_parent;
	}

	/**
	 * Both l and m resolve to the title_font_large dimension; s, null and any other constant
	 * resolve to title_font_small.
	 */
	@Override protected float getTitleFontSize(Resources res, InAppMessage.Size size) {
		if (size == null) {
			size = InAppMessage.Size.s;
		}
		switch (size) {
			case l:
			case m:
				return res.getDimension(R.dimen.mcsdk_iam_banner_title_font_large);
			case s:
			default:
				return res.getDimension(R.dimen.mcsdk_iam_banner_title_font_small);
		}
	}

	/**
	 * Unlike the title, the body has a separate dimension for each of l, m and s; null falls back
	 * to s.
	 */
	@Override protected float getBodyFontSize(Resources res, InAppMessage.Size size) {
		if (size == null) {
			size = InAppMessage.Size.s;
		}
		switch (size) {
			case l:
				return res.getDimension(R.dimen.mcsdk_iam_banner_body_font_large);
			case m:
				return res.getDimension(R.dimen.mcsdk_iam_banner_body_font_medium);
			case s:
			default:
				return res.getDimension(R.dimen.mcsdk_iam_banner_body_font_small);
		}
	}

	@Override protected void setBodyText(View v, String body) {

	}

	/**
	 * Follows the same mapping as the body font: l, m and s each have their own dimension, and
	 * null falls back to s.
	 */
	@Override protected float getButtonFontSize(Resources res, InAppMessage.Size size) {
		if (size == null) {
			size = InAppMessage.Size.s;
		}
		switch (size) {
			case l:
				return res.getDimension(R.dimen.mcsdk_iam_banner_btn_font_large);
			case m:
				return res.getDimension(R.dimen.mcsdk_iam_banner_btn_font_medium);
			case s:
			default:
				return res.getDimension(R.dimen.mcsdk_iam_banner_btn_font_small);
		}
	}

	@Override protected float getHorizontalDividerWidth(Resources res) {
		return res.getDimension(R.dimen.mcsdk_button_group_horizontal_divider);
	}

	@Override protected float getVerticalDividerWidth(Resources res) {
		return res.getDimension(R.dimen.mcsdk_button_group_vertical_divider);
	}

	@Override protected float getCloseHitboxIncrease(Resources res) {
		return res.getDimension(R.dimen.mcsdk_iam_banner_closebtn_hitbox_increase);
	}

	/**
	 * The caller's buttonConfig is discarded before the base layout runs.
	 */
	@Override protected void layoutButtons(View v, InAppMessage.ButtonConfig buttonConfig,
										   List<InAppMessage.Button> buttons) {
		// Banners always lay their buttons out side by side.
		super.layoutButtons(v, InAppMessage.ButtonConfig.twoUp, buttons);
	}

	@Override protected void bindMessage(@NonNull View v, @NonNull InAppMessageWrapper message) {
		super.bindMessage(v, message);

		final InAppMessage in = message.getMessage();
		// Without a title, the body's end is anchored to the close button's start.
		if (in.closeButton() != null && !hasText(in.title())) {
			final ConstraintLayout cl = v.findViewById(getContainerId());
			if (cl != null) {
				// Cloning after super.bindMessage keeps the constraints the layout already has, so
				// applyTo changes only the body's end anchor.
				ConstraintSet cs = new ConstraintSet();
				cs.clone(cl);
				cs.connect(getBodyId(), ConstraintSet.END, getCloseId(), ConstraintSet.START);
				cs.applyTo(cl);
			}
		}
	}
}
