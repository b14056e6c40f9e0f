/*
 * Hosts EditProfileFragment inside the shared container layout. Whenever the activity finishes, it
 * saves the current user info through UserManager. The ProfileSaveCallback it passes holds this
 * activity and the user info read just before the save.
 */
package com.talvavia.ivy.moudle.profile.edit;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;
import com.talvavia.ivy.model.user.UserInfo;

import lib.app.core.UserManager;

public class EditProfileActivity extends BaseActivity {
    @Override
    public void finish() {
        // The save starts after super.finish, so it runs on every finish call, including the one
        // from the back key.
        super.finish();

        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        UserManager.getInstance().save(new ProfileSaveCallback(this, userInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        EditProfileFragment fragment = new EditProfileFragment();
        transaction.replace(R.id.container, fragment);
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment, transaction);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
