package app.report;

import android.content.Context;
import android.widget.Toast;

import com.cylalin.forum.base.retrofit.BaseEntity;
import com.cylalin.forum.base.retrofit.QfCallback;

import app.api.PaiService;
import app.framework.net.RetrofitUtils;
import retrofit2.Call;

public class ReportHelper {

    /**
     * Reports reply replyId by user uid in forum forumId and toasts the outcome.
     */
    public static void reportReply(final Context context, int forumId, int uid, int replyId) {
        RetrofitUtils.getInstance().create(PaiService.class).reportReply(replyId, forumId, uid).enqueue(new QfCallback<BaseEntity<Void>>() {
            @Override
            public void onFail(Call<BaseEntity<Void>> call, Throwable t, int errno) {
                Toast.makeText(context, "举报失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuc(BaseEntity<Void> data) {
                Toast.makeText(context, "举报成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOtherRet(BaseEntity<Void> data, int errno) {
            }

            @Override
            public void onAfter() {
            }
        });
    }
}
