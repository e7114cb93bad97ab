/*
 * Shows one page of payment ranking rows in a list built on BaseListFragment. A type value chooses
 * how rank numbers are drawn, and a crowId selects the data. setType must run before the view is
 * set up, because initView attaches a PaymentPresenter whose attachView immediately requests page
 * 1 with these two values. Both values survive recreation through the saved state bundle. Later
 * pages arrive through requestPageIndex, and the presenter is detached in onDestroy.
 */
package com.torvolio.app02.module.payment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.data.bean.PaymentDetailBean;
import com.torvolio.app02.module.common.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class PaymentDetailsFragment extends BaseListFragment<PaymentDetailBean.Data> {

    private PaymentPresenter mPaymentPresenter;

    // 1 shows ranking numbers with medals for the top three, 2 hides the numbers
    int mType;
    int mCrowId;

    /**
     * Called by the hosting pager adapter right after construction. On recreation, onCreate fills
     * the same fields from the saved bundle instead.
     */
    public void setType(int crowId, int type) {
        mType = type;
        mCrowId = crowId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means a fresh creation, so the values from setType are kept.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getInt("type");
            mCrowId = savedInstanceState.getInt("crowId");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", mType);
        outState.putInt("crowId", mCrowId);
    }

    @Override
    protected void initView() {
        // The presenter is attached before super.initView, and attaching already starts the page 1
        // request using mCrowId and mType.
        mPaymentPresenter = new PaymentPresenter();
        mPaymentPresenter.attachView(this);

        super.initView();
        // Removes the decoration at index 0, relying on the base initView having added one. The
        // replacement linear layout manager lays rows out in a single vertical column.
        getRecyclerView().removeItemDecorationAt(0);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(requireActivity()));
        ItemDataAdapter adapter = new ItemDataAdapter();
        setAdapter(adapter);
        // The adapter keeps the list reference returned by getListDataManager rather than its own
        // list, so rows follow whatever that list holds.
        adapter.setDatas(getListDataManager().getData());
        showBaseLoading();
    }

    private class ItemDataAdapter extends RecyclerView.Adapter {

        private List<PaymentDetailBean.Data> mDatas = new ArrayList<>();

        void setDatas(List<PaymentDetailBean.Data> datas) {
            mDatas = datas;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_payment_detail, parent, false);
            return new DataHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((DataHolder) holder).refresh(mDatas.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class DataHolder extends RecyclerView.ViewHolder {

            View mHeadBg;
            RecycleSimpleDraweeView mHead;
            TextView mNick;
            TextView mMoney;
            TextView mNumber;

            PaymentDetailBean.Data mBean;

            DataHolder(View itemView) {
                super(itemView);
                mNumber = itemView.findViewById(R.id.txt_number);
                mHead = itemView.findViewById(R.id.img_head);
                mNick = itemView.findViewById(R.id.txt_nick);
                mMoney = itemView.findViewById(R.id.txt_money);
                mHeadBg = itemView.findViewById(R.id.view_head_stroke);
            }

            /**
             * Background and number colour are reset first because holders are recycled. Without
             * this, a medal background from a top-three row would stay on a reused holder further
             * down the list.
             */
            void refresh(PaymentDetailBean.Data data, int pos) {
                mBean = data;
                mHeadBg.setBackground(null);
                mNumber.setTextColor(getResources().getColor(R.color.color_003));
                if (mType == 1) {
                    if (pos == 0) {
                        mHeadBg.setBackgroundResource(R.drawable.bg_payment_no1);
                        mNumber.setTextColor(getResources().getColor(R.color.color_001));
                        mNumber.setText("NO.1");
                    } else if (pos == 1) {
                        mHeadBg.setBackgroundResource(R.drawable.bg_payment_no2);
                        mNumber.setTextColor(getResources().getColor(R.color.color_004));
                        mNumber.setText("NO.2");
                    } else if (pos == 2) {
                        mHeadBg.setBackgroundResource(R.drawable.bg_payment_no3);
                        mNumber.setTextColor(getResources().getColor(R.color.color_005));
                        mNumber.setText("NO.3");
                    } else {
                        // Ranks after the top three are numbered from one, so position 9 shows
                        // "NO.10".
                        mNumber.setText("NO." + String.valueOf(pos + 1));
                    }
                    mNumber.setVisibility(View.VISIBLE);
                } else if (mType == 2) {
                    mNumber.setVisibility(View.GONE);
                } else {
                    // Any type other than 1 or 2 shows the bare number, for example "4" at
                    // position 3.
                    mNumber.setText(String.valueOf(pos + 1));
                    mNumber.setVisibility(View.VISIBLE);
                }

                mHead.setImageURI(Uri.parse(mBean.getSHeadUrl()));
                // The currency string is parsed as a double and truncated toward zero, so "12.9"
                // shows 12 and "-3.7" shows -3. A string that is not a number throws
                // NumberFormatException.
                int money = (int) Double.parseDouble(mBean.getIcurrency());
                mMoney.setText(String.valueOf(money));
                mNick.setText(mBean.getSnick());
            }
        }
    }

    /**
     * Paging requests from the base list reuse the stored crowId and type; only the page index
     * changes.
     */
    @Override
    protected void requestPageIndex(int pageIndex) {
        mPaymentPresenter.getHomeData(mCrowId, mType, pageIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initView has created the presenter.
        if (mPaymentPresenter != null) {
            mPaymentPresenter.detachView();
        }
    }
}
