/*
 * Shows every product in a two-column grid, with a loading animation while one unfiltered request
 * runs. onCreate blocks screenshots, binds the views, sets up the grid and then calls
 * loadAllProducts. That method hides the grid and shows the loading state before sending the
 * request. Its callback swaps the loading state for the grid, a no-products message or an error
 * message.
 */
package com.melverex.nadernabil;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ProductAllActivity extends AppCompatActivity {

    private RecyclerView allProductsRecyclerView;
    private ProductAdapter productAdapter;
    private LottieAnimationView loadingAnimation;
    private TextView loadingText;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and screen recordings and blanks it in
        // the recent-apps view.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );

        setContentView(R.layout.activity_product_all);

        allProductsRecyclerView = findViewById(R.id.allProductsRecyclerView);
        loadingAnimation = findViewById(R.id.loading_all_animation);
        loadingText = findViewById(R.id.loading_all_text);
        prefs = getSharedPreferences("Settings", MODE_PRIVATE);

        allProductsRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        loadAllProducts();
    }

    private void loadAllProducts() {
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        allProductsRecyclerView.setVisibility(View.GONE);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ProductApi api = retrofit.create(ProductApi.class);
        // Unlike null, empty strings are still sent, so the request is
        // brod_json.php?type=&limit=&catid= with every filter present but blank.
        Call<List<Product>> call = api.getProducts("", "", "");

        call.enqueue(new Callback<List<Product>>() {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                // The animation and text are hidden first; the text is reused for the empty and
                // error cases, so it is shown again only then.
                loadingAnimation.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);

                if (response.isSuccessful() && response.body() != null) {
                    List<Product> products = response.body();
                    // A successful but empty list is handled apart from a failure: the grid stays
                    // GONE and only the message shows.
                    if (products.isEmpty()) {
                        loadingText.setText("No products found.");
                        loadingText.setVisibility(View.VISIBLE);
                    } else {
                        productAdapter = new ProductAdapter(products);
                        allProductsRecyclerView.setAdapter(productAdapter);
                        allProductsRecyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Non-2xx responses and null bodies share this message; the grid stays GONE as
                    // set before the request.
                    loadingText.setText("Failed to load products. Please try again!");
                    loadingText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable t) {
                // Network and decoding failures land here and show the throwable's message, which
                // can be null and then reads "Error: null".
                loadingAnimation.setVisibility(View.GONE);
                loadingText.setText("Error: " + t.getMessage());
                loadingText.setVisibility(View.VISIBLE);
                allProductsRecyclerView.setVisibility(View.GONE);
                Log.e("ProductAllActivity", "Retrofit error: ", t);
            }
        });
    }
}
