/*
 * Lets auth fragments ask their hosting activity to show the school step or the real-name step.
 */
package com.talvavia.ivy.moudle.profile.auth;

/**
 * The steps of the verification flow that its fragments move between.
 */
interface AuthStepListener {
    void showSchoolAuth();

    void showRealNameAuth();
}
