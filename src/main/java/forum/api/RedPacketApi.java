/*
 * Retrofit calls for red packets: popup config, sending, receiving, opening, detail and record.
 * addPackage and sendPackage take the same six form fields and return the same type, differing
 * only in path (package/add vs package/send). sum is a String while num is an int, so the caller
 * decides how the amount is formatted. Int fields are always sent, 0 included. Every POST here is
 * form-encoded.
 */
package forum.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.cylalin.forum.base.retrofit.BaseEntity;
import com.cylalin.forum.entity.packet.PackageConfigEntity;
import com.cylalin.forum.entity.packet.PacketDetailEntity;
import com.cylalin.forum.entity.packet.ReceiveRedPacketEntity;
import com.cylalin.forum.entity.packet.RedPacketShareEntity;
import com.cylalin.forum.entity.wallet.SendShareRedPacketEntity;

/**
 * receivePackage and openPackage return the same type and differ only in path.
 */
public interface RedPacketApi {
    /**
     * 获取红包弹出配置
     */
    @GET("package/config")
    Call<BaseEntity<PackageConfigEntity>> getPackageConfig(@Query("type") int packetType);


    /**
     * 发红包
     */
    @FormUrlEncoded
    @POST("package/add")
    Call<BaseEntity<SendShareRedPacketEntity.DataEntity>> addPackage(@Field("type") int type,
                                                                     @Field("source") int source,
                                                                     @Field("source_id") int sourceId,
                                                                     @Field("num") int num,
                                                                     @Field("sum") String sum,
                                                                     @Field("msg") String msg);

    /**
     * 弹窗领取
     */
    @FormUrlEncoded
    @POST("package/recv")
    Call<BaseEntity<ReceiveRedPacketEntity.DataBean>> receivePackage(@Field("package_id") int packageId);


    /**
     * Reads the versioned detail path. All three int keys are always in the query, and uid is
     * filled from the uId parameter.
     */
    @GET("package/detail-v2")
    Call<BaseEntity<PacketDetailEntity>> getPackageDetail(@Query("package_id") int packageId,
                                                          @Query("page") int page,
                                                          @Query("uid") int uId);

    /**
     * 我的红包
     */
    @FormUrlEncoded
    @POST("package/record")
    Call<BaseEntity<RedPacketShareEntity.DataBean>> getPackageRecord(@Field("type") int type,
                                                                     @Field("page") int page);

    /**
     * 普通的发送红包
     */

    @FormUrlEncoded
    @POST("package/send")
    Call<BaseEntity<SendShareRedPacketEntity.DataEntity>> sendPackage(@Field("type") int type,
                                                                     @Field("source") int source,
                                                                     @Field("source_id") int sourceId,
                                                                     @Field("num") int num,
                                                                     @Field("sum") String sum,
                                                                     @Field("msg") String msg);


    /**
     * 普通的开包
     */
    @FormUrlEncoded
    @POST("package/open")
    Call<BaseEntity<ReceiveRedPacketEntity.DataBean>> openPackage(@Field("package_id") int packetId);

}
