/*
 * Retrofit calls that act on a reply: one deletes it by id, and the other reports it with a forum
 * id and a uid.
 */
package app.api;

import com.cylalin.forum.base.retrofit.BaseEntity;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PaiService {

    @POST("side/delete-reply")
    Call<BaseEntity<Void>> deleteReply(@Query("reply_id") int replyId);

    @POST("side/report-reply")
    Call<BaseEntity<Void>> reportReply(@Query("reply_id") int replyId,
                                       @Query("fid") int forumId,
                                       @Query("uid") int uid);
}
