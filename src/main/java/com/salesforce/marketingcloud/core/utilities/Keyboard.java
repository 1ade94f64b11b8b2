/*
 * Shows or hides the soft keyboard for an EditText. Both calls post their work on the view's
 * message queue after a fixed delay, so the keyboard change happens after a screen transition has
 * had time to finish.
 */
package com.salesforce.marketingcloud.core.utilities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class Keyboard
{
	public static void show(final EditText editText, final AppCompatActivity context)
	{
		// Focus is requested at once, so the delayed showSoftInput call targets a view that
		// already holds focus.
		editText.requestFocus();
		editText.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, 0);
			}
		}, TransitionConstants.KEYBOARD_TRANSITION_DELAY);
	}

	public static void hide(final EditText editText, final AppCompatActivity context)
	{
		// The focused view is captured now, before the delay. If nothing has focus at this moment,
		// the delayed runnable does nothing.
		final View currentFocus = context.getCurrentFocus();
		editText.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (currentFocus != null)
				{
					imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
				}
			}
		}, TransitionConstants.KEYBOARD_TRANSITION_DELAY);
	}
}
