/*
 * Retrofit calls for accounts: token fetch, the login variants, registration, verify codes,
 * password recovery, phone change and binding, and profile update. Every POST takes a Map<String,
 * Object> body, so the caller sets the field names. getToken is the only RxJava Observable and
 * passes isNew as the new-device header; the other methods return a Call.
 */
package forum.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.Observable;

import com.cylalin.forum.base.retrofit.BaseEntity;
import com.cylalin.forum.entity.UserInfoEntity;
import com.cylalin.forum.entity.login.FindPwdEntity;
import com.cylalin.forum.entity.login.SelectCountryEntity;
import com.cylalin.forum.entity.login.VerifyMyPhoneTypeEntity;
import com.cylalin.forum.entity.login.v5_0.ImgVerifyCodeEntity;
import com.cylalin.forum.entity.login.v5_0.NewUserInfoEntity;
import com.cylalin.forum.entity.login.v5_0.UmengTokenDecodeEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import java.util.List;
import java.util.Map;

public interface UserApi {
    /**
     * 获取Token时使用
     *
     * @return token 数据
     */
    @GET("user/get-token")
    Observable<BaseEntity<UserInfoEntity>> getToken(@Header("new-device") String isNew);

    /**
     * 验证码登录
     */
    @POST("user/verifycode-login")
    Call<BaseEntity<UserDataEntity>> verifyCodeLogin(@Body Map<String, Object> map);

    /**
     * Same request and result types as login and thirdLogin; only the path differs.
     */
    @POST("user/umeng-login")
    Call<BaseEntity<UserDataEntity>> umengLogin(@Body Map<String, Object> map);


    /**
     * 发送验证码
     */
    @POST("user/send-verify-code")
    Call<BaseEntity<String>> sendVerifyCode(@Body Map<String, Object> map);


    /**
     * Returns only a String payload, so any result beyond success or failure must come from that
     * string or the BaseEntity wrapper.
     */
    @POST("user/find-pwd")
    Call<BaseEntity<String>> findPwd(@Body Map<String, Object> map);

    /**
     * Parameterless GET returning the country list used for mobile number selection.
     */
    @GET("user/national-mobile")
    Call<BaseEntity<List<SelectCountryEntity.CountryDataEntity>>> getNationalMobile();


    /**
     * Sends umeng as an int query key, so it is always present. getVerifyMyPhoneTypeInfo calls the
     * same path with no key at all.
     */
    @GET("user/verify-my-phone-type")
    Call<BaseEntity<VerifyMyPhoneTypeEntity.VerifyMyPhoneTypeData>> getVerifyMyPhoneType(@Query("umeng") int umeng);

    /**
     * 更新用户信息
     */
    @POST("user/update")
    Call<BaseEntity<NewUserInfoEntity>> updateUser(@Body Map<String, Object> params);

    /**
     * 登录
     */
    @POST("user/login")
    Call<BaseEntity<UserDataEntity>> login(@Body Map<String, Object> map);

    /**
     * 第三方登录绑定
     */
    @POST("user/bind-platform-account")
    Call<BaseEntity<String>> bindPlatformAccount(@Body Map<String, Object> map);

    /**
     * Parameterless GET on the init/ path; its result type is FindPwdEntity, not a login-specific
     * type.
     */
    @GET("init/login")
    Call<BaseEntity<FindPwdEntity>> getLoginInit();

    /**
     * Map body with a String result, the same shape as bindPlatformAccount.
     */
    @POST("user/change-mobile")
    Call<BaseEntity<String>> changeMobile(@Body Map<String, Object> map);

    /**
     * Returns UserDataEntity, the same type the login calls return.
     */
    @POST("user/register")
    Call<BaseEntity<UserDataEntity>> register(@Body Map<String, Object> map);

    /**
     * 检测是否绑定过
     */
    @POST("user/find-user-by-umeng")
    Call<BaseEntity<String>> findUserByUmeng(@Body Map<String, Object> map);

    /**
     * Returns a String payload like sendVerifyCode; the map holds whatever keys the caller sets.
     */
    @POST("user/check-verify-code")
    Call<BaseEntity<String>> checkVerifyCode(@Body Map<String, Object> map);


    /**
     * Same Map body and UserDataEntity result as login, on the third-login path.
     */
    @POST("user/third-login")
    Call<BaseEntity<UserDataEntity>> thirdLogin(@Body Map<String, Object> map);

    /**
     * Posts a Map body and returns the decoded token as UmengTokenDecodeEntity.
     */
    @POST("user/umeng-token-decode")
    Call<BaseEntity<UmengTokenDecodeEntity>> decodeUmengToken(@Body Map<String, Object> map);

    /**
     * Uses POST with a Map body even though it fetches data, and returns ImgVerifyCodeEntity.
     */
    @POST("user/image-verify-code")
    Call<BaseEntity<ImgVerifyCodeEntity>> getImageVerifyCode(@Body Map<String, Object> map);

    /**
     * Same path and result type as getVerifyMyPhoneType, but the umeng key is left off entirely.
     */
    @GET("user/verify-my-phone-type")
    Call<BaseEntity<VerifyMyPhoneTypeEntity.VerifyMyPhoneTypeData>> getVerifyMyPhoneTypeInfo();

}
