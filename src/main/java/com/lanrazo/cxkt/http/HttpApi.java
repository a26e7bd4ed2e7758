/*
 * Holds the server endpoint paths and request codes. Each API_ path is relative to BASE_URL and
 * holds a {versionName} segment to be filled in. Most paths are paired with an HTTP_ int that tags
 * the request, so its reply can be routed in a callback such as onNext(Object, int), where the
 * codes serve as switch case labels. A code is matched by value alone, so two codes in one switch
 * must differ, and several here share a value. The web templates are String.format patterns with
 * positional slots.
 */
package com.lanrazo.cxkt.http;

public class HttpApi {

    /**
     * Ends in a slash, so the relative paths below start without one and are joined by plain
     * concatenation, as HTTP_APK and OTHERBASE_URL show.
     */
    public static final String BASE_URL = "https://203.0.113.10:8080/";
    /**
     * {end_url} is a placeholder to replace; for example, x gives BASE_URL followed by api/x.
     */
    public static final String HTTP_APK = BASE_URL + "api/{end_url}";
    /**
     * Has no trailing slash, unlike BASE_URL, so anything appended must start with one.
     */
    public static final String OTHERBASE_URL = BASE_URL + "api";

    /*网页地址*/
    public static final String API_CSXQ = "http://web.example/#/%1$s/%2$s/1";
    /**
     * Fixed route with both slots as values: String.format(API_WZXQ, a, b) ends in
     * wonderful-article/a/b/1, and the four templates below follow the same pattern. API_CSXQ
     * above differs: its first slot is the route itself, so a route r with a and b gives r/a/b/1.
     */
    public static final String API_WZXQ = "http://web.example/#/wonderful-article/%1$s/%2$s/1";
    public static final String API_WDXQ = "http://web.example/#/question-answers/%1$s/%2$s/1";
    public static final String API_SPXQ = "http://web.example/#/video-topic/%1$s/%2$s/1";
    public static final String API_YPXQ = "http://web.example/#/audio-topic/%1$s/%2$s/1";
    public static final String API_HTXQ = "http://web.example/#/topic-introduction/%1$s/%2$s/1";

    /**
     * 获取验证码
     */
    public static final String API_GETVERIFICATIONCODE = "api/login/{versionName}/android/getVerificationCode.json";
    /**
     * First of the five-digit codes 10001 to 10009; later codes jump to six and seven digits, so
     * scan all values before choosing a new one.
     */
    public static final int HTTP_GETVERIFICATIONCODE = 10001;

    /**
     * 用户注册
     */
    public static final String API_SIGNUP = "api/login/{versionName}/android/signUp.json";
    public static final int HTTP_SIGNUP = 10002;

    /**
     * 用户登录
     */
    public static final String API_LOGIN = "api/login/{versionName}/android/login.json";
    public static final int HTTP_LOGIN = 10003;
    /**
     * 绑定第三方登录
     */
    public static final String API_BINDTHIRD = "api/login/{versionName}/android/bindThird.json";
    /**
     * Declared among the login codes but numbered 100059, out of order with its neighbours.
     */
    public static final int HTTP_BINDTHIRD = 100059;

    /**
     * 第三方登录
     */
    public static final String API_LOGINTHIRD = "api/login/{versionName}/android/loginthird.json";
    /**
     * Same value 100033 as HTTP_GETMYINFO, so a single switch can use only one of them as a case
     * label.
     */
    public static final int HTTP_LOGINTHIRD = 100033;

    /**
     * 校验第三方是否已绑定手机号
     */
    public static final String API_GETTHIRDUSER = "api/login/{versionName}/android/getThirdUser.json";
    public static final int HTTP_GETTHIRDUSER = 100060;

    /**
     * 修改密码
     */
    public static final String API_RESETPW = "api/login/{versionName}/android/resetpw.json";
    public static final int HTTP_RESETPW = 10004;

    /**
     * 获取公共配置
     */
    public static final String API_GETCONFIGS = "api/public/{versionName}/android/getConfigs.json";
    /**
     * Same value 10004 as HTTP_RESETPW; a reply tagged 10004 matches whichever of the two a switch
     * lists.
     */
    public static final int HTTP_GETCONFIGS = 10004;

    /**
     *意见反馈
     */
    public static final String API_FEEDBACK = "api/public/{versionName}/android/feedback.json";
    public static final int HTTP_FEEDBACK = 10005;

    /**
     * 获取热门关键词
     */
    public static final String API_GETHOTWORDS = "api/public/{versionName}/android/gethotwords.json";
    public static final int HTTP_GETHOTWORDS = 10006;

    /**
     * 获取搜索兴趣标签
     */
    public static final String API_GETINTERESTS = "api/public/{versionName}/android/getInterests.json";
    public static final int HTTP_GETINTERESTS = 10007;

