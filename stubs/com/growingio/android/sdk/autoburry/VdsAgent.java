package com.growingio.android.sdk.autoburry;

/**
 * Stand-in for GrowingIO's auto-tracking agent (analytics, not served). The app calls it beside
 * each click, fragment change and show to report it; here every report is taken and dropped.
 */
public final class VdsAgent {
    private VdsAgent() {
    }

    public static void onClick(Object... args) {
    }

    public static void lambdaOnClick(Object... args) {
    }

    public static void handleClickResult(Boolean handled) {
    }

    public static void onOptionsItemSelected(Object... args) {
    }

    public static void onCheckedChanged(Object... args) {
    }

    public static void lambdaOnCheckedChangeRadioGroup(Object... args) {
    }

    public static void onFragmentTransactionReplace(Object... args) {
    }

    public static void onFragmentTransactionAdd(Object... args) {
    }

    public static void onFragmentShow(Object... args) {
    }

    public static void onFragmentHiddenChanged(Object... args) {
    }

    public static void onFragmentPause(Object... args) {
    }

    public static void onFragmentResume(Object... args) {
    }

    public static void setFragmentUserVisibleHint(Object... args) {
    }

    public static void onNewIntent(Object... args) {
    }

    public static void onSetViewVisibility(Object... args) {
    }

    public static void showAtLocation(Object... args) {
    }

    public static void showDialog(Object... args) {
    }

    public static void showToast(Object... args) {
    }
}
