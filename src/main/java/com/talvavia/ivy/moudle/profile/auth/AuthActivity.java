/*
 * Hosts the identity-verification flow in a single container and picks the first fragment from the
 * stored user's cert_status. Statuses 0, 3 and 5 show the introduction. Status 1 shows a toast and
 * closes. Statuses 2 and 4 show the result page. The intro and result pages replace the container
 * with no back-stack entry. The school and real-name steps, reached through the AuthStepListener
 * methods, are added to the back stack, so Back returns to the page before them.
 */
package com.talvavia.ivy.moudle.profile.auth;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import lib.app.core.UserManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;
import com.talvavia.ivy.widget.toast.Toast2;

/*
 * root activity for auth process
 */
public class AuthActivity extends BaseActivity implements AuthStepListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment);

        // With no user info the layout is shown but no fragment is added. A cert_status outside
        // 0–5 likewise leaves the container empty.
        if (UserManager.getInstance().getUserInfo() == null) return;
        switch (UserManager.getInstance().getUserInfo().getCert_status()) {
            case 0:
            case 3:
            case 5:
                showIntroduction();
                break;
            case 1:
                Toast2.show("请审核通过后再查看");
                finish();
                break;
            case 2:
            case 4:
                initActionBar();
                break;
        }
    }

    /**
     * Despite its name, this puts AuthResultFragment into the container. No back-stack entry is
     * added, so Back leaves the activity.
     */
    public void initActionBar() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        AuthResultFragment resultFragment = new AuthResultFragment();
        ft.replace(R.id.container, resultFragment);
        // Reports the same replace to the VdsAgent tracker before the commit.
        VdsAgent.onFragmentTransactionReplace(ft, R.id.container, resultFragment, ft);
        ft.commit();
    }

    public void showIntroduction() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        AuthIntroductionFragment introductionFragment = new AuthIntroductionFragment();
        ft.replace(R.id.container, introductionFragment);
        VdsAgent.onFragmentTransactionReplace(ft, R.id.container, introductionFragment, ft);
        ft.commit();
    }

    @Override
    public void showSchoolAuth() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        SchoolAuthFragment fragment = new SchoolAuthFragment();
        ft.replace(R.id.container, fragment);
        VdsAgent.onFragmentTransactionReplace(ft, R.id.container, fragment, ft);
        // The back-stack entry lets Back pop this step and return to the fragment it replaced.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void showRealNameAuth() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        RealNameAuthFragment fragment = new RealNameAuthFragment();
        ft.replace(R.id.container, fragment);
        VdsAgent.onFragmentTransactionReplace(ft, R.id.container, fragment, ft);
        ft.addToBackStack(null);
        ft.commit();
    }
}
