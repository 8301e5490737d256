/*
 * Retrofit endpoint that fetches the whole category list in one GET.
 */
package com.melverex.nadernabil;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CategoryApi {
    @GET("categories_json.php")
    Call<List<Category>> getCategories();
}
