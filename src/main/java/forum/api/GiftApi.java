/*
 * Two gift calls: getGiftDialog fetches dialog data for a type, and sendGift posts a form with the
 * gift id, count, send type, target, receiver and forum.
 */
package forum.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.cylalin.forum.base.retrofit.BaseEntity;
import com.cylalin.forum.entity.gift.GiftDialogApiEntity;
import com.cylalin.forum.entity.gift.GiftSendApiEntity;

public interface GiftApi {

    /**
     * type is an int, so it is always sent as a query key.
     */
    @GET("gift/dialog")
    Call<BaseEntity<GiftDialogApiEntity>> getGiftDialog(@Query("type") int type);

    @FormUrlEncoded
    @POST("gift/send")
    Call<BaseEntity<GiftSendApiEntity>> sendGift(@Field("gid") int gift_id,
                                                 @Field("num") int gift_num,
                                                 @Field("type") int gift_send_type,
                                                 @Field("target_id") int source_id,
                                                 @Field("to_uid") int reciver_uid,
                                                 @Field("fid") int forum_id);
}
