/*
 * Hosts the value-added screen: onCreate puts a VipFragment into R.id.container, and
 * showExchangeFragment, reached through the VipHost interface, swaps in ExchangeVipFragment in the
 * same slot.
 */
package com.talvavia.ivy.moudle.profile.vip;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;
import com.talvavia.ivy.moudle.profile.vip.fragment.ExchangeVipFragment;
import com.talvavia.ivy.moudle.profile.vip.fragment.VipFragment;

/**
 * Description:增值界面activity
 */
public class VipActivity extends BaseActivity implements VipHost {

    @Override
    protected String getTitleText() {
        return "增值功能";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base_fragment layout must supply R.id.container, the single slot that both
        // transactions replace into.
        setContentView(R.layout.base_fragment);
        // A recreated activity keeps the screens the fragment manager restored.
        if (savedInstanceState != null)
            return;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        VipFragment fragment = new VipFragment();
        // This first screen is not added to the back stack, so Back from it leaves the activity.
        transaction.replace(R.id.container, fragment);
        // The VdsAgent call reports the same replace, with the same container and fragment, to the
        // tracking SDK.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment, transaction);
        transaction.commit();
    }

    @Override
    public void showExchangeFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        ExchangeVipFragment fragment = new ExchangeVipFragment();
        transaction.replace(R.id.container, fragment);
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment, transaction);
        // On the back stack, so Back pops the exchange screen and brings the VipFragment back,
        // which runs its onStart again.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
