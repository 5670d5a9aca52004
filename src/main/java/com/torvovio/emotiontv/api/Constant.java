/*
 * Holds the default server root and the relative endpoint paths used by the ApiService
 * annotations. Interface fields are implicitly public static final compile-time constants, and
 * annotation values must be constants.
 */
package com.torvovio.emotiontv.api;

public interface Constant {
    /**
     * The trailing slash is needed because Retrofit requires the base URL to end in one. Paths
     * below have no leading slash, so they resolve beneath this root.
     */
    String BASE_URL = "https://app.example/";

    /**
     * 获取验证码
     */
    String GET_SMS = "v2/auth/get_sms";

    /**
     * 短信登录
     */
    String LOGIN_BY_SMS = "v2/auth/login_by_sms";


    /**
     * 获取版本信息
     */
    String CHECK_UPDATE = "v2/app/check_update";

    /**
     * 首页文章列表
     */
    String HOME_POST = "v2/home/posts";

    /**
     * 获取静态设置
     */
    String GET_STATIC_SET = "v2/user/get_static_set";

    /**
     * 获取用户设置
     */
    String GET_USER_SET = "v2/user/get_user_set";

    /**
     * 获取基本设置
     */
    String GET_BASE_SET = "v2/user/get_base_set";
    /**
     * 设置基本设置
     */
    String SET_USER_INFO = "v2/user/set_user_info";

    /**
     * 设置基本信息
     */
    String SET_BASE_INFO = "v2/user/set_base_info";

    /**
     * 教师寄语
     */
    String TEACH_REMARKS = "v2/user/teach_remarks";


    /**
     * 设置基本信息
     */
    String SET_BASIC = "v2/user/setbasic";

    /**
     * 注销账户
     */
    String USER_DEL = "v2/user/del";
}
