/*
 * Shows the details of one EntrustModel as a short, fixed list of rows in a RecyclerView, in one
 * of three modes chosen by the constructor's type. getItemViewType returns the row position, so
 * getItemCount, onCreateViewHolder and onBindViewHolder must agree on what each position holds.
 * The count decides how many positions exist, onCreateViewHolder inflates a layout for each mode,
 * data.type and position, and the bind step fills the views that layout carries. In mode 1 the
 * rows are a header, type-specific details (left out for data types 5 and 7), a remark and a
 * button row whose rl_button is hidden. Mode 2, and any other mode value, shows a reason row and a
 * sender row that nests a mode-1 adapter over the same model.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.EntrustModel
import com.miritix.skdy.android.teacher.utils.FamilyRelationUtil

/**
 * data may be null: mode 1 then has no rows, and the other modes still report two rows but bind
 * nothing into them. context is used both to read string resources and to build the nested layout
 * managers and adapters.
 */
class EntrustSonAdapter(private val data: EntrustModel?, private var context: Context, private val type: Int = 1) : RecyclerView.Adapter<BaseHolder>() {
    /**
     * Row count per mode. For example, mode 1 with data.type 6 gives 4 rows (header, allergy grid,
     * remark, button), while data.type 5 gives 3 because it has no detail row. A null or unlisted
     * data.type gives 0 rows, and every mode other than 1 gives 2 whatever the data.
     */
    override fun getItemCount() = if (type == 1) {
        when (data?.type) {
            1, 2, 3, 4, 6 -> {
                4
            }
            5, 7 -> {
                3
            }
            else -> {
                0
            }
        }
    }else {
        2
    }


