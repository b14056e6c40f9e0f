package com.talvavia.ivy.moudle.login.register;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseActivity;

public class RegisterActivity extends BaseActivity implements RegisterStepListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_fragment);
        // The gender step replaces the container and sits at the bottom, so back from it closes
        // the activity.
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        RegisterGenderFragment fragment = new RegisterGenderFragment();
        fm.replace(R.id.container, fragment);
        VdsAgent.onFragmentTransactionReplace(fm, R.id.container, fragment, fm);
        fm.commit();
    }

    @Override
    public void goToAgeStep() {
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        RegisterAgeFragment fragment = new RegisterAgeFragment();
        // Later steps are added over earlier ones and pushed on the back stack. Back pops one
        // step, and earlier fragments stay alive underneath, able to receive clicks unless
        // covered.
        fm.add(R.id.container, fragment);
        VdsAgent.onFragmentTransactionAdd(fm, R.id.container, fragment, fm);
        fm.addToBackStack((String) null);
        fm.commit();
    }

    @Override
    public void goToSchoolStep() {
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        RegisterSchoolFragment fragment = new RegisterSchoolFragment();
        fm.add(R.id.container, fragment);
        VdsAgent.onFragmentTransactionAdd(fm, R.id.container, fragment, fm);
        fm.addToBackStack((String) null);
        fm.commit();
    }
}
