/*
 * Receives one RxPermissions result per requested permission. For each refusal it appends an
 * explanation to the activity's pendingList; granted permissions add nothing.
 */
package com.talvavia.ivy.moudle.start;

import android.Manifest;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

/**
 * Takes the answer for each launch permission. A refused one leaves the reason that the start
 * screen shows.
 */
class PermissionGrantedCallback implements Consumer<Permission> {
    private final StartActivity activity;

    PermissionGrantedCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Permission permission) {
        if (permission.granted) {
            return;
        }
        if (Manifest.permission.READ_PHONE_STATE.equals(permission.name)) {
            activity.pendingList.add("需要获取手机状态权限，用于识别设备和保障账号安全，请在设置中开启");
        } else {
            activity.pendingList.add("需要存储权限，用于保存和上传图片，请在设置中开启");
        }
    }
}
