package ru.Elririo.newsapp;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.Elririo.newsapp.api.Api;

/**
 * The application: gives the app context and the one Retrofit Api, whose base URL is the
 * api_base_url setting and whose callbacks run on the main thread. JSON names are the model
 * fields in snake case (newsId is news_id).
 */
public class App extends Application {

    private static App instance;
    private static Api api;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    public static synchronized Api API() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(instance.getString(R.string.api_base_url))
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .create()))
                    .build()
                    .create(Api.class);
        }
        return api;
    }
}
