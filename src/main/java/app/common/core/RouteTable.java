/*
 * Registers ARouter routes by hand: registerOwn adds ARouter's own group before it starts, and
 * register adds each provider, activity and dialog route once it has. Each route's group is the
 * first segment of its path, and every lambda holds one such group.
 */
package app.common.core;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.talvavia.ivy.business.provider.impl.ChatProvider;
import com.talvavia.ivy.business.provider.impl.CommonProvider;
import com.talvavia.ivy.business.provider.impl.MineProvider;
import com.talvavia.ivy.business.provider.impl.RecommendProvider;
import com.talvavia.ivy.business.provider.impl.UserCommonProvider;
import com.talvavia.ivy.common_biz.preview.ImageViewerActivity;
import com.talvavia.ivy.mine.profile.edit.ProfileCommonEditActivity;
import com.talvavia.ivy.mine.profile.edit.ProfileEditActivity;
import com.talvavia.ivy.mine.profile.edit.ProfileEditBasicInfoActivity;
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

    /**
     * ARouter's own services (the interceptor service that activity routes pass through), which it
     * looks up as it starts: handed over before ARouter.init.
     */
    static void registerOwn() {
        try {
            // ReflectiveOperationException is rethrown unchecked, so start-up fails here rather
            // than going on without ARouter's own services.
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void register() {
        ARouter.getInstance().addRouteGroup(routes -> {
            // These paths are the ones ProviderManager looks up; changing one side alone makes its
            // getter return null.
            put(routes, RouteType.PROVIDER, CommonProvider.class, "/provider/common");
            put(routes, RouteType.PROVIDER, ChatProvider.class, "/provider/chat");
            put(routes, RouteType.PROVIDER, UserCommonProvider.class, "/provider/user_common");
            put(routes, RouteType.PROVIDER, RecommendProvider.class, "/provider/recommend");
            put(routes, RouteType.PROVIDER, MineProvider.class, "/provider/mine");
        });
        ARouter.getInstance().addRouteGroup(routes ->
                put(routes, RouteType.ACTIVITY, ImageViewerActivity.class, "/module_common/preview_v2"));
        ARouter.getInstance().addRouteGroup(routes -> {
            put(routes, RouteType.ACTIVITY, ProfileCommonEditActivity.class, "/module_mine/profile_common_edit");
            put(routes, RouteType.ACTIVITY, ProfileEditActivity.class, "/module_mine/profile_edit");
            put(routes, RouteType.ACTIVITY, ProfileEditBasicInfoActivity.class, "/module_mine/profile_edit_basic_info");
        });
        ARouter.getInstance().addRouteGroup(routes -> {
            // FRAGMENT routes: navigation creates a new instance of the class rather than starting
            // an activity.
            put(routes, RouteType.FRAGMENT, QtCoinDialog.class, "/module_vip/qt_coin_dialog");
            put(routes, RouteType.FRAGMENT, QtVipDialog.class, "/module_vip/qt_vip_dialog");
        });
    }

    private static void put(Map<String, RouteMeta> routes, RouteType type, Class<?> target, String path) {
        // The group comes from the path: "/module_vip/qt_coin_dialog" splits into "", "module_vip"
        // and "qt_coin_dialog", so the group is module_vip; a path without a slash throws here. No
        // parameter types are given, priority is -1 and extra is Integer.MIN_VALUE. A repeated
        // path replaces the earlier one in its group's map.
        routes.put(path, RouteMeta.build(type, target, path, path.split("/")[1], null, -1, Integer.MIN_VALUE));
    }
}
