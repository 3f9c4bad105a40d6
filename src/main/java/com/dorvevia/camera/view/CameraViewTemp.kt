package com.dorvevia.camera.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dorvevia.camera.listener.OnBackClickListener
import com.dorvevia.camera.listener.RetPathListener

/**
 * Camera screen body: a back button, the last capture as a thumbnail and the capture counter.
 * No camera is driven here; whatever captures calls [retPathListener] with the result.
 */
class CameraViewTemp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var backClickListener: OnBackClickListener? = null
    var retPathListener: RetPathListener? = null
        private set

    private val thumb = ImageView(context)
    private val takeText = TextView(context)
    private val back = Button(context)

    init {
        setBackgroundColor(Color.BLACK)
        thumb.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(thumb, LayoutParams(160, 160, Gravity.BOTTOM or Gravity.START))
        takeText.setTextColor(Color.WHITE)
        addView(takeText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        back.text = "返回"
        back.setOnClickListener { backClickListener?.onBackClick() }
        addView(back, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
    }

    val takeTextView: TextView get() = takeText

    fun setOnBackClickListener(listener: OnBackClickListener) {
        backClickListener = listener
    }

    fun setOnRetPathListener(listener: RetPathListener) {
        retPathListener = listener
    }

    fun setOnChangeTakeText(text: String, path: String?) {
        takeText.text = text
        thumb.setImageBitmap(path?.let { BitmapFactory.decodeFile(it) })
    }

    fun setOnChangeVideoText(text: String, bitmap: Bitmap) {
        takeText.text = text
        thumb.setImageBitmap(bitmap)
    }
}
