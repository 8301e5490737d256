/*
 * Declares the Retrofit endpoint that returns a product list from brod_json.php; type, limit and
 * catid are query parameters, and a null argument drops its parameter.
 */
package com.melverex.nadernabil;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ProductApi {
    @GET("brod_json.php")
    Call<List<Product>> getProducts(
        @Query("type") String type,
        @Query("limit") String limit,
        @Query("catid") String catid
    );
}
