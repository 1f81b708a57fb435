package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telvoto.ccmtv.yun.activity.vippay.MyOpenMenberActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "app", in the router's generated form (kept as source: no annotation processor runs). */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/MyOpenMemberActivity", RouteMeta.build(RouteType.ACTIVITY, MyOpenMenberActivity.class, "/app/MyOpenMemberActivity", "app", null, -1, -2147483648));
  }
}
