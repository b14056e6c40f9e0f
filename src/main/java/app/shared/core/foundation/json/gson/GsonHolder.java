/*
 * Returns the Gson held by JsonHelper's instance, so every caller shares its configuration.
 */
package app.shared.core.foundation.json.gson;

import com.google.gson.Gson;

import shared.common.core.util.JsonHelper;

/** The app's one Gson. */
public final class GsonHolder {
    private GsonHolder() {
    }

    public static Gson getGson() {
        return JsonHelper.getInstance().getGson();
    }
}
