package app.lib.core.net.api.service;

import com.talvavia.ivy.model.Empty;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Reports of users and their moments.
 */
public interface ReportService {

    /** reason is the reason's place (1 up), images a JSON list of picture URLs, extra a JSON object. */
    @FormUrlEncoded
    @POST("report")
    Call<Empty> report(@Field("target_uid") long targetUid, @Field("uid") long uid, @Field("reason") int reason,
                       @Field("desc") String desc, @Field("images") String images, @Field("extra") String extra);
}
