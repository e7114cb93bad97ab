/*
 * Declares the app's remote HTTP calls as a Retrofit interface, where every method is a form POST
 * or, for the avatar upload, a multipart POST, and each returns an RxJava Observable of a response
 * bean. Most methods take the full endpoint at call time through @Url, plus a @FieldMap whose
 * entries are merged into the form body alongside the named @Field values. A few methods have
 * fixed paths instead, which Retrofit resolves against its base URL. No request is sent until the
 * returned Observable is subscribed, and each subscription issues its own request.
 */
package com.torvolio.app02.data.remote.api;

import com.torvolio.app02.data.bean.AdTypeBean;
import com.torvolio.app02.data.bean.AlreadyBuyCrowdBean;
import com.torvolio.app02.data.bean.AlreadyBuyFmBean;
import com.torvolio.app02.data.bean.AlreadyBuyVCAndVRBean;
import com.torvolio.app02.data.bean.AttentionModelBean;
import com.torvolio.app02.data.bean.AttentionModelIdsBean;
import com.torvolio.app02.data.bean.AudioBookPackageBean;
import com.torvolio.app02.data.bean.BaseBean;
import com.torvolio.app02.data.bean.BaseDataBean;
import com.torvolio.app02.data.bean.CheckAccountBean;
import com.torvolio.app02.data.bean.CollectionBean;
import com.torvolio.app02.data.bean.CollectionByProductIdBean;
import com.torvolio.app02.data.bean.CriticalBean;
import com.torvolio.app02.data.bean.CrowdListBean;
import com.torvolio.app02.data.bean.CrowdRulesBean;
import com.torvolio.app02.data.bean.CrowdStatusBean;
import com.torvolio.app02.data.bean.DownloadBean;
import com.torvolio.app02.data.bean.EnvironmentServer;
import com.torvolio.app02.data.bean.GetVersionBean;
import com.torvolio.app02.data.bean.HomeBean;
import com.torvolio.app02.data.bean.InitBean;
import com.torvolio.app02.data.bean.MagazineBean;
import com.torvolio.app02.data.bean.MagazineContentBean;
import com.torvolio.app02.data.bean.MessageCountBean;
import com.torvolio.app02.data.bean.MissionBean;
import com.torvolio.app02.data.bean.ModelDetailsBean;
import com.torvolio.app02.data.bean.ModelDynamicBean;
import com.torvolio.app02.data.bean.NewVipProductListBean;
import com.torvolio.app02.data.bean.NewestModelBean;
import com.torvolio.app02.data.bean.PayOrderBean;
import com.torvolio.app02.data.bean.PaymentDetailBean;
import com.torvolio.app02.data.bean.Photo3DContentBean;
import com.torvolio.app02.data.bean.Photo3DRelativeBean;
import com.torvolio.app02.data.bean.PopDownloadSocialTip;
import com.torvolio.app02.data.bean.ProductDetailBean;
import com.torvolio.app02.data.bean.ProductTagBean;
import com.torvolio.app02.data.bean.RankListBean;
import com.torvolio.app02.data.bean.RechargeRulesBean;
import com.torvolio.app02.data.bean.RechargeUGRulesBean;
import com.torvolio.app02.data.bean.SearchHotBean;
import com.torvolio.app02.data.bean.SearchMatchBean;
import com.torvolio.app02.data.bean.SearchResultBean;
import com.torvolio.app02.data.bean.SecuriteKeyBean;
import com.torvolio.app02.data.bean.SigninBean;
import com.torvolio.app02.data.bean.SpecialBean;
import com.torvolio.app02.data.bean.TipsInfoBean;
import com.torvolio.app02.data.bean.TokenBean;
import com.torvolio.app02.data.bean.TopicBean;
import com.torvolio.app02.data.bean.UnreadBean;
import com.torvolio.app02.data.bean.UserInfoBean;
import com.torvolio.app02.data.bean.VideoBean;
import com.torvolio.app02.data.bean.VideoContentBean;
import com.torvolio.app02.data.bean.VipViewBean;
import com.torvolio.app02.data.bean.VrVideoBean;
import com.torvolio.app02.data.bean.VrVideoListBean;
import com.torvolio.app02.data.bean.WxConfig;
import com.torvolio.app02.data.local.MessageBean;
import com.torvolio.app02.module.recharge.SockpuppetRechargeBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 *
 * Torvolio APIs
 *
 */
