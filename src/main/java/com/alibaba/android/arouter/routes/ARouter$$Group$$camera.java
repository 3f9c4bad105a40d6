/*
 * Registers the camera group's one route: the key /camera/Camera2RecordActivity opens
 * CameraRecordActivity as an activity, and its RouteMeta stores the lowercased path and the group
 * camera.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dorvevia.camera.act.CameraRecordActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

public class ARouter$$Group$$camera implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/camera/Camera2RecordActivity", RouteMeta.build(RouteType.ACTIVITY, CameraRecordActivity.class, "/camera/camera2recordactivity", "camera", null, -1, -2147483648));
  }
}
