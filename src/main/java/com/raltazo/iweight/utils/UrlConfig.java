/*
 * Defines the server endpoint addresses by appending paths to the base url, so changing url moves
 * every endpoint except image_url, which has its own base. All fields are static final Strings
 * built only from constants, so Java inlines them into calling classes at compile time. After a
 * change, every class that uses them must be recompiled. Addresses ending in emailAddress= expect
 * the caller to append the address as the query value.
 */
package com.raltazo.iweight.utils;

public class UrlConfig {
    public static final String url = "http://api.weigh-vendor.example/register/";
    //注册 账号
    public static final String REGISTER_URL = url + "userinfo/register";
    //登陆
    public static final String login_url = url + "userinfo/login";
    //用第三方账号登陆
    public static final String loginByThird_url = url + "userinfo/thirdLogin";
    //统一数据修改，体脂称用脂称用户信息修改 以及 智能体脂称引导页 和绑定系统用户修改参数信息
    public static final String modify_url = url + "userinfo/modify?emailAddress=";
    /**
     * Like modify_url, this ends with an open emailAddress parameter for the caller to fill.
     */
    public static final String GET_DEVICE_LIST_URL = url + "device/bindList?emailAddress=";
    //os绑定云端用户
    public static final String GET_DEVICE_ADD_USER = url + "api/v2/user/addUserCompanyRelation";
    //0s取accid
    public static final String GET_DEVICE_GET_EMAIL = url + "api/v2/user/getEmailIdByAccount";
    public static final String GET_DEVICE_STRAT_ON = url + "api/v2/user/getAppInfo";
    public static final String POST_ACTIVE_URL = url + "api/v2/user/active";
    public static final String BIND_DEVICE_URL = url + "device/bind";
    public static final String UNBIND_DEVICE_URL = url + "device/unBind";
    public static final String pwd_url = url + "userinfo";
    public static final String new_upload_users_multiply_url =   url  + "weightuser/getWeiUserList";            //下载改用
    public static final String unbindEmailWithUserId_url =   url  + "weightbind/queryBind";    //查询设备没有绑定email的用户数据
    public static final String download_suoyou_data_url =   url  + "weightdata/selectDatas";
    public static final String exchangeTags_url =   url  + "weightpush/addPushInfo";
    /**
     * Ends with a slash, so the caller appends the remaining path segment.
     */
    public static final String delete_user_single_url =   url  + "weightuser/deleteInfo/";
    public static final String upload_suoyou_data_url_with_adc =   url  + "weightdata/insertList";
   public static final String get_rest_pwd_verify_code_url =   url  + "api/v2/user/sendEmailByForgetPassword";
   public static final String rest_pwd_url =   url  + "api/v2/user/resetPassword";
  public static final String DELETE_SINGLE_DATA_URL =   url  + "weightdata/deleteSingleData";
  public static final String POST_BLE_INFO_URL =   url  + "weightuser/pushBTInfo";
  /**
   * Not built from url, so changing the base leaves this address as it is.
   */
  public static final String image_url ="http://weigh-vendor.example/app/iWeight/";
    public static final String POST_FEEDBACK_URL = url + "api/v2/user/feedback";


}
