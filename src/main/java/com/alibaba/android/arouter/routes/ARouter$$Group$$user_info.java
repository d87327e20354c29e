/*
 * Loads the four routes of the user_info group: three activities and one provider. Each key equals
 * its stored path, and all four store the group "user_info", priority -1 and extra
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.platform.usercenter.UserInfoProvider;
import com.platform.usercenter.dialog.SelectPictureActivity;
import com.platform.usercenter.ui.UserSettingGuideActivity;
import com.platform.usercenter.ui.modifypwd.ModifyPwdActivity;

import java.util.Map;

public class ARouter$$Group$$user_info implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user_info/home", RouteMeta.build(RouteType.ACTIVITY, UserSettingGuideActivity.class, "/user_info/home", "user_info", null, -1, -2147483648));
    atlas.put("/user_info/modify/password", RouteMeta.build(RouteType.ACTIVITY, ModifyPwdActivity.class, "/user_info/modify/password", "user_info", null, -1, -2147483648));
    atlas.put("/user_info/picture", RouteMeta.build(RouteType.ACTIVITY, SelectPictureActivity.class, "/user_info/picture", "user_info", null, -1, -2147483648));
    // The path repeats "user_info" as a segment, yet the group is still only the first segment,
    // "user_info".
    atlas.put("/user_info/user_info/provider", RouteMeta.build(RouteType.PROVIDER, UserInfoProvider.class, "/user_info/user_info/provider", "user_info", null, -1, -2147483648));
  }
}