public interface TorvolioApi {

    /**
     * 微信配置
     */
    @POST("init/Getwxconfig")
    @FormUrlEncoded
    Observable<WxConfig> getWxConfig(@FieldMap Map<String, String> map);


    /**
     * Unlike most methods here, the path is fixed and has no leading slash, so Retrofit appends it
     * to the base URL's path. For example, with a base URL whose path is /api/, the request goes
     * to /api/init, whereas a path such as /CommonData/GetHomeData would replace that base path.
     * Every form field comes from map. Retrofit rejects a null map, and it also rejects a null key
     * or value inside it, with an IllegalArgumentException when the call is built.
     */
    @POST("init")
    @FormUrlEncoded
    Observable<InitBean> init(@FieldMap Map<String, String> map);

    /**
     * 获取安全密钥
     */
    @POST("SecurityKey")
    @FormUrlEncoded
    Observable<SecuriteKeyBean> securityKey(@FieldMap Map<String, String> map);

    /**
     * 获取服务器环境
     */
    @POST
    @FormUrlEncoded
    Observable<EnvironmentServer> getEnviroment(@Url String url, @Field("platform") String platform,
                                                @Field("appVersion") String appVersion, @Field("appChannel") String appChannel);

    /**
     * 获取模特详情
     */
    @POST
    @FormUrlEncoded
    Observable<ModelDetailsBean> getModelDetail(@Url String url, @Field("ModelId") int ModelId, @FieldMap Map<String, String> map);

    /**
     * 获取模特动态
     */
    @POST
    @FormUrlEncoded
    Observable<ModelDynamicBean> getModelList(@Url String url, @Field("ModelId") int ModelId,
                                              @Field("PageIndex") String pageIndex, @Field("PageSize") String pageSize, @FieldMap Map<String, String> map);

    /**
     * 取消关注模特
     */
    @POST()
    @FormUrlEncoded
    Observable<BaseBean> cancelPayAttention(@Url String url, @Field("ModelId") int ModelId, @FieldMap Map<String, String> map);

    /**
     * 夺宝结果
     */
    @POST
    @FormUrlEncoded
    Observable<CrowdStatusBean> participateCrowdStatus(@Url String url, @FieldMap Map<String, String> map);

    /**
     * 用户支付选项
     */
    @POST
    @FormUrlEncoded
    Observable<RechargeRulesBean> getUserPayRules(@Url String url, @FieldMap Map<String, String> map);

    /**
     * 根据规则ID获取众筹规格
     */
    @POST
    @FormUrlEncoded
    Observable<CrowdRulesBean> getCrowdRulesById(@Url String url, @Field("CrowdId") int CrowdId, @FieldMap Map<String, String> map);

    /**
     * 绑定手机号
     */
    @POST
    @FormUrlEncoded
    Observable<BaseBean> bindingAccount(@Url String url, @Field("Mobile") String Mobile,
                                        @Field("Pass") String Pass, @Field("ConfirmPass") String ConfirmPass, @Field("Code") String Code,
                                        @FieldMap Map<String, String> map);

    /**
     * 更新版本
     */
    @POST
    @FormUrlEncoded
    Observable<GetVersionBean> getVersion(@Url String url, @Field("Version") String Version, @Field("AgentCode") String AgentCode,
                                          @Field("AppProperty") String AppProperty, @FieldMap Map<String, String> map);

    /**
     * 连续登录奖励
     */
    @POST
    @FormUrlEncoded
    Observable<SigninBean> getSerializeLoginPrise(@Url String url, @Field("InterfaceVersion") int InterfaceVersion, @FieldMap Map<String, String> map);

    /**
     * 首页
     */
    @POST("/CommonData/GetHomeData")
    Observable<HomeBean> getHomeData();

