package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telvoto.ccmtv.yun.activity.user_statistics.UserHomesActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "user", in the router's generated form (kept as source: no annotation processor runs). */
public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user/UserHomesActivity", RouteMeta.build(RouteType.ACTIVITY, UserHomesActivity.class, "/user/UserHomesActivity", "user", null, -1, -2147483648));
  }
}
