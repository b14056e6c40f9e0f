/*
 * Runs registration as steps in one container. Gender comes first, placed by replace; age and
 * school are each added on top of the current fragment and pushed onto the back stack, so Back
 * returns to the step before. The step methods come from RegisterStepListener.
 */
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
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        RegisterGenderFragment fragment = new RegisterGenderFragment();
        transaction.replace(R.id.container, fragment);
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.container, fragment, transaction);
        transaction.commit();
    }

    @Override
    public void goToAgeStep() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        RegisterAgeFragment fragment = new RegisterAgeFragment();
        // Using add instead of replace keeps the earlier step's fragment underneath, which is why
        // the step fragments swallow clicks on their root view.
        transaction.add(R.id.container, fragment);
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.container, fragment, transaction);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void goToSchoolStep() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        RegisterSchoolFragment fragment = new RegisterSchoolFragment();
        transaction.add(R.id.container, fragment);
        VdsAgent.onFragmentTransactionAdd(transaction, R.id.container, fragment, transaction);
        // Each call stacks a new fragment, so two calls leave two school steps on the back stack.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
