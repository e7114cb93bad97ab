/*
 * A purchase and download popup for one product whose content is chosen by a type string set
 * before `show()`. `show()` resets every button, then dispatches on the type. buy checks user info
 * and offers purchase, VIP or recharge. vip shows a paged list of related products. autodowload
 * asks the presenter for a download URL, but only for category 1000. dowloading reattaches to a
 * download already in the session map. upzip extracts the archive and reports success. The
 * presenter answers through public methods such as `purchaseSuccess` and `getDownloadUrlSuccess`,
 * which often call `setType(...).show()` again. The popup therefore moves between states by
 * re-entering `show()`. Product id and category must be set before showing, and `destroy()`
 * detaches the presenter.
 */
package com.torvolio.app02.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.BaseActivity;
import com.torvolio.app02.base.BasePopup;
import com.torvolio.app02.base.recycleView.BaseRecycleViewAdapter;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.http.ApiException;
import com.torvolio.app02.common.http.ExceptionEngine;
import com.torvolio.app02.common.utils.ContentManager;
import com.torvolio.app02.common.utils.NoDoubleClickListener;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.SystemUtil;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGDownloadCallBack;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.utils.TorvoLioRequest;
import com.torvolio.app02.common.view.CircleImageView;
import com.torvolio.app02.data.bean.BaseBean;
import com.torvolio.app02.data.bean.DownloadBean;
import com.torvolio.app02.data.bean.TipsInfoBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.data.bean.VideoBean;
import com.torvolio.app02.data.callbak.UGDownloadOuterCallBack;
import com.torvolio.app02.data.remote.repository.UserInfoRepository;
import com.torvolio.app02.module.main.WebViewActivity;
import com.torvolio.app02.module.popupbuy.PopupBuyPresenter;
import com.torvolio.app02.module.recharge.RechargeCenterActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PopupBuy extends BasePopup {


    /**
     * Values for `type`, read by `show()`; note that `TYPE_END` holds the string "vip".
     */
    public static final String TYPE_UPZIP = "upzip";
    public static final String TYPE_END = "vip";
    public static final String TYPE_BUY = "buy";
    public static final String TYPE_DOWLOADING = "dowloading";
    public static final String TYPE_DOWLOADSUCCESS = "dowloadsuccess";
    public static final String TYPE_AUTODOWLOAD = "autodowload";
    @BindView(R.id.text)
    TextView text;
    private String type;
    private int productId;
    private RecyclerView twoWayView;
    /**
     * Last page of related products requested; it starts at 1, and the scroll listener assumes 20
     * items per page.
     */
    private int pageIndex = 1;
    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.main_ll)
    LinearLayout mainLL;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.top_img)
    RecycleSimpleDraweeView topImg;
    @BindView(R.id.vip_bt)
    Button vipBt;
    @BindView(R.id.balance)
    Button balanceBt;
    @BindView(R.id.pop_buy_loadding)
    ProgressBar loadding;
    @BindView(R.id.buy)
    Button buyBt;
    @BindView(R.id.notyet)
    Button cancleBt;
    @BindView(R.id.favorite)
    Button favoriteBt;
    @BindView(R.id.downloading)
    LinearLayout download;
    @BindView(R.id.progress)
    ProgressBar progressWheel;
    /**
     * Raw-typed; this class passes it `CALLBACK_LOGIN` or `TYPE_DOWLOADSUCCESS`.
     */
    private UGCallback callback;
    public static final String CALLBACK_LOGIN = "login";
    private int iCategoryId;
    private int price;
    @BindView(R.id.more)
    LinearLayout moreLL;
    @BindView(R.id.top)
    FrameLayout topFL;
    private BuyMoreAdapter adapter;
    private PopupBuyPresenter presenter;
    private boolean back;
    /**
     * Backing list shared with `BuyMoreAdapter`; page 1 replaces its content and later pages
     * append to it.
     */
    private List<VideoBean.ProductListBean> data = new ArrayList<VideoBean.ProductListBean>();
    /**
     * One handler for every button registered in `initView`. The vip and balance buttons both open
     * the recharge center and close the popup. A tap on main is consumed, so taps on the content
     * body do not reach the default branch, which dismisses. The cancel button takes that default
     * branch.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {

            switch (v.getId()) {
                case R.id.vip_bt:
                case R.id.balance: {
                    EAUtil.traceTDEvent("进入充值页面", iCategoryId == 1005 ? "FM" : "专辑");
                    BaseActivity.openActivity(context, RechargeCenterActivity.class, null);
                    dismiss();
                    break;
                }
                case R.id.main: {
                    break;
                }
                case R.id.buy: {
                    // This indicator is dismissed in `purchaseSuccess` or `purchaseError` once the
                    // presenter answers.
                    UGIndicatorManager.showLoading(context);
                    presenter.purchase(productId);
                    break;
                }
                case R.id.favorite: {
                    favorite();
                    break;
                }
                default: {
                    dismiss();
                    break;
                }
            }
        }
    };
    /**
     * When set, it replaces `ajaxCallBack` as the listener of this product's download.
     */
    private UGDownloadOuterCallBack downloadingCallBack;
    /**
     * Default download listener. Progress drives the bar, failure offers a retry dialog, and
     * success re-enters `show()` in the upzip state to extract the file.
     */
    private UGDownloadOuterCallBack ajaxCallBack = new UGDownloadOuterCallBack<File>() {
        @Override
        public void onLoading(long count, long current) {
            updateProgress(current, count);
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            showDownloadError();
        }

        @Override
        public void onSuccess(File t) {
            setType(TYPE_UPZIP).show();
            EAUtil.traceTDEvent("下载专辑成功", productId + "");
        }
    };

    public PopupBuy(Activity context) {
        super(context, R.layout.popup_buy);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        presenter = new PopupBuyPresenter();
        // Attached here and released in `destroy()`; the presenter reports results back through
        // this popup's public methods.
        presenter.attachView(this);
        initView();
    }

    /**
     * Loads the next page when the last visible item is within 10 of the end and the item count
     * equals `pageIndex * 20`, meaning every page so far came back full. Example: on page 1 with
     * 20 items and item 10 visible, 10 >= 10 and 20 == 20, so page 2 is requested. With only 15
     * items, 20 != 15 and loading stops. The count check also blocks repeat requests while a page
     * is pending.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            int totalItemCount = layoutManager.getItemCount();
            //当前页已满且接近末尾时加载下一页
            if (lastVisibleItem >= (totalItemCount - 10) && (pageIndex * 20 == totalItemCount)) {
                pageIndex++;
                presenter.getRelativeProduct(productId, pageIndex);
            }
        }
    };

    protected void initView() {
        // Fills the `@BindView` fields from the inflated `rootView`; this must run before any of
        // those fields is used.
        ButterKnife.bind(this,rootView);
        buyBt.setOnClickListener(noDoubleClickListener);
        cancleBt.setOnClickListener(noDoubleClickListener);
        favoriteBt.setOnClickListener(noDoubleClickListener);
        vipBt.setOnClickListener(noDoubleClickListener);
        balanceBt.setOnClickListener(noDoubleClickListener);
        rootView.findViewById(R.id.main).setOnClickListener(noDoubleClickListener);
    }

    /**
     * A null bean leaves the banner as it is. The banner opens the activity page only when the
     * link is non-empty, and `SystemUtil.urlAddUser` adds user data to the URL first.
     */
    public void showTopImg(TipsInfoBean.DataBean.TipsBean nearbyBean) {
        if (nearbyBean != null) {
            topImg.setImageUrl(nearbyBean.getSActivityImg());
            tips.setText(nearbyBean.getSActivityDesp());
            if (!TextUtils.isEmpty(nearbyBean.getSLinkUrl())) {
                RxView.clicks(topImg).subscribe(v -> WebViewActivity.open(context, SystemUtil.urlAddUser(nearbyBean.getSLinkUrl()), "活动详情"));
            }
        }
    }

    /**
     * Calls `super.show()` directly, skipping the type dispatch and `initAllBt`. The relabelled
     * buy button therefore shows while the other buttons keep their current visibility.
     */
    public void countBuy() {
        buyBt.setText("激活");
        buyBt.setVisibility(View.VISIBLE);
        balanceBt.setVisibility(View.GONE);
        super.show();

    }

    /**
     * Chainable setters. Product id, category and price are read by `show()` and by presenter
     * requests, so they must be set before showing.
     */
    public PopupBuy setProductId(int productId) {
        this.productId = productId;
        return this;
    }

    public PopupBuy setiCategoryId(int iCategoryId) {
        this.iCategoryId = iCategoryId;
        return this;
    }

    public PopupBuy setCallback(UGCallback<String> callback) {
        this.callback = callback;
        return this;
    }

    public PopupBuy setPrice(int price) {
        this.price = price;
        return this;
    }

    /**
     * Baseline state applied on every `show()`. It hides all action buttons, the download progress
     * row and the related list, then shows the banner and cancel button. The favorite button is
     * hidden for categories 1005 and 1007.
     */
    public PopupBuy initAllBt() {
        buyBt.setVisibility(View.GONE);
        balanceBt.setVisibility(View.GONE);
        vipBt.setVisibility(View.GONE);
        download.setVisibility(View.GONE);
        moreLL.setVisibility(View.GONE);
        topFL.setVisibility(View.VISIBLE);
        if (iCategoryId == 1005 || iCategoryId == 1007)
            favoriteBt.setVisibility(View.GONE);
        else
            favoriteBt.setVisibility(View.VISIBLE);
        cancleBt.setVisibility(View.VISIBLE);
        return this;
    }

    public PopupBuy setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Fetches fresh user info from the network. A VIP user skips purchase and moves straight to
     * the autodowload state. Others get the buy and VIP buttons, with the price in the buy label
     * when it is above zero.
     */
    public void showBuyView() {

        UserInfoRepository.getInstance()
                .getInfoFormNetwork()
                .compose(RxUtil.io_main())
                .subscribe(userInfoBean -> {
                            if (userInfoBean.isVip()) {
                                showDownloadView();
                                // `show()` resets the buttons and dispatches on the new type, so
                                // these two calls only take effect until that reset.
                                showView();
                                setType(PopupBuy.TYPE_AUTODOWLOAD);
                                show();
                            } else {
                                buyBt.setVisibility(View.VISIBLE);
                                vipBt.setText("我要当爷(VIP)");
                                vipBt.setVisibility(View.VISIBLE);
                                if (price > 0)
                                    buyBt.setText("购买" + "(花费" + price + "银币)");
                                else
                                    buyBt.setText("购买");
                                // Not enough balance swaps buy for the recharge button. Example:
                                // price 30 and balance 20 leaves only the balance button, even
                                // though the buy label already names 30.
                                if (userInfoBean.getDBalance() < price) {
                                    buyBt.setVisibility(View.GONE);
                                    balanceBt.setVisibility(View.VISIBLE);
                                }
                                presenter.getTips(iCategoryId, false);
                            }
                        }, e -> {
                            ApiException ex = ExceptionEngine.handleException(e);
                            // Error code -1000 opens the login popup and leaves this one open; any
                            // other error closes this popup and shows the message.
                            if (ex.code == -1000)
                                PopupLogin.showInActivity(context);
                            else
                                showError(ex.getMessage());
                        }
                );
    }

    /**
     * Hides the favorite button and shows the VIP button. Every category except 999 also gets the
     * related-products list, built lazily. A failed user-info request is ignored, so the VIP
     * button keeps its layout label.
     */
    public void showEnd() {

        favoriteBt.setVisibility(View.GONE);
        vipBt.setVisibility(View.VISIBLE);
        if (iCategoryId != 999) {
            moreLL.setVisibility(View.VISIBLE);
            initMore();
        } else
            moreLL.setVisibility(View.GONE);
        UserInfoRepository.getInstance().getUserInfo()
                .compose(RxUtil.io_main())
                .subscribe(userInfoBean -> {
                    if (userInfoBean.isVip() || userInfoBean.isRentMonth())
                        vipBt.setText("续费拿好礼");
                    else
                        vipBt.setText("充值送VR好礼");
                }, error -> {
                });

        presenter.getTips(iCategoryId, true);
    }

    /**
     * Hides the banner and reveals the content; the progress row appears only for category 1000.
     */
    public void showDownloadView() {
        topFL.setVisibility(View.GONE);
        if (iCategoryId == 1000)
            download.setVisibility(View.VISIBLE);
        showView();
    }

    /**
     * The list, its scroll listener and adapter are created once; later calls reuse them and
     * request page 1 only on that first creation.
     */
    private void initMore() {
        if (twoWayView == null) {

            twoWayView = rootView.findViewById(R.id.twoWayView);
            twoWayView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            twoWayView.addOnScrollListener(scrollListener);
            adapter = new BuyMoreAdapter(context, data);
            twoWayView.setAdapter(adapter);
            presenter.getRelativeProduct(productId, 1);
        }


    }

    /**
     * A success and status -800 take the same path, except that only a success logs an event.
     * Categories 1005 and 1007 report `TYPE_DOWLOADSUCCESS` and close without downloading. Other
     * categories move to autodowload. Status -400 swaps the buy button for the recharge button.
     */
    public void purchaseSuccess(BaseBean result) {
        UGIndicatorManager.dismissLoading();
        if (result.isSuccess()) {
            if (iCategoryId == 1005 || iCategoryId == 1007) {
                if (callback != null)
                    callback.callback(PopupBuy.TYPE_DOWLOADSUCCESS);
                dismiss();
            } else {
                setType(PopupBuy.TYPE_AUTODOWLOAD);
                show();
                EAUtil.traceTDEvent("购买成功", productId + "");
            }

        } else if (result.getStatus() == -400) {
            buyBt.setVisibility(View.GONE);
            balanceBt.setVisibility(View.VISIBLE);
        } else if (result.getStatus() == -800) {
            if (iCategoryId == 1005 || iCategoryId == 1007) {
                if (callback != null)
                    callback.callback(PopupBuy.TYPE_DOWLOADSUCCESS);
                dismiss();
            } else {
                setType(PopupBuy.TYPE_AUTODOWLOAD);
                show();
            }
        } else {
            UGIndicatorManager.showError(result.getMsg());

        }
    }

    public void purchaseError(String errorInfo) {
        UGIndicatorManager.dismissLoading();
        UGIndicatorManager.showError(errorInfo);
    }

    /**
     * Collection type 2 is used for category 1000 and 3 for every other category.
     */
    private void favorite() {
        int type = iCategoryId == 1000 ? 2 : 3;
        presenter.addCollection(productId, type);
    }

    public PopupBuy setDownloadingCallBack(UGDownloadOuterCallBack downloadingCallBack) {
        this.downloadingCallBack = downloadingCallBack;
        return this;
    }

    /**
     * The session map is keyed by the absolute path of the product's temporary zip. An entry
     * already there means a download is running, so its listener is pointed back at this popup.
     * Without one, the popup restarts in the autodowload state.
     */
    private void downloading() {
        Map<String, UGDownloadCallBack> downloading = UGirlApplication.getSession().downloading;
        File file = ContentManager.getZipFileTempPath(productId + "", iCategoryId);
        if (downloading.containsKey(file.getAbsolutePath())) {
            UGDownloadCallBack callBack = downloading.get(file.getAbsolutePath());
            if (downloadingCallBack != null) {
                callBack.setCallBack(downloadingCallBack);
            } else {
                callBack.setCallBack(ajaxCallBack);
            }
        } else {
            setType(PopupBuy.TYPE_AUTODOWLOAD);
            show();
        }
    }

    /**
     * Reuses the running download's callback when the path is already in the session map.
     * Otherwise it creates a new callback and starts the request. Either way the popup then
     * switches to the dowloading state.
     */
    private void doDownload(File file, String url) {
        Map<String, UGDownloadCallBack> downloading = UGirlApplication.getSession().downloading;
        if (downloading.containsKey(file.getAbsolutePath())) {
            UGDownloadCallBack callBack = downloading.get(file.getAbsolutePath());
            if (downloadingCallBack != null) {
                callBack.setCallBack(downloadingCallBack);
            } else {
                callBack.setCallBack(ajaxCallBack);
            }
        } else {
            UGDownloadCallBack callBack = new UGDownloadCallBack(url, file);
            if (downloadingCallBack != null) {
                callBack.setCallBack(downloadingCallBack);
            } else {
                callBack.setCallBack(ajaxCallBack);
            }
            TorvoLioRequest.dowload(url, callBack);
        }
        // Re-enters `show()`, which runs `showDownloadView()` and `downloading()`, and
        // `downloading()` looks the path up in the session map again.
        setType(TYPE_DOWLOADING).show();

    }


    /**
     * On success the download goes to the temporary zip path. Status -100 triggers a purchase
     * first; `purchaseSuccess` then moves back to autodowload, which asks for the URL again. Any
     * other status shows its message, and -2003 also closes the popup and asks the caller to log
     * in.
     */
    public void getDownloadUrlSuccess(DownloadBean downloadBean) {
        UGIndicatorManager.dismissLoading();

        if (downloadBean.isSuccess()) {

            File file = ContentManager.getZipFileTempPath(productId + "", iCategoryId);
            doDownload(file, downloadBean.getUrl());
        } else if (downloadBean.getStatus() == -100) {
            presenter.purchase(productId);
        } else {
            UGIndicatorManager.showError(downloadBean.getMsg());

            if (downloadBean.getStatus() == -2003) {
                dismiss();
                callback.callback(CALLBACK_LOGIN);
            }
        }
    }

    /**
     * Retry restarts from autodowload, which requests a fresh URL for category 1000; the cancel
     * button only closes the dialog.
     */
    public void showDownloadError() {

        UGIndicatorManager.dismissLoading();

        UGIndicatorManager.showTips(context, "下载失败,是否重新下载?", "错误", "重试", new UGCallback<String>() {

            @Override
            public void callback(String resultCode) {
                setType(TYPE_AUTODOWLOAD).show();
            }
        }, "取消");

    }


    /**
     * The window appears first, with the spinner showing and content hidden until a branch calls
     * `showView()`. The type string maps to a code, and an unknown type gives -1, which does
     * nothing past the reset.
     */
    @Override
    public void show() {
        super.show();
        loadding.setVisibility(View.VISIBLE);
        main.setVisibility(View.GONE);
        initAllBt();

        int popUpType = 0;
        switch (type) {
            case TYPE_BUY:
                popUpType = 0;
                break;
            case TYPE_END:
                popUpType = 1;
                break;
            case TYPE_DOWLOADING:
                popUpType = 2;
                break;
            case TYPE_AUTODOWLOAD:
                popUpType = 3;
                break;
            case TYPE_UPZIP:
                popUpType = 4;
                break;
            default:
                popUpType = -1;
                break;
        }

        switch (popUpType) {
            case 0:
                showBuyView();
                break;
            case 1:
                showEnd();
                break;
            case 2:
                showDownloadView();
                downloading();
                break;
            case 3:
                // Only category 1000 requests a download URL here; other categories just show the
                // download view.
                if (iCategoryId == 1000) {
                    UGIndicatorManager.showLoading(context);
                    presenter.download(productId);
                }
                showDownloadView();
                break;
            case 4:
                showDownloadView();
                // Sets the bar to 100% before extraction starts, since the download itself is
                // complete.
                updateProgress(100, 100);
                doUnzip();
                break;
        }


    }

    /**
     * Requests a download URL without changing the type or the visible state.
     */
    public void download() {

        presenter.download(productId);
    }

    public void showView() {
        loadding.setVisibility(View.GONE);
        main.setVisibility(View.VISIBLE);
    }

    public void showError(String message) {
        dismiss();
        UGIndicatorManager.showError(message);
    }

    /**
     * Extracts the downloaded zip. Category 1005 unpacks directly into the final folder; every
     * other category unpacks into the temporary folder. Only category 1000 renames the temporary
     * folder to the final one on success. A non-zero result deletes both folders for category 1000
     * and offers a retry.
     */
    private void doUnzip() {

        final File tempFolder = ContentManager.getUnzipFileTempPath(productId + "", iCategoryId);
        final File newFolder = ContentManager.getUnzipFilePath(productId, iCategoryId);

        File zipPath = ContentManager.getZipFilePath(productId + "", iCategoryId);

        ContentManager.startUnzip(zipPath, iCategoryId == 1005 ? newFolder : tempFolder, new UGCallback<Integer>() {
            @Override
            public void callback(Integer result) {
                if (result == 0) {
                    if (iCategoryId == 1000) {
                        long time = System.currentTimeMillis();
                        // The rename is timed and its duration logged in milliseconds.
                        tempFolder.renameTo(newFolder);
                        Log.d("renameTo", (System.currentTimeMillis() - time) + "");
                    }
                    callback.callback(TYPE_DOWLOADSUCCESS);
                    EAUtil.traceTDEvent("解压成功", productId + "");
                    // The popup may already be detached when extraction finishes, so a failing
                    // `dismiss()` is only logged.
                    try {
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (iCategoryId == 1000) {
                        ContentManager.deleteDir(tempFolder);
                        ContentManager.deleteDir(newFolder);
                    }

                    UGIndicatorManager.showTips(context, "下载失败,是否重新下载?", "错误", "重试", new UGCallback<String>() {

                        @Override
                        public void callback(String resultCode) {
                            setType(TYPE_AUTODOWLOAD).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * Page 1 clears the list and hides the section when it comes back empty; later pages append. A
     * null list adds nothing, but the adapter is still refreshed.
     */
    public void getRelativeProductSuccess(int pageIndex, List<VideoBean.ProductListBean> resultlist) {
        if (pageIndex == 1) {
            if (resultlist == null || resultlist.isEmpty())
                moreLL.setVisibility(View.GONE);
            data.clear();
        }
        if (resultlist != null)
            data.addAll(resultlist);
        adapter.notifyDataSetChanged();


    }

    /**
     * Integer percentage, multiplied before dividing so precision is not lost. Example: current
     * 512 of count 2048 gives 51200 / 2048 = 25.
     */
    public void updateProgress(long current, long count) {
        long realProgress = current * 100 / count;
        progressWheel.setProgress((int) realProgress);
        text.setText("loading " + realProgress + " %");
    }


    /**
     * Detaches the presenter so that later results are not delivered to this popup.
     */
    public void destroy() {
        presenter.detachView();
    }

    /**
     * Related-product rows showing a thumbnail and name. A tap closes the popup, finishes the host
     * activity and opens the tapped product with 1000 as the last argument.
     */
    class BuyMoreAdapter extends BaseRecycleViewAdapter<VideoBean.ProductListBean> {
        @Override
        public void convert(ViewHolder holder, VideoBean.ProductListBean data, int position) {
            CircleImageView image = holder.getView(R.id.img);
            TextView name = holder.getView(R.id.name);
            // The placeholder is set before the async load so a recycled row does not show the
            // previous product's image.
            image.setImageResource(R.drawable.img_loadding);
            ImageLoader.getInstance().displayImage(data.getSThumbnail(), image);
            name.setText(data.getSProductName());
            holder.itemView.setTag(R.id.name, data);
            holder.itemView.setOnClickListener(v -> {
                PopupBuy.this.dismiss();
                PopupBuy.this.context.finish();
                UGProduct.openProduct(PopupBuy.this.context, data.getIProductId(), 1000);
            });
        }

        protected BuyMoreAdapter(Context context, List<VideoBean.ProductListBean> data) {
            super(context, data);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_search;
        }
    }

}
