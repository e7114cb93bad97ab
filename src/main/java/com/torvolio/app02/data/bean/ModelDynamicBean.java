/*
 * Holds a page of model dynamic feed entries, their total count, and the settings for the button
 * at the bottom right of the feed home. Each ModelDynamicListBean keeps raw server values and
 * converts some on read: publish seconds into a local-time string, a fraction into a percentage,
 * remaining seconds into whole days, and a comma-separated tag string into a list. The day count
 * and tag list are worked out on first access and then kept in the entry. ModelHomeButton pairs a
 * link target with its display style.
 */
package com.torvolio.app02.data.bean;

import com.torvolio.app02.common.utils.TimeHelper;

import java.util.Arrays;
import java.util.List;

public class ModelDynamicBean extends BaseBean{

    /**
     * Stored as given; nothing here checks it against the size of ModelDynamicList.
     */
    private int Count;

    private List<ModelDynamicListBean> ModelDynamicList;
    /**
     * 模特动态首页右下角的按钮
     */
    private ModelHomeButton ModelHomeButton;

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public List<ModelDynamicListBean> getModelDynamicList() {
        return ModelDynamicList;
    }

    public void setModelDynamicList(List<ModelDynamicListBean> ModelDynamicList) {
        this.ModelDynamicList = ModelDynamicList;
    }

    /**
     * The fully qualified name refers to the nested ModelHomeButton class, the type of the field
     * that shares its name.
     */
    public com.torvolio.app02.data.bean.ModelDynamicBean.ModelHomeButton getModelHomeButton() {
        return ModelHomeButton;
    }

    public void setModelHomeButton(com.torvolio.app02.data.bean.ModelDynamicBean.ModelHomeButton modelHomeButton) {
        ModelHomeButton = modelHomeButton;
    }

    /**
     * Static nested class, so entries can be built without an enclosing ModelDynamicBean.
     */
    public static class ModelDynamicListBean {
        private int iId;
        /**
         * Publish time in seconds; getDtPubTime converts it to milliseconds before formatting.
         */
        private long dtPubTime;
        private int iModelId;
        /**
         * 一般类型id
         */
        private int iCategoryId;
        private String sNick;

        /**
         * 活动类型id
         */
        private int iProductId;
        private String sHeaderImg;
        private String sDesp;
        private String sProductDesp;
        private int iCount;
        /**
         * 类型
         */
        private int iType;
        /**
         * Images of the entry, each described by an SContentBean.
         */
        private List<SContentBean> sContent;
        private String sCategoryName;
        /**
         * 进度
         */
        private float iPresent;
        /**
         * 参加人数
         */
        private int iJoinCount;
        /**
         * 距离结束还差点数
         */
        private int iHaveYgCoin;
        /**
         * 结束时间 单位：s
         */
        private int dtEnd;
        /**
         * 是否参加过
         */
        private int iJoinStatus;
        /**
         * 状态
         */
        private int iStatus;

        // 需要多少点才能结束
        private int iNeedYgCoin;

        private String sProductName;

        // 标签列表，多个标签逗号分隔
        private String sTagList;

        /**
         * Filled from sTagList by getsTag unless setsTag has already supplied a list.
         */
        private List<String> sTag;

        /**
         * Remaining time in seconds, set through setiEta and read only by getLeftDay.
         */
        private long iEta;

        // 剩余几天
        private int leftDay=-1;

        private String sFaceUrl;

        /**
         * Accessor names vary in case (getIId, getiJoinCount, getsTag); serialisers or callers
         * that match by name depend on them as written.
         */
        public int getIId() {
            return iId;
        }

        public void setIId(int iId) {
            this.iId = iId;
        }

        /**
         * Scales the stored seconds to milliseconds (60 becomes 60000) before TimeHelper formats
         * them. The getter therefore returns a String while the setter takes the raw long, and no
         * getter exposes the raw number.
         */
        public String getDtPubTime() {
            //当地时间
            return TimeHelper.getInstance().longConvertString(dtPubTime*1000);
        }

