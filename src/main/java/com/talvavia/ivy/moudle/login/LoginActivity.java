/*
 * Hosts the login screen: on creation it hides the action bar shadow, inflates a layout with a
 * single container and puts a new LoginFragment into it.
 */
package com.talvavia.ivy.moudle.login;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBarShadow();
        setContentView(R.layout.base_fragment);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        LoginFragment fragment = new LoginFragment();
        transaction.replace(R.id.container, fragment);
        // The GrowingIO agent is told of the same replace before the transaction is committed.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment, transaction);
        transaction.commit();
    }
}
