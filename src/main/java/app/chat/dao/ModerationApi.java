/*
 * Declares two POST calls with no response body: one sends a string map as the request body, the
 * other uploads a single multipart part.
 */
package app.chat.dao;

import okhttp3.MultipartBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ModerationApi {
    @POST("/bestchatapp/storeDPinDBforModeration")
    Call<Void> storeDpForModeration(@Body Map<String, String> map);

    @Multipart
    @POST("/bestchatapp/checkNSFW")
    Call<Void> checkNsfw(@Part MultipartBody.Part part);
}
