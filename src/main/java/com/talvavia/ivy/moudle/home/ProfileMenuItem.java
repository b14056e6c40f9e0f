/*
 * Package-visible final fields for one profile menu entry; MenuAdapter reads them to bind the row,
 * tag its view with type and send clicks to url.
 */
package com.talvavia.ivy.moudle.home;

/**
 * One entry of the profile tab's menu: its name, icon, kind (also the tag of its view) and link.
 */
public class ProfileMenuItem {
    final String name;
    final int iconRes;
    final int type;
    final String url;

    public ProfileMenuItem(String name, int iconRes, int type, String url) {
        this.name = name;
        this.iconRes = iconRes;
        this.type = type;
        this.url = url;
    }
}
