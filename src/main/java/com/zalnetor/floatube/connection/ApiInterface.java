/*
 * Declares Retrofit endpoints. Search passes q, region and hl as query parameters, and
 * PlaylistItems puts the id in the path. Each returns an unexecuted Call for
 * YouTubePageListResponse.
 */
package com.zalnetor.floatube.connection;

import com.zalnetor.floatube.data.youtube.YouTubePageListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("/v1/search")
    Call<YouTubePageListResponse> Search(@Query("q") String q, @Query("region") String region, @Query("hl") String hl);

    @GET("/v1/playlist/{id}")
    Call<YouTubePageListResponse> PlaylistItems(@Path("id") String id, @Query("region") String region, @Query("hl") String hl);
}