    /**
     * 推荐模特
     */
    @POST
    @FormUrlEncoded
    Observable<HomeBean.RecommendModelBean> getRecommendModel(@Url String url, @FieldMap Map<String, String> map);

    /**
     * 最新模特
     */
    @POST
    @FormUrlEncoded
    Observable<NewestModelBean> getNewsListByTagId(@Url String url, @Field("TagId") int TagId, @Field("SectionId") int SectionId,
                                                   @Field("CategoryId") int CategoryId, @Field("PageIndex") int PageIndex,
                                                   @Field("PageSize") int PageSize, @FieldMap Map<String, String> map);

    /**
     * 重置密码
     */
    @POST
    @FormUrlEncoded
    Observable<BaseBean> resetPassMobile(@Url String url, @Field("Mobile") String Mobile, @Field("Pass") String Pass,
                                         @Field("ConfirmPass") String ConfirmPass, @Field("Code") String Code, @FieldMap Map<String, String> map);


    /**
     * 重置邮箱密码
     */
    @POST
    @FormUrlEncoded
    Observable<BaseBean> resetPassEmail(@Url String url, @Field("Account") String Mobile, @Field("Pass") String Pass,
                                        @Field("ConfirmPass") String ConfirmPass, @Field("Code") String Code, @FieldMap Map<String, String> map);


    /**
     * 发送短信
     */
    @POST
    @FormUrlEncoded
    Observable<BaseBean> sendSMSCode(@Url String url, @Field("Mobile") String Mobile, @FieldMap Map<String, String> map);

    /**
     * 发送邮件
     */
    @POST
    @FormUrlEncoded
    Observable<BaseBean> sendEmailCode(@Url String url, @Field("Account") String account, @FieldMap Map<String, String> map);

    /**
     * 账号注册
     */
    @POST
    @FormUrlEncoded
    Observable<BaseBean> signUp(@Url String url, @FieldMap Map<String, String> map);

    /**
     * 账号登录
     */
    @POST
    @FormUrlEncoded
    Observable<TokenBean> localLogin(@Url String url, @FieldMap Map<String, String> map);

    /**
     * sockpuppet登陆
     */
    @POST
    @FormUrlEncoded
    Observable<TokenBean> partnerLogin(@Url String url, @FieldMap Map<String, String> map);

    /**
     * 推送信息
     */
    @POST
    @FormUrlEncoded
    Observable<BaseBean> updevice(@Url String url, @Field("Cid") String Cid, @Field("SysVersion") String SysVersion,
                                  @Field("Platform") String Platform, @FieldMap Map<String, String> map);


    /**
     * 任务列表
     */
    @POST
    @FormUrlEncoded
    Observable<MissionBean> getUserTaskList(@Url String url, @FieldMap Map<String, String> map);


    /**
     * 完成任务
     */
    @POST
    @FormUrlEncoded
    Observable<BaseBean> finishTask(@Url String url, @Field("Type") String Type, @FieldMap Map<String, String> map);

    /**
     * 获取我的模特关注名单 Id 列表
     */
    @POST
    @FormUrlEncoded
    Observable<AttentionModelIdsBean> getUsersAttentioIdList(@Url String url, @FieldMap Map<String, String> map);


    /**
     * 获取我的模特
     */
    @POST
    @FormUrlEncoded
    Observable<AttentionModelBean> getAttentionList(@Url String url, @Field("PageIndex") int PageIndex,
                                                    @Field("PageSize") int PageSize, @FieldMap Map<String, String> map);


    /**
     * 关注模特
     */
    @POST
    @FormUrlEncoded
    Observable<BaseBean> payAttentionModel(@Url String url, @Field("ModelId") int ModelId, @FieldMap Map<String, String> map);

    /**
     * 用户中心
     */
    @POST
    @FormUrlEncoded
    Observable<UserInfoBean> getUserInfo(@Url String url, @FieldMap Map<String, String> map);