    /**
     * Binding is skipped when data is null. In mode 1 the work goes to changeOne for the four-row
     * types or to changeTwo for the three-row types. Any other data.type binds nothing, which
     * matches getItemCount returning 0 for it.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        if (data != null) {
            when (type) {
                1 -> {
                    when (data.type) {
                        1, 2, 3, 4, 6 -> changeOne(holder, position)
                        5, 7 -> changeTwo(holder, position)
                    }
                }
                2 -> {
                    if (position == 0) {
                        if (type == 2){
                            // Row 0 in mode 2 labels the reason with the back-reason string and
                            // shows statusRemark as its text.
                            holder.setText(R.id.reason, context.resources.getString(R.string.tv_back_reason))
                        }else {
                            holder.setText(R.id.reason, context.resources.getString(R.string.tv_cancel_reason))
                        }
                        holder.setText(R.id.tv_reason, data.statusRemark)
                    } else if (position == 1) {
                        // Sender line: the relation text for familyRelations (0 when null) is
                        // joined by a middle dot to the sender name, and crtTime, or "--" when
                        // null, is the second format argument. The name is guardianName, then
                        // guardName when that is null, then "--" when both are null.
                        val reason2 = String.format(context.resources.getString(R.string.stv_leave_desc), FamilyRelationUtil.getFamilyRelationText(data.familyRelations ?: 0) + "·" + (data.guardianName ?: data.guardName ?: "--"), data.crtTime ?: "--")
                        holder.setText(R.id.tv_reason, reason2)
                        // The row embeds a list: a vertical LinearLayoutManager and a new mode-1
                        // EntrustSonAdapter over the same model, so the full entrust detail shows
                        // under the sender line. Both are built again each time this row is bound.
                        val recyclerView = holder.getView<MyRecyclerView>(R.id.baseRy)
                        val llm = LinearLayoutManager(context)
                        recyclerView?.layoutManager = llm
                        val adapter = EntrustSonAdapter(data,context)
                        recyclerView?.adapter = adapter

                    }
                }
                else -> {
                    // Modes other than 1 and 2 use the item_err_cancel row, whose only bound text
                    // is the parent-reject string; statusRemark is not shown here.
                    if (position == 0){
                        holder.setText(R.id.tv_medication_end_time_value,context.resources.getString(R.string.tv_parent_reject))
                    } else if (position == 1) {
                        // Same sender line and nested mode-1 detail list as row 1 of mode 2.
                        val reason2 = String.format(context.resources.getString(R.string.stv_leave_desc), FamilyRelationUtil.getFamilyRelationText(data.familyRelations ?: 0) + "·" + (data.guardianName ?: data.guardName ?: "--"), data.crtTime ?: "--")
                        holder.setText(R.id.tv_reason, reason2)
                        val recyclerView = holder.getView<MyRecyclerView>(R.id.baseRy)
                        val llm = LinearLayoutManager(context)
                        recyclerView?.layoutManager = llm
                        val adapter = EntrustSonAdapter(data,context)
                        recyclerView?.adapter = adapter

                    }
                }

            }
        }
    }

    /**
     * Fills the rows for data types 1, 2, 3, 4 and 6: row 0 is the header, row 1 the type-specific
     * details, row 2 the remark and row 3 the button. Each branch writes only the view ids carried
     * by the layout that onCreateViewHolder picks for that position, so a change on one side needs
     * the same change on the other.
     */
    private fun changeOne(holder: BaseHolder, position: Int) {
        if (data != null) {
            if (position == 0) {
                holder.setText(R.id.tv_name, data.name)
                // Maps each data.type from 1 to 7 to its own label string; any other value shows
                // an empty type label.
                val text = when (data.type) {
                    1 -> {
                        context.resources.getString(R.string.tv_entrust_type2)
                    }
                    2 -> {
                        context.resources.getString(R.string.tv_entrust_type1)
                    }
                    3 -> {
                        context.resources.getString(R.string.tv_entrust_type7)
                    }
                    4 -> {
                        context.resources.getString(R.string.tv_entrust_type6)
                    }
                    5 -> {
                        context.resources.getString(R.string.tv_entrust_type4)
                    }
                    6 -> {
                        context.resources.getString(R.string.tv_entrust_type5)
                    }
                    7 -> {
                        context.resources.getString(R.string.tv_entrust_type3)
                    }
                    else -> ""
                }
                holder.setText(R.id.tv_type, text)
                // Schedule text by periodUnit. Unit 0 is daily and shows entrustTime, or the
                // every-day string when entrustTime is null or empty. Units 1 and 2 put
                // entrustTime into the weekly or monthly format, and any other unit shows
                // entrustTime as it is.
                val date = when (data.periodUnit) {
                    0 -> {
                        if (data.entrustTime.isNullOrEmpty()) {
                            context.resources.getString(R.string.tv_every_day)
                        } else {
                            data.entrustTime
                        }
                    }
                    1 -> {
                        String.format(context.resources.getString(R.string.stv_every_week), data.entrustTime)
                    }
                    2 -> {
                        String.format(context.resources.getString(R.string.stv_every_month), data.entrustTime)
                    }
                    else -> {
                        data.entrustTime
                    }
                }
                holder.setText(R.id.tv_date, date)

            } else if (position == 1) {
                // The detail row differs by data.type. Types 1 and 2 show one labelled time,
                // sendTime or pickTime, which is empty when entrust is null. Types 3 and 4 show a
                // name and a position, each with its label, and type 6 shows the allergy list.
                when (data.type) {
                    1 -> {
                        holder.setText(R.id.name, context.resources.getString(R.string.tv_entrust_date2))
                        holder.setText(R.id.tv_name, data.entrust?.sendTime ?: "")
                    }
                    2 -> {
                        holder.setText(R.id.name, context.resources.getString(R.string.tv_entrust_date1))
                        holder.setText(R.id.tv_name, data.entrust?.pickTime ?: "")
                    }
                    3 -> {
                        holder.setText(R.id.name, context.resources.getString(R.string.tv_item_description))
                        holder.setText(R.id.type, context.resources.getString(R.string.tv_item_location))
                        holder.setText(R.id.tv_name, data.entrust?.objectName)
                        holder.setText(R.id.tv_type, (data.entrust?.objectPostion ?: null))
                    }
                    4 -> {
                        holder.setText(R.id.name, context.resources.getString(R.string.tv_clothes_description))
                        holder.setText(R.id.type, context.resources.getString(R.string.tv_clothes_location))
                        holder.setText(R.id.tv_name, data.entrust?.clothesName)
                        holder.setText(R.id.tv_type, data.entrust?.clothesPostion ?: null)
                    }
                    6 -> {
                        holder.setText(R.id.remarks, context.resources.getString(R.string.tv_entrust_desc))
                        val recyclerView = holder.getView<MyRecyclerView>(R.id.baseRy)
                        // Allergy entries are laid out three to a row. A missing entrust or
                        // allergyInfo gives an empty list, so the grid still gets an adapter.
                        val llm = GridLayoutManager(context, 3)
                        recyclerView?.layoutManager = llm
                        val adapter = EntrustAllergyAdapter(data.entrust?.allergyInfo
                                ?: arrayListOf())
                        recyclerView?.adapter = adapter
                    }
                }
            } else if (position == 2) {
                // Remark row. Its label is the replacement-instructions string for data.type 4,
                // the usage-description string for 7 and the second remarks string for the other
                // types.
                holder.setText(R.id.tv_remarks, data.remark)
                if (data.type != 4) {
                    if (data.type == 7) {
                        holder.setText(R.id.remarks, context.resources.getString(R.string.tv_usage_description))
                    } else {
                        holder.setText(R.id.remarks, context.resources.getString(R.string.tv_remarks2))
                    }
                } else {
                    holder.setText(R.id.remarks, context.resources.getString(R.string.tv_replacement_instructions))
                }
            } else {
                // Any position past row 2, which with a count of 4 means row 3, is the button row,
                // and its rl_button is hidden.
                holder.setVisible(R.id.rl_button,false)
            }
        }
    }

