/*
 * Edits one MCSonInfo record in place through three fixed grid items: a status radio group with a
 * remarks field, six two-way radio groups with a temperature field, and a trailing row whose
 * rl_button is hidden. For the radio groups and the remarks, binding prefers non-empty yc-prefixed
 * values and copies them into the plain fields. It then attaches listeners that write later
 * changes back to the same object, so the caller reads the edits from the record it passed in.
 * When data is null, every write is skipped and the groups fall back to their left options with
 * empty text.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.MCSonInfo

/**
 * @describe GridLayoutHelper 适配器
 */
class MCheckYCAdapter(private val data: MCSonInfo?) : DelegateAdapter.Adapter<BaseHolder>() {

    /**
     * Fixed at three positions whatever data holds, including null.
     */
    override fun getItemCount(): Int {
        return 3
    }

    // 0: status and remarks, 1: check items, 2: trailing button row
    override fun getItemViewType(position: Int): Int {
        // Position and view type are the same number, so onCreateViewHolder and onBindViewHolder
        // both branch on 0, 1 and anything else.
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val holder1: BaseHolder?
        when (viewType) {
            0 -> {
                // The type 0 layout holds radioGroup and remarks, and the type 1 layout holds rg1
                // to rg6 and et_temperature, as bound below.
                val root = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_mc_yc1, parent, false
                )
                holder1 = BaseHolder(root)

            }
            1 -> {
                val root = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_mc_yc2, parent, false
                )
                holder1 = BaseHolder(root)
            }
            else -> {
                // Type 2, the only other position, gets the shared button layout.
                val root = LayoutInflater.from(parent.context).inflate(
                    R.layout.public_item_button,
                    parent,
                    false
                )
                holder1 = BaseHolder(root)
            }
        }
        return holder1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return GridLayoutHelper(4)
    }

    /**
     * Each branch both reads and writes data, so binding itself can change the record: status may
     * become 2, and content and the six check fields may take their yc values.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        when (getItemViewType(position)) {

            0 -> {
                holder.getView<RadioGroup>(R.id.radioGroup)?.apply {
                    // This is also true when data itself is null, in which case only the check
                    // runs. A missing status is defaulted to 2 in the record, which matches the
                    // left option.
                    if (data?.status == null) {
                        data?.status = 2
                        check(R.id.left)
                    } else {
                        // Statuses other than 2 and 3 leave the group's selection as it is.
                        when (data?.status) {
                            2 -> {
                                check(R.id.left)
                            }
                            3 -> {
                                check(R.id.right)
                            }
                        }
                    }
                    // The listener is attached after the initial check, so that check does not go
                    // through it. Any later selection other than left is stored as 3.
                    setOnCheckedChangeListener { _, checkedId ->
                        if (checkedId == R.id.left) {
                            data?.status = 2
                        } else {
                            data?.status = 3
                        }
                    }
                }
                holder.getView<EditText>(R.id.remarks)?.apply {
                    // A non-empty ycContent is shown and also copied into content, so content is
                    // filled even if the text is never edited. Otherwise content itself is shown,
                    // so a rebind keeps what was typed.
                    if (data?.ycContent == null || data.ycContent!!.isEmpty()) {
                        setText(data?.content ?: "")
                    } else {
                        setText(data.ycContent)
                        data.content = data.ycContent
                    }
                    // Copies every edit into content, which keeps the record current without a
                    // separate read of the field.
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
                            // Runs on each text change, so content holds the full current text,
                            // and an emptied field stores an empty string.
                            data?.content = s.toString()
                        }

                        override fun afterTextChanged(s: Editable?) {
                        }
                    })
                }
            }
            1 -> {
                holder.getView<RadioGroup>(R.id.rg1)?.apply {
                    // All six groups follow the same rule. A non-empty yc value wins, is
                    // normalized into the plain field and decides the selection; otherwise the
                    // plain field decides and is left unchanged. Only the exact string "true"
                    // selects the right button. For example, ycBodyTempCheck "yes" stores "false"
                    // and checks rb_left1, while an empty ycBodyTempCheck with a null
                    // bodyTempCheck checks rb_left1 and leaves bodyTempCheck null.
                    if (data?.ycBodyTempCheck.isNullOrEmpty()) {
                        if (data?.bodyTempCheck == "true") {
                            check(R.id.rb_right1)
                        } else {
                            check(R.id.rb_left1)
                        }
                    } else {
                        if (data?.ycBodyTempCheck == "true") {
                            data?.bodyTempCheck = "true"
                            check(R.id.rb_right1)
                        } else {
                            data?.bodyTempCheck = "false"
                            check(R.id.rb_left1)
                        }
                    }
                    // Left stores "false" and any other checked id stores "true". As with the
                    // status group, the listener is attached after the initial check.
                    setOnCheckedChangeListener { group, checkedId ->
                        if (checkedId == R.id.rb_left1) {
                            data?.bodyTempCheck = "false"
                        } else {
                            data?.bodyTempCheck = "true"
                        }
                    }
                }
                holder.getView<RadioGroup>(R.id.rg2)?.apply {
                    // ycHandInsp over handInsp, with rb_right2 for "true" and rb_left2 for
                    // anything else.
                    if (data?.ycHandInsp.isNullOrEmpty()) {
                        if (data?.handInsp == "true") {
                            check(R.id.rb_right2)
                        } else {
                            check(R.id.rb_left2)
                        }
                    } else {
                        if (data?.ycHandInsp == "true") {
                            data?.handInsp = "true"
                            check(R.id.rb_right2)
                        } else {
                            data?.handInsp = "false"
                            check(R.id.rb_left2)
                        }
                    }
                    setOnCheckedChangeListener { group, checkedId ->
                        if (checkedId == R.id.rb_left2) {
                            data?.handInsp = "false"
                        } else {
                            data?.handInsp = "true"
                        }
                    }
                }
                holder.getView<RadioGroup>(R.id.rg3)?.apply {
                    // ycNail and nail follow the same pattern, with rb_left3 and rb_right3.
                    if (data?.ycNail.isNullOrEmpty()) {
                        if (data?.nail == "true") {
                            check(R.id.rb_right3)
                        } else {
                            check(R.id.rb_left3)
                        }
                    } else {
                        if (data?.ycNail == "true") {
                            data?.nail = "true"
                            check(R.id.rb_right3)
                        } else {
                            data?.nail = "false"
                            check(R.id.rb_left3)
                        }
                    }
                    setOnCheckedChangeListener { _, checkedId ->
                        if (checkedId == R.id.rb_left3) {
                            data?.nail = "false"
                        } else {
                            data?.nail = "true"
                        }
                    }
                }
                holder.getView<RadioGroup>(R.id.rg4)?.apply {
                    // ycCough and cough follow the same pattern, with rb_left4 and rb_right4.
                    if (data?.ycCough.isNullOrEmpty()) {
                        if (data?.cough == "true") {
                            check(R.id.rb_right4)
                        } else {
                            check(R.id.rb_left4)
                        }
                    } else {
                        if (data?.ycCough == "true") {
                            data?.cough = "true"
                            check(R.id.rb_right4)
                        } else {
                            data?.cough = "false"
                            check(R.id.rb_left4)
                        }
                    }
                    setOnCheckedChangeListener { group, checkedId ->
                        if (checkedId == R.id.rb_left4) {
                            data?.cough = "false"
                        } else {
                            data?.cough = "true"
                        }
                    }
                }
                holder.getView<RadioGroup>(R.id.rg5)?.apply {
                    // ycHerpes and herpes follow the same pattern, with rb_left5 and rb_right5.
                    if (data?.ycHerpes.isNullOrEmpty()) {
                        if (data?.herpes == "true") {
                            check(R.id.rb_right5)
                        } else {
                            check(R.id.rb_left5)
                        }
                    } else {
                        if (data?.ycHerpes == "true") {
                            data?.herpes = "true"
                            check(R.id.rb_right5)
                        } else {
                            data?.herpes = "false"
                            check(R.id.rb_left5)
                        }
                    }
                    setOnCheckedChangeListener { group, checkedId ->
                        if (checkedId == R.id.rb_left5) {
                            data?.herpes = "false"
                        } else {
                            data?.herpes = "true"
                        }
                    }
                }
                holder.getView<RadioGroup>(R.id.rg6)?.apply {
                    // ycOral and oral follow the same pattern, with rb_left6 and rb_right6.
                    if (data?.ycOral.isNullOrEmpty()) {
                        if (data?.oral == "true") {
                            check(R.id.rb_right6)
                        } else {
                            check(R.id.rb_left6)
                        }
                    } else {
                        if (data?.ycOral == "true") {
                            data?.oral = "true"
                            check(R.id.rb_right6)
                        } else {
                            data?.oral = "false"
                            check(R.id.rb_left6)
                        }
                    }
                    setOnCheckedChangeListener { group, checkedId ->
                        if (checkedId == R.id.rb_left6) {
                            data?.oral = "false"
                        } else {
                            data?.oral = "true"
                        }
                    }
                }
                holder.getView<EditText>(R.id.et_temperature)?.apply {
                    // As in the radio groups, an empty ycBodyTemp counts as absent.
                    val temp = data?.ycBodyTemp?.ifEmpty { null } ?: data?.bodyTemp
                    // Unlike the radio groups, a shown ycBodyTemp is not copied into bodyTemp. The
                    // watcher is added after this setText, so bodyTemp only changes once the text
                    // is edited. For example, an empty ycBodyTemp with bodyTemp "36.5" shows 36.5,
                    // while ycBodyTemp "37.2" shows 37.2 and leaves bodyTemp as it was.
                    setText(temp ?: "")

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
                            // Stores the raw text, so an emptied field leaves bodyTemp as an empty
                            // string, not null.
                            data?.bodyTemp = s.toString()
                        }

                        override fun afterTextChanged(s: Editable?) {
                        }
                    })
                }
            }
            else -> {
                // The last item only hides its rl_button view, as the button row in
                // MCheckErrAdapter does.
                holder.setVisible(R.id.rl_button, false)
            }
        }
    }

}
