/*
 * Retrofit declarations for the forum side: reading threads and forum pages, searching,
 * collecting, liking, and the publish flow of init, preview, add, info lookup and refund. Most
 * methods return a Call, which sends nothing until the caller executes or enqueues it.
 * rxGetPublishInit and rxGetPublishInfoByTarget return RxJava Observables on the same paths and
 * keys as getPublishInit and getPublishInfoByTarget, and rxGetPublishInfo reuses publish/info with
 * a different key. Several posts take a raw Map or a PublishForumPageData body, so the request's
 * field names come from the caller or that class, not from this interface.
 */
package forum.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import io.reactivex.Observable;

import com.cylalin.forum.base.retrofit.BaseEntity;
import com.cylalin.forum.entity.forum.CheckAnonymous;
import com.cylalin.forum.entity.forum.CustomReplyEntity;
import com.cylalin.forum.entity.forum.ForumInitEntity;
import com.cylalin.forum.entity.forum.PostData;
import com.cylalin.forum.entity.forum.ResultAllForumEntity;
import com.cylalin.forum.entity.forum.ResultPublishForumEntity;
import com.cylalin.forum.entity.forum.SubForumEntity;
import com.cylalin.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.cylalin.forum.entity.my.PublishFailDraftResponse;
import com.cylalin.forum.newforum.entity.ForumItemEntity;
import com.cylalin.forum.newforum.entity.ForumPublishResultData;
import com.cylalin.forum.newforum.entity.PreviewForumResultData;
import com.cylalin.forum.newforum.entity.PublishForumPageData;
import com.cylalin.forum.newforum.entity.PublishInitConfig;

import java.util.List;
import java.util.Map;

/**
 * Int query keys here are always sent, so a 0 goes out as 0. A String query value that is null is
 * left out of the URL by Retrofit, as happens with viewpid in viewThreadAdvance.
 */
public interface ForumApi {

    /**
     * 获取主题帖内容
     *
     * @param map        环境参数
     * @param tid        帖子id
     * @param page       页码
     * @return 回复列表
     */
    @GET("wap/view-thread-advance")
    Call<BaseEntity<PostData>> viewThreadAdvance(@HeaderMap Map<String, String> map,
                                                 @Query("tid") String tid,
                                                 @Query("page") int page,
                                                 @Query("isSeeMaster") int isLandlord,
                                                 @Query("replyOrder") int replyOrder,
                                                 @Query("supportOrder") int supportOrder,
                                                 @Query("isAdmin") int isAdmin,
                                                 @Query("viewpid") String viewpid);

    /**
     * 论坛首页详情
     */

    @GET("forum/index")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getForumIndex(@Query("tabid") int tabId,
                                                                @Query("page") int pageIndex);

    /**
     * Takes the same body type as addPublish, so one PublishForumPageData object can be passed
     * first to preview and then to add.
     */
    @POST("publish/preview")
    Call<BaseEntity<PreviewForumResultData>> previewPublish(@Body PublishForumPageData data);

    @FormUrlEncoded
    @POST("publish/refund")
    Call<BaseEntity<String>> refundPublish(@Field("publish_id") int publish_id);

    /**
     * Raw Map body, so its keys are whatever the caller puts in. postNewThread returns the same
     * result type from a different path.
     */
    @POST("forum/reply-thread")
    Call<BaseEntity<ResultPublishForumEntity.ResultForumEntity>> replyThread(@Body Map map);


    /**
     * 发帖初始化
     */
    @GET("publish/init")
    Observable<BaseEntity<PublishInitConfig>> rxGetPublishInit(@Query("fid") int fid);

    /**
     * 发帖初始化
     */
    @GET("publish/init")
    Call<BaseEntity<PublishInitConfig>> getPublishInit(@Query("fid") int fid);

    /**
     * @param iscollect 1收藏 0取消收藏
     */
    @POST("forum/collect-forum")
    Call<BaseEntity<Void>> collectForum(@Query("fid") String fid,
                                        @Query("is_collect") int iscollect);

    /**
     * Shares publish/info with getPublishInfoByTarget and rxGetPublishInfoByTarget, but sends only
     * publish_id rather than target_type and target_id.
     */
    @GET("publish/info")
    Observable<BaseEntity<PublishForumPageData>> rxGetPublishInfo(@Query("publish_id") int publishId);