    /**
     * 编辑用户信息
     */
    @POST
    @FormUrlEncoded
    Observable<BaseBean> updateUserInfo(@Url String url, @Field("Nick") String NickName, @Field("Sex") String Sex, @Field("Sign") String Sign,
                                        @Field("sHeader") String sHeader, @FieldMap Map<String, String> map);


    /**
     * 上传个人头像
     */
    @POST
    @Multipart
    Observable<BaseBean> updateUserHeader(@Url String url, @Part MultipartBody.Part part);


    /**
     * 消息计数
     */
    @POST
    @FormUrlEncoded
    Observable<MessageCountBean> messageCount(@Url String url, @FieldMap Map<String, String> map);

    /**
     * 消息列表
     */
    @POST
    @FormUrlEncoded
    Observable<MessageBean> messageList(@Url String url, @Field("PageIndex") int PageIndex, @Field("PageSize") int PageSize,
                                        @FieldMap Map<String, String> map);


    /**
     * 批量标记为已读
     */
    @POST
    @FormUrlEncoded
    Observable<BaseBean> remarkIsReadBatch(@Url String url, @Field("MessageIdList") String MessageIdList,
                                           @FieldMap Map<String, String> map);


    /**
     * 获取排行榜
     */
    @POST
    @FormUrlEncoded
    Observable<RankListBean> getFeverRank(@Url String url, @Field("Type") String Type, @Field("PageIndex") int PageIndex,
                                          @Field("PageSize") int PageSize, @FieldMap Map<String, String> map);

    /**
     * 销量榜
     */
    @POST
    @FormUrlEncoded
    Observable<RankListBean> getSalesRank(@Url String url, @Field("Type") String Type, @Field("PageIndex") int PageIndex,
                                          @Field("PageSize") int PageSize, @FieldMap Map<String, String> map);

    /**
     * 生成充值订单
     */
    @POST
    @FormUrlEncoded
    Observable<PayOrderBean> genPayOrder(@Url String url,
                                         @Field("DiscountPrice") float DiscountPrice, @Field("Type") int Type,
                                         @Field("RechargeType") int RechargeType, @Field("Source") int Source,
                                         @Field("RechargeSource") int RechargeSource, @Field("IP") String IP,
                                         @Field("RulesId") int RulesId, @FieldMap Map<String, String> map);


    /**
     * 充值银钻接口
     */
    @POST
    @FormUrlEncoded
    Observable<RechargeUGRulesBean> getRechargeUGRules(@Url String url, @FieldMap Map<String, String> map);


    /**
     * 充值银钻接口
     */
    @POST
    @FormUrlEncoded
    Observable<PayOrderBean> genPayOrderYG(@Url String url,
                                           @Field("CurrencyTotal") float CurrencyTotal, @Field("RuleId") int RuleId,
                                           @Field("Type") int Type, @Field("Source") int Source, @Field("RechargeSource") int RechargeSource,
                                           @FieldMap Map<String, String> map);


    /**
     * sockpuppet充值
     */
    @POST
    @FormUrlEncoded
    Observable<BaseDataBean<SockpuppetRechargeBean>> sockpuppetRecharge(@Url String url,
                                                                         @Field("DiscountPrice") float DiscountPrice,
                                                                         @Field("IP") String IP,
                                                                         @Field("InterfaceVersion") int InterfaceVersion,
                                                                         @Field("RechargeSource") int RechargeSource,
                                                                         @Field("RechargeType") int RechargeType,
                                                                         @Field("RulesId") int RulesId,
                                                                         @Field("Source") int Source,
                                                                         @Field("SysVersion") String SysVersion,
                                                                         @Field("Type") int Type,
                                                                         @FieldMap Map<String, String> map);


    /**
     * sockpuppet银钻充值
     */
    @POST
    @FormUrlEncoded
    Observable<BaseDataBean<SockpuppetRechargeBean>> sockpuppetRechargeByUB(@Url String url,
                                                                             @Field("CurrencyTotal") float CurrencyTotal,
                                                                             @Field("IP") String IP,
                                                                             @Field("InterfaceVersion") int InterfaceVersion,
                                                                             @Field("RechargeSource") int RechargeSource,
                                                                             @Field("RechargeType") int RechargeType,
                                                                             @Field("RuleId") int RuleId,
                                                                             @Field("Source") int Source,
                                                                             @Field("SysVersion") String SysVersion,
                                                                             @Field("Type") int Type,
                                                                             @FieldMap Map<String, String> map);


