package com.lanrazo.cxkt.http;

import com.lanrazo.cxkt.model.BIgDetailBean;
import com.lanrazo.cxkt.model.ChargeBean;
import com.lanrazo.cxkt.model.CommentListBean;
import com.lanrazo.cxkt.model.ConfigBean;
import com.lanrazo.cxkt.model.ExpenseRecodeBean;
import com.lanrazo.cxkt.model.FileBean;
import com.lanrazo.cxkt.model.ItemDetail;
import com.lanrazo.cxkt.model.LoginBean;
import com.lanrazo.cxkt.model.MsgBean;
import com.lanrazo.cxkt.model.MyInfoBean;
import com.lanrazo.cxkt.model.ReservationBean;
import com.lanrazo.cxkt.model.RiLiBean;
import com.lanrazo.cxkt.model.SimpleBean;
import com.lanrazo.cxkt.model.TimeBean;
import com.lanrazo.cxkt.model.TopicDetail;
import com.lanrazo.cxkt.model.TopicsBean;
import com.lanrazo.cxkt.model.ZiXunShiBean;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * api接口
 */
public interface HttpService {


    /**
     * 文件上传
     */
    @Multipart
    @POST("api/file/{versionName}/android/uploadFile.json")
    Flowable<FileBean> uploadfile(
            @Path("versionName") String versionName,
            @PartMap() Map<String, Integer> partMap,
            @PartMap() Map<String, RequestBody> userMap);

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("api/login/{versionName}/android/getVerificationCode.json")
    Flowable<HttpResult<String>> getVerificationCode(@Path("versionName") String versionName, @Field("phone") String phone, @Field("type") int type);


    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("api/login/{versionName}/android/login.json")
    Flowable<HttpResult<LoginBean>> login(@Path("versionName") String versionName, @Field("phone") String phone,
                                          @Field("password") String psd, @Field("userType") int userType);


    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("api/login/{versionName}/android/loginthird.json")
    Flowable<HttpResult<LoginBean>> loginthird(@Path("versionName") String versionName, @Field("token") String token,
                                               @Field("headImg") String headImg, @Field("thirdName") String thirdName, @Field("userType") int userType, @Field("type") String type);

    /**
     * 绑定第三方账户
     */
    @FormUrlEncoded
    @POST("api/login/{versionName}/android/bindThird.json")
    Flowable<HttpResult<String>> bindThird(@Path("versionName") String versionName, @Field("phone") String phone,
                                           @Field("token") String token, @Field("headImg") String headImg, @Field("thirdName") String thirdName,
                                           @Field("bind") int bind, @Field("type") String type);

    /**
     * 获取第三方信息
     */
    @FormUrlEncoded
    @POST("api/login/{versionName}/android/getThirdUser.json")
    Flowable<HttpResult<SimpleBean>> getThirdUser(@Path("versionName") String versionName, @Field("userId") String userId);


    /**
     * 获取用户资料
     */
    @GET("api/web/user/{versionName}/android/getMyInfo.json")
    Flowable<HttpResult<MyInfoBean>> getMyInfo(@Path("versionName") String versionName, @Query("userId") String userId);

    /**
     * 修改个人信息
     */
    @FormUrlEncoded
    @POST("api/web/user/{versionName}/android/updateMyInfo.json")
    Flowable<HttpResult<String>> updateMyInfo(@Path("versionName") String versionName, @Field("userId") String userId, @FieldMap() Map<String, String> map);


    /**
     * 获取通用配置
     */
    @GET("api/public/{versionName}/android/getConfigs.json")
    Flowable<HttpResult<List<ConfigBean>>> getConfigs(@Path("versionName") String versionName, @Query("type") String type);


    /**
     * 获取版本号
     */
    @GET("api/version/{versionName}/android/getVersion.json")
    Flowable<HttpResult<SimpleBean>> getVersion(@Path("versionName") String versionName, @Query("versionId") int versionId);


