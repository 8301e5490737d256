/*
 * Binds a list of Category records to a RecyclerView that appears endless, because every non-empty
 * list reports Integer.MAX_VALUE positions and each position wraps back onto the list by modulo.
 * Each bound cell shows the Arabic or English name, depending on the language code given at
 * construction. It draws a bordered frame and loads the image through Glide after rewriting
 * certain host prefixes. A tap opens CategoryDetailActivity with the category's id, both names,
 * both descriptions and the rewritten image URL as string extras.
 */
package com.melverex.nadernabil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    /**
     * onBindViewHolder takes positions modulo this list's size, so binding relies on it being
     * non-empty, and getItemCount returns zero for null or empty so that no bind happens then.
     */
    private List<Category> categories;
    /**
     * Only the exact code ar selects Arabic text; any other code falls back to English.
     */
    private String selectedLanguage;

    public CategoriesAdapter(List<Category> categories, String selectedLanguage) {
        this.categories = categories;
        this.selectedLanguage = selectedLanguage;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Fix the position to map to the actual data in the categories list
        int actualPosition = position % categories.size();
        // With three categories, adapter position 7 maps to 7 % 3 = 1, the second category, so the
        // list repeats in order as the user scrolls.
        final Category category = categories.get(actualPosition);

        setCategoryName(holder, category);
        loadCategoryImage(holder, category);

        // The listener captures this bind's category, so a recycled holder gets a new listener
        // each time it is rebound.
        holder.itemView.setOnClickListener(v -> openCategoryDetail(holder, category));
    }

    /**
     * A null or empty list yields zero positions, which keeps the modulo in onBindViewHolder from
     * ever running on a size of zero.
     */
    @Override
    public int getItemCount() {
        // Return a very large number to simulate infinite scrolling
        return categories == null || categories.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    private void setCategoryName(ViewHolder holder, Category category) {
        if (selectedLanguage.equals("ar")) {
            holder.categoryName.setText(category.getNameAr());
        } else {
            holder.categoryName.setText(category.getNameEn());
        }
    }

    /**
     * Restyles on every bind: a white background with a 16-pixel corner radius and a 4-pixel
     * accent-colour stroke, and 8-pixel padding so the stroke stays visible around a
     * centre-cropped picture. This replaces the transparent background set in the holder.
     */
    private void loadCategoryImage(ViewHolder holder, Category category) {
        String fixedImageUrl = fixImageUrl(category.getImageUrl());

        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(4, ContextCompat.getColor(holder.itemView.getContext(), R.color.accent_color));
        border.setCornerRadius(16);

        holder.categoryImage.setBackground(border);
        holder.categoryImage.setPadding(8, 8, 8, 8);
        holder.categoryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Glide.with(holder.itemView.getContext()).load(fixedImageUrl).into(holder.categoryImage);
    }

    /**
     * Returns an empty string for null or empty input; otherwise it replaces two fixed plain-http
     * host prefixes with the https shop host and leaves any other URL unchanged.
     */
    private String fixImageUrl(String imageUrl) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            return "";
        }
        return imageUrl.replace("http://localhost", "https://store.example")
                .replace("http://203.0.113.10", "https://store.example");
    }

    /**
     * Every value goes out as a string extra under keys that CategoryDetailActivity reads back in
     * onCreate; the image URL is rewritten the same way as in the cell, so both screens load the
     * same address.
     */
    private void openCategoryDetail(ViewHolder holder, Category category) {
        Context context = holder.itemView.getContext();
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra("cat_id", category.getCatId());
        Log.e("Products","cat: = "+category.getCatId());
        intent.putExtra("category_name_ar", category.getNameAr());
        intent.putExtra("category_description_ar", category.getDescriptionAr());
        intent.putExtra("category_name_en", category.getNameEn());
        intent.putExtra("category_description_en", category.getDescriptionEn());
        intent.putExtra("category_image_url", fixImageUrl(category.getImageUrl()));
        context.startActivity(intent);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryName;
        public ImageView categoryImage;

        /**
         * Looks up both child views once per inflated cell and sets the fixed text colour; the
         * transparent image background lasts only until the first bind replaces it.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.category_name);
            final int textColor = ContextCompat.getColor(itemView.getContext(), R.color.darker_soft_brown);
            categoryName.setTextColor(textColor);
            categoryImage = itemView.findViewById(R.id.category_image);
            categoryImage.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