        public void setDtPubTime(long dtPubTime) {
            this.dtPubTime = dtPubTime;
        }

        public int getIModelId() {
            return iModelId;
        }

        public void setIModelId(int iModelId) {
            this.iModelId = iModelId;
        }

        public String getSNick() {
            return sNick;
        }

        public void setSNick(String sNick) {
            this.sNick = sNick;
        }

        public String getSHeaderImg() {
            return sHeaderImg;
        }

        public void setSHeaderImg(String sHeaderImg) {
            this.sHeaderImg = sHeaderImg;
        }

        public int getIProductId() {
            return iProductId;
        }

        public void setIProductId(int iProductId) {
            this.iProductId = iProductId;
        }

        public int getICategoryId() {
            return iCategoryId;
        }

        public void setICategoryId(int iCategoryId) {
            this.iCategoryId = iCategoryId;
        }

        public int getIType() {
            return iType;
        }

        public void setIType(int iType) {
            this.iType = iType;
        }

        public String getSDesp() {
            return sDesp;
        }

        public void setSDesp(String SDesp) {
            this.sDesp = SDesp;
        }

        public String getSProductDesp() {
            return sProductDesp;
        }

        public void setSProductDesp(String SProductDesp) {
            this.sProductDesp = SProductDesp;
        }

        public int getICount() {
            return iCount;
        }

        public void setICount(int Count) {
            this.iCount = Count;
        }

        public List<SContentBean> getSContent() {
            return sContent;
        }

        public void setSContent(List<SContentBean> SContent) {
            this.sContent = SContent;
        }

        public String getSCategoryName() {
            return sCategoryName;
        }

        public void setSCategoryName(String SCategoryName) {
            this.sCategoryName = SCategoryName;
        }

        /**
         * Scales the stored fraction for display: 0.8 comes back as 80.0, while setiPresent stores
         * the fraction unchanged.
         */
        public float getiPresent() {
            return iPresent*100;
        }

        public void setiPresent(float iPresent) {
            this.iPresent = iPresent;
        }

        public int getiJoinCount() {
            return iJoinCount;
        }

        public void setiJoinCount(int iJoinCount) {
            this.iJoinCount = iJoinCount;
        }

        public int getiHaveYgCoin() {
            return iHaveYgCoin;
        }

        public void setiHaveYgCoin(int iHaveYgCoin) {
            this.iHaveYgCoin = iHaveYgCoin;
        }

        public int getDtEnd() {
            return dtEnd;
        }

        public void setDtEnd(int dtEnd) {
            this.dtEnd = dtEnd;
        }

        public int getiJoinStatus() {
            return iJoinStatus;
        }

        public void setiJoinStatus(int iJoinStatus) {
            this.iJoinStatus = iJoinStatus;
        }

        public int getiStatus() {
            return iStatus;
        }

        public void setiStatus(int iStatus) {
            this.iStatus = iStatus;
        }

        public int getLeftDay() {
            // -1 marks the day count as not yet computed. Once set it is kept, so a later setiEta
            // does not update it.
            if(leftDay==-1){
                //计算
                if(this.iEta<=0){
                    leftDay=0;
                }else{
                    // Converts iEta to float through its decimal string, then divides by the 86400
                    // seconds in a day. 172800 gives 2.0 and stays 2, while 172801 gives about
                    // 2.00001 and rounds up to 3.
                    float day= Float.valueOf(iEta+"")/24/60/60;
                    int tmp=(int)day;
                    leftDay= (day==tmp? tmp: tmp+1);
                }
            }
            return leftDay;
        }

        public void setiEta(long iEta) {
            this.iEta = iEta;
        }

        public String getsProductName() {
            return sProductName;
        }

        public void setsProductName(String sProductName) {
            this.sProductName = sProductName;
        }

        public String getsTagList() {
            return sTagList;
        }

