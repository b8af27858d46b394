/*
 * Retrofit call that fetches one page of daily recommendations as a list of home hot items; the
 * int page is always sent as a query key.
 */
package forum.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.cylalin.forum.base.retrofit.BaseEntity;
import com.cylalin.forum.entity.home.HomeHotEntity;

import java.util.List;

public interface  DailyRecommendApi {

    //获取推荐列表
    @GET("message/daily-recommend")
    Call<BaseEntity<List<HomeHotEntity>>> getDailyRecommend(@Query("page") int page);
}
