/*
 * Wraps a list of HelpItem objects; the getter returns the stored list itself, null until set.
 */
package com.talvavia.ivy.model;

import com.talvavia.ivy.model.profile.help.HelpItem;

import java.util.List;

public class HelpList {

    private List<HelpItem> help_list;

    public List<HelpItem> getHelp_list() {
        return help_list;
    }

    public void setHelp_list(List<HelpItem> help_list) {
        this.help_list = help_list;
    }


}
