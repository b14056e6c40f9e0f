package lib.ivy.core.net.api.service;

import com.talvavia.ivy.model.user.UserInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Another user's full profile.
 */
public interface UserDetailService {

    /** The user with their photos, moment photos and whether each of us likes the other. */
    @GET("user/detail")
    Call<UserInfo> fetchUserDetail(@Query("uid") long uid);
}
