/*
 * Mutable holder for app-wide settings: a chat host and port, a config version, a profession list,
 * three URL strings and a nested region bean. Each field is read and written only through a plain
 * getter and setter with no checks, so any value, including null or a negative port, is kept as
 * given. Only the region bean initializes its own lists; every other reference here stays null
 * until its setter runs.
 */
package com.talvavia.ivy.model.config;

import java.util.ArrayList;
import java.util.List;

public class ConstantConfig {

    private String chat_host;
    /**
     * Defaults to 0 when never set, and setChat_port accepts any int with no range check.
     */
    private int chat_port;
    private int config_version;
    private List<String> profession;
    private String entry_condition_url;
    private String privacy_agreement_url;
    private String user_agreement_url;

    public String getEntry_condition_url() {
        return entry_condition_url;
    }

    public void setEntry_condition_url(String entry_condition_url) {
        this.entry_condition_url = entry_condition_url;
    }

    public String getPrivacy_agreement_url() {
        return privacy_agreement_url;
    }

    public void setPrivacy_agreement_url(String privacy_agreement_url) {
        this.privacy_agreement_url = privacy_agreement_url;
    }

    public String getUser_agreement_url() {
        return user_agreement_url;
    }

    public void setUser_agreement_url(String user_agreement_url) {
        this.user_agreement_url = user_agreement_url;
    }

    /**
     * This reference starts as null, unlike the lists inside RegionConfigBean, so getRegion_config
     * returns null until setRegion_config is called.
     */
    private RegionConfigBean region_config;

    public String getChat_host() {
        return chat_host;
    }

    public void setChat_host(String chat_host) {
        this.chat_host = chat_host;
    }

    public int getChat_port() {
        return chat_port;
    }

    public void setChat_port(int chat_port) {
        this.chat_port = chat_port;
    }

    public int getConfig_version() {
        return config_version;
    }

    public void setConfig_version(int config_version) {
        this.config_version = config_version;
    }

    public List<String> getProfession() {
        return profession;
    }

    public void setProfession(List<String> profession) {
        this.profession = profession;
    }

    public RegionConfigBean getRegion_config() {
        return region_config;
    }

    public void setRegion_config(RegionConfigBean region_config) {
        this.region_config = region_config;
    }

    public static class RegionConfigBean {
        /**
         * Both lists start empty rather than null, so a bean built with no setter calls yields
         * empty lists; setCity and setProvince replace them outright, null included. city nests
         * one inner list per entry while province is flat.
         */
        private List<List<String>> city=new ArrayList<>();
        private List<String> province=new ArrayList<>();

        public List<List<String>> getCity() {
            return city;
        }

        public void setCity(List<List<String>> city) {
            this.city = city;
        }

        public List<String> getProvince() {
            return province;
        }

        public void setProvince(List<String> province) {
            this.province = province;
        }
    }
}
