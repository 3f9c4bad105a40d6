/*
 * Builds a fixed three-row form for creating homework inside a vlayout DelegateAdapter, showing
 * values from the shared HomeWorkModel and writing user edits straight back into it. Each row's
 * position is also its view type. Row 0 holds the type radio group and the start and end date
 * pickers, row 1 holds the text field and media preview, and row 2 holds a button layout. Taps on
 * the add area are passed on as "add" to the listener, which stays unset until setOnListener or a
 * direct assignment. The caller reads the same model after editing, and when data is null every
 * write is skipped.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.android.library.YLCircleImageView
import com.miritix.skdy.android.base.img.ImgOption
import com.miritix.skdy.android.base.img.loadImgUrlWithManager
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.HomeWorkModel
import com.miritix.skdy.android.teacher.mvp.presenter.setDatePicker
import com.bumptech.glide.Glide

/**
 * data is edited in place by the bound views, so the caller sees changes without any callback.
 */
class HomeworkCreateAdapter(
    val data: HomeWorkModel?,
    private val context:Context
) : DelegateAdapter.Adapter<BaseHolder>() {
    /**
     * Invoked with "add" when the ly layout in row 1 is clicked; while null, those clicks do
     * nothing.
     */
    var listener:((String)->Unit)?=null
    /*插入自己的vlayout*/
    override fun onCreateLayoutHelper(): LayoutHelper {
        // Hands vlayout a grid helper with a span count of 4 for this adapter's section.
        return GridLayoutHelper(4)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when(getItemViewType(position)){
            0->{
                holder.getView<RadioGroup>(R.id.radioGroup)?.apply {
                    // A missing type defaults to 1 and checks right, so the model and the radio
                    // group agree before any user action; a stored value other than 0 or 1 leaves
                    // the group unchanged.
                    if (data?.type == null) {
                        data?.type = 1
                        check(R.id.right)
                    } else {
                        if (data?.type == 1) {
                            check(R.id.right)
                        } else if (data?.type == 0) {
                            check(R.id.left)
                        }
                    }
                    // Set after the initial check, so that check does not pass through this
                    // listener. Any id other than left, including -1 when the group is cleared,
                    // stores type 1.
                    setOnCheckedChangeListener { _, checkedId ->
                        if (checkedId == R.id.left) {
                            data?.type = 0
                        } else {
                            data?.type = 1
                        }
                    }
                }

                holder.getView<TextView>(R.id.tv_start_date)
                    ?.apply {
                        setOnClickListener {
                            this.setDatePicker(
                                true
                            ) {
                                // Appends ":00" to the string the picker returns before storing it
                                // as beginTime.
                                data?.beginTime = "$it:00"
                            }

                        }

                    }
                holder.getView<TextView>(R.id.tv_end_date)
                    ?.apply {
                        setOnClickListener {
                            this.setDatePicker(
                                true
                            ) {
                                // Same handling as the start date, stored as endTime.
                                data?.endTime = "$it:00"
                            }

                        }

                    }
            }
            1->{
                holder.getView<EditText>(R.id.remarks)?.apply {
                    // The text is set before this bind adds its watcher, so showing the stored
                    // homework does not pass through that watcher.
                    if (!data?.homework.isNullOrEmpty()){
                        this.setText(data?.homework)
                    }else{
                        this.setText("")
                    }
                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                            // Copies the whole current text into homework on every change.
                            data?.homework = s.toString()

                        }

                        override fun afterTextChanged(s: Editable?) {

                        }

                    })
                }
                holder.getView<LinearLayout>(R.id.ly)?.apply {
                    setOnClickListener {
                        listener?.let { it("add") }
                    }
                }
                // The picture is loaded first and the video second into the same image view. When
                // both are set, the video and a visible play icon win. When neither is set,
                // img_play keeps its layout visibility.
                if (!data?.pic.isNullOrEmpty()){
                    holder.setVisible(R.id.img_play,false)
                       holder.getView<YLCircleImageView>(R.id.imgYLC)?.apply {
                           this.loadImgUrlWithManager(
                               Glide.with(context),
                               data?.pic ?: "",
                               ImgOption.userOption
                           )
                       }
                   }
                if (!data?.video.isNullOrEmpty()){
                    holder.setVisible(R.id.img_play,true)
                       holder.getView<YLCircleImageView>(R.id.imgYLC)?.apply {
                           this.loadImgUrlWithManager(
                               Glide.with(context),
                               data?.video ?: "",
                               ImgOption.userOption
                           )
                       }
                   }
            }
            else ->{
                // The last row only hides rl_button.
                holder.setVisible(R.id.rl_button,false)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        var holder: BaseHolder
        // Types 0 and 1 get their own layouts, and any other type falls back to
        // public_item_button.
        when (viewType) {
            0 -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_add_hw1, parent, false)

                holder = BaseHolder(view)

            }
            1 -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_add_hw2, parent, false)

                holder = BaseHolder(view)

            }
            else ->{
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.public_item_button, parent, false)

                holder = BaseHolder(view)
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        // The row count is always three, whatever data holds.
        return 3
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the position lets each of the three rows get its own layout in
        // onCreateViewHolder.
        return position
    }
    /**
     * Has the same effect as assigning listener directly.
     */
    fun setOnListener(listener: ((String) -> Unit)){
        this.listener = listener
    }

}
