package app.common.core.net.api.service;

import com.talvavia.ivy.model.Empty;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The Kotlin version's recommend calls. */
public interface RecommendService {
    /** Marks a recommended user as not of interest, with the reason given. */
    @FormUrlEncoded
    @POST("recommend/dislike")
    Call<Empty> dislike(@Field("uid") long uid, @Field("reason") String reason);
}
