package com.salesforce.marketingcloud.messages.iam;

import android.os.CountDownTimer;

abstract class DisplayCountDownTimer extends CountDownTimer {

    private long millisUntilFinished;
    private long totalMillis;

    // Part of the total display duration that has already passed.
    public long elapsedMillis() {
        return totalMillis - millisUntilFinished;
    }

    // Counts down what is left of the display duration, ticking every 500 ms.
    DisplayCountDownTimer(long displayDuration, long elapsedTime) {
        // Only the remainder is counted: a 5000 ms duration with 2000 ms already shown runs for
        // 3000 ms.
        super(displayDuration - elapsedTime, 500);
        totalMillis = displayDuration;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Final so elapsedMillis always sees the latest remaining time. For example, 3500 ms left
        // of 5000 gives 1500 elapsed.
        this.millisUntilFinished = millisUntilFinished;
    }

    @Override
    public void onFinish() {
        // Zero makes elapsedMillis report the full duration once the timer ends.
        millisUntilFinished = 0;
    }
}
