/*
 * Holds the app's shared keys and fixed values: preference keys, intent extra names, server
 * locations, local storage paths, a table schema and unit codes. The storage paths are built once,
 * when the class loads, from the external storage directory, and the head icon path is built from
 * the cache path. Fields not marked final can be reassigned at run time, and every reader then
 * sees the new value.
 */
package com.raltazo.iweight.utils;

import android.os.Environment;

public class StringConstant {

    public final static String IsLoginByThird = "isLoginByThird";//是否是第三方登录的 String类型 是 true，不是false
    public static final String THIRD_TYPE_NAME = "THIRD_TYPE_NAME";

    public final static String Third_UserName = "thirdUserName";
    public final static String Third_UserID = "thirdUserid";
    public final static String Third_UserIconPath = "thirdUserIconPath";

    public static String closeLoginAndRstUI = "closeLoginAndRstUI";
    public static int Limit_Baoyin = 2;
    public static int Limit_Bmishow = 6;
    /**
     * The two pull-message locations differ only by the _en suffix in the folder name, and both
     * end with a slash so a file name can be appended directly.
     */
    public static String PullMessageOfPackage_Remote = "http://weigh-vendor.example/apkPullMessage_iweight/DatesMessage/";
    public static String PullMessageOfPackage_Remote_en = "http://weigh-vendor.example/apkPullMessage_iweight_en/DatesMessage/";
    public static int qingnian_age = 12;//小于这个值提示一张图片
    //图片缓存目录配置
    public static String LOCATION_STORAGE_CACHE = Environment
            .getExternalStorageDirectory().toString() + "/tenergybody/cache/";
    /**
     * Evaluated from LOCATION_STORAGE_CACHE at class load, so reassigning that field later does
     * not change this one or img_HeadIcon.
     */
    public static String HeadIconCacheFile = LOCATION_STORAGE_CACHE
            + "headimgCache/";//头像缓存文件夹
    public static String img_HeadIcon = HeadIconCacheFile + "user.jpg";//头像

    /**
     * Ends with a slash so URL_UPDATE_VERJSON or UPDATE_APKNAME can be appended to form full
     * addresses.
     */
    public static String URL_UPDATE_SERVER = "http://weigh-vendor.example/app/tenergybody/";//升级网络目录
    public static final String URL_UPDATE_VERJSON = "ver.json";//升级json文件
    public static final String UPDATE_APKNAME = "tenergybody.apk";//升级的APK名称
    /**
     * Points at the same app folder that contains LOCATION_STORAGE_CACHE, so the cache folder sits
     * inside it.
     */
    public static final String SAVE_FILEPATH = Environment
            .getExternalStorageDirectory().getPath() + "/tenergybody/";//升级文件存储路径
    /**
     * The if-not-exists clause leaves an existing defaultuser table untouched, so running the
     * statement a second time changes nothing; every column but id is bounded text.
     */
    public static String CreatDefaultUserPullInfoTable = "create table if not exists defaultuser (id integer primary key autoincrement,date varchar(20),number varchar(20),title varchar(100),"
            + "imgSize varchar(20),webUrl varchar(100))";
    public static int userDBVersion = 1;//数据库初始化的版本
    public static String updateUserResult = "update_user_fail";//修改用户信息
    public static final String SP_DID = "SP_DID";
    public static final String SP_DID_STARTPAGE = "SP_DID_STARTPAGE";
    public static final String SP_DID_ABOUTUS = "SP_DID_ABOUTUS";
    public static String SPFILE_NAME = "config";//key值对应的文件名称
    public static String SP_CONFIG_VERSIONNAME = "version_name";//版本号
    public static final String SP_SHOW_GUIDE = "SHOW_GUIDE";
    public static String SP_Login_ADDRESS = "Login_ADDRESS";//当前用户身份对应的邮箱
    public static String SP_CurrentUserName = "SP_CurrentUserName";
    public static String IT_Type_denglu = "denglu";
    public static String IT_Type_yonghumode = "yonghumode";
    public static String IT_Type_findpwd = "findpwd";
    public static String IT_ACTSkip_Type = "IT_ACTSkip_Type";
    public static String IT_ACTSkip_FaQiZhe = "IT_FaQiZhe";
    public static final String Push_userid = "push_user_id";//推送

    public static final String RedPoint_sp_setting_MsgInfo = "RedPoint_sp_setting_MsgInfo";
    public static final String RedPoint_sp_setting_newVersion = "RedPoint_sp_setting_newVersion";

    public static String SP_DeviceName = "SP_DeviceName";
    public static String Default_DeviceName = "SWAN";
    public static String Default_DeviceName_ICOMON = "icomon";

    public static String SP_HtmlStatu = "SP_HtmlStatu";


    /**
     * Each value below spells the language's name in that language, so a list built from them
     * reads the same under any locale.
     */
    public static final String LANGUAGE = "LANGUAGE";
    public static final String LANGUAGE_auto = "auto";
    public static final String LANGUAGE_english = "English";//英文
    public static final String LANGUAGE_french = "Le français";//法语
    public static final String LANGUAGE_german = "Deutsch";//德语
    public static final String LANGUAGE_japanese = "日本語";//日语
    public static final String LANGUAGE_korean = "한국어";//韩语
    public static final String LANGUAGE_spanish = "Español";//西班牙语
    public static final String LANGUAGE_ltalian = "lingua italiana";//意大利语
    public static final String LANGUAGE_portuguese = "Português";//葡萄牙

    public static final String LANGUAGE_zh = "中文（简体)";
    public static final String LANGUAGE_zh_hk = "中文（繁體)";
    public static final String LANGUAGE_ar = "العربية";//阿拉伯
    public static final String LANGUAGE_polish = "Polski";//波兰
    public static final String LANGUAGE_vietnamese = "Tiếng việt";//越南
    public static final String LANGUAGE_russian = "русский";//俄罗斯

    /**
     * The weight unit codes that UtilsSundry.unitConversion_cwArr accepts are 0 kg, 1 lb, 2 stone
     * and 3 jin.
     */
    public static final String DEFAULT_WEIGHT_UNIT = "DEFAULT_WEIGHT_UNIT";
    public static final String USER_HEIGHT_UNIT = "USER_HEIGHT_UNIT";

    /**
     * UtilsSundry.getFeet, getInch and getHeight convert between these two units.
     */
    public static final int HEIGHT_UNIT_CM = 0;
    public static final int HEIGHT_UNIT_INCH = 1;

    public static final int MAX_USER_NUMBER = 8;

}
