/*
 * The class Android instantiates as the application: it hands Tinker the delegate class
 * IvyApplication and the custom loader, with all patch types enabled and load verification off.
 */
package com.talvavia.ivy;

import androidx.annotation.Keep;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

@Keep
public class IvyApplicationWrapper extends TinkerApplication {

    // tinker 标志、委托的 Application 类名、加载器类名、是否校验
    public IvyApplicationWrapper() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.talvavia.ivy.IvyApplication", "com.talvavia.ivy.tinker.IvyTinkerLoader", false);
    }
}
