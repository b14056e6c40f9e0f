package app.common.core.net.api.service;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.model.config.ConstantConfig;
import com.talvavia.ivy.model.user.LoginToken;
import com.talvavia.ivy.model.user.UserInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Sign-in and the signed-in user's own data.
 */
public interface AuthService {

    @FormUrlEncoded
    @POST("auth/sms_code")
    Call<Empty> requestCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("auth/phone_login")
    Call<LoginToken> phoneLogin(@Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @POST("auth/wx_login")
    Call<LoginToken> wxLogin(@Field("code") String code);

    @GET("config")
    Call<ConstantConfig> getConfig();

    @FormUrlEncoded
    @POST("auth/bind_phone")
    Call<Empty> bindPhone(@Field("phone") String phone, @Field("code") String code);

    /** Changes the given fields of the signed-in user's profile. */
    @FormUrlEncoded
    @POST("user/update_profile")
    Call<Empty> updateProfile(@FieldMap Map<String, Object> params);

    /** The signed-in user, as the server has them. */
    @GET("auth/login")
    Call<UserInfo> login();
}
