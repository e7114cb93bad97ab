package com.torvolio.app02.module.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolio.app02.base.BaseAdapter;
import com.torvolio.app02.data.bean.SearchMatchBean;

/**
 * 搜索联想词: one line of text per item.
 */
public class SearchMatchAdapter extends BaseAdapter<SearchMatchBean.IntellisenseBean> {

    public SearchMatchAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getItem(position).getSKeyword());
        return view;
    }
}
