/*
 * Holds one bottom-bar tab's title and its two icon values in package-private final fields, which
 * classes in this package read directly.
 */
package com.talvavia.ivy.moudle.home.navigation;

/**
 * One tab of the bottom bar: its title and its selected and normal icons.
 */
public class NavigationTab {
    final String title;
    final int selectedIcon;
    final int normalIcon;

    public NavigationTab(String title, int selectedIcon, int normalIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.normalIcon = normalIcon;
    }
}
