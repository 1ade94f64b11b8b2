package com.salesforce.marketingcloud.messages.iam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Root of the banner layouts. A horizontal fling anywhere on it, children included, tells the
 * listener the message was swiped away.
 */
public class SwipeDismissConstraintLayout extends ConstraintLayout {

    /** Told when the user swipes the message away. */
    public interface SwipeDismissListener {
        void onSwipeDismissed();
    }

    @Nullable private SwipeDismissListener listener;
    private final GestureDetector detector;

    public SwipeDismissConstraintLayout(Context context) {
        this(context, null);
    }

    public SwipeDismissConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(@Nullable MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (listener == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                listener.onSwipeDismissed();
                return true;
            }
        });
    }

    public void setListener(@Nullable SwipeDismissListener listener) {
        this.listener = listener;
    }

    /** Watches the gesture without taking it from the children. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
