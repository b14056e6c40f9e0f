/*
 * Hosts a new PublishMomentFragment in the base_fragment container and reports the replace to
 * VdsAgent before committing it. It also supplies a fixed screen title through getTitleText, which
 * overrides a BaseActivity method.
 */
package com.talvavia.ivy.moudle.moment;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;

public class PublishMomentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        PublishMomentFragment fragment = new PublishMomentFragment();
        fragmentTransaction.replace(R.id.container, fragment);
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.container, fragment, fragmentTransaction);
        fragmentTransaction.commit();
    }

    @Override
    protected String getTitleText() {
        return "发布动态";
    }
}
