/*
 * Provides a RecyclerView ViewHolder that finds child views by id and binds data to them through
 * chainable setters. Each setter goes through getView, which caches looked-up views in a
 * SparseArray of soft references, so repeated binds of the same holder avoid findViewById. If an
 * id is not found, the setter does nothing. Every setter returns the holder, so calls can be
 * chained during a single bind.
 */
package com.evdelia.utils.commons.recyleview

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.util.Linkify
import android.util.SparseArray
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.lang.ref.SoftReference

open class BaseRecyleHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Cache keyed by view id. Soft references let the garbage collector drop entries under memory
     * pressure, after which getView looks the view up again.
     */
    private val views by lazy {
        SparseArray<SoftReference<View>>()
    }

    fun setText(viewId: Int, value: CharSequence?): BaseRecyleHolder {
        getView<TextView>(viewId)?.setText(value)
        return this
    }

    fun setText(viewId: Int, strId: Int): BaseRecyleHolder {
        getView<TextView>(viewId)?.setText(strId)
        return this
    }

    fun setImageResource(viewId: Int, imageResId: Int): BaseRecyleHolder {
        getView<ImageView>(viewId)?.setImageResource(imageResId)
        return this
    }

    fun setBackgroundColor(viewId: Int, color: Int): BaseRecyleHolder {
        getView<View>(viewId)?.setBackgroundColor(color)
        return this
    }

    fun setBackgroundRes(viewId: Int, backgroundRes: Int): BaseRecyleHolder {
        getView<View>(viewId)?.setBackgroundResource(backgroundRes)
        return this
    }

    fun setTextColor(viewId: Int, textColor: Int): BaseRecyleHolder {
        getView<TextView>(viewId)?.setTextColor(textColor)
        return this
    }


    fun setImageDrawable(viewId: Int, drawable: Drawable?): BaseRecyleHolder {
        getView<ImageView>(viewId)?.setImageDrawable(drawable)
        return this
    }

    fun setImageBitmap(viewId: Int, bitmap: Bitmap?): BaseRecyleHolder {
        getView<ImageView>(viewId)?.setImageBitmap(bitmap)
        return this
    }

    fun setAlpha(viewId: Int, value: Float): BaseRecyleHolder {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getView<View>(viewId)?.alpha = value
        } else {
            // Pre-honeycomb hack to set Alpha value
            val alpha = AlphaAnimation(value, value)
            alpha.duration = 0
            // fillAfter keeps the final alpha of the zero-length animation applied after it ends.
            // Without it the view would return to its normal opacity at once.
            alpha.fillAfter = true
            getView<View>(viewId)?.startAnimation(alpha)
        }
        return this
    }

    fun setVisible(viewId: Int, visible: Boolean): BaseRecyleHolder {
        // Hidden views use GONE, so they take no layout space instead of leaving a gap.
        getView<View>(viewId)?.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun linkify(viewId: Int): BaseRecyleHolder {
        getView<TextView>(viewId)?.let {
            Linkify.addLinks(it, Linkify.ALL)
        }
        return this
    }

    fun setProgress(viewId: Int, progress: Int): BaseRecyleHolder {
        getView<ProgressBar>(viewId)?.progress = progress
        return this
    }

    fun setProgress(viewId: Int, progress: Int, max: Int = 100): BaseRecyleHolder {
        val view = getView<ProgressBar>(viewId)
        // Max is applied before progress because ProgressBar clamps progress to the current max.
        // For example, progress 150 set while the old max is 100 would stay at 100.
        view?.max = max
        view?.progress = progress
        return this
    }

    fun setMax(viewId: Int, max: Int): BaseRecyleHolder {
        getView<ProgressBar>(viewId)?.max = max
        return this
    }

    fun setRating(viewId: Int, rating: Float): BaseRecyleHolder {
        getView<RatingBar>(viewId)?.let {
            it.rating = rating
        }
        return this
    }

    fun setRating(viewId: Int, rating: Float, max: Int): BaseRecyleHolder {
        getView<RatingBar>(viewId)?.let {
            // Max is set before rating for the same reason: the rating is turned into progress,
            // which is clamped to the current max.
            it.max = max
            it.rating = rating
        }
        return this
    }

    fun setOnClickListener(viewId: Int, listener: (() -> Unit)?): BaseRecyleHolder {
        // A null listener still installs a click handler that does nothing, so the view becomes
        // clickable anyway.
        getView<View>(viewId)?.setOnClickListener { listener?.invoke() }
        return this
    }

    fun setOnTouchListener(viewId: Int, listener: View.OnTouchListener): BaseRecyleHolder {
        getView<View>(viewId)?.setOnTouchListener(listener)
        return this
    }

    fun setOnCheckedChangeListener(viewId: Int, listener: CompoundButton.OnCheckedChangeListener): BaseRecyleHolder {
        getView<CompoundButton>(viewId)?.setOnCheckedChangeListener(listener)
        return this
    }

    fun setTag(viewId: Int, tag: Any): BaseRecyleHolder {
        getView<View>(viewId)?.tag = tag
        return this
    }

    fun setTag(viewId: Int, key: Int, tag: Any): BaseRecyleHolder {
        getView<View>(viewId)?.setTag(key, tag)
        return this
    }

    fun setChecked(viewId: Int, checked: Boolean): BaseRecyleHolder {
        (getView<View>(viewId) as? Checkable)?.isChecked = checked
        return this
    }

    /**
     * Returns the cached view, or calls findViewById on a cache miss or a cleared reference. The
     * cast is unchecked, so a wrong T only fails with ClassCastException where the result is used
     * as that type, for example setText on an id that is an ImageView. An id absent from itemView
     * yields null and is looked up again on every call.
     */
    fun <T : View?> getView(viewId: Int): T? {
        var view = views[viewId]?.get()
        if (view == null) {
            view = itemView.findViewById<View>(viewId)
            views.put(viewId, SoftReference<View>(view))
        }
        return view as T?
    }
}
