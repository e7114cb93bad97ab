/*
 * Shows the user's purchased photo albums as a paged list and manages their local downloads. Pages
 * come from AlreadyBuyPhotoPresenter, which calls back getMagzinSuccess or getMagzinError. On an
 * error with an empty list, the list is rebuilt from zip files already on disk. Each row shows a
 * download view only while the album is neither 3D nor downloaded. The delete button removes the
 * local files on a background thread after confirmation, and a click opens an album only when it
 * is 3D or downloaded.
 */
package com.torvolio.app02.module.alreadybuy.alreadyPhoto;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolio.app02.R;
import com.torvolio.app02.application.UGirlApplication;
import com.torvolio.app02.base.recycleView.ViewHolder;
import com.torvolio.app02.common.customView.RecycleSimpleDraweeView;
import com.torvolio.app02.common.customView.recycleView.weight.LoadingFooter;
import com.torvolio.app02.common.utils.ContentManager;
import com.torvolio.app02.common.utils.RxUtil;
import com.torvolio.app02.common.utils.UGCallback;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.data.bean.MagazineBean;
import com.torvolio.app02.data.bean.PopupModelBean;
import com.torvolio.app02.data.bean.UGProduct;
import com.torvolio.app02.module.magazinelist.ProductionMultiRecyclerView;
import com.torvolio.app02.popupwindow.PopupBuy;
import com.torvolio.app02.popupwindow.PopupModel;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlreadyBuyPhotoFragment extends ProductionMultiRecyclerView {

    /**
     * Created in initView and detached in onDestroy; it serves the page requests and is handed to
     * every row's download view.
     */
    private AlreadyBuyPhotoPresenter presenter;
    private PopupModel popupModel;
    private PopupBuy popupBuy;
    /**
     * Shared by all rows: cleared and refilled from the clicked item's models on each multi-model
     * header click, then passed to popupModel.
     */
    private List<PopupModelBean> list=new ArrayList<>();
    public AlreadyBuyPhotoFragment(){
        mPageName="已购买的.专辑";
    }
    @Override
    protected int getItemLayoutId() {
        return R.layout.already_buy_phohot_item;
    }

    @Override
    protected void initView() {
        // The presenter must exist and be attached before the requestData call below, because
        // requestData forwards to presenter.getMagazine.
        presenter = new AlreadyBuyPhotoPresenter();
        presenter.attachView(this);
        super.initView();
        popupBuy=new PopupBuy(getActivity());
        // 1000 is the same category id used for every zip and unzip path in this file.
        popupBuy.setiCategoryId(1000);
        requestData(true,1);
        popupModel = new PopupModel(getActivity());
    }

    @Override
    protected void startEmptyReresh(PtrClassicFrameLayout layout) {
        // The empty-state refresh reloads page 1 with isPtr false.
        requestData(false,1);
    }

    /**
     * An empty or null product list shows the empty view only when nothing is loaded yet, so an
     * empty later page leaves the existing items on screen.
     */
    public void getMagzinSuccess(int page,MagazineBean magazineBean){
        if(magazineBean.getProductList()==null||magazineBean.getProductList().isEmpty()){
            if(mDataList.isEmpty())
                showBaseEmpty();
        }else {
            addItems(magazineBean.getProductList(),page);
            showBaseContent();
        }
    }

    public void getMagzinError(){
        // With nothing shown, local albums are used instead; the empty-or-content choice is made
        // afterwards so it reflects that fallback.
        if(mDataList.isEmpty()){
            //加载本地数据
            loadLocalProduct();
        }

        if(mDataList.isEmpty())
            showBaseEmpty();
        else
            showBaseContent();
        // Ends the refresh indicator and resets the footer to Normal after the failure.
        refreshComplete();
        setFooterState(LoadingFooter.State.Normal);
    }

    @Override
    protected void requestData(boolean isPtr, int page) {
        // The base class handles the request first, then the presenter starts the network fetch;
        // its result arrives through getMagzinSuccess or getMagzinError.
        super.requestData(isPtr, page);
        presenter.getMagazine(page);
    }

    @Override
    protected void showItemView(ViewHolder helper, UGProduct item, int position) {
        TextView topTime = helper.getView(R.id.top);
        RecycleSimpleDraweeView headImg = helper.getView(R.id.img);
        RecycleSimpleDraweeView headerImg = helper.getView(R.id.headerImg);
        TextView top = helper.getView(R.id.product_name);
        final AlreadBuyPhotoDownView view = helper.getView(R.id.down_view);
        ImageView deleteImage = helper.getView(R.id.delete);
        CardView cardView = helper.getView(R.id.card_view);
        String sBgColor=item.getSBgColor();
        // Products without a background color get the grey #cccccc.
        cardView.setCardBackgroundColor(Color.parseColor(TextUtils.isEmpty(sBgColor)?"#cccccc":sBgColor));
        // Rows are recycled, so the download view is reset, tagged with this product id and bound
        // to it and the presenter before use.
        view.setInit();

        view.setTag(item.getIProductId());
        view.initStatus(item.getIProductId(),presenter);

        boolean down = isDownload(item.getIProductId());

        // The download view is hidden for 3D albums or when the final zip exists; otherwise the
        // user can start a download.
        if(item.is3DPhoto()||down){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
        }
        view.setName(item.getSProductName());
        top.setText(item.getSProductName());
        if(item.getModelList()!=null){
            // A single model shows its header image and opens its model info on click. Any other
            // count, including zero, shows the morehp drawable and opens a popup built from every
            // model. A null model list leaves the header untouched.
            if(item.getModelList().size()==1){

                headerImg.setImageUrl(item.getModelList().get(0).getSHeaderImg());
                headerImg.setOnClickListener(v -> UGProduct.openModelInfo(getActivity(),item.getModelList().get(0).getIModelId()));
            }else {
                headerImg.setImageResource(R.drawable.morehp);
                headerImg.setOnClickListener(v -> {
                    list.clear();
                    for (int i=0;i<item.getModelList().size();i++){
                        PopupModelBean modelBean=new PopupModelBean();
                        modelBean.setName(item.getModelList().get(i).getSName());
                        modelBean.setImg_url(item.getModelList().get(i).getSHeaderImg());
                        modelBean.setId(item.getModelList().get(i).getIModelId());
                        list.add(modelBean);
                    }
                    popupModel.showAtLocaition(headerImg);
                    popupModel.addDtata(list,item.getSProductName());
                });
            }
        }



        // The publication time line is hidden when the product has no time string.
        if(TextUtils.isEmpty(item.getDtPubTimeStr())){
            topTime.setVisibility(View.GONE);
        }else {
            topTime.setVisibility(View.VISIBLE);
            topTime.setText("上架于" + item.getDtPubTimeStr());
        }
        float widthHight = item.getWidthHight();
        // A width/height ratio of 0 counts as unknown, and 0.5625 is used instead.
        if(widthHight!=0){
            headImg.setAspectRatio(widthHight);
        }else {
            headImg.setAspectRatio(0.5625f);
        }
        headImg.setImageUrl(item.getSThumbnail());

        // 3D albums have no delete button.
        if(item.is3DPhoto()){
            deleteImage.setVisibility(View.GONE);
        }else {
            deleteImage.setVisibility(View.VISIBLE);
        }
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible download view means that, at bind time, the album was not downloaded,
                // so there is nothing to delete and the tap is ignored.
                if(view.getVisibility()== View.VISIBLE)
                    return;

                UGIndicatorManager.showTips(getActivity(),"确认删除已下载的专辑内容", "确认删除", "删除", new UGCallback<Object>() {
                    @Override
                    public void callback(Object data) {
                        // The loading indicator stays up until the delete finishes; success and
                        // error both reset the row and dismiss it.
                        UGIndicatorManager.showLoading(getActivity());
                        // Observable.fromCallable defers deleteByProduct until subscription, so it
                        // runs on the scheduler chosen by io_main.
                        Observable.fromCallable(() -> deleteByProduct(item.getIProductId()))
                                .compose(RxUtil.io_main())
                                .subscribe(b->{
                                    view.setInit();
                                    UGIndicatorManager.dismissLoading();
                                },t->{
                                    view.setInit();
                                    UGIndicatorManager.dismissLoading();
                                });

                    }

                },"取消");

            }
        });


    }

    /**
     * Removes the unzipped folder, the temporary unzip folder, the zip and the temporary zip for
     * the id in category 1000. The results of File.delete are ignored and true is always returned,
     * so the Observable above always emits a value unless an exception is thrown.
     */
    private boolean deleteByProduct(int id){
        ContentManager.deleteDir(ContentManager.getUnzipFilePath(id, 1000));
        ContentManager.deleteDir(ContentManager.getUnzipFileTempPath(id+"", 1000));
        ContentManager.getZipFilePath(id+"", 1000).delete();
        ContentManager.getZipFileTempPath(id+"", 1000).delete();
        return true;
    }


    @Override
    public void onItemClick(ViewGroup parent, View view, UGProduct item, int position) {

        // Albums that are not 3D and not downloaded do nothing on click; their row offers the
        // download view instead.
        if(item.is3DPhoto()||isDownload(item.getIProductId()))
            UGProduct.openProduct(getActivity(),item);
    }

    /**
     * Only the final zip counts; a temporary zip alone does not make an album downloaded.
     */
    private boolean isDownload(int productId){
        File zipFile = ContentManager.getZipFilePath(productId+"", 1000);
        if(zipFile.exists()){
            return true;
        }
        return false;
    }


    private void loadLocalProduct(){
        // Scans the folder named 1000 under the app's base dir. If the folder is missing or cannot
        // be listed, nothing is added.
        File file=new File(UGirlApplication.getInstance().getBaseDir(),"1000");
        if(!file.exists()){
            return;
        }
        String[]fileList=file.list();
        if(fileList ==null)
            return;

        List<UGProduct>UGProductList=new ArrayList<>();
        for (String path:fileList){

            // Entries whose names contain "temp" are skipped, as is everything not ending in .zip.
            if(path.contains("temp"))
                continue;

            if(!path.endsWith(".zip")){
                continue;
            }

            // The id is the file name minus ".zip"; for example, "123.zip" becomes product 123 in
            // category 1000.
            String id = path.substring(0, path.length() - 4);
            UGProduct product=new UGProduct();
            product.setIProductId(Integer.parseInt(id));
            product.setICategoryId(1000);
            final File unzipDir=ContentManager.getUnzipFilePath(product.getIProductId(),1000);
            // If the unzip folder already has files, the first one's URI becomes the thumbnail.
            // Otherwise the zip is unzipped in the background, and the callback sets the thumbnail
            // and refreshes the list only when it reports 0 and files exist. The product is added
            // to the list right away, without waiting for that.
            if(unzipDir.exists()&&unzipDir.listFiles().length>0){
                product.setSThumbnail(unzipDir.listFiles()[0].toURI().toString());
            }else {
                File zipFile = new File(file,path);
                ContentManager.startUnzip(zipFile, unzipDir, new UGCallback<Integer>() {
                    @Override
                    public void callback(Integer data) {
                        if(data==0&&unzipDir.listFiles().length>0) {
                            product.setSThumbnail(unzipDir.listFiles()[0].toURI().toString());
                            notifyDataChange();
                        }
                    }
                });
            }
            UGProductList.add(product);
        }

        // Added as page 1.
        addItems(UGProductList,1);
    }


    @Override
    public void onDestroy() {
        // The presenter is detached before the base teardown, so late results are not delivered to
        // a destroyed view.
        presenter.detachView();
        super.onDestroy();
    }
}
