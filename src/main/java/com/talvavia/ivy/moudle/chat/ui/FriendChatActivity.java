/*
 * Activity that hosts a FriendChatFragment in its container and lets the fragment handle the back
 * key first. It also starts with the soft keyboard hidden and resizes the window when the keyboard
 * opens.
 */
package com.talvavia.ivy.moudle.chat.ui;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import shared.common.core.util.screen.ScreenUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;

public class FriendChatActivity extends BaseActivity {
    private FriendChatFragment chatFragment;

    @Override
    public void onBackPressed() {
        // The fragment is created in onCreate, so it exists here. A true result means the fragment
        // closed a panel or the keyboard, and the activity stays open.
        if (chatFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment);
        chatFragment = new FriendChatFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, chatFragment);
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, chatFragment, transaction);
        transaction.commit();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ScreenUtils.fixSoftInput(this);
    }


}
