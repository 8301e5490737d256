/*
 * Supplies one item_product_image page per URL string. Each bind hands that position's URL to
 * Glide, which loads it into the page's ImageView. The page count is the list's size, so the list
 * must not be null. The context passed in is used for both inflation and image loading.
 */
package com.melverex.nadernabil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The pages of ProductDetailActivity's image pager: one image a page, loaded by Glide from its URL
 * (an android.resource:// URL for the local fallback image included).
 */
public class ProductImageAdapter extends RecyclerView.Adapter<ProductImageAdapter.ViewHolder> {

    private final ArrayList<String> imageUrls;
    private final Context context;

    public ProductImageAdapter(ArrayList<String> imageUrls, Context context) {
        this.imageUrls = imageUrls;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Calling into() on a reused ImageView lets Glide drop that view's earlier request before
        // loading the new URL.
        Glide.with(context).load(imageUrls.get(position)).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.product_image_view);
        }
    }
}
