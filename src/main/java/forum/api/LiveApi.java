/*
 * A Retrofit interface with one GET whose whole address comes from the caller, returning a
 * BaseEntity that wraps a LiveEntity.
 */
package forum.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import com.cylalin.forum.base.retrofit.BaseEntity;
import com.cylalin.forum.entity.live.LiveEntity;

/**
 * Live endpoints, called on the full URLs of app.audio.LiveUrls.
 */
public interface LiveApi {

    @GET
    Call<BaseEntity<LiveEntity>> getLiveStatus(@Url String url);
}