    /**
     * Fills the three rows for data types 5 and 7, which have no detail row. Row 0 is built
     * exactly as in changeOne, row 1 is the remark and row 2 is the button row.
     */
    private fun changeTwo(holder: BaseHolder, position: Int) {
        if (data != null) {
            if (position == 0) {
                holder.setText(R.id.tv_name, data.name)
                val text = when (data.type) {
                    1 -> {
                        context.resources.getString(R.string.tv_entrust_type2)
                    }
                    2 -> {
                        context.resources.getString(R.string.tv_entrust_type1)
                    }
                    3 -> {
                        context.resources.getString(R.string.tv_entrust_type7)
                    }
                    4 -> {
                        context.resources.getString(R.string.tv_entrust_type6)
                    }
                    5 -> {
                        context.resources.getString(R.string.tv_entrust_type4)
                    }
                    6 -> {
                        context.resources.getString(R.string.tv_entrust_type5)
                    }
                    7 -> {
                        context.resources.getString(R.string.tv_entrust_type3)
                    }
                    else -> ""
                }
                holder.setText(R.id.tv_type, text)
                val date = when (data.periodUnit) {
                    0 -> {
                        if (data.entrustTime.isNullOrEmpty()) {
                            context.resources.getString(R.string.tv_every_day)
                        } else {
                            data.entrustTime
                        }
                    }
                    1 -> {
                        String.format(context.resources.getString(R.string.stv_every_week), data.entrustTime)
                    }
                    2 -> {
                        String.format(context.resources.getString(R.string.stv_every_month), data.entrustTime)
                    }
                    else -> {
                        data.entrustTime
                    }
                }
                holder.setText(R.id.tv_date, date)

            } else if (position == 1) {
                holder.setText(R.id.tv_remarks, data.remark)
                // The remark label is the usage-description string for data.type 7 and the first
                // remarks string for type 5, whereas changeOne uses the second remarks string.
                if (data.type == 7) {
                    holder.setText(R.id.remarks, context.resources.getString(R.string.tv_usage_description))
                } else {
                    holder.setText(R.id.remarks, context.resources.getString(R.string.tv_remarks1))
                }
            } else {
                // Row 2 and anything after it is the button row, with rl_button hidden as in
                // changeOne.
                holder.setVisible(R.id.rl_button,false)
            }
        }
    }

