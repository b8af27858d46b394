/*
 * Base Retrofit callback that routes each reply to the subclass hooks by HTTP status and the
 * entity's ret value: onSuc for ret 0, onOtherRet otherwise, onFail for transport or parsing
 * trouble, and onAfter last. On HTTP 200 the converted body is used. On other statuses the error
 * body is parsed with fastjson into the subclass's bound type, so ret handling still applies.
 * Along the way it writes text records through CrashReporter. Each record joins the request text
 * that QfInterceptor cached under the URL with the event timeline that QfHttpEventListener cached
 * under the URL plus "netProgress", and both entries are then removed.
 */
package com.cylalin.forum.base.retrofit;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.cylalin.forum.base.retrofit.rx.RxTransformer;
import com.cylalin.forum.util.StaticUtil;

import app.core.util.ApplicationUtils;
import app.core.util.DebugLog;
import app.core.CrashReporter;
import app.base.common.util.ErrorCodeUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * http请求回调基类
 * code(ret)由QfCallback全局统一处理，如果有特殊需要，覆盖方法处理
 */
public abstract class QfCallback<T extends BaseEntity> implements Callback<T> {

    /**
     * Only exactly 200 counts as success; any other status, such as 201 or 204, takes the
     * error-body branch.
     */
    private final static int HTTP_SUCCESS = 200;
    /**
     * Set at the start of each onResponse so NetErrorHandler gets this reply's URL; onFailure does
     * not update it.
     */
    private String requestUrl = "";

    /**
     * 根据ret分发回调并保存日志
     **/
    private void handleRet(@NonNull T info, Call<T> call, Response<T> response) throws JSONException {
        int ret = info.getRet();
        Request req = response.raw().request();
        // ret 0 goes to onSuc. Any other value is logged, passed to NetErrorHandler, and then
        // handed to onOtherRet with the same ret.
        if (ret == 0) {
            // The three publish endpoints keep a success record so posts leave a trace; for every
            // other URL the cached request text and timeline are dropped without being written.
            if (req.url().toString().contains("side/create") || req.url().toString().contains("forum/post-new-thread") || req.url().toString().contains("publish/add")) {
                saveLogForResult(info, response, req, "发布成功日志");
            } else {
                // Dropping both keys here stops unlogged successful requests from piling up in the
                // cache; the logging methods remove the keys themselves once they have written.
                CrashReporter.getInstance().cache.remove(req.url().toString());
                CrashReporter.getInstance().cache.remove(req.url().toString() + "netProgress");
            }
            onSuc(info);
        } else {
            // Logging is started before the hooks run, so the record is queued even if onOtherRet
            // throws.
            saveLogForResult(info, response, req, "ret !=0");
            NetErrorHandler.handleRet(info, requestUrl);
            onOtherRet(info, ret);
        }
    }



