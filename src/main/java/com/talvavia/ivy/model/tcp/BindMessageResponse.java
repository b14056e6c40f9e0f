/*
 * Carries a list of Long ids under recent_contact, null until setRecent_contact stores the
 * caller's list.
 */
package com.talvavia.ivy.model.tcp;

import java.util.List;

public class BindMessageResponse {

    private List<Long> recent_contact;

    public List<Long> getRecent_contact() {
        return recent_contact;
    }

    public void setRecent_contact(List<Long> recent_contact) {
        this.recent_contact = recent_contact;
    }
}