    /**
     * 更新订单状态
     */
    @POST
    @FormUrlEncoded
    Observable<BaseBean> updateOrderStatus(@Url String url,
                                           @Field("Amount") int Amount,
                                           @Field("Paymentway") int Paymentway,
                                           @Field("OrderId") String OrderId,
                                           @Field("SerialNo") String SerialNo,
                                           @Field("Buyer") String Buyer,
                                           @FieldMap Map<String, String> map);


    /**
     * 下载商品
     */
    @POST
    @FormUrlEncoded
    Observable<DownloadBean> download(@Url String url, @Field("ProductId") int ProductId, @FieldMap Map<String, String> map);


    /**
     * 记录已读商品
     */
    @POST
    @FormUrlEncoded
    Observable<BaseBean> recordReadedProduct(@Url String url, @Field("ProductId") int ProductId, @FieldMap Map<String, String> map);


    /**
     * 累积订单查询
     */
    @POST
    @FormUrlEncoded
    Observable<PaymentDetailBean> getPaymentDetails(@Url String url, @Field("type") int type, @Field("crowdId") int crowdId,
                                                    @Field("pageIndex") int pageIndex, @Field("pageSize") int pageSize,
                                                    @FieldMap Map<String, String> map);


    /**
     * 检查账号
     */
    @POST
    @FormUrlEncoded
    Observable<CheckAccountBean> checkAccount(@Url String url, @Field("Account") String account, @FieldMap Map<String, String> map);


    /**
     * 获取商品标签
     * Type 商品分类Id【0 有声馆 1写真馆 2视频 3TV】 单集type传0
     * SectionCategoryId 当前选择分类Id
     */
    @POST
    @FormUrlEncoded
    Observable<ProductTagBean> getProductTag(@Url String url,
                                             @Field("Type") int Type, @Field("SectionCategoryId") int SectionCategoryId, @FieldMap Map<String, String> map);


    /**
     * 获取商品列表
     */
    @POST
    @FormUrlEncoded
    Observable<VideoBean> getVideoList(@Url String url, @Field("PageIndex") int PageIndex,
                                       @Field("PageSize") int PageSize, @Field("TagId") int TagId, @FieldMap Map<String, String> map);


    /**
     * VR列表
     */
    @POST
    @FormUrlEncoded
    Observable<VideoBean> getVrList(@Url String url,
                                    @Field("PageIndex") int PageIndex, @Field("PageSize") int PageSize,
                                    @Field("TagId") int TagId, @FieldMap Map<String, String> map);


    /**
     * 获取商品列表
     */
    @POST
    @FormUrlEncoded
    Observable<VideoBean> getAudioBookList(@Url String url,
                                           @Field("PageIndex") int PageIndex, @Field("PageSize") int PageSize,
                                           @Field("TagId") int TagId, @FieldMap Map<String, String> map);


    /**
     * 专栏目录
     */
    @POST
    @FormUrlEncoded
    Observable<SpecialBean> getListByTagId(@Url String url,
                                           @Field("TagId") int TagId, @Field("SectionId") int SectionId,
                                           @Field("CategoryId") int CategoryId, @Field("PageIndex") int PageIndex,
                                           @Field("PageSize") int PageSize, @FieldMap Map<String, String> map);


    /**
     * 商品详情
     */
    @POST
    @FormUrlEncoded
    Observable<ProductDetailBean> getProductDetail(@Url String url,
                                                   @Field("ProductId") int ProductId, @FieldMap Map<String, String> map);


    /**
     * 商品搜搜
     */
    @POST
    @FormUrlEncoded
    Observable<SearchResultBean> searchByKeyWord(@Url String url,
                                                 @Field("KeyWord") String KeyWord, @Field("PageIndex") int PageIndex,
                                                 @Field("PageSize") int PageSize, @FieldMap Map<String, String> map);


