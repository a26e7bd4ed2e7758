/*
 * Wraps the app's server endpoints as Retrofit requests against AppConfig.SERVER and delivers
 * their results on the Android main thread. One lazily created HttpMethods builds a single
 * OkHttpClient and Retrofit pair, plus the HttpService proxy that each wrapper calls. Most
 * wrappers follow the same path: call an HttpService method with the app's version code, usually
 * adding the current uid from UserInfoBean; map the HttpResult through HttpResultFunc to strip the
 * envelope or raise ApiException; pass the Flowable to toSubscribe with a ProgressSubscriber
 * tagged by a request id; then add that subscriber to the caller's ListCompositeDisposable. The
 * two uploadFile overloads differ: they build multipart bodies and subscribe the caller's own
 * ResourceSubscriber directly, with no envelope mapping and no composite.
 */
package com.lanrazo.cxkt.http;

import android.content.Context;

import com.lanrazo.cxkt.base.AppConfig;
import com.lanrazo.cxkt.http.httputil.ApiException;
import com.lanrazo.cxkt.http.httputil.OkHttpUtil;
import com.lanrazo.cxkt.http.httputil.ProgressSubscriber;
import com.lanrazo.cxkt.http.httputil.SubscriberListener;
import com.lanrazo.cxkt.model.FileBean;
import com.lanrazo.cxkt.model.UserInfoBean;
import com.lanrazo.cxkt.util.AppUtil;
import com.lanrazo.cxkt.util.CalendarUtil;
import com.lanrazo.cxkt.util.Constant;
import com.lanrazo.cxkt.util.Md5Utils;
import com.lanrazo.cxkt.util.StringUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.ListCompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.ResourceSubscriber;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.reactivestreams.Subscriber;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Its only state is the two fields set by the private constructor, and nothing in this class
 * reassigns them afterwards. Every wrapper, from any thread, therefore goes through the same
 * HttpService proxy and the same client.
 */
public class HttpMethods {

    /**
     * The envelope code that HttpResultFunc treats as success. Any other HttpResult.code,
     * including 0 or a negative value, becomes an ApiException carrying that code and the server's
     * message.
     */
    private static final int HTTP_SUCCESS = 1;

    //Retrofit对象
    private Retrofit retrofit;

    //retrofit
    private HttpService httpService;

    /**
     * 私有方法，创建单例
     */
    private HttpMethods() {

        // Order matters here. The client must exist before Retrofit, and Retrofit before create(),
        // because the generated service is bound to this client and base URL. All generated calls
        // then share one connection pool and one interceptor list.
        retrofit = getRetrofit(getOkHttpClient(), AppConfig.SERVER);

        // 创建Service服务对象
        httpService = retrofit.create(HttpService.class);

    }

    /**
     * Applies the shared OkHttpUtil settings to a fresh builder and adds
     * OkHttpUtil.getInterceptor(0) only when AppConfig.EXTERNAL_RELEASE is false. Each call
     * returns a new client, so the one the constructor keeps is the one the singleton actually
     * uses.
     */
    public OkHttpClient getOkHttpClient() {
        // 创建OkHttp对象
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Runs before addInterceptor below, so any interceptors that setHttpConfig registers come
        // earlier in the application interceptor list.
        OkHttpUtil.setHttpConfig(httpClientBuilder);
        // 打印网络信息
        if (!AppConfig.EXTERNAL_RELEASE) {
            // When AppConfig.EXTERNAL_RELEASE is true, this branch is skipped and the client
            // carries only what setHttpConfig configured.
            httpClientBuilder.addInterceptor(OkHttpUtil.getInterceptor(0));
        }

        // build() yields an immutable client. Later changes would need okHttpClient.newBuilder();
        // editing httpClientBuilder after this point has no effect on the result.
        return httpClientBuilder.build();
    }

    /**
     * Gson converts response bodies into the HttpService return types, and
     * RxJava2CallAdapterFactory lets those methods return Flowable. Retrofit rejects a baseUrl
     * whose path does not end in a slash, so AppConfig.SERVER needs one or construction fails on
     * the first getInstance.
     */
    public Retrofit getRetrofit(OkHttpClient okHttpClient, String baseUrl) {
        // 创建Retrofit对象
        return new Retrofit.Builder().client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(baseUrl).build();
    }

