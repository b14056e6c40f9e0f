/*
 * Immutable: the user name is fixed in the constructor and passed through unchanged, null
 * included.
 */
package lib.core.app.base.model.user;

/** An account: its user name (null until one is set). */
public final class AccountInfo {
    private final String userName;

    public AccountInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