    /**
     * POST with both ids in the query string and no body. The Void type means the BaseEntity
     * wrapper carries no data payload.
     */
    @POST("forum/delete-my-thread")
    Call<BaseEntity<Void>> deleteMyThread(@Query("tid") String tid,
                                          @Query("fid") String fid);

    /**
     * target_type and target_id are ints, so both keys are always sent, even when 0.
     */
    @GET("publish/info")
    Call<BaseEntity<PublishForumPageData>> getPublishInfoByTarget(@Query("target_type") int target_type,
                                                                  @Query("target_id") int targetId);

    /**
     * Raw Map body; only the CheckAnonymous result is typed here.
     */
    @POST("forum/check-anonymous")
    Call<BaseEntity<CheckAnonymous>> checkAnonymous(@Body Map map);

    /**
     * 收藏操作
     *
     * @param isColle 1收藏 0取消收藏
     */
    @POST("forum/collect-thread")
    Call<BaseEntity<Void>> collectThread(@Query("tid") int tid,
                                         @Query("is_collect") int isColle);

    @POST
    Call<BaseEntity<CustomReplyEntity>> postCustomReply(@Url String url,@Body Map map);



    /**
     * Keyword search with paging. A null keywords string drops the key from the query, while page
     * is always sent.
     */
    @GET("publish/goods-list")
    Call<BaseEntity<List<ForumItemEntity>>> searchGoods(@Query("keywords") String keywords,
                                                        @Query("page") int page);

    /**
     * Unlike searchGoods, the query key here is keyword. me, page and cursor are ints and are
     * always sent.
     */
    @GET("publish/search-thread")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> searchThread(@Query("keyword") String keywords,
                                                               @Query("me") int me,
                                                               @Query("page") int page,
                                                               @Query("cursor") int cursor);

    /**
     * 获取群主页信息
     */
    @GET("forum/forum-index")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> loadForumIndex(@Query("page") int page,
                                                                 @Query("typeid") int typeid,
                                                                 @Query("fid") String fid,
                                                                 @Query("tabid") int tabId,
                                                                 @Query("sortid") int sortid,
                                                                 @Query("sortinfo") String sortinfo);


    /**
     * 发表帖子
     */
    @POST("publish/add")
    Call<BaseEntity<ForumPublishResultData>> addPublish(@Body PublishForumPageData data);


    /**
     * Returns all-forums data for the given id and type; both ints are always in the query, 0
     * included.
     */
    @GET("forum/forums")
    Call<BaseEntity<ResultAllForumEntity.DataEntity>> getForums(@Query("id") int id,
                                                                @Query("type") int type);


    /***
     * 获取发笔失败草稿
     */
    @GET("publish/fail-list")
    Call<BaseEntity<PublishFailDraftResponse>> getPublishFailList(@Query("page") int page);

    /**
     * Forum info is requested through a Map body, whereas loadForumIndex passes fid as a query
     * key.
     */
    @POST("forum/get-forum")
    Call<BaseEntity<ForumInitEntity.DataEntity>> getForumInfo(@Body Map map);


    /**
     * 点赞
     *
     * @param uid         作者的uid
     * @param tid         帖子id
     * @param threadTitle 帖子名字
     * @param position    帖子的楼层
     */
    @POST("forum/ping-thread")
    Call<BaseEntity<Void>> pingThread(@Query("type") int type,
                                      @Query("touid") String uid,
                                      @Query("tid") String tid,
                                      @Query("threadtitle") String threadTitle,
                                      @Query("position") int position);

    /**
     * 帖子详情页 - 推荐位
     */
    @GET("forum/recommend-result")
    Call<BaseEntity<ModuleDataEntity.DataEntity>> getRecommendResult(@Query("tid") int tid,
                                                                     @Query("page") int page);
    /**
     * 获取子版块列表
     */
    @GET("forum/sub-forums")
    Call<BaseEntity<List<SubForumEntity>>>getSubForums( @Query("fid") String fid,
                                                        @Query("page") String page);


    /**
     * 发布帖子或跟贴
     * 提交发表数据
     */
    @POST("forum/post-new-thread")
    Call<BaseEntity<ResultPublishForumEntity.ResultForumEntity>> postNewThread(@Body Map params);


    /**
     * Observable twin of getPublishInfoByTarget with the same path and keys. The request starts
     * when the Observable is subscribed, not on execute or enqueue.
     */
    @GET("publish/info")
    Observable<BaseEntity<PublishForumPageData>> rxGetPublishInfoByTarget(@Query("target_type") int target_type,
                                                                  @Query("target_id") int targetId);
}
