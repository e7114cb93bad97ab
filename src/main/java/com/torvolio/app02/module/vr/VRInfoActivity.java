/*
 * Hosts VRInfoFragment for one product, created with category 1006. The product id comes from
 * saved state or intent extras, falls back to parsing a product JSON string under "ProductString",
 * and the page finishes with an error when neither yields a product.
 */
package com.torvolio.app02.module.vr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvolio.app02.R;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.common.fragment.FragmentController;
import com.torvolio.app02.common.fragment.SingleFragmentController;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.UGProduct;

/**
 * VR播放信息页
 */

public class VRInfoActivity extends BaseActivity {

    public static final String ARG_PRODUCTID = "productId";
    private int productId;
    private FragmentController mFragmentController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPageName = "VR信息页";
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.page_frame);
        // Saved state is preferred, so recreation reuses the id written in onSaveInstanceState.
        Bundle args = savedInstanceState;
        if (args == null)
            args = getIntent().getExtras();
        // Must come before initFragmentController, which passes productId to the fragment.
        getProductIdByArgs(args);
        initFragmentController();
    }


    private void initFragmentController() {
        mFragmentController = new SingleFragmentController(getSupportFragmentManager(), 0, R.id.frame_content);
        VRInfoFragment f = mFragmentController.addFragment(VRInfoFragment.class);
        f.init(productId, 1006);
    }


    private void getProductIdByArgs(Bundle args) {
        if (args == null) {
            UGIndicatorManager.showError("参数错误!");
            finish();
            return;
        }
        // 0 means no id was supplied, which triggers the JSON fallback.
        productId = args.getInt(ARG_PRODUCTID, 0);
        if (productId == 0) {
            UGProduct mUGProduct = UGProduct.fromJson(args.getString("ProductString"), UGProduct.class);
            if (mUGProduct == null) {
                UGIndicatorManager.showError("参数错误!");
                finish();
                return;
            }
            productId = mUGProduct.getIProductId();
        }
    }

    /**
     * @param productId  产品ID
     */
    public static void start(Context context, int productId) {
        Intent intent = new Intent(context, VRInfoActivity.class);
        intent.putExtra(ARG_PRODUCTID, productId);
        // CLEAR_TOP brings an existing instance to the top instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A 0 id is not saved, so restoring reads 0 and falls back to the JSON lookup in that
        // bundle.
        if (productId > 0) {
            outState.putInt(ARG_PRODUCTID, productId);
        }
    }

    @Override
    protected void setTopBar() {
        findViewById(R.id.title_layout).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFragmentController != null) {
            mFragmentController.onDestroy();
        }
    }
}
