/*
 * One shared handler that reads the "url" entry of a link's params and passes it to Router.open,
 * using the application as context.
 */
package lib.util.app.core.link;

import com.talvavia.ivy.app.IvyApplication;

import java.util.HashMap;

import base.common.core.Router;

/**
 * Routes a deep link's control params: the app link they carry under "url" opens its screen.
 */
public final class LinkParamsHandler {
    private static final LinkParamsHandler INSTANCE = new LinkParamsHandler();

    public static LinkParamsHandler getInstance() {
        return INSTANCE;
    }

    public void handleControlParams(HashMap<String, String> controlParams) {
        // Only the "url" entry is read; every other param in the map is ignored.
        Router.open(IvyApplication.getInstance(), controlParams.get("url"));
    }
}