    /**
     * 设置找回密码
     */
    @FormUrlEncoded
    @POST("api/login/{versionName}/android/resetpw.json")
    Flowable<HttpResult<String>> resetpw(@Path("versionName") String versionName, @Field("userId") String userId, @Field("phone") String phone, @Field("password") String password);

    /**
     * 用户注册
     */
    @FormUrlEncoded
    @POST("api/login/{versionName}/android/signUp.json")
    Flowable<HttpResult<LoginBean>> signUp(@Path("versionName") String versionName, @Field("phone") String phone, @Field("password") String password,
                                           @Field("nickName") String nickName, @Field("userType") int userType, @Field("headImg") String headImg);


    /**
     * 获取热搜
     */
    @GET("api/public/{versionName}/android/gethotwords.json")
    Flowable<HttpResult<List<SimpleBean>>> gethotwords(@Path("versionName") String versionName);

    /**
     * hotWordSearch
     */
    @GET("api/web/content/{versionName}/android/hotWordSearch.json")
    Flowable<HttpResult<List<ItemDetail>>> hotWordSearch(@Path("versionName") String versionName, @Query("searchUserId") String searchUserId, @Query("wordId") String wordId, @Query("word") String word);

    /**
     * interestSearch
     */
    @GET("api/web/content/{versionName}/android/interestSearch.json")
    Flowable<HttpResult<List<ItemDetail>>> interestSearch(@Path("versionName") String versionName, @Query("interestId") String interestId, @Query("word") String word,
                                                          @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 搜索
     */
    @GET("api/web/content/{versionName}/android/search.json")
    Flowable<HttpResult<List<ItemDetail>>> search(@Path("versionName") String versionName, @Query("searchUserId") String searchUserId, @Query("word") String word);


    /**
     * getContent
     */
    @GET("api/web/content/{versionName}/android/getContent.json")
    Flowable<HttpResult<BIgDetailBean>> getContent(@Path("versionName") String versionName, @Query("userId") String userId, @Query("contentId") String contentId, @Query("type") int type,
                                                   @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 支持或者不支持
     */
    @FormUrlEncoded
    @POST("api/web/content/{versionName}/android/support.json")
    Flowable<HttpResult<String>> support(@Path("versionName") String versionName, @Field("userId") String userId, @Field("contentId") String contentId, @Field("type") int type);

    /**
     * 删除支持
     */
    @FormUrlEncoded
    @POST("api/web/content/{versionName}/android/deleteSupport.json")
    Flowable<HttpResult<String>> deleteSupport(@Path("versionName") String versionName, @Field("userId") String userId, @Field("contentId") String contentId, @Field("type") int type);

    /**
     * 删除评论支持
     */
    @FormUrlEncoded
    @POST("api/web/content/{versionName}/android/deleteCommentSupport.json")
    Flowable<HttpResult<String>> deleteCommentSupport(@Path("versionName") String versionName, @Field("userId") String userId, @Field("commentId") String commentId);

    /**
     * 统计多少分享
     */
    @GET("api/web/content/{versionName}/android/shares.json")
    Flowable<HttpResult<List<SimpleBean>>> shares(@Path("versionName") String versionName, @Query("contentId") String contentId, @Query("count") int count);

    /**
     * 评论标签
     */
    @FormUrlEncoded
    @POST("api/web/content/{versionName}/android/comment.json")
    Flowable<HttpResult<String>> comment(@Path("versionName") String versionName, @Field("userId") String userId, @Field("contentId") String contentId,
                                         @Field("contentUserId") String contentUserId, @Field("type") int type, @Field("fee") int fee,
                                         @Field("images") String images, @Field("replayIds") String replayIds, @Field("content") String content, @Field("linkUrl") String linkUrl);


    /**
     * 点赞（取消点赞）
     */
    @FormUrlEncoded
    @POST("api/web/content/{versionName}/android/commentSupport.json")
    Flowable<HttpResult<String>> commentSupport(@Path("versionName") String versionName, @Field("userId") String userId, @Field("commentId") String commentId);

    /**
     * 删除日志 文章视频文章的删除
     */
    @GET("api/web/content/{versionName}/android/delete.json")
    Flowable<HttpResult<String>> delete(@Path("versionName") String versionName, @Query("userId") String userId, @Query("contentId") String contentId);

    /**
     * 我的支持
     */
    @GET("api/web/content/{versionName}/android/supportAsks.json")
    Flowable<HttpResult<List<CommentListBean>>> mySupportContents(@Path("versionName") String versionName, @Query("userId") String userId, @Query("searchUserId") String searchUserId,
                                                                  @Query("type") int type, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);


    /**
     * 我发表的评论
     */
    @GET("api/web/content/{versionName}/android/myPublicCommentContents.json")
    Flowable<HttpResult<List<SimpleBean>>> myPublicCommentContents(@Path("versionName") String versionName, @Query("userId") String userId, @Query("searchUserId") String searchUserId,
                                                                   @Query("commentType") int commentType, @Query("type") int type, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);


    /**
     * 向他发起提问
     */
    @FormUrlEncoded
    @POST("api/web/content/{versionName}/android/ask.json")
    Flowable<HttpResult<String>> ask(@Path("versionName") String versionName, @Field("userId") String userId,
                                     @Field("type") int type, @Field("askType") int askType, @Field("openAsk") int openAsk, @Field("title") String title, @Field("content") String content, @Field("linkUrl") String linkUrl);

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("api/public/{versionName}/android/feedback.json")
    Flowable<HttpResult<String>> feedback(@Path("versionName") String versionName, @Field("userId") String userId, @Field("email") String email, @Field("images") String images, @Field("detail") String detail);

    /**
     * 我的等级,附带签到,
     */
    @GET("api/web/user/{versionName}/android/sign.json")
    Flowable<HttpResult<SimpleBean>> sign(@Path("versionName") String versionName, @Query("userId") String userId);


    /**
     * 我关注的人的作品 主页接口
     */
    @GET("api/web/content/{versionName}/android/relationContents.json")
    Flowable<HttpResult<List<ItemDetail>>> relationContents(@Path("versionName") String versionName, @Query("userId") String userId, @Query("searchUserId") String searchUserId,
                                                            @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 推荐内容
     */
    @GET("api/web/content/{versionName}/android/recommends.json")
    Flowable<HttpResult<List<ItemDetail>>> recommends(@Path("versionName") String versionName);

    /**
     * 关注的人的作品 (动态)
     */
    @GET("api/web/content/{versionName}/android/relationContents.json")
    Flowable<HttpResult<List<ItemDetail>>> myList(@Path("versionName") String versionName, @Query("userId") String userId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 设置感兴趣的内容
     */
    @FormUrlEncoded
    @POST("api/web/user/{versionName}/android/interest.json")
    Flowable<HttpResult<String>> interest(@Path("versionName") String versionName, @Field("userId") String userId, @Field("relations") String relations);

    /**
     * 获取感兴趣的内容
     */
    @GET("api/web/user/{versionName}/android/myInterests.json")
    Flowable<HttpResult<List<SimpleBean>>> myInterests(@Path("versionName") String versionName, @Query("userId") String id);


    /**
     * 获取感兴趣的内容
     */
    @GET("api/public/{versionName}/android/getInterests.json")
    Flowable<HttpResult<List<SimpleBean>>> getInterests(@Path("versionName") String versionName);


    /**
     * 签到List
     */
    @GET("api/web/user/{versionName}/android/mySigns.json")
    Flowable<HttpResult<List<RiLiBean>>> mySigns(@Path("versionName") String versionName, @Query("userId") String userId, @Query("createTime") String createTime);


    /**
     * 获取充值明细
     */
    @GET("api/web/user/{versionName}/android/getPayedRecords.json")
    Flowable<HttpResult<List<SimpleBean>>> getPayedRecords(@Path("versionName") String versionName, @Query("userId") String id, @Query("searchUserId") String searchUserId,
                                                           @Query("type") String type, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 获取消息记录
     */
    @GET("api/web/user/{versionName}/android/getMessageRecords.json")
    Flowable<HttpResult<List<MsgBean>>> getMessageRecords(@Path("versionName") String versionName, @Query("userId") String id,
                                                          @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);


    /**
     * 获取账户信息
     */
    @GET("api/web/user/{versionName}/android/getMyAccountBasicInfo.json")
    Flowable<HttpResult<SimpleBean>> getMyAccountBasicInfo(@Path("versionName") String versionName, @Query("userId") String id);

    /**
     * 获取积分收支明细
     */
    @GET("api/web/user/{versionName}/android/getGoldRecords.json")
    Flowable<HttpResult<List<ExpenseRecodeBean>>> getGoldRecords(@Path("versionName") String versionName, @Query("userId") String id, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);


    /**
     * 获取收支明细
     */
    @GET("api/web/user/{versionName}/android/getMoneyRecords.json")
    Flowable<HttpResult<List<SimpleBean>>> getMoneyRecords(@Path("versionName") String versionName, @Query("userId") String id, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);


    /**
     * 获取首页推荐consultants
     */
    @GET("api/web/consult/{versionName}/android/remConsultant.json")
    Flowable<HttpResult<ZiXunShiBean>> remConsultant(@Path("versionName") String versionName);


    /**
     * 获取首头条consult
     */
    @GET("api/web/consult/{versionName}/android/consulting.json")
    Flowable<HttpResult<ZiXunShiBean>> consulting(@Path("versionName") String versionName, @Query("userId") String userId);


    /**
     * 获取预约List
     */
    @GET("api/web/consult/{versionName}/android/userList.json")
    Flowable<HttpResult<List<ReservationBean>>> userList(@Path("versionName") String versionName, @Query("userId") String userId,
                                                         @Query("consultUserId") String consultUserId, @Query("mulStatus") String mulStatus, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 获取预约时间列表
     */
    @GET("api/web/consult/{versionName}/android/bookTime.json")
    Flowable<HttpResult<TimeBean>> bookTime(@Path("versionName") String versionName, @Query("userId") String userId, @Query("consultUserId") String consultUserId, @Query("currentTime") String currentTime);


    /**
     * 完成咨询
     */
    @FormUrlEncoded
    @POST("api/web/consult/{versionName}/android/finished.json")
    Flowable<HttpResult<String>> finishAdvice(@Path("versionName") String versionName, @Field("consultId") String consultId);

    /**
     * 获取公告
     */
    @GET("api/web/consult/{versionName}/android/getInforms.json")
    Flowable<HttpResult<List<String>>> getInforms(@Path("versionName") String versionName);


    /**
     * 点评
     */
    @FormUrlEncoded
    @POST("api/web/consult/{versionName}/android/evaluate.json")
    Flowable<HttpResult<String>> evaluate(@Path("versionName") String versionName, @Field("userId") String userId, @Field("consultId") String consultId,
                                          @Field("evaluateStatus") String evaluateStatus, @Field("evaluateStart") String evaluateStart, @Field("evaluateDesc") String evaluateDesc);


    /**
     * 资讯时
     */
    @FormUrlEncoded
    @POST("api/web/consult/{versionName}/android/counsult.json")
    Flowable<HttpResult<ChargeBean>> counsult(@Path("versionName") String versionName, @Field("userId") String userId, @FieldMap() Map<String, String> map);


    /**
     * 获取充值记录
     */
    @GET("api/web/pay/{versionName}/android/myInfo.json")
    Flowable<HttpResult<SimpleBean>> myInfo(@Path("versionName") String versionName, @Query("userId") String userId, @Query("consultUserId") String consultUserId);


    /**
     * 取消预约
     */
    @FormUrlEncoded
    @POST("api/web/consult/{versionName}/android/cancel.json")
    Flowable<HttpResult<String>> cancel(@Path("versionName") String versionName, @Field("userId") String userId, @Field("consultId") int consultId, @Field("cancelReason") String cancelReason);


    /**
     * 购买（淘金币）
     */
    @FormUrlEncoded
    @POST("api/web/pay/{versionName}/android/buy.json")
    Flowable<HttpResult<ChargeBean>> buy(@Path("versionName") String versionName, @Field("userId") String userId, @Field("payType") int payType,
                                         @Field("detailType") int detailType, @Field("cost") String cost, @Field("orderType") int orderType, @Field("gold") String gold, @Field("balance") String balance,
                                         @Field("businesId") String businesId);


    /**
     * 充值接口
     */
    @FormUrlEncoded
    @POST("api/web/pay/{versionName}/android/recharge.json")
    Flowable<HttpResult<String>> recharge(@Path("versionName") String versionName, @Field("userId") String userId, @Field("payType") int payType, @Field("detailType") int detailType,
                                          @Field("cost") int cost);


    /**
     * 个人测试 签过的群列表
     */
    @GET("api/web/test/{versionName}/android/myTags.json")
    Flowable<HttpResult<List<SimpleBean>>> myTags(@Path("versionName") String versionName, @Query("userId") String userId, @Query("recommed") int recommed);

    /**
     * 个人测试
     */
    @GET("api/web/test/{versionName}/android/getResults.json")
    Flowable<HttpResult<List<SimpleBean>>> getResults(@Path("versionName") String versionName, @Query("userId") String userId, @Query("tagId") String tagId);

    /**
     * 个人测试 签过的群列表
     */
    @GET("api/web/test/{versionName}/android/myTags.json")
    Flowable<HttpResult<List<SimpleBean>>> tags(@Path("versionName") String versionName, @Query("userId") String userId);

    /**
     * 项目答案查询
     */
    @GET("api/web/test/{versionName}/android/projects.json")
    Flowable<HttpResult<List<SimpleBean>>> projects(@Path("versionName") String versionName, @Query("userId") String userId, @QueryMap() Map<String, String> map);

    /**
     * 测试结果查询
     */
    @GET("api/web/test/{versionName}/android/myProjects.json")
    Flowable<HttpResult<List<SimpleBean>>> myProjects(@Path("versionName") String versionName, @Query("userId") String userId, @Query("tagId") String tagId);

    /**
     * 测试结果查询
     */
    @GET("api/web/test/{versionName}/android/getResult.json")
    Flowable<HttpResult<SimpleBean>> getResult(@Path("versionName") String versionName, @Query("userId") String userId, @Query("projectId") String projectId);

    /**
     * 添加关注，关注的
     */
    @FormUrlEncoded
    @POST("api/web/topic/{versionName}/android/join.json")
    Flowable<HttpResult<String>> join(@Path("versionName") String versionName, @Field("userId") String userId, @Field("topicId") String topicId);

    /**
     * 取消关注，关注的
     */
    @FormUrlEncoded
    @POST("api/web/topic/{versionName}/android/joinCancel.json")
    Flowable<HttpResult<String>> joinCancel(@Path("versionName") String versionName, @Field("userId") String userId, @Field("topicId") String topicId);

    /**
     * 活动历史列表
     */
    @GET("api/web/topic/{versionName}/android/historyList.json")
    Flowable<HttpResult<List<TopicDetail>>> historyList(@Path("versionName") String versionName, @Query("joinerId") String joinerId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * 活动直播列表
     */
    @GET("api/web/topic/{versionName}/android/liveList.json")
    Flowable<HttpResult<List<TopicDetail>>> liveList(@Path("versionName") String versionName, @Query("joinerId") String joinerId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    //下载H5
    @GET("api/{end_url}")
    Call<ResponseBody> loadFile(@Path(value = "end_url", encoded = true) String fileUrl);

    /**
     * 活动获取详情
     */
    @GET("api/web/topic/{versionName}/android/details.json")
    Flowable<HttpResult<TopicsBean>> details(@Path("versionName") String versionName, @Query("userId") String userId, @Query("topicId") String topicId);

    /**
     * 获取新消息数量
     */
    @GET("api/web/user/{versionName}/android/getNewMessageCount.json")
    Flowable<HttpResult<String>> getNewMessageCount(@Path("versionName") String versionName, @Query("userId") String userId);

}