        public void setsTagList(String sTagList) {
            this.sTagList = sTagList;
        }

        /**
         * A list set here wins over sTagList, because getsTag only splits when sTag is null.
         */
        public void setsTag(List<String> sTag) {
            this.sTag = sTag;
        }

        public List<String> getsTag() {
            // Splits sTagList on commas once and keeps the result: "x,y" gives [x, y].
            // Arrays.asList makes the list fixed-size, and a null sTagList returns null.
            if(sTag==null&&sTagList!=null){
                sTag= Arrays.asList(sTagList.split(","));
            }
            return sTag;
        }

        public int getiNeedYgCoin() {
            return iNeedYgCoin;
        }

        public void setiNeedYgCoin(int iNeedYgCoin) {
            this.iNeedYgCoin = iNeedYgCoin;
        }

        public String getsFaceUrl() {
            return sFaceUrl;
        }

        public void setsFaceUrl(String sFaceUrl) {
            this.sFaceUrl = sFaceUrl;
        }

        /**
         * One image of an entry, with its width, height, image string and content id.
         */
        public static class SContentBean {

            private int iWidth;
            private int iHeight;
            private String sImg;
            private int iContentId;

            public int getiWidth() {
                return iWidth;
            }

            public void setiWidth(int iWidth) {
                this.iWidth = iWidth;
            }

            public int getiHeight() {
                return iHeight;
            }

            public void setiHeight(int iHeight) {
                this.iHeight = iHeight;
            }

            public int getIContentId() {
                return iContentId;
            }

            public void setIContentId(int iContentId) {
                this.iContentId = iContentId;
            }

            public String getSImg() {
                return sImg;
            }

            public void setSImg(String sImg) {
                this.sImg = sImg;
            }
        }


    }
    /**
     * 模特动态首页
     */
    public static class ModelHomeButton{
        /**
         * Link target of the button. Href and ButtonSettings are non-static inner classes, so each
         * instance needs an enclosing ModelHomeButton.
         */
        private com.torvolio.app02.data.bean.ModelDynamicBean.ModelHomeButton.Href href;
        /**按钮的现实样式*/
        private com.torvolio.app02.data.bean.ModelDynamicBean.ModelHomeButton.ButtonSettings buttonseting;

        public com.torvolio.app02.data.bean.ModelDynamicBean.ModelHomeButton.ButtonSettings getButtonseting() {
            return buttonseting;
        }

        public void setButtonseting(com.torvolio.app02.data.bean.ModelDynamicBean.ModelHomeButton.ButtonSettings buttonseting) {
            this.buttonseting = buttonseting;
        }

        public com.torvolio.app02.data.bean.ModelDynamicBean.ModelHomeButton.Href getHref() {
            return href;
        }

        public void setHref(com.torvolio.app02.data.bean.ModelDynamicBean.ModelHomeButton.Href href) {
            this.href = href;
        }

        /**
         * blank is kept as a raw int next to the url; nothing here gives it a boolean view, so
         * callers compare the number themselves.
         */
        public class Href{
            private int blank;
            private String url;

            public int getBlank() {
                return blank;
            }

            public void setBlank(int blank) {
                this.blank = blank;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
        /**
         * Every style value is a plain String, so colours and image references pass through
         * unparsed.
         */
        public class ButtonSettings{
            /**按钮上的文字*/
            private String text;
            /**按钮上的文字颜色*/
            private String color;
            /**按钮的背景颜色*/
            private String backgroundColor;
            /**按钮的图片*/
            private String backgroundImg;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getBackgroundColor() {
                return backgroundColor;
            }

            public void setBackgroundColor(String backgroundColor) {
                this.backgroundColor = backgroundColor;
            }

            public void setBackgroundImg(String backgroundImg) {
                this.backgroundImg = backgroundImg;
            }

            public String getBackgroundImg() {
                return backgroundImg;
            }
        }



    }
}
