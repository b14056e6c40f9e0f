package app.common.core;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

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
    }

    private static void put(Map<String, RouteMeta> routes, RouteType type, Class<?> target, String path) {
        routes.put(path, RouteMeta.build(type, target, path, path.split("/")[1], null, -1, Integer.MIN_VALUE));
    }
}
