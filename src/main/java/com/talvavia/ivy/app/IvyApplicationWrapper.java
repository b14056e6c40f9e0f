/*
 * Application class that has the patch loader build IvyApplication with flag value 7 and
 * TinkerLoader, so lifecycle work happens there.
 */
package com.talvavia.ivy.app;

import com.tencent.tinker.loader.app.TinkerApplication;

public class IvyApplicationWrapper extends TinkerApplication {
    public IvyApplicationWrapper() {
        super(7, "com.talvavia.ivy.app.IvyApplication",
                "com.tencent.tinker.loader.TinkerLoader",
                false);
    }
}
