/*
 * Installs itself as the process-wide handler for uncaught exceptions. On a crash it writes a
 * report with user, screen and stack details through CrashReporter, then hands the crash to the
 * previously installed handler. Separately, uploadCrashLog runs the reactive chain built by
 * createUploadChain. That chain zips the log folder on an IO thread, requests an upload token,
 * pushes the zip through UploadManager, then posts a message naming the remote file to the log
 * endpoint. The zip path lives in the shared zipPath field: the zip step writes it, the upload
 * step reads it and the success callback deletes the file.
 */
package app.crash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cylalin.forum.base.retrofit.BaseEntity;
import com.cylalin.forum.base.retrofit.QfCallback;
import com.cylalin.forum.base.retrofit.rx.RxTransformer;
import com.cylalin.forum.entity.UploadLogEntity;
import com.cylalin.forum.entity.js.UploadTokenEntity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.umcrash.UMCrash;

import app.forum.base.api.LogApi;
import forum.api.ToolApi;
import app.forum.base.config.AppConfig;
import app.core.CrashReporter;
import app.forum.base.core.DeviceUtils;
import app.forum.base.core.UploadTokenParams;

import app.core.UserSession;
import app.framework.net.RetrofitUtils;
import app.framework.util.AppInfoUtils;
import shared.app.forum.util.UploadConfig;
import app.core.util.ApplicationUtils;
import app.core.util.DebugLog;
import app.core.util.StringUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import org.reactivestreams.Publisher;

import retrofit2.Call;

