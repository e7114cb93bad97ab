/*
 * Binds the two rows of the hot-search list, each a title over a grid: row 0 lists hot models and
 * row 1 lists hot tags, both read from the lists set by SearchTagFragment.showHotSearch. A tap on
 * a model opens its detail page and a tap on a tag starts a search in the host activity. Either
 * tap disables all further grid taps until SearchTagFragment.restoreTag sets both flags back to
 * true.
 */
package com.torvolio.app02.module.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.common.customView.MyGridView;
import com.torvolio.app02.data.bean.SearchHotBean;

import java.util.ArrayList;
import java.util.List;

public class SearchTagAdapter extends
        BaseRecycleViewAdapter<String> {
    private List<SearchHotBean.HotModelBean> modelList = new ArrayList<>();
    private List<SearchHotBean.HotTagBean> tagList = new ArrayList<>();
    public SearchTagAdapter(Context context, List<String> mDatas) {
        super(context, mDatas);
    }
    /**
     * Cleared after a model tap; both this flag and cantagJump must be true for any grid tap to
     * act.
     */
    boolean canModelJump = true;
    boolean cantagJump = true;

    @Override
    public void convert(com.torvolio.app02.base.recycleView.ViewHolder holder, String s, int position) {
        final TextView title = holder.getView(R.id.text);
        final MyGridView grid = holder.getView(R.id.grid_view);
        title.setText(s);
        final ImageView model = holder.getView(R.id.image_model);
        // A new grid adapter is built on every bind. It reads this adapter's current modelList and
        // tagList, so lists replaced through the setters appear after notifyDataSetChanged.
        GridTagAdapter gridTagAdapter = new GridTagAdapter(modelList,tagList,position);
        grid.setAdapter(gridTagAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                if(canModelJump && cantagJump){//防止连续点击
                    // Row 0 indexes modelList and row 1 indexes tagList with the grid position;
                    // taps in any other row do nothing and leave both flags set.
                    if(position == 0){
                        ((SearchActivity2)mContext).jump2HotModel(modelList.get(pos).getIModelId());
                        canModelJump = false;
                    }else if(position == 1){
                        ((SearchActivity2)mContext).jump2ResultFragment(tagList.get(pos).getSKeyword());
                        cantagJump = false;
                    }
                }
            }
        });
        // Row 1 gets the tag icon; every other row, including row 0, gets the model icon.
        model.setImageResource(position == 1?R.drawable.tag:R.drawable.model);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_tag_item;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up on the next
     * bind.
     */
    public void setModelList(List<SearchHotBean.HotModelBean> modelList) {
        this.modelList = modelList;
    }

    public void setTagList(List<SearchHotBean.HotTagBean> tagList) {
        this.tagList = tagList;
    }

    public class GridTagAdapter extends BaseAdapter{
        private int mPosition = 0;
        public GridTagAdapter(List<SearchHotBean.HotModelBean> modelList,List<SearchHotBean.HotTagBean> tagList,int position){
            this.mPosition = position;
        }
        @Override
        public int getCount() {
            // Row 0 shows one cell per model, row 1 one per tag, and any other row none.
            if(mPosition == 0)
                return modelList.size();
            else if(mPosition == 1)
                return tagList.size();
            else
                return 0;
        }

        @Override
        public Object getItem(int position) {
            if(mPosition == 0)
                return modelList.get(position);
            else if(mPosition == 1)
                return tagList.get(position);
            else
                return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item,null);
                holder.layout = (RelativeLayout)convertView.findViewById(R.id.layout);
                holder.name = (TextView)convertView.findViewById(R.id.text_name);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            // Any row other than 0 reads tagList; getCount returns 0 for rows beyond 1, so only
            // row 1 reaches this branch.
            if(mPosition == 0){
                holder.name.setText(modelList.get(position).getSName());
            }else{
                holder.name.setText(tagList.get(position).getSKeyword());
            }
            return convertView;
        }
        public class ViewHolder{
            public RelativeLayout layout;
            public TextView name;
        }
    }
}
