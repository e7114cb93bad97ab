/*
 * Describes one catalog item as data and routes the user to the screen for it. Fields are filled
 * by setters or deserialization, and the isX methods compare iCategoryId with the TYPE_ constants;
 * the static openProduct methods use those checks to pick an activity, passing either the product
 * id or, for models and albums, a JSON form of the whole product. The int-based overloads build a
 * temporary UGProduct from ids, so callers without a full object reach the same routing. A few
 * getters derive values: non-null strings, aspect ratios, a formatted publish date and a
 * permission flag.
 */
package com.torvolio.app02.data.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.google.gson.annotations.Expose;
import com.torvolio.app02.common.utils.UGBaseData;
import com.torvolio.app02.common.utils.UGIndicatorManager;
import com.torvolio.app02.module.audiobook.AudioBookActivity;
import com.torvolio.app02.module.crowdDetails.CrowdDetailsActivity;
import com.torvolio.app02.module.crowdfunding.CrowdFundingActivity;
import com.torvolio.app02.module.magazine.MagazineActivity;
import com.torvolio.app02.module.model.ModelPersonInfoActivity;
import com.torvolio.app02.module.photo3D.Photo3DInfoActivity;
import com.torvolio.app02.module.video.VideoActivity2;
import com.torvolio.app02.module.vr.VRInfoActivity;

import java.io.Serializable;
import java.util.List;

/**
 * Extends UGBaseData, which supplies the toJsonString used by openProduct. It implements
 * Serializable, as does the nested TopicInfo; Java serialization of an instance also requires the
 * elements of modelList to be serializable, or it throws NotSerializableException.
 */
public class UGProduct extends UGBaseData implements Serializable {

    /**
     * Category codes compared against iCategoryId by the isX methods.
     */
    public static final int TYPE_VIP = 999;
    public static final int TYPE_ALBUM = 1000;
    public static final int TYPE_VIDEO = 1002;
    public static final int TYPE_AUDIOBOOK = 1005;
    public static final int TYPE_VR = 1006;
    public static final int TYPE_3DPHOTO = 1007;

    private int iIsTopic; //是否是话题
    private List<Integer> productTopics;

    /**
     * Each crowd code equals its plain counterpart plus 1000, for example 1002 and 2002.
     * TYPE_CROWD and TYPE_CROWD_ALBUM share 2000, so isCrowd covers both. Codes 2002 to 2007,
     * TYPE_TOPIC and TYPE_VIP match no isX method here and end in openProduct's error branch.
     */
    public static final int TYPE_MODEL = 3;
    public static final int TYPE_CROWD = 2000;
    public static final int TYPE_CROWD_ALBUM = 2000;
    public static final int TYPE_CROWD_AUDIOBOOK = 2005;
    public static final int TYPE_CROWD_VIDEO = 2002;
    public static final int TYPE_CROWD_VR = 2006;
    public static final int TYPE_CROWD_3DPHOTO = 2007;
    public static final int TYPE_TOPIC = 6;


    @Expose
    private String sProductName;
    @Expose
    private int iProductId;
    @Expose
    private String sDesp;
    @Expose
    private int iCategoryId;
    @Expose
    private int iPrice;
    @Expose
    private String sImg;
    @Expose
    private String sHeaderImg;
    @Expose
    private String sBgColor;

    @Expose
    private int iAttach;
    @Expose
    private int iDiscount;
    @Expose
    private int iPresentSerialLogin;
    @Expose
    private int iSerialLoginDay;

    @Expose
    private String sDefinition;
    /**
     * The accessors for iShareCount, iCriticalCount and iAppreciateCount are named getIShare,
     * getICritical and getIPraise, and their setters match; JSON keys still follow the field
     * names, not the accessor names.
     */
    @Expose
    private int iShareCount;
    @Expose
    private int iViewTimes;
    @Expose
    private int iCriticalCount;
    @Expose
    private int iPurchase;
    @Expose
    private int iAppreciateCount;

    @Expose
    private int iContentId;
    @Expose
    private float iWidth;
    @Expose
    private float iHeight;
    @Expose
    private String sName;
    @Expose
    private int iModelId;

