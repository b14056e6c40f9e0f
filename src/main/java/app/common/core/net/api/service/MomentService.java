package app.common.core.net.api.service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The Kotlin version's moment calls. */
public interface MomentService {
    /** Likes a moment, or takes the like back; answers thumb_up_state (1 liked) and thumb_up_count. */
    @FormUrlEncoded
    @POST("moment/thumb_up")
    Call<JsonObject> thumbUp(@Field("moment_id") long momentId, @Field("liked") boolean liked);
}
