/*
 * Interface the VIP screen implements so its pages can ask for the exchange page.
 */
package com.talvavia.ivy.moudle.profile.vip;

/**
 * The screen that hosts the VIP pages.
 */
public interface VipHost {
    void showExchangeFragment();
}
