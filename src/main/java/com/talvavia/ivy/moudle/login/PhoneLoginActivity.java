/*
 * Hosts phone login: it inflates a single-container layout and places a new PhoneLoginFragment in
 * it, leaving the action bar shadow as it is, unlike LoginActivity.
 */
package com.talvavia.ivy.moudle.login;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;

public class PhoneLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        PhoneLoginFragment fragment = new PhoneLoginFragment();
        transaction.replace(R.id.container, fragment);
        // As in the other host screens, the agent hears of the replace before the commit.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment, transaction);
        transaction.commit();
    }
}