    /**
     * 获取推荐列表
     */
    public static final String API_RECOMMENDS = "api/web/content/{versionName}/android/recommends.json";
    /**
     * The content endpoints sit under api/web/content; topic, user, consult, test and pay
     * endpoints use sibling segments.
     */
    public static final int HTTP_RECOMMENDS = 10008;

    /**
     *综合搜索
     */
    public static final String API_SEARCH = "api/web/content/{versionName}/android/search.json";
    public static final int HTTP_SEARCH = 10009;

    /**
     * 热门词搜索
     */
    public static final String API_HOTWORDSEARCH = "api/web/content/{versionName}/android/hotWordSearch.json";
    /**
     * The six-digit series starts here, with 100010 right after 10009.
     */
    public static final int HTTP_HOTWORDSEARCH = 100010;

    /**
     * 根据标签获取内容
     */
    public static final String API_LIST = "api/web/content/{versionName}/android/list.json";
    public static final int HTTP_LIST = 100011;

    /**
     * 获取评论列表
     */
    public static final String API_COMMENTLIST = "api/web/content/{versionName}/android/commentList.json";
    /**
     * The comment list, ask, delete and comment endpoints use the consecutive codes 100012 to
     * 100015.
     */
    public static final int HTTP_COMMENTLIST = 100012;

    /**
     * 提交提问
    * */
    public static final String API_ASK = "api/web/content/{versionName}/android/ask.json";
    public static final int HTTP_ASK = 100013;

    /**
     * 删除内容
    * */
    public static final String API_DELETE = "api/web/content/{versionName}/android/delete.json";
    public static final int HTTP_DELETE = 100014;

    /**
     * 直接评论
     */
    public static final String API_COMMENT = "api/web/content/{versionName}/android/comment.json";
    public static final int HTTP_COMMENT = 100015;

    /**
     * 点赞
     */
    public static final String API_SUPPORT = "api/web/content/{versionName}/android/support.json";
    public static final int HTTP_SUPPORT = 100016;

    /**
     * 删除点赞
     */
    public static final String API_DELETESUPPORT = "api/web/content/{versionName}/android/deleteSupport.json";
    /**
     * This is 100018, while HTTP_DELETECOMMENTSUPPORT below is 100017, so code values do not
     * follow declaration order.
     */
    public static final int HTTP_DELETESUPPORT = 100018;

    /**
     * 评论点赞
     */
    public static final String API_COMMENTSUPPORT = "api/web/content/{versionName}/android/commentSupport.json";
    /**
     * Same value 100016 as HTTP_SUPPORT and HTTP_DELETECOMMENT, so these three cannot be told
     * apart by code.
     */
    public static final int HTTP_COMMENTSUPPORT = 100016;

    /**
     * 删除评论点赞
     */
    public static final String API_DELETECOMMENTSUPPORT = "api/web/content/{versionName}/android/deleteCommentSupport.json";
    public static final int HTTP_DELETECOMMENTSUPPORT = 100017;

    /*
     * 收藏
     */
    public static final String API_COLLECT = "api/web/content/{versionName}/android/collect.json";
    public static final int HTTP_COLLECT = 100019;

    /*
     * 取消收藏
    */
    public static final String API_DELETECOLLECT = "api/web/content/{versionName}/android/deleteCollect.json";
    public static final int HTTP_DELETECOLLECT = 100020;

    /*
     * 分享
     */
    public static final String API_SHARES = "api/web/content/{versionName}/android/shares.json";
    public static final int HTTP_SHARES = 100057;

    /*
     * 删除评论
     */
    public static final String API_DELETECOMMENT = "api/web/content/{versionName}/android/deleteComment.json";
    public static final int HTTP_DELETECOMMENT = 100016;

    /*
      获取话题/课程评论内容
     */
    public static final String API_GETCONTENT = "api/web/content/{versionName}/android/getContent.json";
    /**
     * Seven digits, 1000166, so it does not clash with 100016.
     */
    public static final int HTTP_GETCONTENT = 1000166;

    /*
     * 话题直播列表
     */
    public static final String API_LIVELIST = "api/web/topic/{versionName}/android/liveList.json";
    /**
     * TopicFragment switches on this code to replace or append its paged topic list.
     */
    public static final int HTTP_LIVELIST = 100021;

    /*
     * 话题详情
    */
    public static final String API_DETAILS = "api/web/topic/{versionName}/android/details.json";
    /**
     * 1000222 differs from HTTP_HISTORYLIST's 100022 only by a trailing digit.
     */
    public static final int HTTP_DETAILS = 1000222;

