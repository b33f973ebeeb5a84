/*
 * Declares the app's HTTP endpoints as a Retrofit interface whose calls return RxJava 2 streams.
 * Every GET, plus comment posting, search and the notification calls, returns an Observable;
 * likes, the profile update, the two social logins and placing a bet return a Single. Each request
 * carries the fixed query platform=app. Every method except the Google and Facebook logins sends
 * the caller's token in the Authorization header. Paged endpoints fix page_size in the path and
 * take only the page number from the caller. Replies are wrapped in ArrayDataResponse or
 * ObjectDataResponse, except the version check, which is read directly into Version.
 */
package vn.torletix.mobile.network;

import io.reactivex.Observable;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.ArrayList;

import vn.torletix.mobile.CategoryVideos;
import vn.torletix.mobile.Game;
import vn.torletix.mobile.GameVideos;
import vn.torletix.mobile.LiveEvent;
import vn.torletix.mobile.Match;
import vn.torletix.mobile.UserData;
import vn.torletix.mobile.Version;
import vn.torletix.mobile.Video;
import vn.torletix.mobile.main.tabhome.HomeContent;
import vn.torletix.mobile.others.LoginInfo;
import vn.torletix.mobile.others.minigame.GameOfBets;
import vn.torletix.mobile.others.notification.Notifications;
import vn.torletix.mobile.others.search.DataSearch;
import vn.torletix.mobile.others.search.Videos;
import vn.torletix.mobile.player.Comment;

public interface ApiService  {


    /**
     * Danh sách tất cả game
     */
    @GET("/api/v1/game?platform=app&type=all")
    Observable<ArrayDataResponse<Game>> getGames(@Header("Authorization") String token);

    /**
     * Trang chủ
     */
    @GET("home?platform=app")
    Observable<ObjectDataResponse<HomeContent>> getHome(@Header("Authorization") String token);

    /**
     * Danh sách các trận đấu
     */
    @GET("match?platform=app&page_size=10&end=false")
    Observable<ArrayDataResponse<Match>> getMatches(@Header("Authorization") String token
            , @Query("game_id") int game_id
            , @Query("page") int page);

    /**
     * Chi tiết 1 trận đấu
     */
    @GET("match/{match_id}?platform=app")
    Observable<ObjectDataResponse<Match>> getMatch(@Header("Authorization") String token
            , @Path("match_id") String match_id);

    /**
     * Xem chi tiết một video
     */
    @GET("video/{video_id}?platform=app")
    Observable<ObjectDataResponse<Video>> getVideo(@Header("Authorization") String token
            , @Path("video_id") String video_id);

    /**
     * Video theo game
     */
    @GET("video/by-game?platform=app&page_size=5&sub_page_size=5")
    Observable<ArrayDataResponse<GameVideos>> getVideosByGame(@Header("Authorization") String token
            , @Query("page") int page);

    /**
     * Video theo game - chi tiet
     */
    @GET("video/by-game/{game_id}?platform=app&page_size=10")
    Observable<ObjectDataResponse<GameVideos>> getGameVideos(@Header("Authorization") String token
            , @Path("game_id") String game_id
            , @Query("page") int page);


    @FormUrlEncoded
    @POST("comment/videos/{item_id}?platform=app")
    Observable<ObjectDataResponse<Comment>> postComment(@Header("Authorization") String token
            , @Path("item_id") String item_id
            , @Field("content") String content);

    /**
     * item_type and item_id fill two path segments, and each value is URL-encoded, so a "/" inside
     * an id stays within its own segment instead of adding a path level. page_size is fixed at 10,
     * so the caller only chooses which block of ten to fetch. For example, getComments(token,
     * "videos", "42", 2) requests GET comment/videos/42?platform=app&page_size=10&page=2.
     */
    @GET("comment/{item_type}/{item_id}?platform=app&page_size=10")
    Observable<ArrayDataResponse<Comment>> getComments(@Header("Authorization") String token
            , @Path("item_type") String item_type
            , @Path("item_id") String item_id
            , @Query("page") int page);


    /**
     * Likes
     */

    @POST("like/{item_type}/{item_id}?platform=app")
    Single<ObjectDataResponse<Object>> likeItem(@Header("Authorization") String token
            , @Path("item_type") String item_type
            , @Path("item_id") String item_id);


    /**
     * Cap nhap thong tin user
     */
    @FormUrlEncoded
    @POST("user?platform=app")
    Single<ObjectDataResponse<Object>> updateUser(@Header("Authorization") String token
            , @Field("name") String fullname
            , @Field("email") String email
            , @Field("dob") String dob
            , @Field("gender") String gender);

    /**
     * Like comment
     */
    @POST("comment/{comment_id}/like?platform=app")
    Single<ObjectDataResponse<Object>> likeComment(@Header("Authorization") String token
            , @Path("comment_id") String comment_id);

