/*
 * Hosts a new MomentFragment in the base_fragment container and reports the replace to VdsAgent
 * with the same transaction before committing it. Because it hosts the fragment, MomentFragment
 * reads this activity's intent for its uid.
 */
package com.talvavia.ivy.moudle.moment;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;

public class MomentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        MomentFragment momentFragment = new MomentFragment();
        fragmentTransaction.replace(R.id.container, momentFragment);
        VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.container, momentFragment, fragmentTransaction);
        fragmentTransaction.commit();
    }
}
