/*
 * Hosts a SuperExposureFragment in the base_fragment layout's container under the title 超级曝光.
 * onCreate replaces whatever the container holds, reports the replace to VdsAgent, then commits
 * the transaction.
 */
package com.talvavia.ivy.moudle.profile.superexposure;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;

public class SuperExposureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment);
        FragmentTransaction t= getSupportFragmentManager().beginTransaction();
        SuperExposureFragment fragment=new SuperExposureFragment();
        t.replace(R.id.container,fragment);
        VdsAgent.onFragmentTransactionReplace(t, R.id.container, fragment, t);
        t.commit();
    }

    @Override
    protected String getTitleText() {
        return "超级曝光";
    }
}
