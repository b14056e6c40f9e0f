/*
 * Navigation contract for the settings screen. The settings fragments and listeners call it to
 * switch pages or start the phone and WeChat change flows.
 */
package com.talvavia.ivy.moudle.profile.setting;

/**
 * The settings screen, which the settings pages ask to change the phone or WeChat and to open the
 * other pages.
 */
public interface SettingHost {
    void changeWechat();

    void changePhone();

    void showConfirmDelete();

    void showPrivacySetting();

    void showMsgSetting();

    void showAboutUs();

    void showDeleteAccount();
}
