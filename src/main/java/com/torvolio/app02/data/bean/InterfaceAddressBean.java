/*
 * Holds the startup configuration returned by the server: a table of endpoint addresses, request
 * summary settings, app share text, outer page links and an authorization value. Each section is a
 * non-static inner class, so its instances exist only with an enclosing InterfaceAddressBean.
 * Every getter returns its stored value unchanged except OuterLink.getPRESET, which passes its
 * link through SystemUtil.urlAddUser first.
 */
package com.torvolio.app02.data.bean;

import com.torvolio.app02.common.utils.SystemUtil;

import java.io.Serializable;

public class InterfaceAddressBean implements Serializable {
	private static final long serialVersionUID = -6566046576206338610L;
	/**
	 * These fields reuse their type names, which Java allows because variable names and type names
	 * are resolved separately.
	 */
	private AddressList AddressList;
	private SummaryConfig SummaryConfig;
    private AppShareInfo AppShareInfo;
    private OuterLink OuterLink;
    /**
     * Kept as a raw int with no boolean view, unlike the 0/1 flags in SummaryConfig.
     */
    private int IsAuthorization;

    public void setAddressList(AddressList AddressList){
        this.AddressList = AddressList;
    }
    public AddressList getAddressList(){
        return this.AddressList;
    }
    public void setSummaryConfig(SummaryConfig SummaryConfig){
        this.SummaryConfig = SummaryConfig;
    }
    public SummaryConfig getSummaryConfig(){
        return this.SummaryConfig;
    }
    public void setAppShareInfo(AppShareInfo AppShareInfo){
        this.AppShareInfo = AppShareInfo;
    }
    public AppShareInfo getAppShareInfo(){
        return this.AppShareInfo;
    }
    public void setOuterLink(OuterLink OuterLink){
        this.OuterLink = OuterLink;
    }
    public OuterLink getOuterLink(){
        return this.OuterLink;
    }
    public void setIsAuthorization(int IsAuthorization){
        this.IsAuthorization = IsAuthorization;
    }
    public int getIsAuthorization(){
        return this.IsAuthorization;
    }
   /**
    * One String per server endpoint, each with a plain getter and setter and no checks, so an
    * entry that was never set reads as null.
    */
   public class AddressList implements Serializable{
       private static final long serialVersionUID = -7542897302732054956L;
       private String Auth;
       private String Reg;
       private String SecurityKey;
       private String Update;
       private String Common_Data;
       private String Common_Product_Critical;
       private String Common_Search;
       private String Users_Common;
       private String Rank;
       private String Message;
       private String AlipayCallback;
       private String ShareUri;
       private String Crowd;

       public void setAuth(String Auth){
           this.Auth = Auth;
       }
       public String getAuth(){
           return this.Auth;
       }
       public void setReg(String Reg){
           this.Reg = Reg;
       }
       public String getReg(){
           return this.Reg;
       }
       public void setSecurityKey(String SecurityKey){
           this.SecurityKey = SecurityKey;
       }
       public String getSecurityKey(){
           return this.SecurityKey;
       }
       public void setUpdate(String Update){
           this.Update = Update;
       }
       public String getUpdate(){
           return this.Update;
       }
       public void setCommon_Data(String Common_Data){
           this.Common_Data = Common_Data;
       }
       public String getCommon_Data(){
           return this.Common_Data;
       }
       public void setCommon_Product_Critical(String Common_Product_Critical){
           this.Common_Product_Critical = Common_Product_Critical;
       }
       public String getCommon_Product_Critical(){
           return this.Common_Product_Critical;
       }
       public void setCommon_Search(String Common_Search){
           this.Common_Search = Common_Search;
       }
       public String getCommon_Search(){
           return this.Common_Search;
       }
       public void setUsers_Common(String Users_Common){
           this.Users_Common = Users_Common;
       }
       public String getUsers_Common(){
           return this.Users_Common;
       }
       public void setRank(String Rank){
           this.Rank = Rank;
       }
       public String getRank(){
           return this.Rank;
       }
       public void setMessage(String Message){
           this.Message = Message;
       }
       public String getMessage(){
           return this.Message;
       }
       public void setAlipayCallback(String AlipayCallback){
           this.AlipayCallback = AlipayCallback;
       }
       public String getAlipayCallback(){
           return this.AlipayCallback;
       }
       public void setShareUri(String ShareUri){
           this.ShareUri = ShareUri;
       }
       public String getShareUri(){
           return this.ShareUri;
       }