//捕获程序崩溃日志
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    //CrashHandler实例
    private static CrashHandler instance;
    /**
     * Path of the zip made by the latest chain. It is empty until compression succeeds and is
     * reset to empty each time createUploadChain runs. FileUploader reads this field rather than a
     * value passed down the chain, so it must be set before the upload step runs.
     */
    public String zipPath = "";
    private Application application; //上下文环境

    public static final String TAG = "CrashHandler";

    //私有构造函数
    private CrashHandler(){}



    //获取CrashHandler实例
    public static CrashHandler getInstance(){
        // The second null check inside the lock stops a thread that waited on the lock from
        // creating another instance after the first one was made.
        if(instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any crash can be caught. The previous default handler is saved before this
     * one replaces it, so uncaughtException can pass each crash on to it and the platform's normal
     * crash handling still happens.
     */
    public void init(Context context){
        application = (Application) context.getApplicationContext();
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Subscribes to createUploadChain and reports the outcome with a toast on the top activity.
     * The catch only covers exceptions thrown while assembling or subscribing; errors emitted
     * later by the chain go to the error consumer instead.
     */
    public void uploadCrashLog() {
        try {
            createUploadChain().compose(RxTransformer.<UploadLogEntity>transform()).subscribe(new Consumer<UploadLogEntity>() {
                @Override
                public void accept(UploadLogEntity entity) throws Exception {
                    Toast.makeText(ApplicationUtils.getTopActivity()," 上传成功",Toast.LENGTH_SHORT).show();
                    if(!StringUtils.isEmpty(zipPath))//判断空，不是空
                    {
                        File file = new File(zipPath);
                        // Deletes only the zip. The log folder that was compressed is left in
                        // place.
                        file.delete();
                    }
                }

            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A failed step of the chain ends here, on the main thread; the zip stays.
                    throwable.printStackTrace();
                    Toast.makeText(ApplicationUtils.getTopActivity(), "上传失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplicationUtils.getTopActivity(), "上传失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds the chain but does not start it; nothing runs until it is subscribed. Each step emits
     * one value and the next flatMap turns it into the following request. An error at any step
     * therefore skips the remaining steps and reaches the subscriber's error callback.
     */
    public Flowable<UploadLogEntity> createUploadChain() {
        // Cleared first so that a failed compression cannot leave behind the path of an earlier
        // zip for the upload step or for deletion.
        zipPath = "";
        Configuration config = UploadConfig.withQiniuHost(new Configuration.Builder()
                .connectTimeout(30)           // 链接超时
                .responseTimeout(120))           // 服务器响应超时
                .build();
        // One manager is created per chain and passed to UploadTokenFlow, which uses it for the
        // upload step.
        final UploadManager uploadManager = new UploadManager(config);
        //生成压缩文件的chain
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<String> emitter) throws Exception {
                //异步执行，压缩日志文件
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // The name comes from a timestamp with one-second resolution, so two runs within
                // the same second produce the same file name.
                String fileName = format.format(new Date()) + ".zip";
                // Compresses the whole log directory into fileName under the zip directory. The
                // path below is built by plain string concatenation, so it is only a valid file
                // path if LOG_ZIP_DIR ends with a separator.
                boolean isSuc = CrashReporter.getInstance().compressFolder(AppConfig.LOG_DIR,AppConfig.LOG_ZIP_DIR,fileName);
                if (isSuc) {//压缩成功
                    // Stored before emitting because FileUploader reads this field, not the
                    // emitted value.
                    zipPath = AppConfig.LOG_ZIP_DIR+fileName;
                    emitter.onNext(AppConfig.LOG_ZIP_DIR+fileName);
                } else {
                    emitter.onError(new Exception("压缩文件出错"));
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())//异步
                .flatMap(new Function<String, Publisher<UploadTokenEntity.Data>>() {
                    @Override
                    public Publisher<UploadTokenEntity.Data> apply(@NonNull String s) throws Exception {
                        return Flowable.create(new FlowableOnSubscribe<UploadTokenEntity.Data>() {
                            @Override
                            public void subscribe(@NonNull final FlowableEmitter<UploadTokenEntity.Data> emitter) throws Exception {
                                RetrofitUtils.getInstance().create(ToolApi.class).getUploadToken(UploadTokenParams.TYPE, UploadTokenParams.MINE_TYPE, UploadTokenParams.MULTI).enqueue(new QfCallback<BaseEntity<UploadTokenEntity.Data>>() {
                                    @Override
                                    public void onSuc(BaseEntity<UploadTokenEntity.Data> result) {
                                        // A response without data counts as a failure, the same as
                                        // onOtherRet and onFail below. Every non-success path ends
                                        // the chain with the same error message.
                                        if (result != null && result.getData() != null) {
                                            emitter.onNext(result.getData());
                                        } else {
                                            emitter.onError(new Exception("uploadToken获取失败"));
                                        }
                                    }

                                    @Override
                                    public void onOtherRet(BaseEntity<UploadTokenEntity.Data> result, int error) {
                                        emitter.onError(new Exception("uploadToken获取失败"));
                                    }

                                    @Override
                                    public void onFail(Call<BaseEntity<UploadTokenEntity.Data>> call, Throwable t, int type) {
                                        emitter.onError(new Exception("uploadToken获取失败"));
                                    }

                                    @Override
                                    public void onAfter() {

                                    }
                                });
                            }
                        }, BackpressureStrategy.BUFFER);
                    }
                }).flatMap(new UploadTokenFlow(this, uploadManager))
                .flatMap(new Function<String, Publisher<UploadLogEntity>>() {
                    @Override
                    public Publisher<UploadLogEntity> apply(@NonNull String content) throws Exception {
                        // The message produced by the upload step becomes the content of a log
                        // post with type 3.
                        return uploadLog(content,3);
                    }
                });

    }


    /* @param e 异常
    */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Builds one plain-text report in this order: a separator line, user name, uid, top
        // activity component, local time, then the full stack trace.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String stackTrace = getStackTraceText(e);
        StringBuilder sb = new StringBuilder();
        sb.append("=====================================crash日志============================================\n");
        sb.append("username-->" + UserSession.getInstance().getUserName() + "\n");
        sb.append("uid-->" + UserSession.getInstance().getUid() + "\n");
        Activity topActivity = ApplicationUtils.getTopActivity();
        // The top activity can be null, in which case an empty name is written.
        sb.append("current activity-->" + (topActivity == null ? "" : topActivity.getComponentName().toString()) + "\n");
        sb.append("time-->" + formatter.format(date) + "\n");
        sb.append(stackTrace);
        // Saved before delegating, because the default handler typically ends the process.
        CrashReporter.getInstance().saveCrashLog(sb.toString());
        defaultHandler.uncaughtException(t, e);
    }

    /**
     * Writes the trace of e and then the trace of each cause in turn, nearest first, into one
     * string. Closing the PrintWriter flushes its buffered text into the StringWriter.
     */
    private String getStackTraceText(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        return sw.toString();
    }


    /**
     * Records the content as a custom UMCrash log, then posts it to the log endpoint together with
     * app, site and device details. The endpoint URL can be overridden with the crashlog.url
     * system property.
     */
    private Flowable<UploadLogEntity> uploadLog(String content, int type) {
        // Null or empty content skips both UMCrash and the network call and yields an entity with
        // code 0 and an empty message.
        if (!TextUtils.isEmpty(content) && content.length() > 0) {
            DebugLog.d("content" + content);
            UMCrash.generateCustomLog(content, type + "");
            Map<String,Object> params = new HashMap<>();
            params.put("qf_version", "530");
            params.put("site_version", AppConfig.SITE_VERSION);
            params.put("site_id", AppConfig.SITE_ID);
            params.put("type",type);
            params.put("site_version_code",AppConfig.SITE_VERSION_CODE);
            params.put("content",content);
            params.put("platform","1");
            // The app name and package name are looked up from the current top activity.
            params.put("name", AppInfoUtils.getAppName(ApplicationUtils.getTopActivity()));
            params.put("package_name", AppInfoUtils.getPackageName(ApplicationUtils.getTopActivity()));
            params.put("brand", DeviceUtils.getBrand());
            params.put("model", DeviceUtils.getModel());
            params.put("system_version", DeviceUtils.getSystemVersion());
            return RetrofitUtils.getInstance().create(LogApi.class)
                    .postLog(System.getProperty("crashlog.url", "http://api.forumlogs.example/logger/app"), params)
                    .compose(RxTransformer.<UploadLogEntity>transform())
                    .onErrorReturn(new Function<Throwable, UploadLogEntity>() {
                        // Errors from the post become an entity with code 1 that carries the error
                        // message. The caller gets a value instead of an error, so the success
                        // callback in uploadCrashLog also runs when the post fails.
                        @Override
                        public UploadLogEntity apply(Throwable throwable) throws Exception {
                            return new UploadLogEntity(1, throwable.getMessage());
                        }
                    });
        } else {
            // Emits the single entity and never calls onComplete, which is enough for a downstream
            // that expects one value.
            return Flowable.create(new FlowableOnSubscribe<UploadLogEntity>() {
                                  @Override
                                  public void subscribe(FlowableEmitter<UploadLogEntity> emitter) throws Exception {
                                      emitter.onNext(new UploadLogEntity(0, ""));
                                  }
                              },
                    BackpressureStrategy.ERROR).compose(RxTransformer.<UploadLogEntity>transform());
        }
    }

    /**
     * Third step of the chain: turns an upload token into a Flowable that uploads the zip and
     * emits the message naming the remote file. It keeps the handler only so that zipPath can be
     * read when the upload actually starts.
     */
    public static class UploadTokenFlow implements Function<UploadTokenEntity.Data, Publisher<String>> {

        final CrashHandler crashHandler;
        final UploadManager uploadManager;

        public UploadTokenFlow(CrashHandler crashHandler, UploadManager uploadManager) {
            this.crashHandler = crashHandler;
            this.uploadManager = uploadManager;
        }

        @Override
        public Publisher<String> apply(@NonNull UploadTokenEntity.Data data) throws Exception {
            // Each token gets its own FileUploader, and the upload begins only when flatMap
            // subscribes to this inner Flowable.
            return Flowable.create(new FileUploader(this, data), BackpressureStrategy.BUFFER);
        }
    }

    /**
     * Starts the asynchronous upload when subscribed. The object key is the zip's file name, and
     * the token comes from the previous step. UploadCompleteHandler receives the outcome and
     * drives the emitter.
     */
    public static class FileUploader implements FlowableOnSubscribe<String> {

        final UploadTokenFlow flow;
        final UploadTokenEntity.Data data;

        public FileUploader(UploadTokenFlow flow, UploadTokenEntity.Data data) {
            this.flow = flow;
            this.data = data;
        }

        @Override
        public void subscribe(@NonNull FlowableEmitter<String> emitter) throws Exception {
            // zipPath is read at the moment the upload starts, not when the chain was built.
            flow.uploadManager.put(flow.crashHandler.zipPath, new File(flow.crashHandler.zipPath).getName(), data.getUpload_token(), new UploadCompleteHandler(this, emitter), null);
        }
    }

    /**
     * Turns the upload result into one emission: a message on success, an error otherwise.
     */
    public static class UploadCompleteHandler implements UpCompletionHandler {

        final FileUploader fileUploader;
        final FlowableEmitter emitter;

        public UploadCompleteHandler(FileUploader fileUploader, FlowableEmitter emitter) {
            this.fileUploader = fileUploader;
            this.emitter = emitter;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            // On success the message is a fixed first line followed by host, a slash and the name
            // field of the upload response. For example, host h and name a.zip give h/a.zip on the
            // second line.
            if (info.isOK()) {
                try {
                    String message = "压缩文件对应七牛地址"
                            + "\n"
                            + fileUploader.data.getHost() + "/" + info.response.get("name");
                    emitter.onNext(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    emitter.onError(new Exception("上传七牛失败"));
                }
            } else {
                emitter.onError(new Exception("上传七牛失败"));
                // The failure details are handed to CrashReporter after the error has already been
                // emitted.
                CrashReporter.getInstance().handleUploadFailure(info);
            }
        }
    }
}
