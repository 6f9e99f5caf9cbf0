/*
 * Declares each endpoint's path, HTTP method and parameter names; Retrofit turns every call into a
 * request, and Gson decodes the JSON answer into the named model class.
 */
package com.lorrilio.whatsappstickers.retrofit;

import com.lorrilio.whatsappstickers.model.ApiResponse;
import com.lorrilio.whatsappstickers.model.ModelFCMUpdate;
import com.lorrilio.whatsappstickers.model.Model_Search_StickerPack;
import com.lorrilio.whatsappstickers.model.Model_StickerPack_Categories;
import com.lorrilio.whatsappstickers.responses.StickerPackResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's web API. Paths are relative to RetrofitClient.BASE_URL.
 */
public interface RetrofitInterfaces {

    /**
     * One page of packs. categoryId 0 means all categories; loadedIds lists the packs already
     * shown (",12,15"), which the server leaves out; sortBy is a_to_z, z_to_a, newest, oldest,
     * popular or premium.
     */
    @GET("packs")
    Call<Model_Search_StickerPack> getStickerPacks(@Query("category_id") int categoryId,
                                                   @Query("loaded_ids") String loadedIds,
                                                   @Query("sort_by") String sortBy);

    /**
     * Takes no parameters; the whole category list comes back in a single answer.
     */
    @GET("categories")
    Call<Model_StickerPack_Categories> getCategory();

    /**
     * Fetches one pack by its id, sent as the id query parameter.
     */
    @GET("pack")
    Call<StickerPackResponse> getStickerPack(@Query("id") int packId);

    /**
     * Form-encoded POST of the pack id; Call<Void> discards any response body, so only the HTTP
     * outcome can be checked.
     */
    @FormUrlEncoded
    @POST("downloads")
    Call<Void> incrementDownloads(@Field("pack_id") String packId);

    /**
     * Each argument becomes a form field; Retrofit leaves out a field whose value is null, and the
     * float version is sent as text, e.g. 1.5 as "1.5".
     */
    @FormUrlEncoded
    @POST("register_device")
    Call<ModelFCMUpdate> updateFCMIds(@Field("fcm_id") String fcmId,
                                      @Field("device_id") String deviceId,
                                      @Field("app_name") String appName,
                                      @Field("version") float version);

    /**
     * Call<Void>: the server's reply body is not decoded.
     */
    @FormUrlEncoded
    @POST("contact")
    Call<Void> submitContact(@Field("name") String name,
                             @Field("email") String email,
                             @Field("subject") String subject,
                             @Field("message") String message,
                             @Field("app_name") String appName);

    /**
     * Decoded into ApiResponse, so acceptance is read from its status.
     */
    @FormUrlEncoded
    @POST("feedback")
    Call<ApiResponse> submitFeedback(@Field("app_id") String appId,
                                     @Field("name") String name,
                                     @Field("email") String email,
                                     @Field("feedback") String feedback);
}