        /**
         * Unlike its peers, which keep underscores and capitals such as getCommon_Data, Crowd uses
         * getCrowd/setCrowd and stores the lower-case parameter.
         */
        public String getCrowd() {
            return Crowd;
        }

        public void setCrowd(String crowd) {
            Crowd = crowd;
        }
    }

   /**
    * Numeric switches and limits for summary requests. Two int flags are exposed only as booleans,
    * so callers can't read their raw values.
    */
   public class SummaryConfig implements Serializable{
       private int iState;
       private int iRealtime;
       //wifi改变是否实时更新推荐接口 1实时更新 0不实时更新
       private int iWifiRealTime;
       //是否需要udp
       private int iUdp;
       /**
        * A String, unlike the int fields around it that share the i prefix.
        */
       private String iClass;
       private int iLength;
       private int iSave;
       private int dtRequestMaxTime;

       /**
        * True only for 1, meaning the recommend request updates in real time when Wi-Fi changes; 0
        * or any other value gives false.
        */
       public boolean isiWifiRealTime() {
           return iWifiRealTime==1;
       }

       public void setiWifiRealTime(int iWifiRealTime) {
           this.iWifiRealTime = iWifiRealTime;
       }

       /**
        * Accessor names use a capital I, as in setIState, while the field is iState; names are
        * kept as they stand.
        */
       public void setIState(int IState){
           this.iState = IState;
       }
       public int getIState(){
           return this.iState;
       }
       public void setIRealtime(int IRealtime){
           this.iRealtime = IRealtime;
       }
       public int getIRealtime(){
           return this.iRealtime;
       }
       public void setIClass(String IClass){
           this.iClass = IClass;
       }
       public String getIClass(){
           return this.iClass;
       }
       public void setILength(int ILength){
           this.iLength = ILength;
       }
       public int getILength(){
           return this.iLength;
       }
       public void setISave(int ISave) {
           this.iSave = ISave;
       }

       public int getISave(){
           return this.iSave;
       }

       public int getDtRequestMaxTime() {
           return dtRequestMaxTime;
       }

       public void setDtRequestMaxTime(int dtRequestMaxTime) {
           this.dtRequestMaxTime = dtRequestMaxTime;
       }

       /**
        * True only when iUdp is 1; any other value, including the default 0, gives false.
        */
       public boolean getiUdp() {
            return iUdp==1;
        }

        public void setiUdp(int iUdp) {
            this.iUdp = iUdp;
        }
    }

    /**
     * Share image, link and description strings. The accessors capitalise the prefix, as getSImage
     * for field sImage.
     */
    public class AppShareInfo implements Serializable {
        private String sImage;
        private String sUrl;
        private String sDesp;

        public void setSImage(String SImage){
            this.sImage = SImage;
        }
        public String getSImage(){
            return this.sImage;
        }

        public void setSDesp(String SDesp){
            this.sDesp = SDesp;
        }
        public String getSDesp(){
            return this.sDesp;
        }

        public void setSUrl(String SUrl){
            this.sUrl = SUrl;
        }
        public String getSUrl(){
            return this.sUrl;
        }

    }

    /**
     * Page links kept as plain strings; every getter except getPRESET returns them unchanged.
     */
    public class OuterLink implements Serializable {
        private String HELP;
        private String ABOUT;
        private String LAW;
        private String VRACT;
        private String PACT;
        private String PRESET;
        private String CROWDINFO;

        public void setHELP(String HELP){
            this.HELP = HELP;
        }
        public String getHELP(){
            return this.HELP;
        }
        public void setABOUT(String ABOUT){
            this.ABOUT = ABOUT;
        }
        public String getABOUT(){
            return this.ABOUT;
        }
        public void setLAW(String LAW){
            this.LAW = LAW;
        }
        public String getLAW(){
            return this.LAW;
        }

        public String getVRACT() {
            return VRACT;
        }

        public void setVRACT(String VRACT) {
            this.VRACT = VRACT;
        }

        public String getPACT() {
            return PACT;
        }

        public void setPACT(String PACT) {
            this.PACT = PACT;
        }

        /**
         * Returns the stored link after SystemUtil.urlAddUser processes it, so this value may
         * differ from what setPRESET stored. When PRESET is unset, the result depends on how
         * urlAddUser handles null.
         */
        public String getPRESET() {
            return SystemUtil.urlAddUser(PRESET);
        }

        public void setPRESET(String PRESET) {
            this.PRESET = PRESET;
        }

        public String getCROWDINFO() {
            return CROWDINFO;
        }

        public void setCROWDINFO(String CROWDINFO) {
            this.CROWDINFO = CROWDINFO;
        }
    }
}
