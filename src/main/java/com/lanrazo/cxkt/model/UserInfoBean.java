/*
 * Keeps the current user's profile both in fields and in a private SharedPreferences file, through
 * one lazily built shared instance. Each setter updates its field and commits the matching key
 * straight away. getAccess reloads every field from the file with fixed defaults, and setAccess
 * writes a login result's fields and then calls getAccess. The constructor only opens the file, so
 * getters return Java defaults (null, false, 0) until getAccess has run, either directly or
 * through setAccess or clearUserInfo. setKV and getValue reach the same file by raw string key and
 * leave the fields alone.
 */
package com.lanrazo.cxkt.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrazo.cxkt.base.AppContext;

public class UserInfoBean {
    /**
     * Built by getInstance on first use with the application context, and returned by every later
     * call.
     */
    private static UserInfoBean userInfoBean=null;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static UserInfoBean getInstance(){
        if(userInfoBean==null){
            synchronized (UserInfoBean.class){
                if(userInfoBean==null){
                    userInfoBean = new UserInfoBean(AppContext.context());
                }
            }
        }
        return userInfoBean;
    }

    private UserInfoBean(Context ct){
         init(ct);
    }

    /**
     * Public, so a second call points sp and editor at the same file from another context; the
     * cached fields keep their values.
     */
    public void init(Context context){
        sp = context.getSharedPreferences("com.lanrazo.cxkt_userinfo", Context.MODE_PRIVATE);
        // This one editor is shared by every setter, setKV and setAccess, and each put is followed
        // by commit(), so every write is synchronous.
        editor = sp.edit();
    }

    /**
     * 清除用户信息,是否是第一次打开app和未登录时所选兴趣不会丢失（登录时上传）
     */
    public void clearUserInfo(){
        // Uses a fresh editor; clear() plus commit() empties the whole file, while the in-memory
        // fields still hold the old isFirstOpen, isLogin and hobbyids that the next lines read.
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
        // Must run after clear() and before getAccess(). This writes the cached first-open flag
        // and a logged-out user's interests back to disk; without it getAccess would reload their defaults.
        setFirstOpen(isFirstOpen);
        // isLogin still holds its value from before the clear, so a logged-in user ends up with an
        // empty string stored and only a logged-out user keeps the list.
        setHobbyids(isLogin ? "" : hobbyids);
        // Every cleared key now falls back to its getAccess default, for example uid "0", money
        // "0" and isFirstOpen true unless it was written back above.
        getAccess();
    }

    /**
     * Cached copies of the stored keys; three use a different key on disk: uid is "userId",
     * isLogin is "islogin" and rongToken is "rongtoken".
     */
    private boolean isLogin;
    private String token;
    private String uid;
    private String phone;
    private int userType;    //用户类型
    private int type;        //导师类型
    private String nickName;    //用户昵称
    private String headImg ;     //头像
    private boolean isFirstOpen;
    private String hobbyids;    //关注id
    private String money;	//提现金额
    private String gold;			//畅享币
    private String rongToken;//融云rongtoken

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        editor.putString("token", token);
        editor.commit();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
        editor.putString("userId", uid);
        editor.commit();
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        editor.putString("phone", phone);
        editor.commit();
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
        editor.putInt("userType", userType);
        editor.commit();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        editor.putInt("type", type);
        editor.commit();
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        editor.putString("nickName", nickName);
        editor.commit();
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
        editor.putString("headImg", headImg);
        editor.commit();
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
        editor.putBoolean("islogin", login);
        editor.commit();
    }

    public boolean isFirstOpen() {
        return isFirstOpen;
    }

    public void setFirstOpen(boolean firstOpen) {
        isFirstOpen = firstOpen;
        editor.putBoolean("firstOpen", firstOpen);
        editor.commit();
    }

    public String getHobbyids() {
        return hobbyids;
    }

    public void setHobbyids(String hobbyids) {
        this.hobbyids = hobbyids;
        editor.putString("hobbyids",hobbyids);
        editor.commit();
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
        editor.putString("money",money);
        editor.commit();
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
        editor.putString("gold",gold);
        editor.commit();
    }

    public String getRongToken() {
        return rongToken;
    }

    public void setRongToken(String rongToken) {
        this.rongToken = rongToken;
        editor.putString("rongtoken",rongToken);
        editor.commit();
    }

    /**
     * Writes any string under a caller-chosen key; if that key is one a field uses, such as
     * "token", the file changes but the field keeps its old value until getAccess runs.
     */
    public void setKV(String key,String value){
        editor.putString(key,value);
        editor.commit();
    }
    /**
     * Reads straight from the file, returning an empty string for an absent key; it reads string
     * values only.
     */
    public String getValue(String key){
        return sp.getString(key,"");
    }

    /**
     * 从文件存返回出所有用户信息
     */
    public void getAccess(){
        // Defaults for absent keys: logged out, uid "0", money and gold "0", and firstOpen true,
        // so an empty file counts as a first open.
        isLogin=sp.getBoolean("islogin",false);
        uid=sp.getString("userId","0");
        token=sp.getString("token","");
        phone=sp.getString("phone","");
        userType=sp.getInt("userType",0);
        type=sp.getInt("type",0);
        nickName=sp.getString("nickName","");
        headImg=sp.getString("headImg","");
        hobbyids=sp.getString("hobbyids","");
        money=sp.getString("money","0");
        gold=sp.getString("gold","0");
        isFirstOpen=sp.getBoolean("firstOpen",true);
        rongToken = sp.getString("rongtoken","");
    }

    /**
     * Writes the eight login fields in one commit; islogin, firstOpen, hobbyids, money and gold
     * are not written here.
     */
    public void setAccess(LoginBean loginBean){
        editor.putString("userId",loginBean.userId);
        editor.putString("phone",loginBean.phone);
        editor.putString("token",loginBean.token);
        editor.putInt("userType",loginBean.userType);
        editor.putInt("type",loginBean.type);
        editor.putString("nickName",loginBean.nickName);
        editor.putString("headImg",loginBean.headImg);
        editor.putString("rongtoken",loginBean.rongToken);
        editor.commit();
        // Reloads every field so the getters match what was just committed.
        getAccess();
    }
}
