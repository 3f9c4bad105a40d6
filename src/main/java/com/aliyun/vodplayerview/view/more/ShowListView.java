/*
 * A LinearLayout that inflates the alivc_dialog_base layout into itself and shows the given
 * strings in its RecyclerView as a two-column grid, through an Alistdapter that also receives num.
 * All setup runs from the constructor, so the view is ready once built.
 */
package com.aliyun.vodplayerview.view.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vodplayer.R;

import java.util.List;

public class ShowListView extends LinearLayout {
    private Context context;
    private  List<String> videoBeanList;
    private Alistdapter videoListAdapter;

    private RecyclerView mRecyclerView;
    private int num;
    public ShowListView(AppCompatActivity context, List<String> videoBeanList, int num) {
        super(context);
        this.context= context;
        this.videoBeanList = videoBeanList;
        this.num = num;
        init();
    }

    private void init() {
        // Passing this with attach set to true makes the inflated views children of this layout,
        // so findAllViews can look them up.
        View view = LayoutInflater.from(context).inflate(R.layout.alivc_dialog_base, this, true);
        findAllViews(view);

    }
    private void findAllViews(View view){
        mRecyclerView=(RecyclerView)view.findViewById(R.id.baseRy);
        GridLayoutManager layoutManager = new GridLayoutManager(context,2);
        mRecyclerView.setLayoutManager(layoutManager);
        videoListAdapter = new Alistdapter(context, videoBeanList, num);
        mRecyclerView.setAdapter(videoListAdapter);
    }
}
