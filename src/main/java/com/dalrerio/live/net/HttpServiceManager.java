/*
 * Builds and caches Retrofit services for the eagleData host. getService resolves the host again
 * on every call. When the resolved URL changes, it rebuilds the Retrofit instance and empties the
 * cache. Otherwise it returns the service made before for the same interface. Gson parses bodies,
 * and RxJava2 adapters wrap the calls.
 */
package com.dalrerio.live.net;

import com.dalrerio.live.base.R;
import com.quadarix.basefunction.StaticFunction;
import com.quadarix.helper.DomainPool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out Retrofit services of the "eagleData" server (the DOMAIN_EAGLE_DATA host, as DomainPool
 * resolves it). Calls run synchronously on the thread that subscribes, so callers pick the thread
 * with subscribeOn; a caller that subscribes without one has the result when subscribe returns.
 */
public class HttpServiceManager {
    /**
     * Created eagerly with the class, so getInstance needs no lock.
     */
    private static final HttpServiceManager sInstance = new HttpServiceManager();

    private Retrofit mRetrofit;
    private String mBaseUrl;
    /**
     * Service instances by interface, valid only for mBaseUrl.
     */
    private final Map<Class<?>, Object> mServices = new ConcurrentHashMap<>();

    private HttpServiceManager() {
    }

    public static HttpServiceManager getInstance() {
        return sInstance;
    }

    /** The service for an interface of Retrofit-annotated calls, made once per base URL. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> service) {
        // Resolved on every call, so a domain switch in DomainPool takes effect on the next
        // request.
        String baseUrl = DomainPool.getInstance().getDomain(StaticFunction.getString(R.string.DOMAIN_EAGLE_DATA));
        // Retrofit refuses a base URL whose path does not end in "/", so one is added.
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            mBaseUrl = baseUrl;
            // The old services are bound to the old URL and must not be handed out again.
            mServices.clear();
        }
        // The method is synchronized, so two callers never create the same service twice.
        Object instance = mServices.get(service);
        if (instance == null) {
            instance = mRetrofit.create(service);
            mServices.put(service, instance);
        }
        return (T) instance;
    }
}
