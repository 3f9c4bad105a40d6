// Stand-in for the Aliyun player UI (com.aliyun.vodplayerview.view.more): list adapter of the "more" sheet;
// one text cell per entry, the entry at index num highlighted.
package com.aliyun.vodplayerview.view.more;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Alistdapter extends RecyclerView.Adapter<Alistdapter.ItemHolder> {
    private final Context context;
    private final List<String> list;
    private final int num;

    public Alistdapter(Context context, List<String> list, int num) {
        this.context = context;
        this.list = list;
        this.num = num;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(text);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.text.setText(list.get(position));
        holder.text.setTextColor(position == num ? 0xFF1E88E5 : Color.WHITE);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ItemHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
