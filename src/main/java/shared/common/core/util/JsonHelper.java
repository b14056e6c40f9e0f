/*
 * Shares one default-configured Gson through a singleton. Gson instances are thread-safe, so every
 * caller can use the same one.
 */
package shared.common.core.util;

import com.google.gson.Gson;

/**
 * The app's one Gson.
 */
public final class JsonHelper {
    private static final JsonHelper INSTANCE = new JsonHelper();
    private final Gson gson = new Gson();

    public static JsonHelper getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }
}
