/*
 * Copies pageName and medcineHistoryId from MedicationRemarkActivity's launch extras into its
 * fields. A missing extras bundle or key leaves the field's current value in place.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter looks this class up by name to inject the activity's extras.
 */
class `MedicationRemarkActivity$$ARouter$$Autowired` : ISyringe {

	private var serializationService: SerializationService? = null

	override fun inject(target: Any?) {

		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

		// The cast assumes the target is a MedicationRemarkActivity; any other object throws
		// ClassCastException.
		val substitute = target as MedicationRemarkActivity

		substitute.pageName = substitute.intent.extras?.getString("pageName") ?: substitute.pageName

		substitute.medcineHistoryId = substitute.intent.extras?.getString("medcineHistoryId") ?: substitute.medcineHistoryId

	}
}
