/*
 * State is the data list, the selected index and a pixel offset left by dragging. onDraw paints
 * five rows, two above and two below the selection, each moved by the offset. Dragging adds to the
 * offset and steps the selection whenever the offset passes half a row, and release drops the
 * offset and reports the selected text. With looping, indices wrap past either end; without it,
 * rows past the ends stay blank and the selection stops there.
 */
package com.miritix.skdy.android.teacher.mvp.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * A wheel of text items: the selected one is drawn large in the middle, its neighbours smaller
 * above and below; dragging moves the wheel and the nearest item is selected on release.
 */
class PickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnSelectListener {
        fun onSelect(view: View, value: String)
    }

    private val dataList = mutableListOf<String>()
    private var selected = 0
    private var canScroll = true
    private var canScrollLoop = true
    private var listener: OnSelectListener? = null
    private var offset = 0f
    private var lastY = 0f
    private val density = context.resources.displayMetrics.density
    /**
     * Rows are 40 dp; onMeasure asks for five rows unless the parent's spec sets the height.
     */
    private val itemHeight = 40 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    fun setCanScrollLoop(canScrollLoop: Boolean) {
        this.canScrollLoop = canScrollLoop
    }

    fun setDataList(list: List<String>) {
        dataList.clear()
        dataList.addAll(list)
        selected = 0
        invalidate()
    }

    /**
     * An index outside the list is ignored.
     */
    fun setSelected(index: Int) {
        if (index in dataList.indices) {
            selected = index
            offset = 0f
            invalidate()
        }
    }

    fun setOnSelectListener(listener: OnSelectListener?) {
        this.listener = listener
    }

    fun onDestroy() {
        listener = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val h = resolveSize((itemHeight * 5).toInt(), heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dataList.isEmpty()) return
        val centerY = height / 2f
        for (step in -2..2) {
            val index = indexAt(selected + step) ?: continue
            val y = centerY + step * itemHeight + offset
            // Text shrinks with distance, from 20 units at the centre down to 12 at two rows away,
            // so a row 1.5 rows off gets 14.
            val away = (abs(y - centerY) / itemHeight).coerceAtMost(2f)
            paint.textSize = (20 - 4 * away) * density
            paint.color = if (step == 0) Color.parseColor("#2E7D32") else Color.GRAY
            // Subtracting half of ascent plus descent centres the text vertically on y.
            canvas.drawText(dataList[index], width / 2f, y - (paint.descent() + paint.ascent()) / 2, paint)
        }
    }

    private fun indexAt(i: Int): Int? = when {
        i in dataList.indices -> i
        // Wraps negative indices too: with 5 items, -1 gives 4 and 7 gives 2.
        canScrollLoop && dataList.isNotEmpty() -> ((i % dataList.size) + dataList.size) % dataList.size
        else -> null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!canScroll || dataList.isEmpty()) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> {
                offset += event.y - lastY
                lastY = event.y
                // Each full item height moved steps the selection by one.
                while (offset > itemHeight / 2 && (canScrollLoop || selected > 0)) {
                    // Dragging down selects the previous item: with 40 dp rows, a 30 dp drag
                    // passes 20, steps back once and leaves the offset at -10 dp. Without looping,
                    // the bound stops stepping at index 0 and the offset keeps growing.
                    selected = indexAt(selected - 1) ?: selected
                    offset -= itemHeight
                }
                while (offset < -itemHeight / 2 && (canScrollLoop || selected < dataList.size - 1)) {
                    selected = indexAt(selected + 1) ?: selected
                    offset += itemHeight
                }
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                offset = 0f
                invalidate()
                // Runs on every release, a tap included, and passes the text rather than the
                // index.
                listener?.onSelect(this, dataList[selected])
            }
        }
        return true
    }
}
