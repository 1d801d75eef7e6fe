/*
 * Builds one OkHttp client and one Retrofit instance against ConstValue.BaseUrl with a Gson
 * converter, then creates both service interfaces from it, and callers reach them through the two
 * getters. All setup runs in the constructor, so each new instance makes its own client and
 * services. A connectivity check runs first and only shows a short toast when offline. Every
 * request then passes through an interceptor that logs its method and URL before sending it on.
 */
package com.mimenix.mrstone.Network;

import android.util.Log;
import android.widget.Toast;

import com.mimenix.mrstone.AppController;
import com.mimenix.mrstone.Utils.Conection;
import com.mimenix.mrstone.Utils.ConstValue;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvide {


    private UserService userService;
    private FactoryService factoryService;
    Retrofit retrofit;

    public RetrofitProvide() {

        // The offline check only warns the user; construction continues, and later calls are not
        // blocked by it.
        if (!Conection.isConnectingToInternet(AppController.applicationcontext))
            Toast.makeText(AppController.applicationcontext, "لطفا نحوه ی اتصال به اینترنت دستگاه خود را چک نمایید", Toast.LENGTH_SHORT).show();

        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        Request.Builder builder = originalRequest.newBuilder();
                        // The rebuilt request keeps the original method and body unchanged, so the
                        // interceptor only observes traffic and never alters it.
                        Request newRequest = builder.method(originalRequest.method(), originalRequest.body()).build();
                        // query parameters are left out of the log, they may carry user data
                        Log.v("url", "" + newRequest.method() + " " + newRequest.url().newBuilder().query(null).build());
                        // The rebuilt request is forwarded, and the server's response is returned
                        // to Retrofit untouched.
                        return chain.proceed(newRequest);
                    }
                })
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(ConstValue.BaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        userService = retrofit.create(UserService.class);
        factoryService = retrofit.create(FactoryService.class);
    }

    public UserService getUserService() {
        return userService;
    }

    public FactoryService getFactoryService() {
        return factoryService;
    }
}
