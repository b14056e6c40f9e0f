/*
 * Reads the port as a string from Prefs on every call and falls back to the config's chat port
 * when the stored value is empty.
 */
package lib.app.core.net.socket;

import android.text.TextUtils;

import lib.app.core.util.prefs.Prefs;
import shared.app.module.common.manager.ConfigManager;

/**
 * The chat server's TCP port: the one set in the developer options, else the app config's.
 */
public final class SocketConfig {
    private static final SocketConfig INSTANCE = new SocketConfig();

    public static SocketConfig getInstance() {
        return INSTANCE;
    }

    public String getTcpPort() {
        String port = Prefs.getInstance().getString("tcp_port", "");
        // With nothing stored and no config loaded, the empty stored default is what gets
        // returned.
        if (TextUtils.isEmpty(port) && ConfigManager.getInstance().getConfig() != null) {
            port = String.valueOf(ConfigManager.getInstance().getConfig().getChat_port());
        }
        return port;
    }

    /** An empty port goes back to the app config's. */
    public void setTcpPort(String port) {
        // The text is not checked to be a number; whatever is stored, getTcpPort returns as it is.
        Prefs.getInstance().putString("tcp_port", port);
    }
}
