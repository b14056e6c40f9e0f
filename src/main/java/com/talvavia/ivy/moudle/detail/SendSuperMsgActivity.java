/*
 * Screen that hosts a single SendSuperMsgFragment in its container and supplies the title text to
 * BaseActivity.
 */
package com.talvavia.ivy.moudle.detail;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;

public class SendSuperMsgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base_fragment layout provides the R.id.container view that the transaction below
        // fills.
        setContentView(R.layout.base_fragment);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        SendSuperMsgFragment fragment = new SendSuperMsgFragment();
        transaction.replace(R.id.container, fragment);
        // Reports the fragment replace to GrowingIO's VdsAgent before transaction.commit() runs.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment,transaction);
        transaction.commit();
    }

    @Override
    protected String getTitleText() {
        return "超级消息";
    }
}
