/*
 * Retrofit calls behind the home screen and app start: tab content and tab configuration, box and
 * reward-video ads, activities, weather, start and index data, and subject pages. getStart,
 * getStartAd and getIndex return RxJava Observables. getStart and getStartAd also carry
 * @DynamicTimeOut(timeout = 3), a project annotation whose handling is not defined by this
 * interface. The other methods return a Call. Paging calls take page, and tab and subject data
 * also take a cursor.
 */
package forum.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.cylalin.forum.base.retrofit.BaseEntity;
import com.cylalin.forum.base.retrofit.DynamicTimeOut;
import com.cylalin.forum.entity.InitIndexEntity;
import com.cylalin.forum.entity.InitStartEntity;
import com.cylalin.forum.entity.column.HomeColumnsEntity;
import com.cylalin.forum.entity.gdt.RewardVideoEntity;
import com.cylalin.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.cylalin.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.cylalin.forum.entity.weather.WeatherEntity;

import java.util.List;

/**
 * getHomeTabData and getHomeTabDataWithTag share home/tab-data; the tagged one adds tag_id.
 * A null city is left out of the query, while the int keys are always sent.
 * getWeather posts the city as the form field name.
 */
public interface HomeApi {
    /**
     * No parameters; the result is a list of strings wrapped in BaseEntity.
     */
    @GET(" init/share-words")
    Call<BaseEntity<List<String>>> getShareWords();

    /**
     * 获取激励视频
     */
    @GET("reward/reward-video-ad")
    Call<BaseEntity<RewardVideoEntity<ModuleItemEntity>>> getRewardVideoAd(@Query("type") int type);

    /**
     * 获取tab栏数据
     */
    @GET("home/tab-data")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getHomeTabData(@Query("tab_id") int tabId,
                                                                 @Query("channel_id") int channelId,
                                                                 @Query("page") int page,
                                                                 @Query("cursor") int cursor,
                                                                 @Query("city") String city);

    /**
     * 首页后台配置的Tab栏更新
     */
    @GET("home/get-tabs")
    Call<BaseEntity<HomeColumnsEntity>> getHomeTabs();


    /**
     * 获取悟空盒子素材数据
     */
    @GET("home/box-ad")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getBoxAd();


    /**
     * 获取tab栏数据 带tag
     */
    @GET("home/tab-data")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getHomeTabDataWithTag(@Query("tab_id") int tabId,
                                                                        @Query("tag_id") int tagId,
                                                                        @Query("channel_id") int channelId,
                                                                        @Query("page") int page,
                                                                        @Query("cursor") int cursor,
                                                                        @Query("city") String city);

    /**
     * 获取本地天气
     */
    @FormUrlEncoded
    @POST("tool/weather")
    Call<BaseEntity<WeatherEntity>> getWeather(@Field("name") String city);

    /**
     * 获取活动
     */
    @GET("home/activities")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getActivities(@Query("page") int page);

    /**
     * 获取开屏广告
     */
    @DynamicTimeOut(timeout = 3)
    @GET("init/start")
    io.reactivex.Observable<BaseEntity<InitStartEntity>> getStart();

    /**
     * 获取开屏广告
     */
    @DynamicTimeOut(timeout = 3)
    @GET("init/start_ad")
    io.reactivex.Observable<BaseEntity<List<ModuleItemEntity>>> getStartAd();

    @GET("init/index")
    io.reactivex.Observable<BaseEntity<InitIndexEntity>> getIndex();



    /**
     * 获取主题详情
     */
    @GET("subject/index")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getSubjectIndex(@Query("sid") int subjectId,
                                                                  @Query("tab_id") int tabId,
                                                                  @Query("page") int page,
                                                                  @Query("cursor") int cursor);
}
