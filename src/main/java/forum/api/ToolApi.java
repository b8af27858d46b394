/*
 * Retrofit calls for tools: file download, weather and city lookups, location POI, log upload,
 * share checks, push token upload, version check, text filter and upload tokens. downloadUrl and
 * getLocationPoi take a caller-supplied @Url instead of a fixed path. Most posts are form-encoded.
 * uploadCardLog sends a list as its body, and hasFilter puts its values in the query.
 */
package forum.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import retrofit2.http.Body;

import com.cylalin.forum.base.retrofit.BaseEntity;
import com.cylalin.forum.entity.CheckShareWordEntity;
import com.cylalin.forum.entity.CheckVersionEntity;
import com.cylalin.forum.entity.HasFilterEntity;
import com.cylalin.forum.entity.SharePacketEntity;
import com.cylalin.forum.entity.js.UploadTokenEntity;
import com.cylalin.forum.entity.pai.PaiLocationPoiEntity;
import com.cylalin.forum.entity.weather.Weather15DayEntity;
import com.cylalin.forum.entity.weather.WeatherCityEntity;
import com.cylalin.forum.entity.weather.WeatherDetailDataEntity;
import com.wangjing.dbhelper.model.StatisticsEntity;

import java.util.List;

import okhttp3.ResponseBody;

public interface ToolApi {
    @Streaming
    @GET
    Call<ResponseBody> downloadUrl(@Url String url);

    /**
     * 获取近15天气
     *
     * @param name 城市名
     */
    @FormUrlEncoded
    @POST("tool/city-weather-more")
    Call<BaseEntity<List<Weather15DayEntity.DataEntity>>> getCityWeatherMore(@Field("name") String name);


    /**
     * The result is not wrapped in BaseEntity.
     */
    @GET
    Call<PaiLocationPoiEntity> getLocationPoi(@Url String url);




    /**
     * 获取详细的天气
     *
     * @param name 城市名
     */
    @FormUrlEncoded
    @POST("tool/city-weather-detail")
    Call<BaseEntity<WeatherDetailDataEntity>> getCityWeatherDetail(@Field("name") String name);


    /**
     * The whole StatisticsEntity list becomes the request body through Retrofit's converter. An
     * empty list is still posted.
     */
    @POST("log/card-item")
    Call<BaseEntity<Void>> uploadCardLog(@Body List<StatisticsEntity> entities);

    /**
     * 切换城市时使用
     */
    @FormUrlEncoded
    @POST("tool/city-more")
    Call<BaseEntity<WeatherCityEntity.DataBean>> getCityMore(@Field("name") String name);

    /**
     * @param word 分享标题
     */
    @FormUrlEncoded
    @POST("site/check-share-word")
    Call<BaseEntity<CheckShareWordEntity.DataBean>> checkShareWord(@Field("word") String word);

    /**
     * umeng push 用户token上传
     */
    @FormUrlEncoded
    @POST("home/up-token")
    Call<BaseEntity<Void>> uploadUpToken(@Field("umeng_token") String deviceToken,
                                         @Field("umid") String umid);


    /**
     * 升级版本检测
     *
     * @param version 版本号
     */
    @FormUrlEncoded
    @POST("site/update-remote")
    Call<BaseEntity<CheckVersionEntity.VersionInfoEntity>> checkVersion(@Field("version_code_out") String version);

    /**
     * 获取分享信息
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("site/share-sum")
    Call<BaseEntity<SharePacketEntity.DataEntity>> shareSum(@Field("id") String share_token,
                                                            @Field("share_type") int share_type,
                                                            @Field("type") int share_tag,
                                                            @Field("url") String url);


    /**
     * POST with no body: type and content travel as query keys, so content is URL-encoded into the
     * address, and a null value drops its key.
     */
    @POST("tool/has-filter")
    Call<BaseEntity<HasFilterEntity>> hasFilter(@Query("type") String type,
                                                @Query("content") String content);


    /**
     * type and multi are ints and are always sent. The mine_type key takes the mine_type string,
     * which is left out when null.
     */
    @GET("tool/upload-token")
    Call<BaseEntity<UploadTokenEntity.Data>> getUploadToken(@Query("type") int type,
                                                            @Query("mine_type") String mine_type,
                                                            @Query("multi") int multi);


}