    /**
     * 获取单例
     */
    public static HttpMethods getInstance() {
        // The first call loads SingletonHolder, which runs the constructor. Later calls return the
        // same object without any locking.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 单例持有者
     */
    private static class SingletonHolder {
        /**
         * The JVM initializes this holder once, on first access, and serializes that
         * initialization, so concurrent first callers still share one instance. If the constructor
         * throws, the first caller sees ExceptionInInitializerError and later callers get
         * NoClassDefFoundError.
         */
        private static final HttpMethods INSTANCE = new HttpMethods();
    }

    /**
     * 用来统一处理Http的resultCode,并将HttpResult的Data部分剥离出来返回给subscriber，
     * Data为空时返回空字符串
     *
     * @param <T> Subscriber真正需要的数据类型，也就是Data部分的数据类型
     */
    private class HttpResultFunc<T> implements Function<HttpResult<T>, T> {

        /**
         * Runs on the io thread inside map, before observeOn. A non-success code throws, and
         * RxJava turns that into onError on the subscriber with no onNext. Example: code 1 with a
         * list in data sends the list to onNext; code 0 with message m sends ApiException(0, m) to
         * onError.
         */
        @Override
        public T apply(HttpResult<T> httpResult) throws Exception {
            // The code is checked before data, so an error envelope never reaches onNext, even if
            // it also carries data.
            if (httpResult.code != HTTP_SUCCESS) {
                throw new ApiException(httpResult.code, httpResult.message);
            }
            // RxJava 2 does not let map emit null; it would signal NullPointerException instead. A
            // success envelope without data therefore yields an empty String through an unchecked
            // cast, and listeners should expect "" in place of missing data whatever T is.
            if (httpResult.data == null) {
                httpResult.data = (T) "";
            }
            // The empty string is also written back into httpResult, so the envelope object itself
            // no longer holds null after this call.
            return httpResult.data;
        }
    }

    /**
     * Raw types let one helper accept any Flowable and Subscriber. The scheduler operators must be
     * applied before subscribe, because subscribe starts the HTTP call at once.
     */
    private void toSubscribe(Flowable o, Subscriber s) {
        // subscribeOn moves the network call and the HttpResultFunc mapping onto the io pool.
        // unsubscribeOn keeps cancellation work, such as closing the call, off the main thread.
        // observeOn delivers onNext, onError and onComplete on the main thread, so subscribers can
        // update views.
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * @param context
     * @param subscriber
     * @param par        页面所需参数
     * @param files      上传图片列表
     * @param picfile    上传图片
     * @param voiceFile  上传语音
     */
    public void uploadFile(Context context, ResourceSubscriber<FileBean> subscriber, Map<String, Integer> par,
                           List<File> files,
                           File picfile,
                           File voiceFile) {
        // 键中带上文件名，写入multipart的Content-Disposition
        LinkedHashMap<String, RequestBody> bodyMap = new LinkedHashMap<>();
        // Each key embeds the file name after a closing quote. The part map writes form-data;
        // name="<key>", so the key pic[0]"; filename="a.png yields name="pic[0]";
        // filename="a.png". LinkedHashMap keeps parts in insertion order: list images first, then
        // voice, then the single picture. A null or empty list adds no pic[i] parts, and with
        // every file absent the request still goes out carrying only par.
        if (files != null && files.size() > 0) {
            // The index i makes each key unique, so two files with the same name still become two
            // parts. A repeated key would replace the earlier body in the map.
            for (int i = 0; i < files.size(); i++) {
                // Each list entry gets the image/png media type. The body reads the file when
                // OkHttp writes the request on the io thread, not at this point.
                RequestBody body = RequestBody.create(MediaType.parse("image/png"), files.get(i));
                bodyMap.put("pic[" + i + "]\"; filename=\"" + files.get(i).getName(), body);
            }
        }
        if (voiceFile != null) {
            // The voice body is typed multipart/form-data, unlike the image/png parts around it.
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), voiceFile);
            // A voice file named clip gives name="fileVoice"; filename="clip" in its
            // Content-Disposition.
            bodyMap.put("fileVoice" + "\"; filename=\"" + voiceFile.getName(), body);
        }
        if (picfile != null) {
            RequestBody body = RequestBody.create(MediaType.parse("image/png"), picfile);
            // The plain pic key does not collide with the indexed keys, because pic[0], pic[1] and
            // so on are different strings.
            bodyMap.put("pic" + "\"; filename=\"" + picfile.getName(), body);
        }

        // The version code is sent as a string, and par stays a separate map of integer fields
        // beside the file parts. No HttpResultFunc is applied, so the subscriber receives FileBean
        // exactly as parsed, whatever its code field holds.
        Flowable<FileBean> observable =
                httpService.uploadfile(AppUtil.getCurrentVersion(context).versionCode + "", par, bodyMap);
        // The caller's subscriber is not added to any composite here. The caller keeps ownership
        // and must dispose it itself, for example when its screen closes.
        toSubscribe(observable, subscriber);
    }