    /**
     * getDtPubTimeStr treats this value as seconds.
     */
    private long dtPubTime;
    @Expose
    private String sThumbnail;

    @Expose
    private String sThumbnailShow;
    @Expose
    private String sImgShow;

    /**
     * hasPermission counts only the value 1 as granted.
     */
    private int iPermission;//是否有权限

    private List<UGModelInfo> modelList;

    private String sSerialNo;

    private TopicInfo TopicInfo;//话题信息


    /**
     * Replaces a null name with "" and stores it, so the first call changes the object itself;
     * getSDesp below does the same for the description.
     */
    public String getSProductName() {
        if (sProductName == null) {
            sProductName = "";
        }
        return sProductName;
    }

    public void setSProductName(String sProductName) {
        this.sProductName = sProductName;
    }

    public int getIProductId() {
        return iProductId;
    }

    public void setIProductId(int iProductId) {
        this.iProductId = iProductId;
    }

    public String getSDesp() {
        if (sDesp == null) {
            sDesp = "";
        }
        return sDesp;
    }

    public void setSDesp(String sDesp) {
        this.sDesp = sDesp;
    }

    public int getICategoryId() {
        return iCategoryId;
    }

    public void setICategoryId(int iCategoryId) {
        this.iCategoryId = iCategoryId;
    }

    public int getIPrice() {
        return iPrice;
    }

    public void setIPrice(int iPrice) {
        this.iPrice = iPrice;
    }

    public String getSImg() {
        return sImg;
    }

    public void setSImg(String sImg) {
        this.sImg = sImg;
    }

    public int getIAttach() {
        return iAttach;
    }

    public void setIAttach(int iAttach) {
        this.iAttach = iAttach;
    }

    public int getIDiscount() {
        return iDiscount;
    }

    public void setIDiscount(int iDiscount) {
        this.iDiscount = iDiscount;
    }

    public String getSDefinition() {
        return sDefinition;
    }

    public void setSDefinition(String sDefinition) {
        this.sDefinition = sDefinition;
    }

    public int getICritical() {
        return iCriticalCount;
    }

    public void setICritical(int iCritical) {
        this.iCriticalCount = iCritical;
    }

    public int getIPurchase() {
        return iPurchase;
    }

    public void setIPurchase(int iPurchase) {
        this.iPurchase = iPurchase;
    }

    public int getIShare() {
        return iShareCount;
    }

    public void setIShare(int iShare) {
        this.iShareCount = iShare;
    }

    public int getIPraise() {
        return iAppreciateCount;
    }

    public void setIPraise(int iPraise) {
        this.iAppreciateCount = iPraise;
    }

    public String getSHeaderImg() {
        return sHeaderImg;
    }

    public void setSHeaderImg(String sHeaderImg) {
        this.sHeaderImg = sHeaderImg;
    }

    public String getSThumbnailShow() {
        return sThumbnailShow;
    }

    public void setSThumbnailShow(String sThumbnailShow) {
        this.sThumbnailShow = sThumbnailShow;
    }

    public String getSImgShow() {
        return sImgShow;
    }

    public void setSImgShow(String sImgShow) {
        this.sImgShow = sImgShow;
    }

    public int getIContentId() {
        return iContentId;
    }

    public void setIContentId(int iContentId) {
        this.iContentId = iContentId;
    }

    public String getSName() {
        return sName;
    }

    public int getIPresentSerialLogin() {
        return iPresentSerialLogin;
    }

    public void setIPresentSerialLogin(int iPresentSerialLogin) {
        this.iPresentSerialLogin = iPresentSerialLogin;
    }

    public int getISerialLoginDay() {
        return iSerialLoginDay;
    }

    public void setISerialLoginDay(int iSerialLoginDay) {
        this.iSerialLoginDay = iSerialLoginDay;
    }

    public void setSName(String sName) {
        this.sName = sName;
    }


    /**
     * Each check compares the category with a single constant, so for any product at most one of
     * these is true, and none is for codes such as 999, 6 or 2002.
     */
    public boolean isVideoProduct() {
        return getICategoryId() == TYPE_VIDEO;
    }

