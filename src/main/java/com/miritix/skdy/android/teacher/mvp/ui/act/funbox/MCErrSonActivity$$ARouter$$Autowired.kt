/*
 * Copies the launch extras backId, orgCode, childName, date and status from an MCErrSonActivity's
 * intent into its fields, so inject must run before the activity reads them.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MCErrSonActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws for any target that is not an MCErrSonActivity.
        val substitute = target as MCErrSonActivity
        substitute.backId = substitute.intent.getStringExtra("backId")
        substitute.orgCode = substitute.intent.getStringExtra("orgCode")
        substitute.childName = substitute.intent.getStringExtra("childName")
        substitute.date = substitute.intent.getStringExtra("date")
        // When the status extra is missing, the field keeps its current value, -1 by default,
        // whereas each missing string extra sets its field to null.
        substitute.status = substitute.intent.getIntExtra(
            "status",
            substitute.status
        )
    }
}
