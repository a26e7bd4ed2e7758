/*
 * Holds the app's shared constants: key and file names for stored values, request codes, paging
 * sizes, chat and recording type codes and MIME type strings. Most are static final, but several
 * are plain static fields (push and Wi-Fi reminder keys, share texts, recording limits and the
 * recording state), so any code can reassign them while the app runs and every reader then sees
 * the new value.
 */
package com.lanrazo.cxkt.util;

/**
 * 公共变量
 */
public class Constant {

    /**
     * 常量
     */
    // SharedPre  文件名
    public static final String DATA = "cxkt_data";
    /**
     * DATA through DATA4 are distinct names, so a key saved under one does not collide with the
     * same key saved under another.
     */
    public static final String DATA2 = "cxkt_data2";
    public static final String DATA3 = "cxkt_data3";
    public static final String DATA4 = "cxkt_data4";
    /**
     * FIRSTOPEN and ISFIRSTOPEN are different strings, so a value written under one is not read
     * back under the other.
     */
    public static final String FIRSTOPEN = "firstOpen";
    public static final String USERTYPE = "userType";
    public static final String USERID = "userId";
    public static final String TOKEN = "token";
    public static final String RONGTOKEN = "rongtoken";
    public static final String PHONE = "phone";
    public static final String NICKNAME = "nickName";
    public static final String NAME = "name";
    public static final String HOBBYIDS = "hobbyids";
    public static final String CONSULTID = "consultid";
    public static final String STARTTIME = "starttime";
    public static final String ENDTIME = "endtime";
    public static final String ISLOGIN = "islogin";
    public static final String ISFIRSTOPEN = "isFirstOpen";
    public static final String GOLD = "gold";
    public static final String MONEY = "money";
    public static final String HEADIMG = "headImg";
    public static final String URI = "uri";
    public static final String TYPE = "cxkt_type";
    public static final String TYPE_CX = "type";
    /**
     * 默认 开启状态
     */
    public static String IS_OPEN_PUSH = "is_open_push";
    /**
     * Unlike the keys above these are not final, so the names themselves can be changed at
     * runtime.
     */
    public static String NOT_WIFI_REMIND = "not_wifi_remind";

    public static String QQ_BINDING = "qq_binding";
    public static String WB_BINDING = "wb_bangding";
    public static String WX_BINDING = "wx_bingding";

    public static String RONGIMCONNECTSTATUS = "";
    public static String Share_title = "初心客厅";
    public static String Share_content = "初心客厅测试分享";
    public static String Share_url = "http://www.baidu.com";
    public static String TEST_URL = "http://articles.example/wonderful-article/4";
    /**
     * fragment  tab下标
     */
    public static final String TAB_SELECT_POS = "tab_select_pos";
    /**
     * fragment  是否隐藏
     */
    public static final String STATE_SAVE_IS_HIDDEN = "state_save_is_hidden";
    public static final String HOBBY_IDS = "selecthobby_ids";
    /**
     * 轮播图片 数据
     */
    public static String URL_DATA = "";
    public static final String addPhoto = "0x11@type_add";

    /**
     * 几秒之后获赞消息
     */
    public static final long GETCODETIME = 60 * 1000;

    /**
     * 拍照、选择照片 的值
     */
    // 拍照
    public static final int REQUEST_CODE_CAMERA = 400;
    // 选择照片
    public static final int REQUEST_CODE_LOCAL = 200;
    // 编辑照片
    public static final int REQUEST_CODE_IMAGE = 100;
    // 选择文件
    public static final int REQUEST_CODE_SELECT_FILE = 300;
    // 倾诉 操作
    public static final int PHOTORESOULT = 500;
    // 显示提示内容
    public static final String NOT_DATA = "初心客厅欢迎你";
    /**
     * 分页参数
     */
    //每页条数
    public static final int PAGE_SIZE = 10;
    //开始页
    public static final int START_PAGE = 1;
    /**
     * Chat kinds are text 0, audio 1 and video 2; any code comparing against them must use these
     * same numbers.
     */
    public static final int CHAT_AUDIO=1;
    public static final int CHAT_VIDEO=2;
    public static final int CHAT_TEXT=0;
    /**
     * Mutable flag that starts true and is shared by every reader in the process.
     */
    public static boolean IS_SHOW_WIFI_REMIND = true;



    public final static String TEXT_FROMDATA = "text/plain";

    public final static String IMG_MEDIATYPE = "image/png";

    public final static String MULTIPART_FORM_DATA = "multipart/form-data";

    /**
     * 录音时长
     */
    public static int MAX_TIME = 60;

    /**
     * 录音时最少时长
     */
    public static int MIX_TIME = 1;

    /**
     * 录音状态
     */
    public static int RECORD_NO = 0;
    /**
     * RECORD_ING and RECODE_ED follow RECORD_NO as 1 and 2, so the three recording states are
     * distinct ints.
     */
    public static int RECORD_ING = 1;
    public static int RECODE_ED = 2;
    /**
     * Current recording state, starting at 0 (RECORD_NO); as a plain static int, every reader and
     * writer shares this one value.
     */
    public static int RECODE_STATE = 0;

}
