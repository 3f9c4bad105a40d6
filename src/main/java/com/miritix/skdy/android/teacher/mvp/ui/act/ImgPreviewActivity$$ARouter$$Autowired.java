/*
 * Sets ImgPreviewActivity.path from the launching intent's "path" string extra when inject is
 * called with that activity.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ImgPreviewActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ImgPreviewActivity substitute = (ImgPreviewActivity) target;
        // getStringExtra returns null when the extra is absent, and that null is written over the
        // field's default.
        substitute.path = substitute.getIntent().getStringExtra("path");
    }
}
