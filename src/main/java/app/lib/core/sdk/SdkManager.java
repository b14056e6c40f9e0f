/*
 * Runs the launch step that fetches the constant config from AuthService and stores it in
 * ConfigManager. It then calls WxLoginManager's getWxApi and reports the outcome to the caller.
 * The work happens in the callbacks of the enqueued request, so init returns before either result
 * arrives.
 */
package app.lib.core.sdk;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import base.ivy.core.net.api.callback.ApiCallback;
import shared.app.module.common.manager.ConfigManager;

import com.talvavia.ivy.model.config.ConstantConfig;
import com.talvavia.ivy.moudle.login.WxLoginManager;

/**
 * Starts the app's SDKs at launch and tells the start screen when they are ready.
 */
public final class SdkManager {
    /**
     * Created together with the class, so getInstance needs no locking.
     */
    private static final SdkManager INSTANCE = new SdkManager();

    public interface Callback {
        void onSuccess();

        void onFailure(String reason);
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /** Loads the app config and links the WeChat SDK; without the config the app can't go on. */
    public void init(Callback callback) {
        // The config is stored before the caller hears of success, so code run from
        // callback.onSuccess can already read it from ConfigManager.
        ApiClient.getInstance().create(AuthService.class).getConfig().enqueue(new ApiCallback<ConstantConfig>() {
            @Override
            public void onSuccess(ConstantConfig data) {
                ConfigManager.getInstance().setConfig(data);
                WxLoginManager.getInstance().getWxApi();
                callback.onSuccess();
            }

            @Override
            public void onError(String errorMessage) {
                // On failure nothing is stored, and the caller gets the error message as the
                // reason.
                callback.onFailure(errorMessage);
            }
        });
    }
}
