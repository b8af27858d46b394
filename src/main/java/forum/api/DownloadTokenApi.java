/*
 * Retrofit call that posts a caller-built parameter map as the body of tool/download-token and
 * returns private URL data wrapped in BaseEntity.
 */
package forum.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import com.cylalin.forum.base.retrofit.BaseEntity;
import com.cylalin.forum.entity.js.PrivateUrlsEntity;

import java.util.Map;

public interface DownloadTokenApi {

    /**
     * 获取下载token
     */
    @POST("tool/download-token")
    Call<BaseEntity<PrivateUrlsEntity>> getDownloadToken(@Body Map<String, Object> parameterMap);
}