    /**
     * @param context
     * @param subscriber
     * @param par        页面所需参数
     * @param picfile    上传图片
     * @param voiceFile  上传语音
     */
    public void uploadFile(Context context, ResourceSubscriber<FileBean> subscriber, Map<String, Integer> par,
                           File picfile,
                           File voiceFile) {
        // Same key scheme as the list overload but with no pic[i] parts. Here the picture is
        // inserted before the voice, so the parts are written in that order, the reverse of the
        // other overload.
        LinkedHashMap<String, RequestBody> bodyMap = new LinkedHashMap<>();

        if (picfile != null) {
            RequestBody body = RequestBody.create(MediaType.parse("image/png"), picfile);
            bodyMap.put("pic" + "\"; filename=\"" + picfile.getName(), body);
        }

        if (voiceFile != null) {
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), voiceFile);
            bodyMap.put("fileVoice" + "\"; filename=\"" + voiceFile.getName(), body);
        }

        // As in the other overload, FileBean reaches the subscriber unmapped, and the subscription
        // stays under the caller's control.
        Flowable<FileBean> observable =
                httpService.uploadfile(AppUtil.getCurrentVersion(context).versionCode + "", par, bodyMap);
        toSubscribe(observable, subscriber);
    }


    /**
     * 获取验证码
     *
     * @param context
     */
    public void getVerificationCode(Context context,
                                    ListCompositeDisposable compositeSubscription,
                                    SubscriberListener subscriberOnNextListener,
                                    String phone,
                                    int type) {
        // phone and type go to the server unchanged, after the version code string. The envelope
        // is stripped by HttpResultFunc before the ProgressSubscriber sees it.
        Flowable observable = httpService.getVerificationCode(AppUtil.getCurrentVersion(context).versionCode + "", phone, type)
                .map(new HttpResultFunc<>());
        // The request id comes from HttpApi and is fixed for this endpoint, so each call creates a
        // fresh subscriber with the same tag.
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_GETVERIFICATIONCODE);
        // The request is started before it is added to the composite. If the composite was already
        // disposed, ListCompositeDisposable.add disposes the new subscriber at once, which cancels
        // the call.
        toSubscribe(observable, subscriber);
        // Registering here lets the caller cancel this request together with its others by
        // disposing the one composite.
        compositeSubscription.add(subscriber);
    }

    /**
     * 注册
     *
     * @param context
     */
    public void signUp(Context context,
                       ListCompositeDisposable compositeSubscription,
                       SubscriberListener subscriberOnNextListener,
                       String phone,
                       String pwd,
                       String nickname,
                       int usertype,
                       String headimg) {
        // Only the password is transformed, through Md5Utils.string2MD5, before sending. phone,
        // nickname, usertype and headimg go as given, and no uid is read from UserInfoBean.
        Flowable observable = httpService.signUp(AppUtil.getCurrentVersion(context).versionCode + "", phone, Md5Utils.string2MD5(pwd), nickname, usertype, headimg)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_SIGNUP);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 登录
     *
     * @param context
     */
    public void login(Context context,
                      ListCompositeDisposable compositeSubscription,
                      SubscriberListener subscriberOnNextListener,
                      String phone,
                      String pwd, int usertype) {
        // The password gets the same string2MD5 hashing as in signUp and resetpw, so the same
        // input yields the same digest in all three requests.
        Flowable observable = httpService.login(AppUtil.getCurrentVersion(context).versionCode + "", phone, Md5Utils.string2MD5(pwd), usertype)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_LOGIN);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 第三方登录
     *
     * @param context
     */
    public void loginthird(Context context,
                           ListCompositeDisposable compositeSubscription,
                           SubscriberListener subscriberOnNextListener,
                           String userid,
                           String headImg,
                           String thirdName,
                           String type) {
        // A fixed 0 is sent between thirdName and type. The subscriber is tagged with the literal
        // 10003 rather than an HttpApi constant, so any code comparing tags must use that number.
        Flowable observable = httpService.loginthird(AppUtil.getCurrentVersion(context).versionCode + "", userid, headImg, thirdName, 0, type)
                .map(new HttpResultFunc<>());
        // Uses the four-argument ProgressSubscriber constructor with false, unlike login's
        // three-argument form.
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, 10003, false);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 重置密码
     *
     * @param context
     */
    public void resetpw(Context context,
                        ListCompositeDisposable compositeSubscription,
                        SubscriberListener subscriberOnNextListener,
                        String phone,
                        String pwd) {
        // Sends the current uid from UserInfoBean along with the phone, and hashes the new
        // password with string2MD5 as login does.
        Flowable observable = httpService.resetpw(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid(), phone, Md5Utils.string2MD5(pwd))
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_RESETPW);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 获取配置信息
     *
     * @param context
     */
    public void getConfigs(Context context,
                           ListCompositeDisposable compositeSubscription,
                           SubscriberListener subscriberOnNextListener,
                           String type) {
        // Only the version code and type are sent; no uid is read.
        Flowable observable = httpService.getConfigs(AppUtil.getCurrentVersion(context).versionCode + "", type)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_GETCONFIGS);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 提交反馈
     *
     * @param context
     */
    public void feedback(Context context,
                         ListCompositeDisposable compositeSubscription,
                         SubscriberListener subscriberOnNextListener,
                         String phone,
                         String data) {
        // An empty string is passed between phone and data. The uid is read from UserInfoBean when
        // this method runs, not when the request executes.
        Flowable observable = httpService.feedback(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid(), phone, "", data)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_FEEDBACK);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 热词列表
     *
     * @param context
     */
    public void gethotwords(Context context,
                            ListCompositeDisposable compositeSubscription,
                            SubscriberListener subscriberOnNextListener) {
        // Needs only the version code, and its response is unwrapped by HttpResultFunc like the
        // others.
        Flowable observable = httpService.gethotwords(AppUtil.getCurrentVersion(context).versionCode + "")
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_GETHOTWORDS);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 兴趣列表
     *
     * @param context
     */
    public void getInterests(Context context,
                             ListCompositeDisposable compositeSubscription,
                             SubscriberListener subscriberOnNextListener) {
        // Sends nothing from UserInfoBean, so on the client side the request does not depend on
        // which account is logged in.
        Flowable observable = httpService.getInterests(AppUtil.getCurrentVersion(context).versionCode + "")
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_GETINTERESTS);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 推荐列表
     *
     * @param context
     */
    public void recommends(Context context,
                           ListCompositeDisposable compositeSubscription,
                           SubscriberListener subscriberOnNextListener) {
        // Also sends only the version code; it differs from gethotwords and getInterests only in
        // the service method and the tag.
        Flowable observable = httpService.recommends(AppUtil.getCurrentVersion(context).versionCode + "")
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_RECOMMENDS);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 搜索
     *
     * @param context
     */
    public void search(Context context,
                       ListCompositeDisposable compositeSubscription,
                       SubscriberListener subscriberOnNextListener,
                       String data) {
        // The query passes through StringUtils.getDataRemoveBlank before it is sent with the
        // current uid.
        Flowable observable = httpService.search(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid(), StringUtils.getDataRemoveBlank(data))
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_SEARCH);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 热词搜索
     *
     * @param context
     */
    public void hotWordSearch(Context context,
                              ListCompositeDisposable compositeSubscription,
                              SubscriberListener subscriberOnNextListener,
                              String wid, String data) {
        // wid is sent beside the query, which goes through getDataRemoveBlank the same way as in
        // search.
        Flowable observable = httpService.hotWordSearch(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid(), wid, StringUtils.getDataRemoveBlank(data))
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_HOTWORDSEARCH);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 提问
     *
     * @param context
     */
    public void ask(Context context,
                    ListCompositeDisposable compositeSubscription,
                    SubscriberListener subscriberOnNextListener,
                    int type,
                    int askType,
                    int openAsk,
                    String title,
                    String content,
                    String linkUrl) {
        // Arguments go to HttpService.ask in this order: version code, uid, type, askType,
        // openAsk, title, content, linkUrl. Swapping two of the three int arguments would still
        // compile, so the order has to be kept by hand.
        Flowable observable = httpService.ask(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid(), type, askType, openAsk, title, content, linkUrl).map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_ASK);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 正在直播
     *
     * @param context
     */
    public void liveList(Context context,
                         ListCompositeDisposable compositeSubscription,
                         SubscriberListener subscriberOnNextListener,
                         int page) {
        // The page comes from the caller, and the page size is Constant.PAGE_SIZE. The subscriber
        // is built with the four-argument constructor and false.
        Flowable observable = httpService.liveList(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid(), page, Constant.PAGE_SIZE).map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_LIVELIST, false);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 往期回放
     *
     * @param context
     */
    public void historyList(Context context,
                            ListCompositeDisposable compositeSubscription,
                            SubscriberListener subscriberOnNextListener,
                            int page) {
        // Same paging as liveList: the caller supplies the page, and Constant.PAGE_SIZE sets the
        // size.
        Flowable observable = httpService.historyList(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid(), page, Constant.PAGE_SIZE).map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_HISTORYLIST, false);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 报名
     */
    public void join(Context context,
                     ListCompositeDisposable compositeSubscription,
                     SubscriberListener subscriberOnNextListener,
                     String topicid) {
        // topicid is forwarded as given, with the current uid. The same pair is sent by details
        // and, as tocid, by joinCancel.
        Flowable observable = httpService.join(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid(), topicid).map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_JOIN, false);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 兴趣列表搜索
     *
     * @param context
     */
    public void interestSearch(Context context,
                               ListCompositeDisposable compositeSubscription,
                               SubscriberListener subscriberOnNextListener,
                               String xid, String word, int page) {
        // Among the paged lists here this is the only one that sends no uid: just xid, word, page
        // and Constant.PAGE_SIZE. word is not passed through getDataRemoveBlank, unlike the query
        // in search.
        Flowable observable = httpService.interestSearch(AppUtil.getCurrentVersion(context).versionCode + "", xid,
                word,
                page, Constant.PAGE_SIZE)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_INTERESTSEARCH, false);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 我的关注
     *
     * @param context
     */
    public void relationContents(Context context,
                                 ListCompositeDisposable compositeSubscription,
                                 SubscriberListener subscriberOnNextListener,
                                 int page) {
        // The current uid fills both user-id positions of the HttpService call, followed by page
        // and Constant.PAGE_SIZE.
        Flowable observable = httpService.relationContents(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid(), UserInfoBean.getInstance().getUid(), page, Constant.PAGE_SIZE)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_RELATIONCONTENTS, false);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 咨询列表
     *
     * @param context
     */
    public void myList(Context context,
                       ListCompositeDisposable compositeSubscription,
                       SubscriberListener subscriberOnNextListener, int page) {
        // Paged with the current uid and Constant.PAGE_SIZE, using the four-argument subscriber
        // with false.
        Flowable observable = httpService.myList(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid(), page, Constant.PAGE_SIZE)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_MYLIST, false);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 关联小组关注
     *
     * @param context
     */
    public void interest(Context context,
                         ListCompositeDisposable compositeSubscription,
                         SubscriberListener subscriberOnNextListener, String relations) {
        // relations is forwarded as a single String, unchanged, along with the current uid.
        Flowable observable = httpService.interest(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid(), relations)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_INTEREST);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 获取账户基本信息
     *
     * @param context
     */
    public void getMyAccountBasicInfo(Context context,
                                      ListCompositeDisposable compositeSubscription,
                                      SubscriberListener subscriberOnNextListener) {
        // Sends only the version code and uid, like getMyInfo, but builds its subscriber with the
        // four-argument constructor and false.
        Flowable observable = httpService.getMyAccountBasicInfo(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid()).map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_GETMYACCOUNTBASICINFO, false);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 我关注的兴趣小组
     *
     * @param context
     */
    public void myInterests(Context context,
                            ListCompositeDisposable compositeSubscription,
                            SubscriberListener subscriberOnNextListener) {
        // Sends only the version code and the current uid.
        Flowable observable = httpService.myInterests(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid()).map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_MYINTERESTS);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 签到
     *
     * @param context
     */
    public void sign(Context context,
                     ListCompositeDisposable compositeSubscription,
                     SubscriberListener subscriberOnNextListener) {
        // No date is sent here, whereas mySigns adds a value from CalendarUtil.
        Flowable observable = httpService.sign(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid()).map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_SIGN);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 我的签到
     *
     * @param context
     */
    public void mySigns(Context context,
                        ListCompositeDisposable compositeSubscription,
                        SubscriberListener subscriberOnNextListener) {
        // CalendarUtil.getFirstDaysToMouth() is evaluated on the calling thread when this method
        // runs, not later when the request executes on the io pool.
        Flowable observable = httpService.mySigns(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid(), CalendarUtil.getFirstDaysToMouth()).map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_MYSIGNS);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 获取我的信息
     * @param context
     */
    public void getMyInfo(Context context,
                          ListCompositeDisposable compositeSubscription,
                          SubscriberListener subscriberOnNextListener) {
        // Sends only the version code and uid, with the three-argument subscriber.
        Flowable observable = httpService.getMyInfo(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid()).map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_GETMYINFO);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 编辑信息
     * @param context
     */
    public void updateMyInfo(Context context,
                          ListCompositeDisposable compositeSubscription,
                          SubscriberListener subscriberOnNextListener,
                           Map<String, String> params) {
        // params is passed to HttpService unchanged beside the uid; its keys and values are
        // whatever the caller put in the map.
        Flowable observable = httpService.updateMyInfo(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid(), params).map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_UPDATEMYINFO);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 获取余额记录数据
     * @param context
     */
    public void getMoneyRecords(Context context,
                          ListCompositeDisposable compositeSubscription,
                          SubscriberListener subscriberOnNextListener,
                                int page) {
        // Balance records are paged with the caller's page and Constant.PAGE_SIZE for the current
        // uid.
        Flowable observable = httpService.getMoneyRecords(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid(), page,Constant.PAGE_SIZE).map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_GETMONEYRECORDS);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 获取金币记录数据
     * @param context
     */
    public void getGoldRecords(Context context,
                          ListCompositeDisposable compositeSubscription,
                          SubscriberListener subscriberOnNextListener,
                               int page) {
        // Same shape as getMoneyRecords; only the service method and the tag differ.
        Flowable observable = httpService.getGoldRecords(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid(), page,Constant.PAGE_SIZE).map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_GETGOLDRECORDS);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     *  我发布的评论内容
     * @param context
     */
    public void myPublicCommentContents(Context context,
                               ListCompositeDisposable compositeSubscription,
                               SubscriberListener subscriberOnNextListener,
                               int type,
                               int page) {
        // Both ids start as "0" and are replaced with the uid depending on type in the branches
        // below.
        String userId = "0";
        String searchUserId = "0";
        //type 0：自己；1:列表；2：详情
        if(type==0){
            userId = UserInfoBean.getInstance().getUid();
            searchUserId = UserInfoBean.getInstance().getUid();
        }else if(type==1){
            userId = UserInfoBean.getInstance().getUid();
        }else if(type==2){
            searchUserId = UserInfoBean.getInstance().getUid();
        }

        // Worked cases: type 0 sends uid,uid; type 1 sends uid,"0"; type 2 sends "0",uid. Any
        // other type, for example 5, matches no branch and sends "0","0". Two fixed 3 values
        // follow the ids, then page and Constant.PAGE_SIZE.
        Flowable observable = httpService.myPublicCommentContents(AppUtil.getCurrentVersion(context).versionCode + "", userId, searchUserId,3,3,page,Constant.PAGE_SIZE).map(new HttpResultFunc<>());
        // Tagged with HTTP_MYPUBLICCOMMENTCONTENTS whichever type was chosen, so the tag alone
        // does not tell the three modes apart.
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_MYPUBLICCOMMENTCONTENTS);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     *  我点赞的内容
     * @param context
     */
    public void mySupportContents(Context context,
                                        ListCompositeDisposable compositeSubscription,
                                        SubscriberListener subscriberOnNextListener,
                                        int page) {
        // Sends the uid twice, then a fixed 3, then page and Constant.PAGE_SIZE.
        Flowable observable = httpService.mySupportContents(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(), UserInfoBean.getInstance().getUid(),3,page,Constant.PAGE_SIZE).map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_MYSUPPORTCONTENTS);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 获取收支明细
     * @param context
     */
    public void getPayedRecords(Context context,
                                  ListCompositeDisposable compositeSubscription,
                                  SubscriberListener subscriberOnNextListener,
                                  String type,
                                  int page) {
        // Sends the uid twice, then the caller's type string, page and Constant.PAGE_SIZE.
        Flowable observable = httpService.getPayedRecords(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(),
                UserInfoBean.getInstance().getUid(), type,page,Constant.PAGE_SIZE).map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_GETPAYEDRECORDS);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 获取消息列表
     * @param context
     */
    public void getMessageRecords(Context context,
                                ListCompositeDisposable compositeSubscription,
                                SubscriberListener subscriberOnNextListener,
                                  int page) {
        // Paged with the current uid; there is no type filter, unlike getPayedRecords.
        Flowable observable = httpService.getMessageRecords(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(),page,Constant.PAGE_SIZE).map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_GETMESSAGERECORDS);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 获取推荐咨询师
     * @param context
     */
    public void remConsultant(Context context,
                                  ListCompositeDisposable compositeSubscription,
                                  SubscriberListener subscriberOnNextListener) {
        // Sends only the version code; no uid is read.
        Flowable observable = httpService.remConsultant(AppUtil.getCurrentVersion(context).versionCode + "").map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_REMCONSULTANT);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 提交咨询
     * @param context
     */
    public void counsult(Context context,
                               ListCompositeDisposable compositeSubscription,
                               SubscriberListener subscriberOnNextListener,
                               Map<String, String> params) {
        // params goes to the server unchanged with the uid. The tag is the literal 100041 rather
        // than an HttpApi constant, so any code matching tags must use that number.
        Flowable observable = httpService.counsult(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid(), params).map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, 100041);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 获取用户列表
     * @param context
     */
    public void userList(Context context,
                         ListCompositeDisposable compositeSubscription,
                         SubscriberListener subscriberOnNextListener,
                         int page) {
        // Fixed arguments follow the uid: an empty string and the text "1,2,3,4", then page and
        // Constant.PAGE_SIZE.
        Flowable observable = httpService.userList(AppUtil.getCurrentVersion(context).versionCode + "", UserInfoBean.getInstance().getUid(), "", "1,2,3,4",page,Constant.PAGE_SIZE)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_USERLIST);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 评价
     * @param context
     */
    public void evaluate(Context context,
                           ListCompositeDisposable compositeSubscription,
                           SubscriberListener subscriberOnNextListener,
                           String consultId,//	Y	咨询者Id
                           String evaluateStatus, //	Y	是否合理
                           String evaluateStart, //	Y	评价分
                           String evaluateDesc //	N	描述
                                      ) {
        // All four evaluation values are Strings, so the caller formats evaluateStart and
        // evaluateStatus before calling. They are sent in parameter order after the uid.
        Flowable observable = httpService.evaluate(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(), consultId, evaluateStatus,evaluateStart,evaluateDesc)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_EVALUATE);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 我的标签
     * @param context
     */
    public void myTags(Context context,
                         ListCompositeDisposable compositeSubscription,
                         SubscriberListener subscriberOnNextListener
    ) {
        // Sends a fixed 1 after the current uid.
        Flowable observable = httpService.myTags(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(), 1)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_MYTAGS);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 标签列表
     * @param context
     */
    public void tags(Context context,
                       ListCompositeDisposable compositeSubscription,
                       SubscriberListener subscriberOnNextListener
    ) {
        // Sends only the version code and uid.
        Flowable observable = httpService.tags(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid())
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_TAGS);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     *标签，热词的动态列表
     * @param context
     */
    public void projects(Context context,
                     ListCompositeDisposable compositeSubscription,
                     SubscriberListener subscriberOnNextListener,
                         String id,
                         int type // 1:标签列表，其他：热词列表
    ) {
        // Builds a map with exactly one entry. type 1 gives {tagId: id}; any other value, for
        // example 0 or 2, gives {recommed: id}. The key spellings must stay as they are for the
        // server to read them.
        Map<String,String> params = new HashMap<>();
        if (type == 1) {
            params.put("tagId",id);
        }else {
            params.put("recommed",id);
        }
        Flowable observable = httpService.projects(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(),params)
                .map(new HttpResultFunc<>());
        // The tag is the literal 100047 rather than an HttpApi constant.
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, 100047);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     *我的动态列表
     * @param context
     */
    public void myProjects(Context context,
                         ListCompositeDisposable compositeSubscription,
                         SubscriberListener subscriberOnNextListener,
                           String tagId
    ) {
        // tagId is passed as its own argument, not in a map as projects does. The tag is the
        // literal 100048.
        Flowable observable = httpService.myProjects(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(),tagId)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, 100048);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 某人的信息
     */
    public void myInfo(Context context,
                           ListCompositeDisposable compositeSubscription,
                           SubscriberListener subscriberOnNextListener,
                           String consultUserId) {
        // Sends the current uid together with consultUserId, and neither is transformed.
        Flowable observable = httpService.myInfo(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(),
                consultUserId)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_MYINFO);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     *咨询评论
     * @param context
     */
    public void comment(Context context,
                       ListCompositeDisposable compositeSubscription,
                       SubscriberListener subscriberOnNextListener,
                       String contentid,//	Y	内容id
                       String consultUserId,//	Y	内容作者id
                       int type,//	Y	0：评论；1:回复
                       int fee,//	N	悬赏金币，可以没有
                       String images, //	N	多图
                       String repyids, //	N	回复人的id
                       String content,//	Y	内容
                       String linkurl){
        // Ten arguments in fixed order follow the version code. fee is an int, so an absent reward
        // cannot be null and the caller must pass a number. images, repyids and linkurl are
        // forwarded even when empty.
        Flowable observable = httpService.comment(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(),
                contentid,consultUserId,type, fee, images,repyids,content, linkurl)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_COMMENT);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     *取消报名
     * @param context
     */
    public void joinCancel(Context context,
                        ListCompositeDisposable compositeSubscription,
                        SubscriberListener subscriberOnNextListener,
                        String tocid){
        // Mirrors join: the current uid plus the topic id, with HTTP_JOINCANCEL as the tag.
        Flowable observable = httpService.joinCancel(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(), tocid)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_JOINCANCEL);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 预约
     * @param context
     */
    public void bookTime(Context context,
                           ListCompositeDisposable compositeSubscription,
                           SubscriberListener subscriberOnNextListener,
                           String consultUserId,
                         String currentTime) {
        // currentTime is a String already formatted by the caller; no conversion happens here.
        Flowable observable = httpService.bookTime(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(),consultUserId,currentTime)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_BOOKTIME);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     *删除动态
     * @param context
     */
    public void delete(Context context,
                           ListCompositeDisposable compositeSubscription,
                           SubscriberListener subscriberOnNextListener,
                           String contentId) {
        // Sends the uid and contentId only.
        Flowable observable = httpService.delete(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(),
                contentId)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_DELETE);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 点赞/收藏/分享
     *
     * @param context
     */
    public void support(Context context,
                           ListCompositeDisposable compositeSubscription,
                           SubscriberListener subscriberOnNextListener,
                           String contentId,
                        int type) {
        // contentId and type are forwarded unchanged. deleteSupport takes the same pair to undo
        // the action.
        Flowable observable = httpService.support(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(),
                contentId,
                type)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_SUPPORT);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 取消点赞/收藏/分享
     *
     * 参数
     * 需要参数：contentId：内容Id
     * type:1:点赞；2：收藏；3：分享
     * @param context
     */
    public void deleteSupport(Context context,
                        ListCompositeDisposable compositeSubscription,
                        SubscriberListener subscriberOnNextListener,
                        String contentId,
                              int type) {
        // Matches support argument for argument; only the HttpService method and the tag differ.
        Flowable observable = httpService.deleteSupport(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(),
                contentId,
                type)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_DELETESUPPORT);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 内容详情
     *
     * @param context
     */
    public void getContent(Context context,
                     ListCompositeDisposable compositeSubscription,
                     SubscriberListener subscriberOnNextListener,
                     String contentId,
                           int type,
                           int pageindex) {
        // pageindex and Constant.PAGE_SIZE page the returned content, and type is forwarded
        // unchanged.
        Flowable observable = httpService.getContent(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(),
                contentId,
                type,
                pageindex,
                Constant.PAGE_SIZE)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_GETCONTENT);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 充值
     * @param context
     */
    public void recharge(Context context,
                         ListCompositeDisposable compositeSubscription,
                         SubscriberListener subscriberOnNextListener,
                         int paytype,
                         int cost) {
        // A fixed 0 sits between paytype and cost. cost is an int, so the caller converts any
        // fractional amount before calling.
        Flowable observable = httpService.recharge(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(),paytype,0,cost)
                .map(new HttpResultFunc<>());
        // The tag is the literal 100050 rather than an HttpApi constant.
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, 100050);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 报名后的详情信息
     * @param context
     */
    public void details(Context context,
                        ListCompositeDisposable compositeSubscription,
                        SubscriberListener subscriberOnNextListener,
                        String topicid) {
        // Sends the same uid and topicid pair as join.
        Flowable observable = httpService.details(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(),topicid)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_DETAILS);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 获取购买回来的结果
     * @param context
     */
    public void getResult(Context context,
                        ListCompositeDisposable compositeSubscription,
                        SubscriberListener subscriberOnNextListener,
                        String projectId) {
        // Forwards projectId with the current uid.
        Flowable observable = httpService.getResult(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(),projectId)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_GETRESULT);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 获取用户是否有购买过标签
     * @param context
     */
    public void getResults(Context context,
                          ListCompositeDisposable compositeSubscription,
                          SubscriberListener subscriberOnNextListener,
                          String tagId) {
        // Differs from getResult only in forwarding tagId and in its tag.
        Flowable observable = httpService.getResults(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(),tagId)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_GETRESULTS);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 购买
     * @param context
     */
    public void buy(Context context,
                           ListCompositeDisposable compositeSubscription,
                           SubscriberListener subscriberOnNextListener,
                           int paytype,
                           int detailType,
                           String cost,
                    int ordertype,//	N	支付类型，1使用金币支付，2，余额支付
                    String gold, //	N	金币
                    String balance, //	N	余额，单位是金币
                    String businesId //	N	业务id
                                      ) {
        // Nine arguments follow the version code. cost, gold and balance are Strings, while
        // paytype, detailType and ordertype are ints. The tag is the literal 100053.
        Flowable observable = httpService.buy(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(),paytype,detailType,cost,ordertype,gold,balance,businesId)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, 100053);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 取消购买
     * @param context
     */
    public void cancel(Context context,
                    ListCompositeDisposable compositeSubscription,
                    SubscriberListener subscriberOnNextListener,
                    int consultId,
                    String cancelReason) {
        // consultId is an int here, whereas finishAdvice takes consultId as a String.
        Flowable observable = httpService.cancel(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(),consultId,cancelReason)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_CANCEL);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 获取版本号
     * @param context
     */
    public void getVersion(Context context,
                       ListCompositeDisposable compositeSubscription,
                       SubscriberListener subscriberOnNextListener) {
        // getCurrentVersion is called twice: once for the string first argument that each wrapper
        // sends, and once for the raw int versionCode as a second argument.
        Flowable observable = httpService.getVersion(AppUtil.getCurrentVersion(context).versionCode + "",
                AppUtil.getCurrentVersion(context).versionCode)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_GETVERSION);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 获取通知列表
     * @param context
     */
    public void getInforms(Context context,
                       ListCompositeDisposable compositeSubscription,
                       SubscriberListener subscriberOnNextListener) {
        // Sends only the version code; no uid is read.
        Flowable observable = httpService.getInforms(AppUtil.getCurrentVersion(context).versionCode + "")
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_GETINFORMS);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 获取分享信息
     * @param context
     */
    public void shares(Context context,
                       ListCompositeDisposable compositeSubscription,
                       SubscriberListener subscriberOnNextListener,
                       String contentid) {
        // Sends contentid plus a fixed 3, with no uid.
        Flowable observable = httpService.shares(AppUtil.getCurrentVersion(context).versionCode + "",
                contentid,
                3)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_SHARES);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 我的预约或者推荐
     *
     * @param context
     */
    public void consulting(Context context,
                       ListCompositeDisposable compositeSubscription,
                       SubscriberListener subscriberOnNextListener) {
        // Sends only the uid, and builds its subscriber with the four-argument constructor and
        // false.
        Flowable observable = httpService.consulting(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid())
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_CONSULTING,false);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 同步第三方信息
     *
     * @param context
     */
    public void bindThird(Context context,
                          ListCompositeDisposable compositeSubscription,
                          SubscriberListener subscriberOnNextListener,
                          String userid,String headImg,String thirdName,int bind,String type
                           ) {
        // Identifies the account by UserInfoBean's phone rather than the uid the other wrappers
        // send. bind and type are forwarded as given.
        Flowable observable = httpService.bindThird(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getPhone(),userid,headImg,thirdName,bind,type)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_BINDTHIRD,false);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 获取绑定第三方信息
     *
     * @param context
     */
    public void getThirdUser(Context context,
                          ListCompositeDisposable compositeSubscription,
                          SubscriberListener subscriberOnNextListener
                           ) {
        // Sends only the uid, with the three-argument subscriber, unlike bindThird.
        Flowable observable = httpService.getThirdUser(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid())
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_GETTHIRDUSER);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 评论点赞
     *
     * @param context
     */
    public void commentSupport(Context context,
                             ListCompositeDisposable compositeSubscription,
                             SubscriberListener subscriberOnNextListener,
                               String contentId) {
        // Sends the uid and contentId.
        Flowable observable = httpService.commentSupport(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(),
                contentId)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_COMMENTSUPPORT);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 取消评论点赞
     *
     * @param context
     */
    public void deleteCommentSupport(Context context,
                           ListCompositeDisposable compositeSubscription,
                           SubscriberListener subscriberOnNextListener,
                                     String contentId) {
        // Mirrors commentSupport; only the service method and the tag differ.
        Flowable observable = httpService.deleteCommentSupport(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid(),
                contentId)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_DELETECOMMENTSUPPORT);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 结束咨询
     *
     * @param context
     */
    public void finishAdvice(Context context,
                               ListCompositeDisposable compositeSubscription,
                               SubscriberListener subscriberOnNextListener,
                             String consultId) {
        // Only consultId is sent after the version code; no uid is read.
        Flowable observable = httpService.finishAdvice(AppUtil.getCurrentVersion(context).versionCode + "",
                consultId)
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_FINISHADVICE);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

    /**
     * 获取用户未回复数量
     *
     * @param context
     */
    public void getNewMessageCount(Context context,
                             ListCompositeDisposable compositeSubscription,
                             SubscriberListener subscriberOnNextListener
                                  ) {
        // Sends only the uid, and uses the four-argument subscriber with false, as consulting
        // does.
        Flowable observable = httpService.getNewMessageCount(AppUtil.getCurrentVersion(context).versionCode + "",
                UserInfoBean.getInstance().getUid())
                .map(new HttpResultFunc<>());
        ProgressSubscriber subscriber = new ProgressSubscriber(subscriberOnNextListener, context, HttpApi.HTTP_GETNEWMESSAGECOUNT,false);
        toSubscribe(observable, subscriber);
        compositeSubscription.add(subscriber);
    }

}
