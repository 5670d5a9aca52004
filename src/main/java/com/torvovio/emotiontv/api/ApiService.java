/*
 * Declares the HTTP endpoints the app calls. Each one is a GET request whose relative path comes
 * from Constant and whose arguments travel as query parameters. Each call returns an RxJava
 * Observable of HttpResult. As with any Retrofit Observable, the request is sent only when a
 * caller subscribes, and the proxy comes from Api. Calls with a typed payload, such as LoginBean,
 * HomeBean or UserInfo, expose it through HttpResult's generic type. The update and delete calls
 * use the raw HttpResult and give callers no typed data.
 */
package com.torvovio.emotiontv.api;

import com.torvovio.emotiontv.bean.BaseInfo;
import com.torvovio.emotiontv.bean.ConsultBean;
import com.torvovio.emotiontv.bean.HomeBean;
import com.torvovio.emotiontv.bean.LoginBean;
import com.torvovio.emotiontv.bean.MoreInfo;
import com.torvovio.emotiontv.bean.UserInfo;
import com.brisara.basic.network.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Even calls that change server state, such as setUserInfo, setBasic and userDel, are declared as
 * GET, so every input ends up in the URL query string. Api.getOcrService also builds a proxy of
 * this interface, so with that proxy these same paths resolve against the OCR host instead.
 */
public interface ApiService {

    /**
     * 获取验证码
     *
     * @param phone 手机号
     * @return HttpResult
     */
    @GET(Constant.GET_SMS)
    Observable<HttpResult<Object>> getSms(@Query("phone") String phone);


    /**
     * 短信登录
     *
     * @param phone 手机号
     * @param code  验证码
     * @return HttpResult<LoginBean>
     */
    @GET(Constant.LOGIN_BY_SMS)
    Observable<HttpResult<LoginBean>> loginBySms(@Query("phone") String phone,
                                                 @Query("code") String code);

    /**
     * 获取版本信息
     *
     * @param version 当前版本号
     * @return HttpResult
     */
    @GET(Constant.CHECK_UPDATE)
    Observable<HttpResult> checkUpdate(@Query("version") String version);


    /**
     * 首页文章列表
     *
     * @param page      页数
     * @param catalogId 分类id
     * @return HomeBean
     */
    @GET(Constant.HOME_POST)
    Observable<HttpResult<HomeBean>> homePosts(@Query("page") int page,
                                               @Query("catalog_id") int catalogId);

    /**
     * 获取静态设置
     */
    @GET(Constant.GET_STATIC_SET)
    Observable<HttpResult<BaseInfo>> getStaticSet();


    /**
     * 获取用户设置
     */
    @GET(Constant.GET_USER_SET)
    Observable<HttpResult<UserInfo>> getUserSet();

    /**
     * 获取基本设置
     */
    @GET(Constant.GET_BASE_SET)
    Observable<HttpResult<MoreInfo>> getBaseSet(@Query("sex") int sex,
                                                @Query("married") int married);

    /**
     * 设置基本设置
     */
    @GET(Constant.SET_USER_INFO)
    Observable<HttpResult> setUserInfo(@Query("sex") int sex,
                                       @Query("married") int married,
                                       @Query("catalog_id") int catalogId,
                                       @Query("age") int age,
                                       @Query("education") int education,
                                       @Query("income") int income);

    /**
     * 设置基本信息
     */
    @GET(Constant.SET_BASE_INFO)
    Observable<HttpResult> setBaseInfo(@Query("sex") int sex,
                                       @Query("married") int married,
                                       @Query("catalog_id") int catalogId);

    /**
     * 教师寄语
     */
    @GET(Constant.TEACH_REMARKS)
    Observable<HttpResult<ConsultBean>> teachRemarks();

    /**
     * 设置基本信息
     */
    @GET(Constant.SET_BASIC)
    Observable<HttpResult> setBasic(@Query("val") String val);

    /**
     * 注销账户
     */
    @GET(Constant.USER_DEL)
    Observable<HttpResult> userDel();
}
