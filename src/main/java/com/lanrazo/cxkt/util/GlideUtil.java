/*
 * Wraps Glide's request builder in helpers that load a URL, drawable resource id or byte array
 * into an ImageView. Each load takes the Glide manager from the view's own context and caches with
 * DiskCacheStrategy.ALL, then varies only the transform (circle or rounded corners), the
 * placeholder and error drawables, a fixed size and animation. pauseRequests and resumeRequests
 * act on the requests tied to the context they are given.
 */
package com.lanrazo.cxkt.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanrazo.cxkt.R;
import com.lanrazo.cxkt.widget.GlideCircleTransform;
import com.lanrazo.cxkt.widget.GlideRoundTransform;

/**
 * 加载图片 工具类
 */
public class GlideUtil {

    /**
     * General fallback drawable, used as the error image by many loaders below and as the
     * placeholder by loadImg(String).
     */
    private static final int DEFAULT_PIC = R.drawable.ic_defult_pic;
    /**
     * Avatar fallback, used on failure by loadCircleImg(int) and by loadHeaderImg both while
     * loading and on failure.
     */
    private static final int DEFAULT_AVATAR_PIC = R.drawable.ic_defult_avatar;

    /**
     * 加载网络图片 普通图片,default_bg
     * 加载一张普通的完整图片,可请求原图
     *
     * @param imgView
     * @param url
     */
    public static void loadImg(ImageView imgView, String url) {
        // The same drawable shows while loading and replaces the image if the load fails, so a
        // failed load ends on DEFAULT_PIC.
        Glide.with(imgView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(DEFAULT_PIC)
                .placeholder(DEFAULT_PIC)
                .into(imgView);
    }

    /**
     * Same as loadImg, but with no placeholder or error drawable, and no fade-in: Glide's fade would
     * clear an animation the view runs (the splash's).
     */
    public static void loadImg2(ImageView imgView, String url) {
        Glide.with(imgView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(imgView);
    }

    /**
     * 加载 本地图片
     *
     * @param imgView
     * @param url
     */
    public static void loadImg(ImageView imgView, int url) {
        // This overload treats the int as a drawable resource id, not a URL, and sets no error
        // drawable.
        Glide.with(imgView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgView);
    }

    /**
     * Decodes the given bytes as the image source; no placeholder or error drawable is set.
     */
    public static void loadImg(ImageView imgView, byte[] bytes) {
        Glide.with(imgView.getContext())
                .load(bytes)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgView);
    }


    /**
     * 网络圆角图片，本地圆角图片
     *
     * @param imgView
     * @param url
     */
    public static void loadRoundImg(ImageView imgView, String url) {
        Glide.with(imgView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(imgView.getContext()))
                .error(DEFAULT_PIC)
                .into(imgView);
    }

    public static void loadRoundImg(ImageView imgView, int url) {
        Glide.with(imgView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(imgView.getContext()))
                .error(DEFAULT_PIC)
                .into(imgView);
    }

    /**
     * 加载本地 图片
     *
     * @param imgView
     * @param url
     */
    public static void loadCircleImg(ImageView imgView, int url) {
        // Circle crop of a resource id; failure shows the avatar drawable, whereas the String
        // overload below falls back to DEFAULT_PIC.
        Glide.with(imgView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(imgView.getContext()))
                .error(DEFAULT_AVATAR_PIC)
                .into(imgView);
    }

    /**
     * 网络、本地 圆形图片
     *
     * @param imgView
     * @param url
     */
    public static void loadCircleImg(ImageView imgView, String url) {
        Glide.with(imgView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(imgView.getContext()))
                .error(DEFAULT_PIC)
                .into(imgView);
    }

    /**
     * 加载Gif图需要通过asGif()来指定为Gif图对象，如果是不是Gif图，则会加载出错
     *
     * @param imgView
     * @param imgUrl
     */
    public  void loadGifImage(ImageView imgView, String imgUrl) {
        // Instance method, so callers need a GlideUtil object. asGif() makes a non-GIF source fail
        // to DEFAULT_PIC, and dontAnimate, called after crossFade, decides the animation.
        Glide.with(imgView.getContext())
                .load(imgUrl)
                .asGif()
                .crossFade()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(DEFAULT_PIC)
                .dontAnimate()
                .into(imgView);
    }

    /**
     * 加载 头像
     *
     * @param imgView
     * @param url
     */
    public static void loadHeaderImg(ImageView imgView, String url) {
        // Circle crop with the avatar drawable both while loading and on failure.
        Glide.with(imgView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(imgView.getContext()))
                .error(DEFAULT_AVATAR_PIC)
                .placeholder(DEFAULT_AVATAR_PIC)
                .into(imgView);
    }

    /**
     * 加载圆角的网络图片
     * 此处传入了一个图片资源id
     * error   加载失败，则显示此图片
     * placeholder  加载中 显示图片
     *
     * @param imgView
     * @param imgUrl
     * @param defaultImage
     */
    public void loadRoundImage(ImageView imgView, String imgUrl, int defaultImage) {
        // Instance method; the caller chooses one drawable for both loading and failure.
        Glide.with(imgView.getContext())
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(defaultImage)
                .transform(new GlideRoundTransform(imgView.getContext()))
                .placeholder(defaultImage)
                .into(imgView);
    }

    /**
     * 圆形图片，默认背景，网络图片
     *
     * @param imgView
     * @param imgUrl
     */
    public static void loadRoundAndBgImg(ImageView imgView, String imgUrl) {
        // Applies GlideCircleTransform, so the result is a circle; the chain matches
        // loadCircleImg(String) step for step.
        Glide.with(imgView.getContext())
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(imgView.getContext()))
                .error(DEFAULT_PIC)
                .into(imgView);
    }

    /**
     * 按指定尺寸加载网络图片，居中裁剪
     *
     * @param imgView
     */
    public static void loadOverrideImage(ImageView imgView, String imgUrl, int withSize, int heightSize) {
        // override decodes at that pixel size and centerCrop fills it by cropping: a 400x400
        // source asked for 200x100 is scaled to 200x200 and its middle 200x100 band is kept.
        Glide.with(imgView.getContext())
                .load(imgUrl)
                .error(DEFAULT_PIC)
                .crossFade()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(withSize, heightSize)
                .centerCrop()
                .dontAnimate()
                .into(imgView);
    }

    /**
     * 按指定尺寸加载本地图片
     *
     * @param imgView
     */
    public static void loadOverrideImage(ImageView imgView, int imgRid, int withSize, int heightSize) {
        // Unlike the String overload, no centerCrop is requested here.
        Glide.with(imgView.getContext())
                .load(imgRid)
                .error(DEFAULT_PIC)
                .crossFade()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(withSize, heightSize)
                .dontAnimate()
                .into(imgView);
    }

    /**
     * Pairs with pauseRequests: both act on the request manager for the given context, so resume
     * with the same context that was paused.
     */
    public static void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    public static void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }


}
