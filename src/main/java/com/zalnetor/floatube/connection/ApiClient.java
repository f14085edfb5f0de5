package com.zalnetor.floatube.connection;

import android.os.Handler;
import android.os.Looper;

import com.zalnetor.floatube.R;
import com.zalnetor.floatube.utils.Statics;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit for ApiInterface. The base URL is the api_base_url setting, and callbacks
 * arrive on the main thread.
 */
public class ApiClient {

    public Retrofit getClient() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(Statics.AppContext.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        mainHandler.post(runnable);
                    }
                })
                .build();
    }
}
