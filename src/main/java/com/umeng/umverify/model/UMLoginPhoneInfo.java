/*
 * Mutable holder for the result of a login phone query: the phone number, the vendor supplying it,
 * and the name and URL of the clause. Callers set the values one by one through setters and read
 * them back through getters, and toString prints all four for logging.
 */
package com.umeng.umverify.model;

/**
 * Phone number details.
 */

public class UMLoginPhoneInfo {
    
    private String phoneNumber; // phone number
    private String vendor; // phone number supplier
    private String protocolName; // name of clause
    private String protocolUrl; // url of clause

    /**
     * Every field stays null until its setter runs, and toString prints such fields as null.
     */
    public UMLoginPhoneInfo() {
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getVendor() {
        return vendor;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    @Override
    public String toString() {
        return "UMLoginPhoneInfo{" +
                "phoneNumber='" + phoneNumber + '\'' +
                ", vendor='" + vendor + '\'' +
                ", protocolName='" + protocolName + '\'' +
                ", protocolUrl='" + protocolUrl + '\'' +
                '}';
    }
}
