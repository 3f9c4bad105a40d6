/*
 * Shows one homework's description as a short list: with type 1 it is a single child-performance
 * row, and with any other type a teacher-comment row comes first and the performance row second.
 * The performance row fills a three-column grid with the homework's videos and then its pictures
 * through StaggeredAdapter. Tapping a video tile opens the video screen with that path, and
 * tapping a picture tile opens the image viewer at that picture's place among the pictures only.
 * The view type equals the position, so onCreateViewHolder picks each row's layout by where the
 * row sits. The two lists filled during bind are read later by the tile click handler, so they
 * must match what the grid shows.
 */
package com.miritix.skdy.android.teacher.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miritix.skdy.android.base.model.ImgCheckEvent
import com.miritix.skdy.android.base.model.ImgModel
import com.miritix.skdy.android.base.templ.BaseHolder
import com.miritix.skdy.android.base.utils.BusUtils
import com.miritix.skdy.android.base.utils.Utils
import com.miritix.skdy.android.base.widget.MyRecyclerView
import com.miritix.skdy.android.teacher.R
import com.miritix.skdy.android.teacher.mvp.model.HomeworkDescModel
import com.evdelia.utils.commons.logger.LoggerPrinter

/**
 * @Description: 作业描述page
 */
class HomeworkDescAdapter(
    private val data: HomeworkDescModel?,
    private var context: Context,
    private val w: Int,
    private val type: Int = 1
) :
    RecyclerView.Adapter<BaseHolder>() {

    //孩子表现的图片和视频 / 仅图片
    private val mDataList: MutableList<ImgModel> = mutableListOf()
    private val mImgList: MutableList<ImgModel> = mutableListOf()
    var listener: ((String, String, String) -> Unit)? = null

    fun setOnListener(listener: ((String, String, String) -> Unit)) {
        this.listener = listener
    }


    /**
     * Type 1 gives just the performance row; any other type adds the comment row in front of it,
     * for two rows.
     */
    override fun getItemCount(): Int {
        return if (type == 1) {
            1
        } else {
            2
        }
    }

    /**
     * Both lists are shared by every bind and read by the click handlers set below, so each bind
     * of the child-performance row empties and rebuilds them from data. With null data nothing is
     * bound and the row keeps its inflated defaults.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // This condition picks the performance row's position for each type, so binding the
        // teacher-comment row leaves the lists the grid depends on untouched.
        if ((type == 1 && position == 0) || (type != 1 && position == 1)) {
            mImgList.clear()
            mDataList.clear()
        }
        data?.let { hData ->
            if (type == 1) {
                when (position) {
                    0 -> {
                        holder.setText(
                            R.id.title,
                            context.getString(R.string.tv_child_performance)
                        )
                        holder.setText(R.id.desc, hData.content)
                        // Videos are added first (type 2) and pictures after (type 1), so grid
                        // index i is mDataList[i], while mImgList holds only pictures and its
                        // indexes are shifted by the number of videos.
                        hData.video.forEach {
                            mDataList.add(ImgModel(it, 2))
                        }
                        hData.pic.forEach {
                            mDataList.add(ImgModel(it, 1))
                            mImgList.add(ImgModel(it, 1))
                        }
                        holder.getView<MyRecyclerView>(R.id.baseRy)?.let { ry ->
                            ry.setHasFixedSize(true)
                            // The grid has three columns, and a new StaggeredAdapter is set on
                            // every bind with the width passed in as w.
                            ry.layoutManager = GridLayoutManager(context, 3)
                            ry.itemAnimator = null
                            ry.adapter = StaggeredAdapter(mDataList, w).apply {
                                // Any j other than 1 is handled as a video and opens the video
                                // screen with the tapped item's path; j equal to 1 is handled as a
                                // picture.
                                setOnListener { i, j ->
                                    if (j != 1) {
                                        Utils.start("/app/VideoCheckActivity")
                                            .withString("path", mDataList[i].path)
                                            .navigation(context)
                                        LoggerPrinter.log(4, null, Unit.toString())
                                    } else {
                                        // The start value i is replaced by the index in mImgList
                                        // whose path matches the tapped tile. For example, with 2
                                        // videos and 3 pictures, tapping grid index 3 matches
                                        // picture index 1. If paths repeat, the last match wins;
                                        // if nothing matches, i is kept.
                                        var number = i
                                        mImgList.forEachIndexed { index, imgModel ->
                                            if (imgModel.path == mDataList[i].path) {
                                                number = index
                                            }
                                        }
                                        Utils.start("/app/ImgCheckActivity")
                                            .withInt("index", number).navigation(context)
                                        // The route extras carry only the index, so the viewer
                                        // opened on the line above gets the picture list and the
                                        // index from this event.
                                        BusUtils.postSticky(ImgCheckEvent(number, mImgList))
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        holder.setVisible(R.id.rl_button, false)
                    }
                }
            } else {
                // For any type other than 1, position 0 is the teacher comment and position 1 is
                // the child performance.
                when (position) {
                    0 -> {
                        holder.setText(R.id.title, context.getString(R.string.tv_teacher_comment))
                        holder.setText(R.id.desc, hData.comment)
                    }
                    1 -> {
                        holder.setText(
                            R.id.title,
                            context.getString(R.string.tv_child_performance)
                        )
                        holder.setText(R.id.desc, hData.content)
                        // This uses the same video-then-picture order as the type 1 branch, so the
                        // index mapping in the click handler below works the same way.
                        hData.video.forEach {
                            mDataList.add(ImgModel(it, 2))
                        }
                        hData.pic.forEach {
                            mDataList.add(ImgModel(it, 1))
                            mImgList.add(ImgModel(it, 1))
                        }
                        holder.getView<MyRecyclerView>(R.id.baseRy)?.let { ry ->
                            ry.setHasFixedSize(true)
                            ry.layoutManager = GridLayoutManager(context, 3)
                            ry.itemAnimator = null
                            ry.adapter = StaggeredAdapter(mDataList, w).apply {
                                setOnListener { i, j ->
                                    if (j != 1) {
                                        Utils.start("/app/VideoCheckActivity")
                                            .withString("path", mDataList[i].path)
                                            .navigation(context)
                                        LoggerPrinter.log(4, null, Unit.toString())
                                    } else {
                                        var number = i
                                        // Same lookup as the type 1 branch: the grid index is
                                        // mapped to the picture-only index by comparing paths.
                                        mImgList.forEachIndexed { index, imgModel ->
                                            if (imgModel.path == mDataList[i].path) {
                                                number = index
                                            }
                                        }
                                        Utils.start("/app/ImgCheckActivity")
                                            .withInt("index", number).navigation(context)
                                        BusUtils.postSticky(ImgCheckEvent(number, mImgList))
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        holder.setVisible(R.id.rl_button, false)
                    }
                }
            }
        }
    }

    /**
     * The layout is chosen by type and then by viewType, which is the position. Position 0 always
     * uses item_homework_desc2, for the performance row with type 1 and the comment row otherwise.
     * With other types, position 1 uses item_homework_desc1, and any remaining view type gets
     * public_item_button.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        return when (type) {
            1 -> {
                when (viewType) {
                    0 -> BaseHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_homework_desc2, parent, false)
                    )
                    else -> BaseHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.public_item_button, parent, false)
                    )
                }

            }
            else -> {
                when (viewType) {
                    0 -> BaseHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_homework_desc2, parent, false)
                    )
                    1 -> BaseHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_homework_desc1, parent, false)
                    )
                    else -> BaseHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.public_item_button, parent, false)
                    )
                }
            }
        }
    }

    /**
     * Each position is its own view type, which is how onCreateViewHolder can map rows to
     * different layouts.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
