package com.torvolio.app02.module.crowdfunding;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The tag chips of a crowdfunding card, one TextView per tag.
 */
public class CrowdTagsAdapter extends RecyclerView.Adapter<CrowdTagsAdapter.TagHolder> {
    private final Context context;
    private List<String> data;

    public CrowdTagsAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tag = new TextView(context);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tag.setTextColor(Color.parseColor("#E8384F"));
        tag.setPadding(8, 2, 8, 2);
        return new TagHolder(tag);
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        ((TextView) holder.itemView).setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        TagHolder(TextView itemView) {
            super(itemView);
        }
    }
}
