/*
 * Declares the Retrofit endpoints for sign-in, the signed-in user's profile and settings, likes,
 * recommendations, events, moments, certification, orders and uploads. Retrofit builds the
 * implementation, and each method maps to one relative path, so the base URL and any headers come
 * from whichever client creates the service. Most methods return a Call, which the caller executes
 * or enqueues. The chat-question, certification and moment-publishing calls return RxJava
 * Observables instead, so that client also needs an RxJava call adapter. Form-encoded methods send
 * each @Field as a form pair, while GET methods put their @Query values in the URL.
 */
package app.common.core.net.api.service;

import com.talvavia.ivy.model.BannerModel;
import com.talvavia.ivy.model.CdKeyinfo;
import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.model.EventInfo;
import com.talvavia.ivy.model.HelpList;
import com.talvavia.ivy.model.config.GoodsConfig;
import com.talvavia.ivy.model.like.AddLike;
import com.talvavia.ivy.model.profile.chat.ChatQuestion;
import com.talvavia.ivy.model.profile.chat.ChatRecommend;
import com.talvavia.ivy.model.profile.invite.InviteInfo;
import com.talvavia.ivy.model.like.LikeMeList;
import com.talvavia.ivy.model.like.LikeMePreview;
import com.talvavia.ivy.model.like.LikeStatus;
import com.talvavia.ivy.model.like.MyLikeList;
import com.talvavia.ivy.model.profile.vip.VipDeadLine;
import com.talvavia.ivy.model.recommend.RecommandList;
import com.talvavia.ivy.model.user.CertInfo;
import com.talvavia.ivy.model.user.HomeMoment;
import com.talvavia.ivy.model.user.SearchPreference;
import com.talvavia.ivy.model.user.UserMoment;
import com.talvavia.ivy.model.user.UserProperty;
import com.talvavia.ivy.model.config.ConstantConfig;
import com.talvavia.ivy.model.user.LoginToken;
import com.talvavia.ivy.model.user.NotifyConfig;
import com.talvavia.ivy.model.user.UserInfo;

import java.util.Map;

import shared.common.core.net.api.request.ChatStatusRequest;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Sign-in and the signed-in user's own data.
 */
public interface AuthService {

    /**
     * Starts a phone sign-in or binding: phoneLogin and bindPhone then take the same phone
     * together with a code.
     */
    @FormUrlEncoded
    @POST("auth/sms_code")
    Call<Empty> requestCode(@Field("phone") String phone);

    /**
     * Exchanges the phone and the code for a LoginToken; both go as form fields, so Retrofit
     * URL-encodes them.
     */
    @FormUrlEncoded
    @POST("auth/phone_login")
    Call<LoginToken> phoneLogin(@Field("phone") String phone, @Field("code") String code);

    /**
     * Signs in with an authorization code instead of a phone number, and answers the same
     * LoginToken type as phoneLogin.
     */
    @FormUrlEncoded
    @POST("auth/wx_login")
    Call<LoginToken> wxLogin(@Field("code") String code);

    /**
     * A plain GET with no parameters; its ConstantConfig is a separate model from the GoodsConfig
     * that goods/config answers.
     */
    @GET("config")
    Call<ConstantConfig> getConfig();

    /**
     * Attaches a phone to the signed-in account, using the same phone-and-code pair that
     * phoneLogin takes.
     */
    @FormUrlEncoded
    @POST("auth/bind_phone")
    Call<Empty> bindPhone(@Field("phone") String phone, @Field("code") String code);

    /** Changes the given fields of the signed-in user's profile. */
    @FormUrlEncoded
    @POST("user/update_profile")
    Call<Empty> updateProfile(@FieldMap Map<String, Object> params);

    /** Another user, as the server has them. */
    @GET("user/info")
    Call<UserInfo> getUserInfo(@Query("uid") long uid);

    /**
     * Takes no uid, unlike queryLikeStatus, so the path alone decides whose like state it reads.
     */
    @GET("user/like_status")
    Call<LikeStatus> getLikeStatus();

