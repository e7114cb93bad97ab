/*
 * Merges pages of items into one list and records each page's index range, so reloading an earlier
 * page drops it and every later page before the new items go in. mPageNumber and mIsLastPage hold
 * the last page received. addMoreDatas derives the next request from these two fields. When an
 * ItemCompareListener is set, items of an incoming page that match existing items are removed
 * first.
 */
package com.torvolio.app02.module.common;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListDataManager<T> {
    protected List<T> data = new ArrayList<T>();
    protected ListDataListener mListener;
    /**
     * Keyed by page number; each entry holds where that page's items start and end in data.
     */
    private SparseArray<PageIndexInfo> pageInfos = new SparseArray<PageIndexInfo>();
    private int mPageNumber;


    public void setListener(ListDataListener<T> mListener) {
        this.mListener = mListener;
    }

    public void setCompareListener(ItemCompareListener<T> compareListener) {
        mCompareListener = compareListener;
    }

    protected ItemCompareListener<T> mCompareListener;

    private boolean mIsLastPage;


    public int getCurPage() {
        return mPageNumber;
    }

    public List<T> getData() {
        return data;
    }

    public int getCount() {
        return data.size();
    }

    public boolean isLastPage() {
        return mIsLastPage;
    }

    /**
     * Example: after page 2 arrived and was not last, this returns 3; after a last page it returns
     * -1.
     */
    public int addMoreDatas() {
        int pageIndex = mPageNumber + 1;
        if (mIsLastPage) {
            return -1;
        }
        return pageIndex;
    }

    /**
     * Example: with 20 items stored and a 15-item page, the range recorded is start 20, end 35.
     */
    private void addResultFinally(int pageNumber, boolean isLastPage, List<T> list) {
        PageIndexInfo indexInfo = new PageIndexInfo();
        indexInfo.pageNumber = pageNumber;
        indexInfo.start = data.size();
        indexInfo.end = data.size() + list.size();
        indexInfo.isLastPage = isLastPage;
        pageInfos.put(pageNumber, indexInfo);
        data.addAll(list);
    }

    /**
     * A page counts as last unless it has exactly 20 items: 20 items means more may follow, 19 or
     * 0 means the end.
     */
    public void onGetListComlete(List<T> list, int pageNumber) {
        onGetListComlete(list, pageNumber, !(list.size() == 20));

    }

    public void reset() {
        this.data.clear();
        // Marking the last page here makes addMoreDatas return -1 until a new page arrives.
        mIsLastPage = true;
        mPageNumber = 0;
    }

    public void onGetListComlete(List<T> list, int pageNumber, boolean isLastPage) {

        // A first load or page 1 replaces all data; a null or empty page leaves the list empty.
        if (mPageNumber == 0 || pageNumber == 1) {
            data.clear();
            if (list != null && !list.isEmpty()) {
                addResultFinally(pageNumber, isLastPage, list);
            }
        } else {
            if (pageNumber > mPageNumber) {
                if (list != null && !list.isEmpty()) {
                    deduplication(data, list);
                    addResultFinally(pageNumber, isLastPage, list);
                }
            } else {
                // A page number at or below the current one is a reload. Items before that page's
                // recorded start are kept and the rest dropped. Example: pages 1 to 3 of 20 each,
                // reload page 2, keep 20 items, then append. With no recorded range, nothing is
                // kept.
                List<T> tempData = new ArrayList<>();
                PageIndexInfo pageIndexInfo = pageInfos.get(pageNumber);
                if (pageIndexInfo != null) {
                    for (int i = 0; i < pageIndexInfo.start; i++) {
                        tempData.add(data.get(i));
                    }
                }
                data.clear();
                data.addAll(tempData);

                if (list != null && !list.isEmpty()) {
                    deduplication(data, list);
                    addResultFinally(pageNumber, isLastPage, list);
                }
            }
        }

        // Updated even for a null or empty page, so an empty last page still ends paging.
        mIsLastPage = isLastPage;
        mPageNumber = pageNumber;
    }

    /**
     * Removes from t2, the incoming list itself, every item equal to any item in t1, using the
     * iterator so removal during the loop is allowed. Without a compare listener nothing is
     * removed.
     */
    private void deduplication(List<T> t1, List<T> t2) {
        if (mCompareListener == null) {
            return;
        }
        if (t1 == null || t1.isEmpty()) {
            return;
        }
        if (t2 == null || t2.isEmpty()) {
            return;
        }
        for (Iterator<T> it = t2.iterator(); it.hasNext(); ) {
            T t = it.next();
            for (T t3 : t1) {
                if (mCompareListener.isItemsEqual(t, t3)) {
                    it.remove();
                    break;
                }
            }
        }
    }


    /**
     * Only names page 1; clearing the old data happens when page 1 is delivered to
     * onGetListComlete.
     */
    public int refreshAllDatas() {
        return 1;
    }

    public boolean hasData() {
        return data != null && !data.isEmpty();
    }

    public int deleteData(int position) {
        return position;
    }

    private static class PageIndexInfo {
        int pageNumber;
        int start;
        int end;
        boolean isLastPage;
    }

    public interface ItemCompareListener<T> {
        boolean isItemsEqual(T t1, T t2);
    }


    public static abstract class ListDataListener<T> {
        public abstract String getItemId(T t);
    }
}
