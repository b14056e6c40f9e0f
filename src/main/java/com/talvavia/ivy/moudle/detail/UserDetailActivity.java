/*
 * Screen that hosts a single UserDetailFragment in its container and gives BaseActivity its title
 * text.
 */
package com.talvavia.ivy.moudle.detail;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;

public class UserDetailActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // base_fragment provides the R.id.container view that the replace below targets.
        setContentView(R.layout.base_fragment);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        UserDetailFragment fragment = new UserDetailFragment();
        transaction.replace(R.id.container, fragment);
        // Reports the fragment replace to GrowingIO's VdsAgent before transaction.commit() runs.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment,transaction);
        transaction.commit();
    }

    @Override
    protected String getTitleText() {
        return "用户信息";
    }
}
