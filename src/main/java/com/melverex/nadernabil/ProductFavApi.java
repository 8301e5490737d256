/*
 * Retrofit call fetching products for the IDs passed in the product_ids query parameter.
 */
package com.melverex.nadernabil;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ProductFavApi {
    @GET("product_by_ids.php")
    Call<List<Product>> getProducts(@Query("product_ids") String productIds);
}
