// Stands in for the kotlinx.android.synthetic accessors of layout activity_desc (the Kotlin Android
// Extensions plugin does not work with Kotlin 2.x): each view looked up by its id.
package kotlinx.android.synthetic.main.activity_desc

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.miritix.skdy.android.teacher.R

/**
 * Each accessor calls findViewById on every read, instead of caching the view per activity as the
 * plugin's generated code does.
 */
val Activity.ly1: LinearLayout get() = findViewById(R.id.ly1)
val Activity.ly2: LinearLayout get() = findViewById(R.id.ly2)
val Activity.ly3: LinearLayout get() = findViewById(R.id.ly3)
val Activity.btn_grow_up: ImageButton get() = findViewById(R.id.btn_grow_up)
val Activity.btn_all_dynamic: ImageButton get() = findViewById(R.id.btn_all_dynamic)
val Activity.btn_function: ImageButton get() = findViewById(R.id.btn_function)
val Activity.tv1: TextView get() = findViewById(R.id.tv1)
val Activity.tv2: TextView get() = findViewById(R.id.tv2)
val Activity.tv3: TextView get() = findViewById(R.id.tv3)
val Activity.publisherName: TextView get() = findViewById(R.id.publisherName)
val Activity.publisherName2: TextView get() = findViewById(R.id.publisherName2)
val Activity.publisherTime: TextView get() = findViewById(R.id.publisherTime)
val Activity.publisherSource2: TextView get() = findViewById(R.id.publisherSource2)
val Activity.imgSize: TextView get() = findViewById(R.id.imgSize)
val Activity.desc: TextView get() = findViewById(R.id.desc)
val Activity.publisherLy: View get() = findViewById(R.id.publisherLy)
val Activity.publisherLy2: View get() = findViewById(R.id.publisherLy2)