    /**
     * Answers a VipDeadLine; VipManager reads the membership from vip/state through VipService
     * instead.
     */
    @GET("user/vip_status")
    Call<VipDeadLine> getVipStatus();

    /**
     * Fetches a CertInfo with no parameters; the cert/ calls further down send the data it
     * describes.
     */
    @GET("user/cert_info")
    Call<CertInfo> getCertInfo();

    @GET("user/property")
    Call<UserProperty> getUserProperty();

    /**
     * Has no cursor or page, unlike the like lists. RecommendService.dislike reports a user from
     * this list as not of interest.
     */
    @GET("recommend/users")
    Call<RecommandList> getRecommendUsers();

    @GET("recommend/banners")
    Call<BannerModel> getBanners();

    /**
     * Reads what setPreference writes: the same path takes GET to read and POST to write.
     */
    @GET("recommend/preference")
    Call<SearchPreference> getPreference();

    /** age is "min,max". */
    @FormUrlEncoded
    @POST("recommend/preference")
    Call<Empty> setPreference(@Field("province") String province, @Field("city") String city,
                              @Field("enlarge") boolean enlarge, @Field("age") String age,
                              @Field("education") int education);

    @GET("moment/home")
    Call<HomeMoment> getHomeMoment();

    /**
     * Paged by a cursor that the caller passes as a query value.
     */
    @GET("like/mine")
    Call<MyLikeList> getMyLikes(@Query("cursor") long cursor);

    /**
     * Uses the same goods/config path as VipService.goodsConfig, but maps the answer to a
     * different GoodsConfig model than GoodsConfigEntity.
     */
    @GET("goods/config")
    Call<GoodsConfig> getGoodsConfig();

    /**
     * The token goes as a query value, so it appears in the request URL.
     */
    @GET("help/list")
    Call<HelpList> getHelpList(@Query("token") String token);

    @GET("invite/info")
    Call<InviteInfo> getInviteInfo();

    /**
     * eventId is the same id that joinEvent and cancelEvent send as their id field.
     */
    @GET("event/info")
    Call<EventInfo> getEventInfo(@Query("id") int eventId);

    /** Signs up for the event with a WeChat id and the chosen option (from 1). */
    @FormUrlEncoded
    @POST("event/join")
    Call<Empty> joinEvent(@Field("id") int eventId, @Field("wxid") String wxid, @Field("type") int type, @Field("option") int option);

    /**
     * Takes only the event id that joinEvent used.
     */
    @FormUrlEncoded
    @POST("event/cancel")
    Call<Empty> cancelEvent(@Field("id") int eventId);

    /** Ice-breaker questions the server suggests. */
    @GET("chat_question/recommend")
    Observable<ChatRecommend> getRecommend();

    /**
     * Reads the questions that submitQuestions writes on the same path; both return Observables.
     */
    @GET("chat_question/mine")
    Observable<ChatQuestion> getQuestions();

    /** questions is a JSON list of at most three questions. */
    @FormUrlEncoded
    @POST("chat_question/mine")
    Observable<Empty> submitQuestions(@Field("questions") String questions);

    /**
     * Reads the settings that updateNotifyConfig writes on the same path.
     */
    @GET("user/notify_config")
    Call<NotifyConfig> getNotifyConfig();

    /** Each field with 2 (on) or 1 (off). */
    @FormUrlEncoded
    @POST("user/notify_config")
    Call<Empty> updateNotifyConfig(@FieldMap Map<String, Integer> config);

    /**
     * Both flags are always sent together, so a caller changing one must pass the current value of
     * the other.
     */
    @FormUrlEncoded
    @POST("user/privacy")
    Call<Empty> updatePrivacy(@Field("is_show") boolean isShow, @Field("is_show_vip") boolean isShowVip);

    /** Binds the WeChat account behind the auth code to the signed-in user. */
    @FormUrlEncoded
    @POST("auth/bind_wx")
    Call<Empty> bindWechat(@Field("code") String code);

    @POST("auth/logout")
    Call<Empty> logout();

    /**
     * Retrofit leaves out a form field whose value is null, so either reason or content may be
     * omitted from the request.
     */
    @FormUrlEncoded
    @POST("user/delete")
    Call<Empty> deleteAccount(@Field("reason") String reason, @Field("content") String content);

