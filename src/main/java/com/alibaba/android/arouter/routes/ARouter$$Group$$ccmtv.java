package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telvoto.ccmtv.yun.activity.feedback.Feedback_details;
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "ccmtv", in the router's generated form (kept as source: no annotation processor runs). */
public class ARouter$$Group$$ccmtv implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/ccmtv/feedback_details", RouteMeta.build(RouteType.ACTIVITY, Feedback_details.class, "/ccmtv/feedback_details", "ccmtv", new java.util.HashMap<String, Integer>(){{put("id", 8); put("title", 8); }}, -1, -2147483648));
    atlas.put("/ccmtv/webactivity", RouteMeta.build(RouteType.ACTIVITY, ActivityWebActivity.class, "/ccmtv/webactivity", "ccmtv", new java.util.HashMap<String, Integer>(){{put("url", 8); }}, -1, -2147483648));
  }
}
