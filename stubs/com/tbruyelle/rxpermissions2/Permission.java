package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for RxPermissions 2's answer for one permission (not served).
 */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
