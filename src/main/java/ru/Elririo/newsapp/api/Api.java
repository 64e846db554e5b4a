/*
 * Retrofit service interface that declares the HTTP endpoints of the news backend. It covers
 * reading categories, news, search results, comments, liked news and subscriptions, and posting
 * visits, registrations, likes, comments, subscriptions and contact messages. Each method returns
 * a Call that the caller must execute or enqueue. Relative paths resolve against the base URL of
 * the Retrofit instance that creates this interface. Paged reads take page and per_page values,
 * sent as query parameters or, for user comments, as form fields.
 */
package ru.Elririo.newsapp.api;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import ru.Elririo.newsapp.models.CategoryModel;
import ru.Elririo.newsapp.models.CommentsModel;
import ru.Elririo.newsapp.models.LikeModel;
import ru.Elririo.newsapp.models.NewsModel;
import ru.Elririo.newsapp.models.RespModel;
import ru.Elririo.newsapp.models.SubscribeModel;

public interface Api{

    @GET("categories")
    Call<List<CategoryModel>> getCats();

    /**
     * cat_id is substituted into the path, while page and per_page are appended as query
     * parameters.
     */
    @GET("news/{cat_id}")
    Call<List<NewsModel>> getNews(
            @Path("cat_id") String cat_id,
            @Query("page") int page,
            @Query("per_page") int per_page);

    /**
     * Each map entry becomes a separate query parameter, so search criteria can vary without
     * changing this signature.
     */
    @GET("search")
    Call<List<NewsModel>> getSearch(@QueryMap Map<String, String> keys);

    @GET("tab_news/{type}")
    Call<List<NewsModel>> getNewsByType(
            @Path("type") String type,
            @Query("page") int page,
            @Query("per_page") int per_page);

    @GET("news_single/{news_id}")
    Call<NewsModel> getNewsById(
            @Path("news_id") String news_id);

    @GET("liked_news")
    Call<List<NewsModel>> getLikedNews(
        @Query("user_token") String user_token,
        @Query("page") int page,
        @Query("per_page") int per_page);

    @GET("check_liked_news")
    Call<LikeModel> checkLikedNews(
            @Query("news_id") String news_id,
            @Query("user_token") String user_token);

    @GET("comments/{news_id}")
    Call<List<CommentsModel>> getComments(
            @Path("news_id") String news_id,
            @Query("page") int page,
            @Query("per_page") int per_page);

    @GET("subscribes")
    Call<List<SubscribeModel>> getSubscribes(
            @Query("user_token") String user_token);

    @FormUrlEncoded
    @POST("news_visited")
    Call<Void> postNewsVisited(
            @Field("news_id") String news_id);

    /**
     * Every map entry is sent as its own form field in the request body.
     */
    @FormUrlEncoded
    @POST("user_register")
    Call<RespModel> postRegister(
            @FieldMap Map<String, String> keys);

    @FormUrlEncoded
    @POST("news_add_to_liked")
    Call<RespModel> postAddToLikedNews(
            @Field("news_id") String news_id,
            @Field("user_token") String user_token);

    @FormUrlEncoded
    @POST("add_comment")
    Call<RespModel> postComment(
            @FieldMap Map<String, String> keys);

    /**
     * This read uses POST, so the map entries and the page and per_page fields all travel together
     * in one form body.
     */
    @FormUrlEncoded
    @POST("user_comments")
    Call<List<CommentsModel>> getUserComments(
            @FieldMap Map<String, String> keys,
            @Field("page") int page,
            @Field("per_page") int per_page);

    /**
     * Sends three form fields together: user_token, category_id and push_id.
     */
    @FormUrlEncoded
    @POST("add_to_subscribes")
    Call<RespModel> postAddToSubscribes(
            @Field("user_token") String user_token,
            @Field("category_id") String category_id,
            @Field("push_id") String push_id);

    @FormUrlEncoded
    @POST("contact")
    Call<RespModel> postContact(
            @FieldMap Map<String, String> keys);

}
