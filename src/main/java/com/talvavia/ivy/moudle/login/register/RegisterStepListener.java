/*
 * Implemented by the activity hosting the register fragments, which call it after their server
 * update succeeds.
 */
package com.talvavia.ivy.moudle.login.register;

/**
 * Moves the register screen on to its next step.
 */
public interface RegisterStepListener {
    void goToAgeStep();

    void goToSchoolStep();
}
