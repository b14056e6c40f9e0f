/*
 * Hosts the report screen by setting a plain container layout and placing a new ReportFragment in
 * it. The title text is supplied to BaseActivity.
 */
package com.talvavia.ivy.moudle.report;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;

public class ReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ReportFragment fragment = new ReportFragment();
        transaction.replace(R.id.container, fragment);
        // Reports the replace to the GrowingIO tracking agent. It runs on the same open
        // transaction, before commit.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment, transaction);
        transaction.commit();
    }

    @Override
    protected String getTitleText() {
        // Used by BaseActivity as the screen title.
        return "举报";
    }
}
