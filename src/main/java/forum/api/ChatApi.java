/*
 * Retrofit calls for chat: initChat posts a caller-built map as the request body and returns chat
 * setup data, while getImAccount posts with no body and returns a string.
 */
package forum.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import com.cylalin.forum.base.retrofit.BaseEntity;
import com.cylalin.forum.entity.chat.ChatInitEntity;

import java.util.Map;

public interface ChatApi {

    /**
     * 聊天初始化
     */
    @POST("message/chat-init")
    Call<BaseEntity<ChatInitEntity.DataEntity>> initChat(@Body Map<String, Object> map);

    /**
     * 获取IM账号
     */
    @POST("user/im-account")
    Call<BaseEntity<String>> getImAccount();
}
