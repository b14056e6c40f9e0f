/*
 * Hosts a ShareFragment in the base_fragment layout's container under the title 分享给好友 (share with
 * friends). onCreate replaces whatever the container holds, reports the replace to VdsAgent, then
 * commits.
 */
package com.talvavia.ivy.moudle.profile.share;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;

public class ShareActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment);
        FragmentTransaction t= getSupportFragmentManager().beginTransaction();
        ShareFragment shareFragment=new ShareFragment();
        t.replace(R.id.container,shareFragment);
        // VdsAgent gets the same transaction before commit, so the analytics SDK sees the replace.
        VdsAgent.onFragmentTransactionReplace(t, R.id.container, shareFragment, t);
        t.commit();
    }

    @Override
    protected String getTitleText() {
        return "分享给好友";
    }
}
