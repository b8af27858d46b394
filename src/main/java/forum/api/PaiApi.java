/*
 * Retrofit calls for the meet feature: the discover view and its re-init, the recommend list and
 * its ads, saying hi and the hi history, the choose action, and nearby notices. Reads are GETs
 * with query keys. sayHi is a POST whose values still travel in the query string, and chooseFriend
 * is the only form-encoded post. Every method returns a Call, so nothing is sent until the caller
 * executes or enqueues it.
 */
package forum.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.cylalin.forum.base.retrofit.BaseEntity;
import com.cylalin.forum.entity.NoticeEntity;
import com.cylalin.forum.entity.pai.PaiChatEntity;
import com.cylalin.forum.entity.pai.PaiFriendChooseEntity;
import com.cylalin.forum.entity.pai.PaiFriendMeetEntity;
import com.cylalin.forum.entity.pai.PaiFriendRecommendAdEntity;
import com.cylalin.forum.entity.pai.PaiFriendRecommendEntity;
import com.cylalin.forum.entity.pai.PaiHiEntity;

import java.util.List;

/**
 * Keys follow the annotations: getMeetList sends genderType as gender.
 * Int keys are always sent, so 0 still goes out. getMeetNotice passes longitude and latitude
 * as strings, so their format is up to the caller.
 */
public interface PaiApi {

    /**
     * 发现页
     */
    @GET("meet/view")
    Call<BaseEntity<PaiFriendMeetEntity.PaiFriendMeetData>> getMeetView(@Query("page") int page,
                                                                        @Query("last_user_id") int lastUserId);


    /**
     * 推荐页
     */
    @GET("meet/list")
    Call<BaseEntity<List<PaiFriendRecommendEntity.PaiFriendRecommendData>>> getMeetList(@Query("page") int page,
                                                                                        @Query("gender") int genderType,
                                                                                        @Query("is_recommend") int isRecommend);

    /**
     * POST with no body: uid and notifytext_id go in the URL query. The annoucement_id parameter
     * is sent under the key notifytext_id, because the annotation sets the key, not the parameter
     * name.
     */
    @POST("meet/say-hi")
    Call<BaseEntity<PaiChatEntity.PaiChatData>> sayHi(@Query("uid") int userId, @Query("notifytext_id") int annoucement_id);


    /**
     * 历史打招呼接口
     */
    @GET("meet/hi-list")
    Call<BaseEntity<List<PaiHiEntity.PaiHiData>>> getHiList(@Query("uid") int uid);

    /**
     * 翻牌、换人
     *
     * @param type     1：标识翻牌，2：换人
     */
    @FormUrlEncoded
    @POST("meet/choice")
    Call<BaseEntity<PaiFriendChooseEntity.PaiFriendChooseData>> chooseFriend(@Field("user_id") int userId,
                                                                             @Field("type") int type,
                                                                             @Field("times") int times,
                                                                             @Field("position") int position);

    /**
     * 推荐页广告接口
     */
    @GET("meet/recommend-ad")
    Call<BaseEntity<List<PaiFriendRecommendAdEntity.DataBean>>> getRecommendAds();

    /**
     * 获取相遇通知数据
     *
     * @param longitude 经度
     * @param latitude  纬度
     */

    @GET("meet/notice")
    Call<BaseEntity<NoticeEntity.NoticeEntityData>> getMeetNotice(@Query("longitude") String longitude,
                                                                  @Query("latitude") String latitude);

    /**
     * 发现页初始化
     */
    @GET("meet/view-again")
    Call<BaseEntity<PaiFriendMeetEntity.PaiFriendMeetData>> getMeetViewAgain(@Query("page") int page);

}