    /**
     * 请求接口本身有问题的时候存储日志的方法
     */
    private void saveErrorLog(Request request, int code, String errorMessage, String errorBecause) {
        // Builds one record from the two cached entries, the reason, the current time, the message
        // and the code, and writes it with writeLog. It then emits one item, whose consumer
        // deletes both cache entries, so the entries are removed only after writeLog returns. The
        // thread this runs on is set by RxTransformer.transform().
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull FlowableEmitter<String> e) throws Exception {
                String requestLog = CrashReporter.getInstance().cache.get(request.url().toString());
                // QfHttpEventListener stores this key only for calls that failed or took more than
                // 5000 ms.
                String netWork = CrashReporter.getInstance().cache.get(request.url().toString() + "netProgress") + "\n";
                String reason = "日志保存原因 :" + errorBecause + "\n";

                // A new SimpleDateFormat for each record means this non-thread-safe class is never
                // shared between emissions.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                String time = format.format(new Date()) + "\n";

                String error = errorMessage + "\n";
                String errorCode = code + "\n";

                String content = requestLog +
                        "请求网络过程\n" + netWork +
                        reason +
                        "返回时间\n" + time +
                        "错误信息\n" + error +
                        "错误code\n" + errorCode +
                        "\n\n\n\n";

                CrashReporter.getInstance().writeLog(content);
                e.onNext("");
            }
        }, BackpressureStrategy.BUFFER).compose(RxTransformer.transform())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        CrashReporter.getInstance().cache.remove(request.url().toString());
                        CrashReporter.getInstance().cache.remove(request.url().toString() + "netProgress");
                    }
                });
    }

    /**
     * 请求本身没有问题时 根据返回值存储日志的方法
     */
    private void saveLogForResult(@NonNull T info, Response<T> response, Request request, String because) {
        // Uses the same record layout as saveErrorLog, but puts the whole entity, serialized by
        // fastjson, in place of the error text and code.
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull FlowableEmitter<String> e) throws Exception {
                String requestLog = CrashReporter.getInstance().cache.get(request.url().toString());
                String netWork = CrashReporter.getInstance().cache.get(request.url().toString() + "netProgress") + "\n";
                String reason = "日志保存原因\n" + because + "\n";

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                String time = format.format(new Date()) + "\n";
                String result = JSON.toJSONString(info) + "\n";
                String content = requestLog +
                        "请求网络过程\n" + netWork +
                        reason +
                        "返回时间\n" + time +
                        "请求返回值\n" + result +
                        "\n\n\n\n";
                CrashReporter.getInstance().writeLog(content);
                e.onNext("");
            }
        }, BackpressureStrategy.BUFFER).compose(RxTransformer.transform())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        CrashReporter.getInstance().cache.remove(request.url().toString());
                        CrashReporter.getInstance().cache.remove(request.url().toString() + "netProgress");
                    }
                });
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        Request req = call.request();
        String url = call.request().url().toString();
        DebugLog.log(StaticUtil.LogTag.NETWORK, "url-->" + url + "\n" + throwable.toString());
        // The code comes from ErrorCodeUtils using the message and the URL. The reason is "数据解析异常"
        // only for a fastjson JSONException and "接口请求失败" for anything else; onFail and then
        // onAfter follow.
        int code = ErrorCodeUtils.getErrorCode(throwable.getMessage(), url);
        saveErrorLog(req, code, throwable.getMessage(), throwable instanceof com.alibaba.fastjson.JSONException ? "数据解析异常" : "接口请求失败");
        onFail(call, throwable, code);
        onAfter();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // The URL is captured first so that ret handling for both 200 replies and error bodies
        // sees it.
        requestUrl = call.request().url().toString();
        int code = response.raw().code();
        try {
            if (code == HTTP_SUCCESS) {
                // A 200 with a null body, for example when NullOnEmptyConverterFactory met a
                // zero-length body, counts as failure: it is logged, onFail gets a null throwable
                // and code 200, and a toast is shown.
                if (response.body() != null) {
                    handleRet(response.body(), call, response);
                } else {
                    saveErrorLog(response.raw().request(), code, "接口请求失败", "response.body()= null");
                    onFail(call, null, code);
                    Toast.makeText(ApplicationUtils.getContext(), "接口请求失败" + code, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (response.errorBody() != null) {
                    //拿到泛型参数的Type值
                    Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                    // string() reads and consumes the error body, so a status such as 500 whose
                    // JSON carries a ret still goes through handleRet. If parsing yields null,
                    // handleRet throws and the catch takes over.
                    T responseEntity = JSON.parseObject(response.errorBody().string(), type);
                    handleRet(responseEntity, call, response);
                } else {
                    saveErrorLog(response.raw().request(), code, "接口请求失败", "response.errorBody()==null");
                    onFail(call, null, code);
                    Toast.makeText(ApplicationUtils.getContext(), "接口请求失败" + code, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            saveErrorLog(response.raw().request(), code, "接口请求失败", e.getMessage());
            onFail(call, null, code);
            Toast.makeText(ApplicationUtils.getContext(), "接口请求失败" + code, Toast.LENGTH_SHORT).show();
        }
        // Reached after every branch above, including the catch.
        onAfter();
    }

    //ret == 0
    public abstract void onSuc(T data) throws JSONException;

    //错误、异常回调
    public abstract void onFail(Call<T> call, Throwable throwable, int code);

    //ret != 0
    public abstract void onOtherRet(T data, int ret);

    //无论成功、失败都会回调
    public abstract void onAfter();
}
