/*
 * Registers the five routes of the third_login group: three fragments, one activity and one
 * provider. Unlike the upper-case groups, each key here equals its stored path character for
 * character, so the key and the path agree.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.platform.usercenter.third.provider.ThirdProvider;
import com.platform.usercenter.third.ui.ThirdActivity;
import com.platform.usercenter.ui.third.AccountThirdPartyFragment;
import com.platform.usercenter.ui.third.BootOverseaAuthFragment;
import com.platform.usercenter.ui.third.OneKeyAuthFragment;

import java.util.Map;

public class ARouter$$Group$$third_login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/third_login/boot_third_fragment", RouteMeta.build(RouteType.FRAGMENT, BootOverseaAuthFragment.class, "/third_login/boot_third_fragment", "third_login", null, -1, -2147483648));
    atlas.put("/third_login/third_fragment", RouteMeta.build(RouteType.FRAGMENT, AccountThirdPartyFragment.class, "/third_login/third_fragment", "third_login", null, -1, -2147483648));
    atlas.put("/third_login/third_login_page", RouteMeta.build(RouteType.ACTIVITY, ThirdActivity.class, "/third_login/third_login_page", "third_login", null, -1, -2147483648));
    // All five entries share the group "third_login", so this one call makes the provider
    // available together with the screens.
    atlas.put("/third_login/third_login_provider", RouteMeta.build(RouteType.PROVIDER, ThirdProvider.class, "/third_login/third_login_provider", "third_login", null, -1, -2147483648));
    atlas.put("/third_login/third_one_key_fragment", RouteMeta.build(RouteType.FRAGMENT, OneKeyAuthFragment.class, "/third_login/third_one_key_fragment", "third_login", null, -1, -2147483648));
  }
}
