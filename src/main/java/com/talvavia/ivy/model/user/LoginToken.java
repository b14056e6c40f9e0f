/*
 * Holds a login result: a token string, a long uid, an int expires_in and a new_user flag. Fields
 * stay null, 0 or false until their setters run, and nothing here checks expiry.
 */
package com.talvavia.ivy.model.user;

public class LoginToken {
    private int expires_in;
    private boolean new_user;
    private String token;
    private long uid;

    public int getExpires_in() {
        return expires_in;
    }

    public String getToken() {
        return token;
    }

    public long getUid() {
        return uid;
    }

    public boolean isNew_user() {
        return new_user;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setNew_user(boolean new_user) {
        this.new_user = new_user;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