    /*
     * 话题浏览记录
     */
    public static final String API_HISTORYLIST = "api/web/topic/{versionName}/android/historyList.json";
    public static final int HTTP_HISTORYLIST = 100022;

    /*
     * 获取内容关联列表
     */
    public static final String API_RELATIONCONTENTS = "api/web/content/{versionName}/android/relationContents.json";
    public static final int HTTP_RELATIONCONTENTS = 100023;

    /*
     * 获取个人中心账户基本信息
     */
    public static final String API_GETMYACCOUNTBASICINFO= "api/web/user/{versionName}/android/getMyAccountBasicInfo.json";
    public static final int HTTP_GETMYACCOUNTBASICINFO = 100024;

    /*
     * 预约参加话题
    */
    public static final String API_JOIN= "api/web/topic/{versionName}/android/join.json";
    /**
     * TopicFragment's reply handler for this code marks the selected topic joined.
     */
    public static final int HTTP_JOIN= 100025;

    /*
     * 取消参加话题
    */
    public static final String API_JOINCANCEL = "api/web/topic/{versionName}/android/joinCancel.json";
    /**
     * Same value 100051 as HTTP_GETRESULT.
     */
    public static final int HTTP_JOINCANCEL = 100051;

    /*
     * 兴趣搜索
     */
    public static final String API_INTERESTSEARCH= "api/web/content/{versionName}/android/interestSearch.json";
    public static final int HTTP_INTERESTSEARCH= 100026;

    /*
     * 查询我的话题列表
     */
    public static final String API_MYLIST= "api/web/topic/{versionName}/android/myList.json";
    public static final int HTTP_MYLIST= 100027;

    /*
     * 话题收藏的操作
     */
    public static final String API_INTEREST= "api/web/user/{versionName}/android/interest.json";
    public static final int HTTP_INTEREST= 100028;

    /*
     *  查询我的兴趣收藏列表
     */
    public static final String API_MYINTERESTS= "api/web/user/{versionName}/android/myInterests.json";
    public static final int HTTP_MYINTERESTS= 100029;

    /*
     * 签到操作
     */
    public static final String API_SIGN= "api/web/user/{versionName}/android/sign.json";
    public static final int HTTP_SIGN= 100030;

    /*
     * 查询我个的签到列表
     */
    public static final String API_MYSIGNS= "api/web/user/{versionName}/android/mySigns.json";
    public static final int HTTP_MYSIGNS= 100031;

    /*
     *查询我个人的收支列表
     * */
    public static final String API_GETMONEYRECORDS = "api/web/user/{versionName}/android/getMoneyRecords.json";
    public static final int HTTP_GETMONEYRECORDS = 100032;

    /*
     *获取我个人的信息
     * */
    public static final String API_GETMYINFO = "api/web/user/{versionName}/android/getMyInfo.json";
    /**
     * Same value 100033 as HTTP_LOGINTHIRD.
     */
    public static final int HTTP_GETMYINFO = 100033;

    /*
     *修改个人信息
     * */
    public static final String API_UPDATEMYINFO = "api/web/user/{versionName}/android/updateMyInfo.json";
    public static final int HTTP_UPDATEMYINFO = 100034;

    /*
     *查询我个人的账户余额流量
     * */
    public static final String API_GETGOLDRECORDS = "api/web/user/{versionName}/android/getGoldRecords.json";
    public static final int HTTP_GETGOLDRECORDS = 100035;

    /*
     *获取我发表过的评论和提问
     * */
    public static final String API_MYPUBLICCOMMENTCONTENTS = "api/web/content/{versionName}/android/myPublicCommentContents.json";
    public static final int HTTP_MYPUBLICCOMMENTCONTENTS = 100036;

    /*
     *查询支持过我的内容列表
     * */
    public static final String API_MYSUPPORTCONTENTS = "api/web/content/{versionName}/android/supportAsks.json";
    /**
     * The path above ends in supportAsks.json, so callers of this constant reach that endpoint.
     */
    public static final int HTTP_MYSUPPORTCONTENTS = 100037;

    /*
     *获取我的消息记录
     * */
    public static final String API_GETMESSAGERECORDS = "api/web/user/{versionName}/android/getMessageRecords.json";
    public static final int HTTP_GETMESSAGERECORDS = 100039;

    /*
     *查询我个人的话费记录
     * */
    public static final String API_GETPAYEDRECORDS = "api/web/user/{versionName}/android/getPayedRecords.json";
    public static final int HTTP_GETPAYEDRECORDS = 100038;

    /*
     *点击跟帖提问顾问
     * */
    public static final String API_REMCONSULTANT = "api/web/consult/{versionName}/android/remConsultant.json";
    public static final int HTTP_REMCONSULTANT = 100040;

