package com.salesforce.marketingcloud.push;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.salesforce.marketingcloud.R;

/**
 * Hosts the push message tabs. PushFragment brings its own toolbar, and a message's detail
 * replaces it in the same container, so back returns to the list.
 */
public class PushActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);

        // After recreation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, PushFragment.Companion.newInstance())
                    .commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
    }
}
