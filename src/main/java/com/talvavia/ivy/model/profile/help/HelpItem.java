/*
 * A help group holds a title and a list of ItemsBean entries, each with a q string and an a
 * string.
 */
package com.talvavia.ivy.model.profile.help;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the help center: its title and its questions with their answers.
 */
public class HelpItem {
    private String title;
    private List<ItemsBean> items;

    public String getTitle() {
        return title;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Only the entries are Serializable, not the group that lists them.
     */
    public static class ItemsBean implements Serializable {
        private String q;
        private String a;

        public String getQ() {
            return q;
        }

        public String getA() {
            return a;
        }
    }
}
