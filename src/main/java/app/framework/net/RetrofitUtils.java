package app.framework.net;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.cylalin.forum.base.retrofit.HostManager;
import com.cylalin.forum.base.retrofit.NullOnEmptyConverterFactory;
import com.cylalin.forum.base.retrofit.QfHttpEventListener;
import com.cylalin.forum.base.retrofit.QfInterceptor;

import app.core.MainThreadUtils;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the forum API services: signed headers (QfInterceptor), call traces (QfHttpEventListener),
 * fastjson bodies with empty bodies read as null.
 */
public class RetrofitUtils {
    private static volatile RetrofitUtils instance;
    private final OkHttpClient client;
    private final Retrofit retrofit;

    private RetrofitUtils() {
        client = new OkHttpClient.Builder()
                .addInterceptor(new QfInterceptor())
                .eventListenerFactory(new QfHttpEventListener())
                .build();
        retrofit = build(HostManager.HOST);
    }

    public static RetrofitUtils getInstance() {
        if (instance == null) {
            synchronized (RetrofitUtils.class) {
                if (instance == null) {
                    instance = new RetrofitUtils();
                }
            }
        }
        return instance;
    }

    private Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(MainThreadUtils.getInstance()::post)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <T> T create(Class<T> cls) {
        return retrofit.create(cls);
    }

    /** The same client and converters against another base URL. */
    public <T> T create(Class<T> cls, String baseUrl) {
        return build(baseUrl).create(cls);
    }
}
