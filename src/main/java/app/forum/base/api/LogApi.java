package app.forum.base.api;

import com.cylalin.forum.entity.UploadLogEntity;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Posts a log to the crash-log endpoint, an absolute address outside the forum API.
 */
public interface LogApi {

    @FormUrlEncoded
    @POST
    Flowable<UploadLogEntity> postLog(@Url String url, @FieldMap Map<String, Object> params);
}