    /**
     * 智能提示
     */
    @POST
    @FormUrlEncoded
    Observable<SearchMatchBean> getIntellisense(@Url String url,
                                                @Field("KeyWord") String KeyWord,
                                                @FieldMap Map<String, String> map);


    /**
     * 热门搜索
     */
    @POST
    @FormUrlEncoded
    Observable<SearchHotBean> getHotSearch(@Url String url,
                                           @Field("PageIndex") int PageIndex,
                                           @Field("PageSize") int PageSize,
                                           @FieldMap Map<String, String> map);

    /**
     * 商品购买
     */
    @POST()
    @FormUrlEncoded
    Observable<BaseBean> purchase(@Url String url, @Field("ProductId") int ProductId,
                                  @Field("Qty") String Qty,
                                  @Field("Remark") String Remark, @FieldMap Map<String, String> map);


    /**
     * 银钻众筹接口
     */
    @POST()
    @FormUrlEncoded
    Observable<BaseDataBean> participateCrowd(@Url String url,
                                              @Field("CrowdFundingId") int CrowdFundingId,
                                              @Field("RuleCoinId") int RuleCoinId,
                                              @FieldMap Map<String, String> map);


    /**
     * 获取广告类型
     */
    @POST
    @FormUrlEncoded
    Observable<AdTypeBean> getAdByType(@Url String url, @Field("type") String type, @FieldMap Map<String, String> map);


    /**
     * 获取已购买的音频
     */
    @POST
    @FormUrlEncoded
    Observable<AlreadyBuyFmBean> loadAlreadyAudio(@Url String url, @Field("PageIndex") int PageIndex,
                                                  @Field("PageSize") int PageSize, @FieldMap Map<String, String> map);

    /**
     * 模特投票接口
     */
    @POST()
    @FormUrlEncoded
    Observable<BaseDataBean> voteForModel(@Url String url,
                                          @Field("UserId") int UserId,
                                          @Field("Silver") int Silver,
                                          @Field("ModelId") int ModelId,
                                          @FieldMap Map<String, String> map);


    /**
     * 分享
     */
    @POST()
    @FormUrlEncoded
    Observable<BaseBean> share(@Url String url, @Field("ShareType") int ShareType,
                               @Field("TargetId") int TargetId, @Field("Target") int Target,
                               @Field("ProductId") int ProductId, @FieldMap Map<String, String> map);


    /**
     * 获取3D内容列表
     */
    @POST("/CommonData/Stereoscopic/GetContentList")
    @FormUrlEncoded
    Observable<Photo3DContentBean> get3DContentList(@Field("ProductId") int productId);

    /**
     * 获取关联商品
     */
    @POST("/CommonData/Stereoscopic/GetRelativeProducts")
    @FormUrlEncoded
    Observable<Photo3DRelativeBean> get3DRelativeProducts(@Field("ProductId") int productId);

    /**
     * 获取收藏夹
     */
    @POST()
    @FormUrlEncoded
    Observable<CollectionBean> getCollection(@Url String url, @Field("PageIndex") int PageIndex,
                                             @Field("PageSize") int PageSize, @Field("SortType") int SortType,@Field("Type") int Type,
                                             @FieldMap Map<String, String> map);

    /**
     * 添加至收藏夹
     */
    @POST()
    @FormUrlEncoded
    Observable<BaseBean> addCollection(@Url String url, @Field("ProductId") int ProductId,
                                       @Field("ContentId") int ContentId, @Field("ContentType") int ContentType,
                                       @Field("Type") int Type, @FieldMap Map<String, String> map);

    /**
     * 删除收藏夹
     */
    @POST()
    @FormUrlEncoded
    Observable<BaseBean> deleteCollection(@Url String url, @Field("IdList") String IdList, @FieldMap Map<String, String> map);

    /**
     * 根据ProductId获取收藏夹
     */
    @POST()
    @FormUrlEncoded
    Observable<CollectionByProductIdBean> getCollectionByProductId(@Url String url, @Field("PageIndex") int PageIndex,
                                                                   @Field("PageSize") int PageSize,@Field("ContentId") int ContentId,
                                                                   @Field("ProductId") int ProductId, @FieldMap Map<String, String> map);

