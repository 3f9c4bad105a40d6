/*
 * Registers the other group's one route: /other/EmptyActivity opens EmptyActivity as an activity,
 * and its RouteMeta stores the lowercased path and the group other.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.miritix.skdy.android.base.EmptyActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

public class ARouter$$Group$$other implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/other/EmptyActivity", RouteMeta.build(RouteType.ACTIVITY, EmptyActivity.class, "/other/emptyactivity", "other", null, -1, -2147483648));
  }
}