    public boolean isAlbumProduct() {
        return getICategoryId() == TYPE_ALBUM;
    }

    public boolean isAudioBook() {
        return getICategoryId() == TYPE_AUDIOBOOK;
    }

    public boolean isModel() {
        return getICategoryId() == TYPE_MODEL;
    }

    public boolean isVR() {
        return getICategoryId() == TYPE_VR;
    }

    public boolean is3DPhoto() {
        return getICategoryId() == TYPE_3DPHOTO;
    }

    public boolean isCrowd() {
        return getICategoryId() == TYPE_CROWD;
    }

    public int getIModelId() {
        return iModelId;
    }

    public void setIModelId(int iModelId) {
        this.iModelId = iModelId;
    }

    public String getSThumbnail() {
        return sThumbnail;
    }

    public void setSThumbnail(String sThumbnail) {
        this.sThumbnail = sThumbnail;
    }

    public float getIWidth() {
        return iWidth;
    }

    public void setIWidth(float iWidth) {
        this.iWidth = iWidth;
    }

    public float getIHeight() {
        return iHeight;
    }

    public void setIHeight(float iHeight) {
        this.iHeight = iHeight;
    }

    public List<UGModelInfo> getModelList() {
        return modelList;
    }

    public void setModelList(List<UGModelInfo> modelList) {
        this.modelList = modelList;
    }

    /**
     * Height divided by width, or 0 when the width is 0; width 400 and height 600 give 1.5. Only
     * the divisor is tested, so a zero height simply gives 0.
     */
    public float getHightWidth() {
        if (getIWidth() == 0) {
            return 0;
        }
        return getIHeight() / getIWidth();
    }

    /**
     * The reverse ratio, or 0 when the height is 0; width 400 and height 600 give about 0.667.
     */
    public float getWidthHight() {
        if (getIHeight() == 0) {
            return 0;
        }
        return getIWidth() / getIHeight();
    }

    public String getSSerialNo() {
        return sSerialNo;
    }

    public void setSSerialNo(String sSerialNo) {
        this.sSerialNo = sSerialNo;
    }

    public int getIViewTimes() {
        return iViewTimes;
    }

    public void setIViewTimes(int iViewTimes) {
        this.iViewTimes = iViewTimes;
    }

    /**
     * Static nested, so unlike SpecialBean's inner TopicInfo it can be created without an
     * enclosing instance; its accessors use a lowercase s, as in getsContent.
     */
    public static class TopicInfo implements Serializable {
        private String sContent;
        private String sTopicId;

        public String getsContent() {
            return sContent;
        }

        public void setsContent(String sContent) {
            this.sContent = sContent;
        }

        public String getsTopicId() {
            return sTopicId;
        }

        public void setsTopicId(String sTopicId) {
            this.sTopicId = sTopicId;
        }
    }

    public com.torvolio.app02.data.bean.UGProduct.TopicInfo getTopicInfo() {
        return TopicInfo;
    }

    public void setTopicInfo(com.torvolio.app02.data.bean.UGProduct.TopicInfo topicInfo) {
        TopicInfo = topicInfo;
    }

    /**
     * Returns "" only when no TopicInfo is set; a TopicInfo whose content is null still yields
     * null.
     */
    public String getTopicInfoContent() {
        return TopicInfo == null ? "" : TopicInfo.getsContent();
    }

    public String getSBgColor() {
        return sBgColor;
    }

    public void setSBgColor(String sBgColor) {
        this.sBgColor = sBgColor;
    }

    public int getIPermission() {
        return iPermission;
    }

    public void setIPermission(int iPermission) {
        this.iPermission = iPermission;
    }

    /**
     * Exactly 1 grants; 0, 2 or any negative value counts as no permission.
     */
    public boolean hasPermission() {
        return 1 == iPermission;
    }


