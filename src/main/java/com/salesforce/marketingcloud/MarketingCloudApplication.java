package com.salesforce.marketingcloud;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.Tracker;
import com.salesforce.marketingcloud.core.testing.CountingIdlingResourceListener;
import com.salesforce.marketingcloud.di.DaggerAppComponent;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

/**
 * The application object. It builds the Dagger graph once at start, hands Activities and support
 * Fragments to their injectors, and gives static access to itself and its context.
 */
public class MarketingCloudApplication extends Application implements HasAndroidInjector {

    private static MarketingCloudApplication sInstance;

    /**
     * Set by MarketingCloudApplication_MembersInjector, so these stay package-visible.
     */
    @Inject
    DispatchingAndroidInjector<Activity> dispatchingAndroidActivityInjector;
    @Inject
    DispatchingAndroidInjector<Fragment> dispatchingAndroidFragmentInjector;

    private Tracker mTracker;
    private CountingIdlingResourceListener mIdlingResourceListener;

    public static Context getContext() {
        return sInstance.getApplicationContext();
    }

    public static MarketingCloudApplication getApplication() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        DaggerAppComponent.builder()
                .application(this)
                .build()
                .inject(this);
    }

    /**
     * Activities go to the activity injector and support fragments to the fragment injector; both
     * throw for a class that has no injector registered.
     */
    @Override
    public AndroidInjector<Object> androidInjector() {
        return instance -> {
            if (instance instanceof Activity) {
                dispatchingAndroidActivityInjector.inject((Activity) instance);
            } else if (instance instanceof Fragment) {
                dispatchingAndroidFragmentInjector.inject((Fragment) instance);
            } else {
                throw new IllegalArgumentException("No injector for " + instance.getClass().getName());
            }
        };
    }

    /**
     * The analytics tracker, created on first use and kept for the life of the process.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker(getPackageName());
        }
        return mTracker;
    }

    /**
     * Lets a test count work in progress; the app decrements it when sign-in has finished.
     */
    public void setIdlingResourceListener(CountingIdlingResourceListener listener) {
        mIdlingResourceListener = listener;
    }

    public void decrementIdlingResource() {
        if (mIdlingResourceListener != null) {
            mIdlingResourceListener.decrementResource();
        }
    }
}
