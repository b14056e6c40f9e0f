/*
 * Hosts the help screen: the activity inflates the shared base_fragment layout and, on each
 * creation, swaps a new HelpListFragment into its container view, reporting the same replace to
 * VdsAgent before it commits.
 */
package com.talvavia.ivy.moudle.profile.help;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;

public class HelpActivity extends BaseActivity
{
    @Override
    protected String getTitleText()
    {
        return "帮助中心";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        HelpListFragment fragment = new HelpListFragment();
        // The list is swapped in with replace and no back stack entry, so Back leaves the activity
        // instead of popping the list.
        transaction.replace(R.id.container, fragment);
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment, transaction);
        transaction.commit();

    }
}
