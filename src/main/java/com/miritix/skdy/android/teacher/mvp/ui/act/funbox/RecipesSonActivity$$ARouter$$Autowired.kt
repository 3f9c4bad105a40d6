/*
 * Fills a RecipesSonActivity's date and weekDay from its launching intent's "date" and "weekDay"
 * string extras, using an empty string for any absent extra, after fetching the router's
 * SerializationService.
 */
package com.miritix.skdy.android.teacher.mvp.ui.act.funbox

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RecipesSonActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is null or is not a RecipesSonActivity.
        val substitute = target as RecipesSonActivity
        substitute.date = substitute.intent.getStringExtra("date")?:""
        substitute.weekDay = substitute.intent.getStringExtra("weekDay")?:""
    }
}
