/*
 * Two parameterless GET calls on the init/ path: one returns about-us data, the other a list of
 * offline H5 packages, both wrapped in BaseEntity.
 */
package forum.api;

import retrofit2.Call;
import retrofit2.http.GET;

import com.cylalin.forum.base.retrofit.BaseEntity;
import com.cylalin.forum.entity.init.OfflineH5ListEntity;
import com.cylalin.forum.entity.my.AboutUsEntity;

public interface InitInfoApi {

    /**
     * 关于我们
     */
    @GET("init/about")
    Call<BaseEntity<AboutUsEntity>> getAbout();

    /**
     * 离线包
     */
    @GET("init/off-line")
    Call<BaseEntity<OfflineH5ListEntity>> getOfflineH5List();
}
