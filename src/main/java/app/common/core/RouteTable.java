package app.common.core;

import com.alibaba.android.arouter.core.InterceptorServiceImpl;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talvavia.ivy.mine.profile.edit.ProfileCommonEditActivity;
import com.talvavia.ivy.mine.profile.edit.ProfileEditActivity;
import com.talvavia.ivy.mine.profile.edit.ProfileEditBasicInfoActivity;

import java.lang.reflect.Method;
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
        // ARouter's own group: the interceptor service every activity route passes through. ARouter
        // looks it up once, at the end of its init, before these tables are handed over; it is
        // looked up again here, through that same step.
        ARouter.getInstance().addRouteGroup(routes ->
                put(routes, RouteType.PROVIDER, InterceptorServiceImpl.class, "/arouter/service/interceptor"));
        try {
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ARouter.getInstance().addRouteGroup(routes -> {
            put(routes, RouteType.ACTIVITY, ProfileCommonEditActivity.class, "/module_mine/profile_common_edit");
            put(routes, RouteType.ACTIVITY, ProfileEditActivity.class, "/module_mine/profile_edit");
            put(routes, RouteType.ACTIVITY, ProfileEditBasicInfoActivity.class, "/module_mine/profile_edit_basic_info");
        });
    }

    private static void put(Map<String, RouteMeta> routes, RouteType type, Class<?> target, String path) {
        routes.put(path, RouteMeta.build(type, target, path, path.split("/")[1], null, -1, Integer.MIN_VALUE));
    }
}
