/*
 * Loading screen that starts DexLoadTask on a new thread and posts ProgressCheckTask to the main
 * thread after 500 ms. scheduleProgressCheck can be called again to queue another check. Back
 * presses do nothing, and isActive turns false once the screen stops.
 */
package com.talvavia.ivy.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.talvavia.ivy.R;

public class LoadDexActivity extends Activity {
    TextView tipText;
    private Handler handler = new Handler();
    boolean isActive = true;

    int pollCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        setContentView(R.layout.activity_load_dex);
        tipText = findViewById(R.id.load_dex_tip_tx);
        startLoading();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    private void startLoading() {
        new Thread(new DexLoadTask(this)).start();
        scheduleProgressCheck();
    }

    final void scheduleProgressCheck() {
        handler.postDelayed(new ProgressCheckTask(this), 500);
    }
}