    /*
     *跟帖提问顾问
     * */
    public static final String API_COUNSULT = "api/web/consult/{versionName}/android/counsult.json";
    public static final int HTTP_COUNSULT = 100041;

    /*
     *创建评价---评价系统
    */
    public static final String API_EVALUATE = "api/web/consult/{versionName}/android/evaluate.json";
    public static final int HTTP_EVALUATE = 100043;

    /*
     *查询会话记录列表
     * */
    public static final String API_LIST2 = "api/web/consult/{versionName}/android/list.json";
    /**
     * Same file name list.json as API_LIST, but under the consult path, so it is a separate
     * endpoint with its own code.
     */
    public static final int HTTP_LIST2 = 100042;

    /*
     *用户获取会话列表
     * */
    public static final String API_USERLIST = "api/web/consult/{versionName}/android/userList.json";
    public static final int HTTP_USERLIST = 100044;

    /*
     *查询我的跟帖列表 我的标签
     * */
    public static final String API_MYTAGS = "api/web/test/{versionName}/android/myTags.json";
    /**
     * API_MYTAGS and API_TAGS share one path; the distinct codes 100045 and 100046 let a callback
     * tell apart two requests to the same endpoint.
     */
    public static final int HTTP_MYTAGS = 100045;
    /*
     *查询我的跟帖列表or我的标签
     * */
    public static final String API_TAGS = "api/web/test/{versionName}/android/myTags.json";
    public static final int HTTP_TAGS = 100046;

    /*
     *查询我的所有测试过的项目
     * */
    public static final String API_MYPROJECTS = "api/web/test/{versionName}/android/myProjects.json";
    public static final int HTTP_MYPROJECTS = 100047;

    /*
     *查询测试项目
     * */
    public static final String API_PROJECTS = "api/web/test/{versionName}/android/projects.json";
    public static final int HTTP_PROJECTS = 100048;

    /*
     *获取点赞用户信息
     * */
    public static final String API_MYINFO = "api/web/pay/{versionName}/android/myInfo.json";
    public static final int HTTP_MYINFO = 100049;

    /*
     *话题预约
     * */
    public static final String API_BOOKTIME = "api/web/consult/{versionName}/android/bookTime.json";
    public static final int HTTP_BOOKTIME = 100050;

    /*
     *话题预约充值
     * */
    public static final String API_RECHARGE = "api/web/pay/{versionName}/android/recharge.json";
    /**
     * Same value 100050 as HTTP_BOOKTIME.
     */
    public static final int HTTP_RECHARGE = 100050;

    /*
     *获取测试结果
     * */
    public static final String API_GETRESULT = "api/web/test/{versionName}/android/getResult.json";
    /**
     * Same value 100051 as HTTP_JOINCANCEL.
     */
    public static final int HTTP_GETRESULT = 100051;

    /*
     *获取测试结果列表
     * */
    public static final String API_GETRESULTS = "api/web/test/{versionName}/android/getResults.json";
    public static final int HTTP_GETRESULTS = 100052;

    /*
     *消费
     * */
    public static final String API_BUY = "api/web/pay/{versionName}/android/buy.json";
    public static final int HTTP_BUY = 100053;

    /*
     *退款
     * */
    public static final String API_CANCEL = "api/web/consult/{versionName}/android/cancel.json";
    public static final int HTTP_CANCEL = 100055;

    /*
     *检查更新
     * */
    public static final String API_GETVERSION = "api/version/{versionName}/android/getVersion.json";
    /**
     * Same value 100056 as HTTP_GETINFORMS, so the update check and the message list share a code.
     */
    public static final int HTTP_GETVERSION = 100056;

    /*
     *获取消息列表
     * */
    public static final String API_GETINFORMS = "api/web/consult/{versionName}/android/getInforms.json";
    public static final int HTTP_GETINFORMS = 100056;

    /*
     *连接在线客服---咨询接口
     * */
    public static final String API_CONSULTING = "api/web/consult/{versionName}/android/consulting.json";
    public static final int HTTP_CONSULTING = 100058;

    /*
     *顾问结束跟帖
     * */
    public static final String API_FINISHADVICE = "api/web/consult/{versionName}/android/finished.json";
    /**
     * The path for this code ends in finished.json.
     */
    public static final int HTTP_FINISHADVICE = 100061;

    /*
     *获取新消息数量
     * */
    public static final String API_GETNEWMESSAGECOUNT = "api/web/user/{versionName}/android/getNewMessageCount.json";
    /**
     * The largest six-digit code here; API_UPLOADFILE below has no paired code.
     */
    public static final int HTTP_GETNEWMESSAGECOUNT = 100062;

    /*
     *上传文件
     * */
    public static final String API_UPLOADFILE = "api/file/{versionName}/android/uploadFile.json";
}