    /**
     * viewType equals position, so each branch maps positions to layouts in the same order that
     * the bind code fills them. For example, mode 1 with data.type 3 gives item_entrust_son1,
     * item_entrust_son3, item_entrust_son_other and public_item_button for positions 0 to 3.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (type) {
            1 -> {
                // Types 1 and 2 share item_entrust_son2, which holds the single labelled time at
                // position 1.
                if (data?.type == 1 || data?.type == 2) {
                    when (viewType) {
                        0 -> {
                            BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son1,
                                    parent, false))
                        }
                        1 -> {
                            BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son2,
                                    parent, false))
                        }
                        2 -> {
                            BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son_other,
                                    parent, false))
                        }
                        else -> {
                            BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.public_item_button,
                                    parent, false))
                        }
                    }
                } else if (data?.type == 5 || data?.type == 7) {
                    // Types 5 and 7 have no detail layout, so the remark layout moves up to
                    // position 1 and the button layout to 2, matching changeTwo.
                    when (viewType) {
                        0 -> {
                            BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son1,
                                    parent, false))
                        }
                        1 -> {
                            BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son_other,
                                    parent, false))
                        }
                        else -> {
                            BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.public_item_button,
                                    parent, false))
                        }
                    }
                }else if (data?.type == 6){
                    // Type 6 uses item_entrust_son4, the row holding the allergy grid that
                    // changeOne binds.
                    when (viewType) {
                        0 -> {
                            BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son1,
                                    parent, false))
                        }
                        1 -> {
                            BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son4,
                                    parent, false))
                        }
                        2 -> {
                            BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son_other,
                                    parent, false))
                        }
                        else -> {
                            BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.public_item_button,
                                    parent, false))
                        }
                    }
                }else if (data?.type == 3 || data?.type == 4) {
                    // Types 3 and 4 share item_entrust_son3, which carries both the name and the
                    // position fields.
                    when (viewType) {
                        0 -> {
                            BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son1,
                                    parent, false))
                        }
                        1 -> {
                            BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son3,
                                    parent, false))
                        }
                        2 -> {
                            BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son_other,
                                    parent, false))
                        }
                        else -> {
                            BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.public_item_button,
                                    parent, false))
                        }
                    }
                } else {
                    // Fallback for a null or unlisted data.type. getItemCount returns 0 in that
                    // case, so no row asks for this layout in normal use.
                    when (viewType) {

                        else -> {
                            BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.public_item_button,
                                    parent, false))
                        }
                    }

                }
            }
            // Mode 2 has the reason row at position 0 and the sender row with its nested list at
            // position 1.
            2 -> {
                when (viewType) {
                    0 -> {
                        BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_err_reason,
                                parent, false))
                    }
                    1 -> {
                        BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son_err,
                                parent, false))
                    }
                    else -> {
                        BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.public_item_button,
                                parent, false))
                    }
                }
            }
            else -> {
                // Other modes differ from mode 2 only in the layout at position 0,
                // item_err_cancel.
                when (viewType) {
                    0 -> {
                        BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_err_cancel,
                                parent, false))
                    }
                    1 -> {
                        BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_entrust_son_err,
                                parent, false))
                    }
                    else -> {
                        BaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.public_item_button,
                                parent, false))
                    }
                }
            }
        }

    }

    // Each position is its own view type
    override fun getItemViewType(position: Int): Int {
        // Returning the position gives RecyclerView a separate recycle pool for each row. A holder
        // inflated for one row's layout is therefore only reused at that same position.
        return position
    }
}
