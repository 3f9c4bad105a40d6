/*
 * Maps each route group name to the class that registers that group's routes; the name is the
 * first path segment, so /camera/Camera2RecordActivity belongs under camera.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("camera", ARouter$$Group$$camera.class);
    routes.put("other", ARouter$$Group$$other.class);
    routes.put("service", ARouter$$Group$$service.class);
  }
}