    @POST("/Users/Common/GetTips")
    @FormUrlEncoded
    Observable<TipsInfoBean> getTips(@Field("Section") String Section);

    /**
     * 获取下载激励数据
     */
    @POST()
    @FormUrlEncoded
    Observable<PopDownloadSocialTip> popDownloadSocialTip(@Url String url,@FieldMap Map<String, String> map);

    /**
     * 上报下载激励数据
     */
    @POST()
    @FormUrlEncoded
    Observable<BaseBean> fulfilExtraInfo(@Url String url,@FieldMap Map<String, String> map);


    /**
     * 显示观看后评论列表
     */
    @POST()
    @FormUrlEncoded
    Observable<CriticalBean> getFreeVideoCritical(@Url String url,
                                                  @Field("ProductId") int ProductId, @Field("ContentId") int ContentId,
                                                  @Field("PageIndex") int PageIndex, @Field("PageSize") int PageSize,
                                                  @FieldMap Map<String, String> map);

    /**
     * 发表观看后评论
     */
    @POST()
    @FormUrlEncoded
    Observable<BaseBean> pubFreeVideoCritical(@Url String url,
                                              @Field("ProductId") int ProductId, @Field("VideoId") int VideoId,
                                              @Field("Content") String Content, @FieldMap Map<String, String> map);

    /**
     * 显示阅读后评论列表
     */
    @POST()
    @FormUrlEncoded
    Observable<CriticalBean> getFreeContentCritical(@Url String url,
                                                    @Field("ProductId") int ProductId, @Field("ContentId") int VideoId,
                                                    @Field("PageIndex") int PageIndex, @Field("PageSize") int PageSize,
                                                    @FieldMap Map<String, String> map);

    /**
     * 发表阅读后评论
     */
    @POST()
    @FormUrlEncoded
    Observable<BaseBean> pubFreeContentCritical(@Url String url,
                                                @Field("ProductId") int ProductId, @Field("ContentId") int VideoId,
                                                @Field("Content") String Content, @FieldMap Map<String, String> map);


    /**
     * 显示听后评论列表
     */
    @POST()
    @FormUrlEncoded
    Observable<CriticalBean> getAudioBookCritical(@Url String url, @Field("ProductId") int ProductId,
                                                  @Field("PageIndex") int PageIndex, @Field("PageSize") int PageSize,
                                                  @FieldMap Map<String, String> map);

    /**
     * 发表听后评论
     */
    @POST()
    @FormUrlEncoded
    Observable<BaseBean> pubAudioBookCritical(@Url String url,
                                              @Field("ProductId") int ProductId, @Field("Content") String Content,
                                              @FieldMap Map<String, String> map);


    /**
     *查看话题
     */
    @POST()
    @FormUrlEncoded
    Observable<TopicBean> getTopicInfo(@Url String url,
                                       @Field("ProductId") int ProductId, @Field("ContentId") int ContentId,
                                       @Field("PageIndex") int PageIndex, @Field("PageSize") int PageSize,
                                       @FieldMap Map<String, String> map);

    /**
     *参与讨论
     */
    @FormUrlEncoded
    @POST()
    Observable<TopicBean> pubTopicReply(@Url String url,
                                        @Field("TopicId") int TopicId, @Field("Content") String Content,
                                        @Field("Source") int Source,
                                        @FieldMap Map<String, String> map);


    /**
     *图片点赞
     */
    @FormUrlEncoded
    @POST()
    Observable<BaseBean> praisePicture(@Url String url,
                                       @Field("ProductId") int ProductId, @Field("ContentId") int ContentId,
                                       @FieldMap Map<String, String> map);

    /**
     * 众筹列表
     */
    @POST()
    @FormUrlEncoded
    Observable<CrowdListBean> getCrowdList(@Url String url, @Field("PageIndex") int PageIndex,
                                           @Field("PageSize") int PageSize, @FieldMap Map<String, String> map);