    /** An order for the goods; for "wechat" the answer holds WeChat Pay's request fields. */
    @FormUrlEncoded
    @POST("order/create")
    Call<JsonObject> createOrder(@Field("goods_id") int goodsId, @Field("pay_type") String payType);

    /** How many VIP days a redeem code gives; refused when the code is unknown or used. */
    @GET("cdkey/check")
    Call<CdKeyinfo> checkCdKey(@Query("cdkey") String cdKey);

    /**
     * Redeems a code; this is the same string that checkCdKey looks up.
     */
    @FormUrlEncoded
    @POST("cdkey/exchange")
    Call<Empty> exchangeCdKey(@Field("cdkey") String cdKey);

    /** Likes (or takes back the like of) a user. */
    @FormUrlEncoded
    @POST("like/add")
    Call<AddLike> likeUser(@Field("uid") long uid, @Field("liked") boolean liked);

    /** Spends one super like on a user; refused without any left. */
    @FormUrlEncoded
    @POST("like/super")
    Call<AddLike> superLikeUser(@Field("uid") long uid);

    /** A user with whether each of us likes the other. */
    @GET("like/status")
    Call<UserInfo> queryLikeStatus(@Query("uid") long uid);

    /** Who likes me, for VIP users; 0 or empty filters are left out. */
    @GET("like/me")
    Call<LikeMeList> getLikeMeList(@Query("cursor") long cursor, @Query("age_min") int ageMin,
                                   @Query("age_max") int ageMax, @Query("height_min") int heightMin,
                                   @Query("height_max") int heightMax, @Query("education") int education,
                                   @Query("city") String city);

    /** How many like me, with blurred photos, for the others. */
    @GET("like/me_preview")
    Call<LikeMePreview> getLikeMePreview();

    /** Spends one super message on a text to a user; refused without any left. */
    @FormUrlEncoded
    @POST("message/super")
    Call<Empty> sendSuperMessage(@Field("uid") long uid, @Field("content") String content);

    /** Whether the signed-in user has chat questions, for a chat with the user. */
    @GET("chat/status")
    Call<ChatStatusRequest.ChatStatus> getChatStatus(@Query("uid") long uid);

    /** Stores a picture; the answer holds its "url". */
    @POST("upload")
    Call<JsonObject> uploadImage(@Body RequestBody image);

    /**
     * Like the other cert calls, this returns an Observable, so its result arrives through RxJava
     * rather than through a Call.
     */
    @FormUrlEncoded
    @POST("cert/real_name")
    Observable<Empty> verifyRealName(@Field("name") String name, @Field("id_card_no") String idCardNo);

    /** The school name, or an overseas certificate number. */
    @FormUrlEncoded
    @POST("cert/school")
    Observable<Empty> submitSchoolName(@Field("school") String school);

    /** The URL of an uploaded certificate photo. */
    @FormUrlEncoded
    @POST("cert/school_image")
    Observable<Empty> submitSchoolImage(@Field("image") String imageUrl);

    /** images is a JSON list of picture URLs; refused when both are empty. */
    @FormUrlEncoded
    @POST("moment/publish")
    Observable<Empty> publishMoment(@Field("content") String content, @Field("images") String images);

    /**
     * Paged by page number and size, unlike getLikedMoments, which pages by the last id seen.
     */
    @GET("moment/user")
    Call<UserMoment> getUserMoments(@Query("uid") long uid, @Query("page") int page, @Query("size") int size);

    /** The moments of the people liked, older than the moment with lastId (0 for the newest). */
    @GET("moment/liked")
    Call<UserMoment> getLikedMoments(@Query("last_id") int lastId);

    /**
     * The moment id here is an int, while MomentService.thumbUp takes moment ids as long.
     */
    @FormUrlEncoded
    @POST("moment/delete")
    Call<Empty> deleteMoment(@Field("id") int id);

    /** The signed-in user, as the server has them. */
    @GET("auth/login")
    Call<UserInfo> login();
}
