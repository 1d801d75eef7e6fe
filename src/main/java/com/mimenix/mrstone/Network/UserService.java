/*
 * Declares the main Retrofit API used through RetrofitProvide.getUserService(): version check, SMS
 * verification, registration and password change, new ads and products with their unread counts,
 * public and private chat, factory projects and orders. Each method returns an unexecuted Call, so
 * the caller chooses whether to run it with execute or enqueue. Most arguments travel as URL query
 * parameters, even on POST requests. Registration sends a JSON body through the Gson converter.
 * Password change sends form fields. Parameter keys are not uniform across endpoints ("userId" and
 * "user_id"), so each must match what its endpoint expects.
 */
package com.mimenix.mrstone.Network;

import com.mimenix.mrstone.Model.GetAdsListResponseModel;
import com.mimenix.mrstone.Model.GetProductResponseModel;
import com.mimenix.mrstone.Model.NewestCount;
import com.mimenix.mrstone.Model.ResponseWithStatus;
import com.mimenix.mrstone.Model.User;
import com.mimenix.mrstone.Model.VersionControl;
import com.mimenix.mrstone.ResponseModel.FactoryProjectDetailsResponseModel;
import com.mimenix.mrstone.ResponseModel.FactoryProjectResponseModel;
import com.mimenix.mrstone.ResponseModel.FinalPrivateMessageResponseModel;
import com.mimenix.mrstone.ResponseModel.FinalPublicMessageResponseModel;
import com.mimenix.mrstone.ResponseModel.PrivateMessageSend;
import com.mimenix.mrstone.ResponseModel.RegisterResponseModel;
import com.mimenix.mrstone.ResponseModel.SetTokenResponseModel;
import com.mimenix.mrstone.ResponseModel.StatusResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {

    @GET("version-control")
    Call<VersionControl> getVersion();

    //<editor-fold desc="User">
    @GET("send-sms")
    Call<ResponseWithStatus> sendVerifySms(@Query("lang") String lang,
                                           @Query("mobile") String mobile);

    /**
     * This POST has no body; the user id and token go in the query string.
     */
    @POST("add-fcm-token")
    Call<SetTokenResponseModel> setToken(@Query("userId") String userId,
                                         @Query("fcm_token") String token);

    /**
     * The User object is serialized to a JSON request body by the Gson converter set on the
     * Retrofit instance.
     */
    @POST("register")
    Call<RegisterResponseModel> RegisterUser(@Body User user);

    /**
     * FormUrlEncoded sends id, password and new_password as form fields in the body, not in the
     * URL.
     */
    @FormUrlEncoded
    @POST("update-password")
    Call<RegisterResponseModel> changeUserPassword(@Field("id") String id,
                                                   @Field("password") String password,
                                                   @Field("new_password") String newPassword);


    //</editor-fold>

    //<editor-fold desc="new products">
    @GET("new-ads")
    Call<GetAdsListResponseModel> getAllAds(@Query("userId") String userId,
                                        @Query("page") String page);

    /**
     * The page is passed as a String here, while the chat endpoints take an int.
     */
    @GET("new-products")
    Call<GetProductResponseModel> getAllProduct(@Query("userId") String userId,
                                          @Query("page") String page);

    /**
     * This endpoint and news-update use the key "user_id", not "userId" as the ads and products
     * calls do.
     */
    @GET("news-count")
    Call<NewestCount> getAllNewest(@Query("user_id") String userId);

    /**
     * The type argument is sent under the query key "type".
     */
    @POST("news-update")
    Call<ResponseWithStatus> updateDate(@Query("user_id") String userId,
                                        @Query("type") String newesttype);
    //</editor-fold>

    //<editor-fold desc="chat-messages">
    @GET("public-message")
    Call<FinalPublicMessageResponseModel> getAllPublicMessage(@Query("page") int page,
                                                              @Query("userId") String userId);

    @GET("private-message")
    Call<FinalPrivateMessageResponseModel> getAllPrivateMessage(@Query("userId") String userId,
                                                                @Query("page") int page);


    /**
     * The message text goes in the query string of the POST, not in a body.
     */
    @POST("private-message/store")
    Call<PrivateMessageSend> sendPrivateMessage(@Query("userId") String userId,
                                                @Query("pm") String pm);
    //</editor-fold>

    //<editor-fold desc="factory-project">
    @GET("project")
    Call<FactoryProjectResponseModel> getAllFactoryProject(@Query("adsId") String adsId);

    @GET("project/show")
    Call<FactoryProjectDetailsResponseModel> getFactoryProjectDetails(@Query("projectId") String projectId);
    //</editor-fold>

    //<editor-fold desc="order">
    @POST("order")
    Call<StatusResponseModel> StoreOrder(@Query("pricelist_id") String priceListId,
                                         @Query("metrazh") String metrazh,
                                         @Query("description") String description,
                                         @Query("user_id") String userId);


    /**
     * The message is sent as a query parameter of a GET request.
     */
    @GET("send-notification")
    Call<StatusResponseModel> sendNotifToFactory(@Query("message") String message);
    //</editor-fold>
}
