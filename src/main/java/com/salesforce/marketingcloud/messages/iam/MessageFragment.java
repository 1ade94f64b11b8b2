/*
 * Displays a banner in-app message inside the host activity, choosing a top or bottom layout from
 * the message type and letting BannerViewBinder fill it. Click and swipe events go to the host
 * activity only if it implements the matching listener interface. The exit animation finishes the
 * activity, so an animated removal closes the whole message screen.
 */
package com.salesforce.marketingcloud.messages.iam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;

import com.salesforce.marketingcloud.R;

/**
 * Shows one banner in-app message. The message comes from the fragment arguments under
 * InAppMessageManagerDelegate.MESSAGE_HANDLER_KEY, which newInstance and onCreate both use.
 */
@SuppressLint("UnknownNullness")
@RestrictTo(RestrictTo.Scope.LIBRARY) public class MessageFragment extends Fragment {

	private InAppMessageWrapper messageHandler;

	/**
	 * bannerTop selects the top layout; every other type, including types that are not banners,
	 * gets the bottom layout.
	 */
	private final int getLayoutId(final InAppMessage message) {
		return message.type() == InAppMessage.Type.bannerTop ? R.layout.mcsdk_iam_banner_top : R.layout
			.mcsdk_iam_banner_bottom;
	}

	/**
	 * Storing the wrapper in the arguments rather than a field lets it survive fragment
	 * recreation, since onCreate reads it back from there.
	 */
	public static MessageFragment newInstance(InAppMessageWrapper messageWrapper) {
		Bundle args = new Bundle();
		args.putParcelable(InAppMessageManagerDelegate.MESSAGE_HANDLER_KEY, messageWrapper);
		MessageFragment fragment = new MessageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			messageHandler = getArguments().getParcelable(InAppMessageManagerDelegate.MESSAGE_HANDLER_KEY);
		}
	}

	@Override @Nullable public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
		@Nullable Bundle savedInstanceState) {
		// Without arguments messageHandler stays null and the fragment shows no view.
		if (messageHandler == null) {
			return null;
		}

		final View contentView = inflater.inflate(getLayoutId(messageHandler.getMessage()), container, false);

		// A null listener is passed on when the activity does not handle clicks.
		final View.OnClickListener clickListener = getActivity() instanceof View.OnClickListener ? (View.OnClickListener) getActivity() : null;
		final BannerLayoutBase slv = new BannerViewBinder(clickListener, messageHandler.getTypeface());
		slv.bindView(contentView, messageHandler);

		SwipeDismissConstraintLayout sdv = contentView.findViewById(slv.getParentId());
		if (sdv != null && getActivity() instanceof SwipeDismissConstraintLayout.SwipeDismissListener) {
			sdv.setListener((SwipeDismissConstraintLayout.SwipeDismissListener) getActivity());
		}
		return contentView;
	}

	@Override public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
		Animation r = super.onCreateAnimation(transit, enter, nextAnim);
		// When the framework supplies no animation, the resource id in nextAnim is loaded instead;
		// with neither, r stays null and no listener is set, so an exit without animation does not
		// finish the activity.
		if (r == null && nextAnim != 0) {
			r = AnimationUtils.loadAnimation(getActivity(), nextAnim);
		}
		if (r != null) {
			View v = getView();
			if (v != null) {
				// The hardware layer is used only while the animation runs and is reset to none in
				// onAnimationEnd.
				v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				r.setAnimationListener(new Animation.AnimationListener() {
					@Override  public void onAnimationStart(Animation animation) {

					}

					@Override  public void onAnimationEnd(Animation animation) {
						View v = getView();
						if (v != null) {
							v.setLayerType(View.LAYER_TYPE_NONE, null);
						}

						// The host activity closes once the exit animation has finished.
						if (!enter) {
							Activity activity = getActivity();
							if (activity != null) {
								activity.finish();
							}
						}
					}

					@Override public void onAnimationRepeat(Animation animation) {

					}
				});
			}
		}

		return r;
	}
}
