/*
 * Declares the Retrofit GET endpoint for a paged list of VR entries filtered by name and language;
 * RetrofitProvide builds its implementation.
 */
package com.mimenix.mrstone.Network;

import com.mimenix.mrstone.ResponseModel.VRResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FactoryService {


    @GET("show-vr")
    Call<VRResponseModel> getAllVRFactory(@Query("page") String page,
                                          @Query("name") String name,
                                          @Query("language") String language);
}
