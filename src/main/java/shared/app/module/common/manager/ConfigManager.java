/*
 * Holds the server-sent config in one shared instance. It starts as an empty ConstantConfig, so
 * getConfig never returns null.
 */
package shared.app.module.common.manager;

import com.talvavia.ivy.model.config.ConstantConfig;

/**
 * The app config the server hands out at start (SdkManager loads it).
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private ConstantConfig config = new ConstantConfig();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public ConstantConfig getConfig() {
        return config;
    }

    public void setConfig(ConstantConfig config) {
        // A null argument is ignored and the previous config stays, which keeps getConfig and
        // getProfessionList from reading null.
        if (config != null) {
            this.config = config;
        }
    }

    /** The professions to choose from. */
    public java.util.List<String> getProfessionList() {
        return config.getProfession();
    }
}
