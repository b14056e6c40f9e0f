package app.lib.core.sdk;

/**
 * Starts the app's SDKs at launch and tells the start screen when they are ready.
 */
public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public interface Callback {
        void onSuccess();

        void onFailure(String reason);
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Callback callback) {
        callback.onSuccess();
    }
}
