package app.common.core;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

import com.talvavia.ivy.business.provider.impl.MineProvider;
import com.talvavia.ivy.vip.dialog.QtCoinDialog;
import com.talvavia.ivy.vip.svip.dialog.QtVipDialog;

import java.util.Map;

/**
 * The Kotlin modules' ARouter routes and providers, one group a module. ARouter looks for the tables
 * its compiler writes by scanning the APK's dex files, which a host without an APK lacks; the same
 * tables are handed to it here, through its own addRouteGroup.
 */
final class RouteTable {
    private RouteTable() {
    }

    static void register() {
        ARouter.getInstance().addRouteGroup(routes -> put(routes, RouteType.PROVIDER, MineProvider.class, "/provider/mine"));
        ARouter.getInstance().addRouteGroup(routes -> {
            put(routes, RouteType.FRAGMENT, QtCoinDialog.class, "/module_vip/qt_coin_dialog");
            put(routes, RouteType.FRAGMENT, QtVipDialog.class, "/module_vip/qt_vip_dialog");
        });
    }

    private static void put(Map<String, RouteMeta> routes, RouteType type, Class<?> target, String path) {
        routes.put(path, RouteMeta.build(type, target, path, path.split("/")[1], null, -1, Integer.MIN_VALUE));
    }
}
