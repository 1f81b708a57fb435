package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * The app's route groups, in the router's generated form (kept as source: no annotation processor runs).
 * BaseApplication names this table in the router's cache. */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("ccmtv", ARouter$$Group$$ccmtv.class);
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("user", ARouter$$Group$$user.class);
  }
}
