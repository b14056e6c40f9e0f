/*
 * Lists the notification settings, each with a field key, a title and a numeric value.
 */
package com.talvavia.ivy.model.user;

import java.util.List;

/**
 * The user's notification switches, as the server lists them.
 */
public class NotifyConfig {
    private List<ConfigBean> config;

    public List<ConfigBean> getConfig() {
        return config;
    }

    public static class ConfigBean {
        private String field;
        private String title;
        /** 2 is on, 1 is off. */
        private int value;

        public String getField() {
            return field;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Returns the raw number, so an unfilled entry gives 0, which is neither on nor off.
         */
        public int getValue() {
            return value;
        }
    }
}
