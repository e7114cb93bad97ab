package com.torvolio.app02.module.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolio.app02.base.BaseAdapter;
import com.torvolio.app02.data.bean.SearchResultBean;

/**
 * 搜索结果: one line of text per item.
 */
public class SearchResultAdapter extends BaseAdapter<SearchResultBean.SearchListBean> {

    public SearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getItem(position).getSName());
        return view;
    }
}
