/*
 * Shows a paged magazine reader. The activity takes a product id from the launch extras or the
 * saved state, waits for its first window focus to request the free content, and then fills a
 * PhotoViewPager. The pager gets network image URLs from the free content, or sorted local file
 * URIs once the whole album is downloaded and unzipped. Page changes write the current content id,
 * free flag and topic flag into productIdBean, which the toolbar, comment fragment and chat model
 * share, and the chat reloads 500 ms after the last change. Swiping past the last page opens a
 * VIP, purchase, download or unzip prompt chosen from the product's price, permission and
 * ContentManager download status, and a finished download runs updateImageData again.
 */
package com.torvolio.app02.module.magazine;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.BaseShareActivity;
import com.torvolio.app02.base.mvp.BaseContract;
import com.torvolio.app02.common.analytics.EAUtil;
import com.torvolio.app02.common.utils.ContentManager;
import com.torvolio.app02.common.utils.PreferencesUtils;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.common.view.ImageClick;
import com.torvolio.app02.common.view.PhotoViewPager;
import com.torvolio.app02.data.bean.MagazineContentBean;
import com.torvolio.app02.data.bean.PopupModelBean;
import com.torvolio.app02.data.bean.ProductIdBean;
import com.torvolio.app02.data.bean.UGModelInfo;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.module.magazine.model.ChatLayoutModel;
import com.torvolio.app02.module.magazine.view.ChatLayout;
import com.torvolio.app02.module.magazine.view.MagazineTitleBuilder;
import com.torvolio.app02.module.magazine.view.ViewToolBarBuilder;
import com.torvolio.app02.popupwindow.PopupBuy;
import com.torvolio.app02.popupwindow.PopupLogin;
import com.torvolio.app02.popupwindow.PopupMagazineGuidance;
import com.torvolio.app02.popupwindow.PopupModel;
import com.torvolio.app02.popupwindow.PopupPreface;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MagazineActivity extends BaseShareActivity implements View.OnClickListener, BaseContract.BaseMvpView {
    /**
     * Key for the product id in the launch extras and in the saved state; onSaveInstanceState
     * writes it back, so a recreated activity takes the int path of onCallCreate.
     */
    private static final String ARG_PRODUCTid = "productId";
    /**
     * Content id to open at; only the product JSON extra sets it, and showMagazineFreeContent uses
     * it once and then resets it to 0.
     */
    private int defIcontentId;
    /**
     * Set to the pager index of the matching content; onPageSelected hides the jump banner once
     * the user moves off this index.
     */
    private int defIndex;// 根据ContentId 指定到当位于第几页
    /**
     * Built in onCallCreate; it stays null when the launch arguments are invalid, and onCreate
     * then stops before building any views.
     */
    private ProductIdBean productIdBean;
    /**
     * Makes requestData run on the first window focus only, not on every focus gain.
     */
    private boolean isInit;//是否初始化加载过数据

    // 界面UI对象列表
    private ChatLayout comment_list;
    /**
     * Checked means comments are off; its visibility also tells onClick and the pager tap whether
     * the bars are currently shown.
     */
    private ImageClick commentStatus;
    private PhotoViewPager pager; // 大图浏览对象
    /**
     * Dismissing this popup finishes the activity (see initView).
     */
    private PopupModel popupModel;
    private TextView jumpText;
    /**
     * Holds the CommentFragment; while it is visible the auto-hide skips hiding and a back press
     * closes it instead of leaving.
     */
    private FrameLayout commentFrameLayout;
    /**
     * Created on the first "all comments" click, then shown again and refreshed on later clicks.
     */
    private CommentFragment comment;
    private LinearLayout jumpView;
    private MagazineTitleBuilder titleBuilder;
    private ViewToolBarBuilder viewToolBarBuilder;

    // UI状态
    private boolean isQuit;// 是否退出时
    /**
     * Set only after the preface popup has really been shown, so later showPreface calls skip both
     * the preface and the guidance.
     */
    private boolean isPreface;
    /**
     * True while the "jump to page 1" banner is on offer; any banner button, or leaving the
     * default page, clears it.
     */
    private boolean showJump;

    // 业务逻辑对象
    private PopupBuy popupBuy;
    private MagazinePresenter presenter;
    private ChatLayoutModel chatLayoutModel;

    // 相关数据
    private int currentPageIndex = 0;// 记录当前查看的PageIndex
    /**
     * Null until the first request succeeds; onNetChange repeats the request while it is still
     * null.
     */
    private MagazineContentBean magazineFreeContent;// 首要加载的免费杂志内容

    /**
     * Null until product details arrive; until then updateImageData shows only the network pages
     * and showTitleTip falls back to 40 as the total.
     */
    private UGProduct mProduct;
    private String titleName;
    /**
     * File URIs sorted by the content id parsed from each path; the album counts as complete when
     * its size equals getIAttach() and that count is non-zero.
     */
    private List<String> localImagePathArray = new ArrayList<>(); // List<Uri.toString>
    private Handler handler = new Handler();
    /**
     * Model entries for the title header: with more than one, a tap opens popupModel; with exactly
     * one, a tap opens that model's page.
     */
    private List<PopupModelBean> list = new ArrayList<>();

    /**
     * Posted 2 s after the guidance callback, it hides the bars.
     */
    Runnable hideRunable = new Runnable() {
        @Override
        public void run() {
            //动态霸屏，则不进行隐藏
            if (commentFrameLayout.getVisibility() == View.VISIBLE) return;
            switchTopButtom(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a first launch the intent extras are read; a recreated activity reads the id that
        // onSaveInstanceState stored.
        if (savedInstanceState == null) {
            onCallCreate(getIntent().getExtras());
        } else {
            onCallCreate(savedInstanceState);
        }
        // onCallCreate has already called finish when the arguments were bad, so returning here
        // skips inflating and wiring the views.
        if (productIdBean == null) return;

        mPageName = "大图阅览." + productIdBean.getProductId();
        // initView must come before initPhotoPager and before the presenter, because the chat
        // model and toolbar it creates are used by the page listener and by the presenter's
        // callbacks.
        setBaseContentView(getLayoutInflater().inflate(R.layout.activity_magazine, null));
        showBaseLoading();
        initView();
        initPhotoPager();


        presenter = new MagazinePresenter();
        presenter.attachView(this);
        // Data itself is not requested here; onWindowFocusChanged requests it on the first focus.
        presenter.recordReadedProduct(productIdBean.getProductId());
    }

    /**
     * A non-zero "productId" int wins. Otherwise the "ProductString" JSON supplies the id and the
     * default content id. For example, an int of 0 and JSON with id 55 and content 9 give
     * ProductIdBean(55, 1000) and defIcontentId 9. The parsed product here is a local variable, so
     * the mProduct field stays null until product detail arrives.
     */
    private void onCallCreate(Bundle bundle) {
        if (bundle == null) {
            UGIndicatorManager.showError("参数错误!");
            finish();
            return;
        }
        int productId = bundle.getInt(ARG_PRODUCTid, 0);
        if (productId == 0) {
            UGProduct mProduct = UGProduct.fromJson(bundle.getString("ProductString"), UGProduct.class);
            if (mProduct != null) {
                productId = mProduct.getIProductId();
                defIcontentId = mProduct.getIContentId();
                mProduct.setICategoryId(1000);
            }
            if (productId == 0) {
                UGIndicatorManager.showError("参数错误!");
                finish();
                return;
            }
        }
        productIdBean = new ProductIdBean(productId, 1000);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // An activity that is already finishing, for example after bad launch arguments, does not
        // request data.
        if (hasFocus && !isInit) {
            isInit = true;
            if (isFinishing()) return;
            requestData(); // 数据请求
        }
    }

    private void initView() {
        popupBuy = new PopupBuy(this);
        popupModel = new PopupModel(this);
        // Closing the model popup ends the reader.
        popupModel.setOnPopupHideListener(new PopupModel.OnPopupHideListener() {
            @Override
            public void disMissPopup() {
                finish();
            }
        });

        // Taps on the main layout go to onClick, which toggles the top and bottom bars.
        findViewById(R.id.magazine_main).setOnClickListener(this);
        jumpView = getViewById(R.id.jump);
        TextView jumpNowView = getViewById(R.id.jump_now);
        TextView jumpNoTipsView = getViewById(R.id.jump_notips);
        TextView jumpCancelView = getViewById(R.id.jump_cancel);
        jumpText = getViewById(R.id.jump_text);

        jumpNowView.setOnClickListener(this);
        jumpNoTipsView.setOnClickListener(this);
        jumpCancelView.setOnClickListener(this);

        // 评论列表设置
        comment_list = findViewById(R.id.comment_list);
        comment_list.setMakeChatItemListener(new ChatLayout.MakeChatItemView() {
            @Override
            public void onItemClick(View view, String name, boolean isCommentUser) {
                // Taps on an entry with no name are ignored; otherwise the toolbar opens its chat
                // input prefilled with "@name:".
                if (name == null || "".equals(name))
                    return;
                viewToolBarBuilder.showPopupChat("@" + name + ":", isCommentUser);
            }
        });

        commentStatus = findViewById(R.id.comment_status);
        commentFrameLayout = findViewById(R.id.comment_frame);
        commentFrameLayout.setOnClickListener(this);
        findViewById(R.id.magazine_title).setOnClickListener(this);
        // A checked toggle means comments are off, so the chat model and the list both get the
        // inverse value.
        commentStatus.setOnClickCallback(isChecked -> {
            chatLayoutModel.setCommentOn(!isChecked);
            comment_list.enableChat(!isChecked);
        });

        titleBuilder = new MagazineTitleBuilder(this);
        // 长按屏蔽会首发重复执行
        // 跳转到免费末页或最后一页.
        RxView.longClicks(titleBuilder.getTitleIndex()).throttleFirst(2, TimeUnit.SECONDS).subscribe(e -> {
            int loc = 0;
            // From any index up to 12 the jump goes to index 12; from beyond 12 it goes to the
            // last page. For example, index 5 jumps to 12, and index 20 in a 40-page pager jumps
            // to 39.
            loc = pager.getCurrentItem() > 12 ? pager.getCount() - 1 : 12;
            if (pager.getCurrentItem() != loc) {
                pager.setCurrentItem(loc);
                // The comment overlay is closed so that the page it jumped to is visible.
                if (commentFrameLayout.getVisibility() == View.VISIBLE) {
                    commentFrameLayout.setVisibility(View.GONE);
                }
            }
        });

        // 弹出更多模特
        View img = titleBuilder.getImageClick();
        img.setOnClickListener(view -> {
            if (list.size() > 1) {
                popupModel.showAtLocaition(titleBuilder.getImageClick());
                popupModel.addDtata(list, titleName);
            } else if (list.size() == 1) {
                UGProduct.openModelInfo(MagazineActivity.this, list.get(0).getId());
                finish();
            }
        });


        // 添加控制栏目
        viewToolBarBuilder = ViewToolBarBuilder.create(this).setProductIdBean(productIdBean).setChatSender(content -> comment_list.sendComment(content)).setClickAllCommentCallback(num -> {
            handler.removeCallbacks(hideRunable);
            commentFrameLayout.setVisibility(View.VISIBLE);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            if (comment == null) {
                comment = new CommentFragment();
                comment.setProductIdBean(productIdBean);
                comment.setViewToolBarBuilder(viewToolBarBuilder);
                trans.add(R.id.comment_frame, comment);
            } else {
                trans.show(comment);
                comment.refreshData();
            }
            trans.commit();
        });

        chatLayoutModel = ChatLayoutModel.create().setProductIdBean(productIdBean).setSendCommentCallback(content -> {
            if (content == null) return;
            comment_list.sendComment(content);
        }).setNumCallback(num -> {
            if (viewToolBarBuilder == null) return;
            viewToolBarBuilder.setNum(num);
        }).initCommentModel();
        // The bars start hidden; they reappear on a tap or when the preface popup is dismissed.
        switchTopButtom(true);
    }

    /**
     * Builds "n / total", with the 1-based page number in pink and the rest in grey. For example,
     * index 4 with 40 attachments gives "5 / 40". The total falls back to 40 while mProduct is
     * null.
     */
    public void showTitleTip() {
        int total = mProduct != null ? mProduct.getIAttach() : 40;
        TextView titleIndex = titleBuilder.getTitleIndex();
        if (titleIndex.getVisibility() == View.GONE) {
            titleIndex.setVisibility(View.VISIBLE);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(pager.getCurrentItem() + 1 + "");
        int length = builder.length();
        // length is captured before the append, so the pink span covers only the page number
        // digits.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF39A4")), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(" / " + total);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")), length, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        titleBuilder.getTitleIndex().setText(builder);
    }

    private void initPhotoPager() {
        pager = findViewById(R.id.image_pager);
        pager.setOffscreenPageLimit(0);
        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Records, when a drag starts, whether the pager already could not scroll further to
            // the right.
            boolean onEnd = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the page that is already current does nothing.
                if (currentPageIndex != position) {
                    // The previous page's chat is cleared before the content id changes, so old
                    // messages are not shown on the new page.
                    chatLayoutModel.clean();
                    comment_list.clearChat();

                    currentPageIndex = Math.max(0, position);

                    // Must follow the index update, because it reads currentPageIndex to pick the
                    // content id.
                    updateCurPageInfo();

                    PhotoViewPager.PhotoViewHolder tag = pager.holderAtPostion(currentPageIndex);
                    if (tag != null && tag.isImageLoadFailed)
                        UGIndicatorManager.showError(MagazineActivity.this, "加载图片失败,请重试");
                    showTitleTip();
                    // Indices 0 to 12 (13 pages) count as free; for example, position 12 gives
                    // true and position 13 gives false.
                    productIdBean.setFreeContent(position < 13);

                    if (showJump && defIndex != position) {
                        showJump = false;
                        jumpView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                    // A positive direction checks rightward scrolling, so onEnd is true only if
                    // the drag began on the last page.
                    onEnd = pager.canScrollHorizontally(10) ? false : true;
                } else if (ViewPager.SCROLL_STATE_SETTLING == state) {
                } else if (ViewPager.SCROLL_STATE_IDLE == state) {
                    // Fires only when the drag both began and ended at the end: a swipe past the
                    // last page, not a drag that merely arrived there.
                    if (onEnd && !pager.canScrollHorizontally(10)) {
                        scrolledOverBounds();
                    }
                }
            }
        });

        pager.mOnClickerListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible comment toggle means the bars are up, so the tap hides them, and the
                // other way round.
                switchTopButtom(commentStatus.getVisibility() == View.VISIBLE ? true : false);
            }
        };
    }

    /**
     * Passing true hides the title, toolbar, comment toggle and jump banner. Passing false shows
     * the first three and, while showJump is set, flips the banner's visibility.
     */
    private void switchTopButtom(boolean isHidden) {
        if (isHidden) {
            titleBuilder.hide();
            viewToolBarBuilder.hide();// 聊天模块
            commentStatus.setVisibility(View.GONE);
            jumpView.setVisibility(View.GONE);
        } else {
            viewToolBarBuilder.setVisibility(View.VISIBLE);
            commentStatus.setVisibility(View.VISIBLE);
            titleBuilder.setVisibility(View.VISIBLE);
            if (showJump) {
                if (jumpView.getVisibility() == View.GONE)
                    jumpView.setVisibility(View.VISIBLE);
                else
                    jumpView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A login prompt, if one is shown, takes precedence. At the last page the "vip" tip opens; a
     * product with price 0 or less offers the download; otherwise purchase rights are checked. For
     * example, with 40 attachments, index 39 gives "vip", while index 12 of a paid product goes to
     * checkBuy.
     */
    private void scrolledOverBounds() {
        if (PopupLogin.isShowLoginView(MagazineActivity.this)) {
            return;
        }
        // 判断是否VIP页面
        if (currentPageIndex + 1 == mProduct.getIAttach()) {
            showPopupTip("vip");
        } else if (0 >= mProduct.getIPrice()) {
            showPopupTip("autodowload");
        } else {
            checkBuy();
        }
    }

    /**
     * Users with permission go on to the download state check; everyone else gets the "buy"
     * prompt.
     */
    private void checkBuy() {
        if (mProduct.hasPermission()) {
            checkBuySuccess();
        } else {
            showPopupTip("buy");
        }
    }

    /**
     * Status 4 is the state updateImageData treats as downloaded, so local images load. Status 1
     * shows the "dowloading" tip, statuses 2, 3 and 5 show "upzip", and any other value offers the
     * automatic download.
     */
    public void checkBuySuccess() {
        UGIndicatorManager.dismissLoading();
        int status = ContentManager.downloadingStatus(productIdBean.getProductId(), 1000, mProduct.getIAttach());
        if (status == 4) {
            updateImageData();
        } else if (status == 1) {
            showPopupTip("dowloading");
        } else if (status == 5 || status == 2 || status == 3) {
            showPopupTip("upzip");
        } else {
            showPopupTip("autodowload");
        }
    }

    public void requestData() {
        // The very first open skips the login check, because the flag defaults to true and
        // showMagazineFreeContent clears it. After that, a user who is not logged in gets the
        // login popup, and closing it still logged out finishes the activity.
        if (!PreferencesUtils.getBoolean(MagazineActivity.this, "pref_magazine_first", true) && !UGirlApplication.getSession().isLogined()) {
            PopupLogin.showInActivity(MagazineActivity.this).addDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (!UGirlApplication.getSession().isLogined()) {
                        finish();
                    }
                }
            });
            return;
        }
        presenter.getMagazineFreeContent(productIdBean.getProductId());
    }

    // 获取免费内容大图
    public void showMagazineFreeContent(MagazineContentBean data) {
        PreferencesUtils.cancleFirst(MagazineActivity.this, "pref_magazine_first");
        // data is used without a null check, so the presenter must pass a non-null bean.
        magazineFreeContent = data;
        // When the free content already carries product details, no second request is made.
        if (magazineFreeContent.getProductDetail() != null) {// 如果免费内容已经提供了产品信息. 则不去请求产品信息
            showProductDetail(magazineFreeContent.getProductDetail());
        } else {
            presenter.getProductDetail(productIdBean.getProductId());
        }
        // If mProduct is still null here, updateImageData shows the free network pages.
        updateImageData();
        if (defIcontentId > 0) {// 若传入ICONTENT_ID不为空指向具体位置 :
            List<MagazineContentBean.MagazineContentListBean> magazineContentList = data.getMagazineContentList();
            if (magazineContentList != null) {
                int i = 0;
                // The loop does not break, so the last match wins. For example, content ids [11,
                // 12, 13] with a default of 13 give index 2 and the text "当前在3页".
                for (MagazineContentBean.MagazineContentListBean bean : magazineContentList) {
                    if (defIcontentId == bean.getIContentId()) {
                        if (pager != null) {
                            pager.setCurrentItem(i);
                        }
                        defIndex = i;

                        // The banner is offered only if the user never chose "don't remind again".
                        if (!PreferencesUtils.getBoolean(this, "pref_magazine_jump_noshow", false)) {
                            showJump = true;
                            jumpText.setText("当前在" + (i + 1) + "页，是否跳转到第1页?");
                        }
                    }
                    i++;
                }
            }
            // Reset so that a later call does not jump the pager again.
            defIcontentId = 0;
        }
    }

    // 尝试加载产品信息.
    public void showProductDetail(UGProduct product) {
        titleName = product.getSProductName();
        mProduct = product;
        viewToolBarBuilder.setmProduct(mProduct);
        List<UGModelInfo> modelList = product.getModelList();
        // The model list is rebuilt only when the product has models; otherwise the previous
        // entries stay.
        if (modelList != null && modelList.size() > 0) {
            list.clear();
            for (int i = 0; i < modelList.size(); i++) {
                UGModelInfo bean = modelList.get(i);
                PopupModelBean modelBean = new PopupModelBean();
                modelBean.setImg_url(bean.getSHeaderImg());
                modelBean.setName(bean.getSName());
                modelBean.setId(bean.getIModelId());
                modelBean.setTitle(product.getSProductName());
                list.add(modelBean);
            }
        }
        // Several models show the "more" icon; a single model shows its head image.
        if (list.size() > 1) {
            titleBuilder.setImageResours(R.drawable.morehp);
        } else if (list.size() == 1) {
            titleBuilder.setModelHeadUrl(list.get(0).getImg_url());
        }
        showPreface();
    }

    // show images into imageviews
    void updateImageData() {
        // The method has three outcomes: local files, network free pages, or an asynchronous unzip
        // after which it calls itself again.
        if (isQuit) return;
        List<String> urls = new ArrayList<>();
        if (mProduct == null) {
            showNetImageUrl(urls);
            updateCurPageInfo();
            return;
        }
        int cdnStatus = ContentManager.downloadingStatus(productIdBean.getProductId(), 1000, mProduct.getIAttach());
        if (cdnStatus == 4) {// 已下载
            updateLocalImages();
            // A partly scanned folder falls back to network pages instead of showing an incomplete
            // album; local URIs are passed without thumbnails.
            if (localImagePathArray.size() == mProduct.getIAttach() && mProduct.getIAttach() != 0) {// 全本下载完成
                for (Object object : localImagePathArray)
                    urls.add((String) object);
                pager.setUrls(urls, null);
            } else {
                showNetImageUrl(urls);
            }
        } else if (cdnStatus == 2) { // 已下载但未解压
            final File tempFolder = ContentManager.getUnzipFileTempPath(productIdBean.getProductId() + "", 1000);
            final File folderTemp = ContentManager.getUnzipFilePath(productIdBean.getProductId(), 1000);
            ContentManager.startUnzip(ContentManager.getZipFilePath(productIdBean.getProductId() + "", 1000), tempFolder, new UGCallback<Integer>() {// 启动解压
                @Override
                public void callback(Integer data) {
                    if (data == 0) {// 解压完成 移动到解压完成目录
                        tempFolder.renameTo(folderTemp);
                    }
                    // Runs whatever the unzip result was; the new call reads the status again, and
                    // isQuit stops it after the reader has closed.
                    updateImageData();
                }
            });
            // Returns without updating the page info, because the call from the unzip callback
            // does that.
            return;
        } else if (cdnStatus == 5) {
            // For status 5 the zip and its temp folder are deleted and the free pages are shown,
            // so reading on offers the download again. The page info is still refreshed below.
            ContentManager.getZipFilePath(productIdBean.getProductId() + "", 1000).delete();
            ContentManager.deleteDir(ContentManager.getZipFileTempPath(productIdBean.getProductId() + "", 1000));
            showNetImageUrl(urls);
        } else {
            showNetImageUrl(urls);
        }
        updateCurPageInfo();
    }

    /**
     * The URL and thumbnail lists are filled in parallel, one entry each per content item; with no
     * free content the pager is left unchanged.
     */
    private void showNetImageUrl(List<String> urls) {
        List<String> thumbnailList = new ArrayList<>();
        if (magazineFreeContent != null) {
            for (MagazineContentBean.MagazineContentListBean bean : magazineFreeContent.getMagazineContentList()) {
                urls.add(bean.getSImg());
                thumbnailList.add(bean.getSThumbnail());
            }
            pager.setUrls(urls, thumbnailList);
        }
    }

    private void updateCurPageInfo() {
        if (isQuit || pager == null) return;
        int contentId = 0;
        // Once the full set of local files is loaded, the content id is parsed from the file path
        // at the same index. Otherwise it comes from the free-content list.
        if (mProduct != null && localImagePathArray.size() == mProduct.getIAttach() && mProduct.getIAttach() != 0) {
            // contentidAtPath is also used to sort localImagePathArray, so the same index matches
            // the page the pager shows.
            contentId = ContentManager.contentidAtPath(localImagePathArray.get(currentPageIndex));
        } else if (magazineFreeContent != null) {
            contentId = magazineFreeContent.getMagazineContentList().get(currentPageIndex).getIContentId();
        }
        productIdBean.setContentId(contentId);
        // Cleared first so that a page without a topic does not keep the previous page's flag.
        productIdBean.setHasTopic(false);
        if (mProduct != null && mProduct.getProductTopics() != null && mProduct.getProductTopics().contains(contentId)) {
            productIdBean.setHasTopic(true);
        }
        // Removing before posting debounces the reload: fast swipes lead to one chat reload, 500
        // ms after the last page change.
        handler.removeCallbacks(loadCommon);
        handler.postDelayed(loadCommon, 500);

        // Replaces the loading view started in onCreate once page info exists.
        showBaseContent();
        showTitleTip();
    }

    private Runnable loadCommon = new Runnable() {
        @Override
        public void run() {
            chatLayoutModel.reload();
        }
    };

    @Override
    public void onBackPressed() {
        // A first back press closes the comment overlay; a second one leaves the reader.
        if (commentFrameLayout.getVisibility() == View.VISIBLE) {
            commentFrameLayout.setVisibility(View.GONE);
        } else {
            // isQuit is set before cleanup so that pending image and page callbacks return early.
            isQuit = true;
            cleanupAndFinish();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops hideRunable, loadCommon and the preface's delayed title update, so none of
            // them touch released views.
            handler.removeCallbacksAndMessages(null);
        }
        isQuit = true;
        if (pager != null)
            pager.clear();
        // A null pager makes updateCurPageInfo return if a callback still arrives.
        pager = null;
        cleanupAndFinish();

        if (presenter != null)
            presenter.detachView();

        if (popupBuy != null)
            popupBuy.destroy();

        if (viewToolBarBuilder != null)
            viewToolBarBuilder.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void setTopBar() {
        // The base title bar is hidden because MagazineTitleBuilder supplies its own title.
        findViewById(R.id.title_layout).setVisibility(View.GONE);
    }

    public void showPopupTip(String tipType) {
        // The same popupBuy is reconfigured on each call. A "dowloadsuccess" result reloads the
        // images and moves one page forward; a "login" result runs the login check again.
        popupBuy.setProductId(productIdBean.getProductId()).setiCategoryId(1000).setPrice(mProduct.getIPrice()).setType(tipType).setCallback(new UGCallback<String>() {
            @Override
            public void callback(String type) {
                if ("dowloadsuccess".equals(type)) {
                    updateImageData(); // 刷新当前图片情况
                    if (pager != null && pager.getCount() > currentPageIndex)
                        pager.setCurrentItem(currentPageIndex + 1);
                } else if ("login".equals(type)) {
                    PopupLogin.isShowLoginView(MagazineActivity.this);
                }
            }
        }).show();
        // Records an analytics event each time a payment prompt opens.
        EAUtil.traceTDEvent("付费弹框", "专辑");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jump_now:
                showJump = false;
                jumpView.setVisibility(View.GONE);
                // Jumping to the first page also triggers onPageSelected, which refreshes the page
                // info.
                pager.setCurrentItem(0);
                break;
            case R.id.jump_cancel:
                showJump = false;
                jumpView.setVisibility(View.GONE);
                break;
            case R.id.jump_notips:
                showJump = false;
                jumpView.setVisibility(View.GONE);
                // Saves the choice so that showMagazineFreeContent stops offering the banner.
                PreferencesUtils.putBoolean(this, "pref_magazine_jump_noshow", true);
                break;
            case R.id.magazine_main:
                // Same toggle as a tap on the photo.
                switchTopButtom(commentStatus.getVisibility() != View.VISIBLE ? false : true);
                break;
        }
    }

    private void cleanupAndFinish() {
        // A null chat model means initView never ran, for example after bad arguments, so there is
        // nothing to stop.
        if (chatLayoutModel == null) return;
        chatLayoutModel.finish();
        comment_list.clearChat();
    }

    /**
     * 检查当前已经下载的图片
     */
    private void updateLocalImages() {
        // A complete set is not scanned again. Otherwise the unzip folder is listed through
        // ContentManager's type filter, and a missing or empty folder leaves the old list as it
        // was.
        if (localImagePathArray.size() == mProduct.getIAttach() && mProduct.getIAttach() != 0) return;

        File unzipFilePath = ContentManager.getUnzipFilePath(productIdBean.getProductId(), 1000);
        File[] files = unzipFilePath.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return ContentManager.filterContentType(filename);
            }
        });
        if (files == null || files.length == 0) return;
        localImagePathArray.clear();
        for (File file : files) {
            String localPath = Uri.fromFile(file).toString();
            localImagePathArray.add(localPath);
        }
        // Sorts by numeric content id rather than by path text, so id 10 comes after 9.
        Collections.sort(localImagePathArray, new Comparator<String>() {  // 按照顺序排序
            @Override
            public int compare(String obj1, String obj2) {
                int path1Id = ContentManager.contentidAtPath(obj1);
                int path2Id = ContentManager.contentidAtPath(obj2);
                return Integer.valueOf(path1Id).compareTo(path2Id);
            }
        });
    }

    /**
     * Runs its body only while isPreface is false. The preface popup opens only when the
     * description is non-empty, and an exception while showing it is printed, after which the
     * guidance still runs. With an empty description isPreface stays false, so later calls repeat
     * the guidance step.
     */
    private void showPreface() {
        if (!isPreface) {
            if (!TextUtils.isEmpty(mProduct.getSDesp())) {
                try {
                    PopupPreface popupPreface = new PopupPreface(MagazineActivity.this, mProduct.getSDesp());
                    popupPreface.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // On close the bars come back, the title updates now and again after
                            // 200 ms, and the banner shows if it is still on offer.
                            switchTopButtom(false);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showTitleTip();
                                }
                            }, 200);
                            showTitleTip();
                            if (showJump) {
                                jumpView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    popupPreface.show();
                    isPreface = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            PopupMagazineGuidance.make(MagazineActivity.this, "magazine", new UGCallback<Boolean>() {
                @Override
                public void callback(Boolean arg0) {
                    // Once the guidance is done, the bars hide after 2 s unless the comment
                    // overlay is open.
                    handler.postDelayed(hideRunable, 2000);
                }

            });
        }
    }

    @Override
    public void onNetChange(boolean isConnected) {
        super.onNetChange(isConnected);
        // On reconnect the request is repeated only if the free content never loaded.
        if (isConnected) {
            if (magazineFreeContent == null) {
                requestData();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the product id is stored; the page index and default content id are not, so a
        // recreated reader opens at its first page.
        if (productIdBean != null) outState.putInt(ARG_PRODUCTid, productIdBean.getProductId());
    }
}
