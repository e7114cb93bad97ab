/*
 * Keeps a list of followed model ids with no duplicates, and creates it on the first add. Checks
 * and removals on a list that does not exist yet report false or do nothing.
 */
package com.torvolio.app02.data.bean;

import java.util.ArrayList;
import java.util.List;

public class AttentionModelIdsBean extends BaseBean{
    private List<Integer> AttentionModelIdList;

    public List<Integer> getAttentionModelIdList() {
        return AttentionModelIdList;
    }

    public void setAttentionModelIdList(List<Integer> attentionModelIdList) {
        AttentionModelIdList = attentionModelIdList;
    }

    /**
     * @des 添加已关注模特id
     *
     * @param id
     */
    public void addModelId(int id){
        if(AttentionModelIdList==null){
            AttentionModelIdList =new ArrayList<>();
        }
        // Skips an id already present, so adding the same id twice leaves one entry.
        if(!AttentionModelIdList.contains(id)){
            AttentionModelIdList.add(id);
        }
    }

    /**
     * @des  删除模特id
     *
     * @param id
     */
    public void removeModeId(Integer id){
        if(AttentionModelIdList ==null){
            return;
        }
        // The Integer argument selects List.remove(Object), which removes by value; an int
        // argument would remove by index instead.
        AttentionModelIdList.remove(id);
    }

    /**
     * @des 是否已经关注
     *
     * @param id
     */
    public boolean hasAttention(Integer id){
        if(AttentionModelIdList ==null){
            return false;
        }
        return AttentionModelIdList.contains(id);
    }
}
