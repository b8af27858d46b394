package app.api;

import com.cylalin.forum.entity.cloudad.AdContentEntity;
import com.cylalin.forum.entity.cloudad.CloudAdBaseEntity;
import com.cylalin.forum.entity.cloudad.CloudAdUuidEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The cloud ad service, relative to CloudAdUtils.BASE_URL.
 */
public interface ForumApi {

    /**
     * 获取广告内容
     */
    @GET("ad/content")
    Call<CloudAdBaseEntity<AdContentEntity>> getCloudAds(@Query("site_id") int siteId,
                                                         @Query("ad_type") int adType,
                                                         @Query("page") int page,
                                                         @Query("uuid") String uuid);

    /**
     * 用户信息上报; answers the uuid used by later ad calls
     */
    @FormUrlEncoded
    @POST("user/report")
    Call<CloudAdBaseEntity<CloudAdUuidEntity>> uploadUserInfo(@Field("site_id") int siteId,
                                                              @Field("user_id") int userId,
                                                              @Field("sex") int sex,
                                                              @Field("phone") String phone,
                                                              @Field("birthday") String birthday,
                                                              @Field("platform") int platform,
                                                              @Field("umid") String umid,
                                                              @Field("phone_type") String phoneType,
                                                              @Field("province") String province,
                                                              @Field("city") String city,
                                                              @Field("district") String district,
                                                              @Field("longitude") String longitude,
                                                              @Field("latitude") String latitude);

    /**
     * 广告点击上报
     */
    @FormUrlEncoded
    @POST("ad/click")
    Call<CloudAdBaseEntity<Void>> reportAdClick(@Field("site_id") int siteId,
                                                @Field("ad_id") int adId,
                                                @Field("ad_type") int adType,
                                                @Field("page") int page,
                                                @Field("uuid") String uuid);
}
