/*
 * Checks every route ARouter generated for the app, other and camera groups: the group classes are
 * loaded by their generated names and merged into one map of 66 paths. Fragment routes must build
 * a Fragment. Every other route is navigated with a value for each declared parameter, and its
 * started intent must name the route's destination. The activity is then built from that intent to
 * confirm the string values reached its fields. A path that matches no route falls back to
 * EmptyActivity.
 */
package com.miritix.skdy.android.teacher

import android.app.Activity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.miritix.skdy.android.base.EmptyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class RoutesTest : AppTest() {

    private fun group(name: String): Map<String, RouteMeta> = HashMap<String, RouteMeta>().also {
        (Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Group\$\$$name")
            .getDeclaredConstructor().newInstance() as IRouteGroup).loadInto(it)
    }

    @Test
    fun everyRouteOpensItsScreenWithItsExtras() {
        loginSaved()
        val routes = group("app") + group("other") + group("camera")
        assertEquals(66, routes.size)
        for ((path, meta) in routes) {
            if (meta.type == RouteType.FRAGMENT) {
                assertTrue(path, ARouter.getInstance().build(path).navigation() is Fragment)
                continue
            }
            // Parameters with type code 8 get the string v-key, and any other gets the int 7.
            val postcard = ARouter.getInstance().build(path)
            meta.paramsType?.forEach { (key, type) ->
                if (type == 8) postcard.withString(key, "v-$key") else postcard.withInt(key, 7)
            }
            postcard.navigation(app)
            val intent = nextStarted()!!
            assertEquals(path, meta.destination.name, intent.component!!.className)
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(meta.destination as Class<Activity>, intent).setup().get()
            idle()
            // Reads every declared field of the activity and its superclasses by reflection; each
            // v-key string must be among those values, which shows the extra was injected into a
            // field.
            val values = generateSequence<Class<*>>(screen.javaClass) { it.superclass }.flatMap { it.declaredFields.asSequence() }
                .map { it.isAccessible = true; it.get(screen) }.toList()
            meta.paramsType?.filterValues { it == 8 }?.keys?.forEach { key -> assertTrue("$path $key", "v-$key" in values) }
        }
    }

    @Test
    fun lostRouteFallsBackToTheEmptyPage() {
        ARouter.getInstance().build("/app/NoSuchActivity").navigation(app)
        idle()
        assertEquals(EmptyActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
