package uk.co.ribot.easyadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.OnItemClickListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One RecyclerView adapter made of several typed sections. Each type id gets its own
 * BaseRecycleViewAdapter (initTypeInfo) and its own list (addTypeSize); the sections follow one
 * another in the order the types were registered. Rows are created and bound by the section's
 * adapter with the position inside that section. setData keeps the whole response the sections
 * were taken from.
 */
public class RecyclerTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Map<Integer, BaseRecycleViewAdapter> mTypeAdapters = new LinkedHashMap<>();
    private final Map<Integer, Integer> mTypeSizes = new LinkedHashMap<>();
    private T mData;

    public RecyclerTypeAdapter(Context context) {
    }

    /**
     * Registers the adapter that builds the rows of the given type; listener gets its row clicks.
     */
    public void initTypeInfo(int type, BaseRecycleViewAdapter adapter, OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
        mTypeAdapters.put(type, adapter);
        mTypeSizes.put(type, 0);
    }

    public void setData(T data) {
        this.mData = data;
    }

    /**
     * Replaces the type adapter's rows with the list; the section then has as many rows as the
     * list (none for null). The type must have been registered with initTypeInfo.
     */
    public void addTypeSize(int type, List list) {
        BaseRecycleViewAdapter adapter = mTypeAdapters.get(type);
        adapter.removeAll();
        adapter.setList(list);
        mTypeSizes.put(type, list == null ? 0 : list.size());
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int size : mTypeSizes.values()) {
            count += size;
        }
        return count;
    }

    /** The view type of a row is its section's type id. */
    @Override
    public int getItemViewType(int position) {
        for (Map.Entry<Integer, Integer> entry : mTypeSizes.entrySet()) {
            if (position < entry.getValue()) {
                return entry.getKey();
            }
            position -= entry.getValue();
        }
        throw new IndexOutOfBoundsException("position " + position + " past the last section");
    }

    /** Position of the row inside its own section. */
    private int positionInType(int position) {
        for (int size : mTypeSizes.values()) {
            if (position < size) {
                return position;
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("position " + position + " past the last section");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mTypeAdapters.get(viewType).onCreateViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mTypeAdapters.get(getItemViewType(position)).onBindViewHolder(holder, positionInType(position));
    }
}
