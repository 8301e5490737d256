/*
 * Binds products to product_item cells, each showing a name and an image, and opens the product's
 * detail screen on tap. Each bind reads the stored language, picks the Arabic or English name, and
 * has Glide load the main image. It then attaches a click listener that packs the product's fields
 * into an Intent for ProductDetailActivity. The list is held as given, and a null list counts as
 * empty.
 */
package com.melverex.nadernabil;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows products as image and name in every product grid. Names follow the language stored under
 * "Settings"/"Selected_Language"; a tap opens ProductDetailActivity with the extras it reads.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    private final List<Product> products;

    public ProductAdapter(List<Product> products) {
        this.products = products;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Product product = products.get(position);
        Context context = holder.itemView.getContext();
        // The language is read from SharedPreferences on each bind, so cells bound after a
        // language change show the new names. Only "ar" selects the Arabic name; any other value,
        // including the "en" default used when nothing is stored, gives the English one.
        String language = context.getSharedPreferences("Settings", Context.MODE_PRIVATE)
                .getString("Selected_Language", "en");

        holder.productName.setText(language.equals("ar") ? product.getProductAr() : product.getProductEn());
        Glide.with(context).load(product.getMainImage()).into(holder.productImage);

        // The listener is replaced on each bind and captures this position's product, so a reused
        // holder never opens the product it showed before.
        holder.itemView.setOnClickListener(v -> openProductDetail(context, product));
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    private void openProductDetail(Context context, Product product) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        // These extra keys and types must match the ones ProductDetailActivity reads.
        intent.putExtra("product_id", product.getProductId());
        intent.putExtra("category_id", product.getCategoryId());
        // The price is held as a String and sent as a double; for example "12.50" goes out as
        // 12.5.
        intent.putExtra("price", Double.parseDouble(product.getPrice()));
        List<String> images = product.getImageList();
        // putStringArrayListExtra takes an ArrayList, so the image list is copied into one; a null
        // image list is sent as null.
        intent.putStringArrayListExtra("product_images", images == null ? null : new ArrayList<>(images));
        intent.putExtra("product_en", product.getProductEn());
        intent.putExtra("product_ar", product.getProductAr());
        intent.putExtra("description_en", product.getDescriptionEn());
        intent.putExtra("description_ar", product.getDescriptionAr());
        intent.putExtra("category_name_en", product.getCategoryNameEn());
        intent.putExtra("category_name_ar", product.getCategoryNameAr());
        intent.putExtra("category_code", product.getCategoryCode());
        intent.putExtra("youtube_url", product.getYoutube_url());
        context.startActivity(intent);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView productName;
        public ImageView productImage;

        public ViewHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.product_name);
            productImage = itemView.findViewById(R.id.product_image);
        }
    }
}