    /**
     * Opens the model detail screen with the id stored under ModelPersonInfoActivity.MODEL_ID; an
     * id of 0 is taken as no model, and nothing starts.
     */
    public static void openModelInfo(Context context, int modelId) {
        if (modelId == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(ModelPersonInfoActivity.MODEL_ID, modelId);

        Intent intent = new Intent();
        intent.setClass(context, ModelPersonInfoActivity.class);
        // setFlags replaces any earlier flags; FLAG_ACTIVITY_CLEAR_TOP makes Android finish the
        // activities above an existing instance of the target in the task instead of stacking
        // another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The checks run in a fixed order, and the first match starts its screen and returns; video,
     * VR, audio book and 3D photo each receive only the product id through the target's own start
     * helper. A null product throws a NullPointerException at the first check.
     */
    public static void openProduct(Context context, UGProduct product) {
        if (product.isVideoProduct()) {
            VideoActivity2.startActivity(context, product.getIProductId());
            return;
        }

        if (product.isVR()) {
            VRInfoActivity.start(context, product.getIProductId());
            return;
        }
        if (product.isAudioBook()) {
            AudioBookActivity.start(context, product.getIProductId());
            return;
        }
        if (product.is3DPhoto()) {
            Photo3DInfoActivity.start(context, product.getIProductId());
            return;
        }
        if (product.isCrowd()) {
            // A product id of 0 opens the crowd listing; any other id opens the details screen
            // with id, name, description and image, where name and description are never null
            // because their getters swap null for "".
            if (product.getIProductId() == 0) {
                CrowdFundingActivity.start(context);
            } else {
                CrowdDetailsActivity.start(context, product.getIProductId(), product.getSProductName(), product.getSDesp(), product.getSImg());
            }
            return;
        }
        // The bundle is used only for model and album categories; the product's JSON goes under
        // "ProductString" before the category is tested, so for other categories it is built and
        // then dropped.
        Bundle bundle = new Bundle();
        bundle.putString("ProductString", product.toJsonString());
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (product.isModel()) {
            // The model screen reads the model id, not the product id; the int-based overload
            // copies the product id into iModelId so that this branch gets a usable value.
            bundle.putInt(ModelPersonInfoActivity.MODEL_ID, product.getIModelId());
            intent.setClass(context, ModelPersonInfoActivity.class);
        } else if (product.isAlbumProduct()) {
            intent.setClass(context, MagazineActivity.class);
        } else {
            // Any other category, including TYPE_VIP, TYPE_TOPIC and crowd codes other than 2000,
            // shows this error indicator and starts nothing.
            UGIndicatorManager.showError("新功能开发中，敬请期待");
            return;
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same as the four-argument overload with a content id of 0.
     */
    public static void openProduct(Context context, int productId, int categoryId) {
        openProduct(context, productId, categoryId, 0);
    }

    public static void openProduct(Context context, int productId, int categoryId, int iContentId) {
        // Builds a product holding only these ids, so all other fields keep their defaults. For
        // categoryId 3 and productId 42, iModelId becomes 42 and the model screen opens with
        // MODEL_ID 42. For categoryId 1000, the magazine screen receives the JSON of this mostly
        // empty product.
        UGProduct product = new UGProduct();
        product.setIProductId(productId);
        product.setICategoryId(categoryId);
        product.setIContentId(iContentId);
        if (product.isModel()) {
            product.setIModelId(productId);
        }
        openProduct(context, product);
    }

    public long getDtPubTime() {
        return dtPubTime;
    }

    /**
     * Multiplies the stored seconds by 1000 to get milliseconds and formats them as year/month/day
     * in the device's default time zone; for example 1500 becomes 1,500,000 ms. Zero or negative
     * values give "" instead of a date.
     */
    public String getDtPubTimeStr() {
        if (dtPubTime > 0) {
            return DateFormat.format("yyyy/MM/dd", dtPubTime * 1000).toString();
        } else {
            return "";
        }

    }

    public void setDtPubTime(long dtPubTime) {
        this.dtPubTime = dtPubTime;
    }

    public int getIIsTopic() {
        return iIsTopic;
    }

    public void setIIsTopic(int iIsTopic) {
        this.iIsTopic = iIsTopic;
    }

    /**
     * Returns the stored reference, which is null until a list is set.
     */
    public List<Integer> getProductTopics() {
        return productTopics;
    }

    public void setProductTopics(List<Integer> productTopics) {
        this.productTopics = productTopics;
    }
}
