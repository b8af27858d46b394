/*
 * Declares one Retrofit call that posts an empty request to user/account-del.
 */
package forum.api;

import retrofit2.Call;
import retrofit2.http.POST;

import com.cylalin.forum.base.retrofit.BaseEntity;

public interface AccountApi {
    @POST("user/account-del")
    Call<BaseEntity<String>> deleteAccount();
}
