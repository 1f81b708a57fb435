package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telvoto.ccmtv.yun.activity.scan.ScanActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "activity", in the router's generated form (kept as source: no annotation processor runs). */
public class ARouter$$Group$$activity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/activity/scan", RouteMeta.build(RouteType.ACTIVITY, ScanActivity.class, "/activity/scan", "activity", null, -1, -2147483648));
  }
}