    /**
     * Danh sach video theo danh muc
     */
    @GET("video/by-category?platform=app&page_size=5&sub_page_size=5")
    Observable<ArrayDataResponse<CategoryVideos>> getVideoCategories(@Header("Authorization") String token
            , @Query("page") int page);

    /**
     * Video theo danh muc
     */
    @GET("video/by-category/{category_video_id}?platform=app&page_size=10")
    Observable<ObjectDataResponse<CategoryVideos>> getVideosByCategory(@Header("Authorization") String token
            , @Path("category_video_id") String category_video_id
            , @Query("page") int page);

    /**
     * Giải từ khoá
     */
    @FormUrlEncoded
    @POST("search?platform=app")
    Observable<ObjectDataResponse<DataSearch>> searchAll(@Header("Authorization") String token
            , @Field("q") String q
            , @Field("page") int page
            , @Field("size") int size);

    /**
     * Giải từ khoá
     */
    @FormUrlEncoded
    @POST("search/video?platform=app")
    Observable<ObjectDataResponse<Videos>> searchVideos(@Header("Authorization") String token
            , @Field("q") String q
            , @Field("page") int page
            , @Field("size") int size);

    /**
     * Sự kiện đang diễn ra
     */
    @GET("event/live?platform=app&page_size=5")
    Observable<ArrayDataResponse<LiveEvent>> getLiveEvents(@Header("Authorization") String token
            , @Query("page") int page);

    /**
     * Sự kiện sắp diễn ra
     */
    @GET("event/coming?platform=app&page_size=5")
    Observable<ArrayDataResponse<LiveEvent>> getComingEvents(@Header("Authorization") String token
            , @Query("page") int page);

    /**
     * Xem chi tiết sự kiện
     */
    @GET("event/{event_id}?platform=app")
    Observable<ObjectDataResponse<LiveEvent>> getEvent(@Header("Authorization") String token
            , @Path("event_id") String event_id);

    /**
     * Video đã like
     */
    @GET("video/history/like?platform=app")
    Observable<ObjectDataResponse<GameVideos>> getLikedVideos(@Header("Authorization") String token
            , @Query("game_id") int game_id
            , @Query("page") int page
            , @Query("size") int size);

    /**
     * Danh sách game
     */
    @GET("game/by-video?platform=app")
    Observable<ObjectDataResponse<ArrayList<Game>>> getGamesByVideo(@Header("Authorization") String token);

    /**
     * Thong tin user
     */
    @GET("user?platform=app")
    Observable<ObjectDataResponse<UserData>> getUserData(@Header("Authorization") String token);

    /**
     * Đăng nhập google
     */
    @FormUrlEncoded
    @POST("auth/google/login-from-access-token?platform=app")
    Single<ObjectDataResponse<LoginInfo>> loginWithGoogle(@Field("access_token") String access_token
            , @Field("device_token") String device_token);

    /**
     * Đăng nhập facebook
     */
    @FormUrlEncoded
    @POST("auth/facebook/login-from-access-token?platform=app")
    Single<ObjectDataResponse<LoginInfo>> loginWithFacebook(@Field("access_token") String access_token
            , @Field("device_token") String device_token);

    /**
     * Thong bao
     */
    @GET("notification?platform=app")
    Observable<ObjectDataResponse<Notifications>> getNotifications(@Header("Authorization") String token);

    /**
     * Da xem thong bao
     */
    @POST("notification/{notification_id}/read?platform=app")
    Observable<ObjectDataResponse<Object>> markNotificationRead(@Header("Authorization") String token
            ,@Path("notification_id") int notification_id);

    /**
     * Thong bao
     */
    @POST("notification/{notification_id}/delete?platform=app")
    Observable<ObjectDataResponse<Object>> deleteNotification(@Header("Authorization") String token
            ,@Path("notification_id") int notification_id);

    /**
     * Thong bao
     */
    @POST("notification/delete-all?platform=app")
    Observable<ObjectDataResponse<Object>> deleteAllNotifications(@Header("Authorization") String token);

    /**
     * Dang ky device token
     */
    @FormUrlEncoded
    @POST("notification/token?platform=app")
    Observable<ObjectDataResponse<Object>> registerNotificationToken(@Header("Authorization") String token
            , @Field("device_id") String device_id
            , @Field("device_token") String device_token);


    /**
     * Danh sach cac game bet
     */
    @GET("game/by-match?platform=app")
    Observable<ArrayDataResponse<GameOfBets>> getGamesByMatch(@Header("Authorization") String token);

    /**
     * Thong tin check version
     */
    @GET("status?platform=app")
    Observable<Version> getVersion(@Header("Authorization") String token);

    /**
     * Dat cuoc
     */
    @FormUrlEncoded
    @POST("bet?platform=app")
    Single<ObjectDataResponse<Object>> placeBet(@Header("Authorization") String token
            , @Field("match_id") String match_id
            , @Field("question_id") String question_id
            , @Field("answer_id") String answer_id
            , @Field("coin") String coin);
}