    /**
     * 获取关联商品
     */
    @POST("/CommonData/GetRelativeProduct")
    @FormUrlEncoded
    Observable<VideoBean> getRelativeProduct(@Field("ProductId") int productId, @Field("PageIndex") int pageIndex,
                                             @Field("PageSize") int pageSize);

    /**
     * 免费视频
     */
    @POST("/CommonData/Products/GetFreeVideo")
    @FormUrlEncoded
    Observable<VideoContentBean> getFreeVideo(
            @Field("ProductId") int ProductId,
            @Field("Type") int Type);

    /**
     * vr获取列表
     */
    @POST()
    @FormUrlEncoded
    Observable<VrVideoBean> getVroIndex(@Url String url, @FieldMap Map<String, String> map);

    /**
     *vr选择video
     */
    @POST()
    @FormUrlEncoded
    Observable<VrVideoListBean> getVroSelect(@Url String url,
                                           @Field("PageIndex") int PageIndex,
                                           @Field("PageSize") int PageSize,
                                           @FieldMap Map<String, String> map);


    /**
     * vr点赞服务
     */
    @POST()
    @FormUrlEncoded
    Observable<BaseBean> praiseVideo(@Url String url, @Field("ProductId") int ProductId,
                                     @Field("VideoId") int VideoId,
                                     @FieldMap Map<String, String> map);


    /**
     * audio 点赞
     */
    @POST()
    @FormUrlEncoded
    Observable<BaseBean> praiseAudioBook(@Url String url, @Field("ProductId") int ProductId,
                                         @FieldMap Map<String, String> map);


    /**
     * 已购买资源
     */
    @POST()
    @FormUrlEncoded
    Observable<AlreadyBuyVCAndVRBean> getAlreadyBuyVideoAndVRList(
            @Url String url, @Field("CategoryId") String CategoryId,
            @Field("PageIndex") int PageIndex, @Field("PageSize") int PageSize,
            @FieldMap Map<String, String> map);

    /**
     * 已完结总筹资资源
     */
    @POST()
    @FormUrlEncoded
    Observable<AlreadyBuyCrowdBean> getAlreadyBuyCrowdList(@Url String url,
                                                           @Field("PageIndex") int PageIndex, @Field("PageSize") int PageSize,
                                                           @FieldMap Map<String, String> map);


    /**
     * 最新VIP商品列表
     */
    @POST("/Users/Common/NewVipProductList")
    @FormUrlEncoded
    Observable<NewVipProductListBean> newVipProductList(@Field("Timestamp") int Timestamp,
                                                        @Field("PageSize") int PageSize);


    /**
     * 未读商品列表
     */
    @POST()
    @FormUrlEncoded
    Observable<UnreadBean> getUnreadProductList(@Url String url, @Field("PageIndex") int PageIndex,
                                                @Field("PageSize") int PageSize,
                                                @Field("Type") int Type,
                                                @FieldMap Map<String, String> map);

    /**
     * 预览VIP杂志
     */
    @POST("/CommonData/Products/PreviewVipMgz")
    @FormUrlEncoded
    Observable<VipViewBean> previewVipMgz(@Field("ProductId") int ProductId);



    // audio

    /**
     * 有声书套餐
     */
    @POST()
    @FormUrlEncoded
    Observable<AudioBookPackageBean> getAudioBookPackage(@Url String url, @Field("ProductId") int ProductId,
                                                         @FieldMap Map<String, String> map);


    /**
     * 期刊杂志列表
     */
    @POST()
    @FormUrlEncoded
    Observable<MagazineBean> getMagazine(@Url String url, @Field("PageIndex") int PageIndex,
                                         @Field("PageSize") int PageSize,
                                         @FieldMap Map<String, String> map);


    /**
     * 获取免费预览内容
     */
    @POST()
    @FormUrlEncoded
    Observable<MagazineContentBean> getMagazineFreeContent(@Url String url, @Field("ProductId") int ProductId,
                                                 @Field("Limit") int Limit,
                                                 @FieldMap Map<String, String> map);

}
