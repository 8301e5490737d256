/*
 * Holds one product as decoded by Gson from the server's JSON. Gson fills the fields by their
 * snake_case names, so those names must match the JSON keys. Names, category names and
 * descriptions come in English and Arabic pairs, and the price is kept as a string. The images
 * field is a single comma-separated string that the two helpers split, with getMainImage built on
 * getImageList.
 */
package com.melverex.nadernabil;

import java.util.Arrays;
import java.util.List;

public class Product {
    private int product_id;
    private int category_id;
    private String category_code;
    private String category_name_en;
    private String category_name_ar;
    private String product_code;
    private String description_en;
    private String description_ar;
    private String youtube_url;
    private String price;
    private String product_en;
    private String product_ar;
    private String images;
    private int view_count;
    private String created_at;

    // Constructor
    public Product(int product_id, int category_id, String category_code, String category_name_en,
                   String category_name_ar, String product_code, String description_en, String description_ar,
                   String youtube_url, String price, String product_en, String product_ar,
                   String images, int view_count, String created_at) {
        this.product_id = product_id;
        this.category_id = category_id;
        this.category_code = category_code;
        this.category_name_en = category_name_en;
        this.category_name_ar = category_name_ar;
        this.product_code = product_code;
        this.description_en = description_en;
        this.description_ar = description_ar;
        this.youtube_url = youtube_url;
        this.price = price;
        this.product_en = product_en;
        this.product_ar = product_ar;
        this.images = images;
        this.view_count = view_count;
        this.created_at = created_at;
    }

    // Getters
    public int getProductId() { return product_id; }
    public int getCategoryId() { return category_id; }
    public String getCategoryCode() { return category_code; }
    public String getCategoryNameEn() { return category_name_en; }
    public String getCategoryNameAr() { return category_name_ar; }
    public String getProductCode() { return product_code; }
    public String getDescriptionEn() { return description_en; }
    public String getDescriptionAr() { return description_ar; }
    public String getYoutube_url() { return youtube_url; }
    public String getPrice() { return price; }
    public String getProductEn() { return product_en; }
    public String getProductAr() { return product_ar; }
    public String getImages() { return images; }
    public int getViewCount() { return view_count; }
    public String getCreatedAt() { return created_at; }

    // Helpers
    public List<String> getImageList() {
        // Splits on commas with no trimming: "a.jpg,b.jpg" gives [a.jpg, b.jpg], while "a.jpg,
        // b.jpg" keeps the leading space in the second entry. Null or empty input gives null
        // rather than an empty list, and the list returned is fixed-size.
        return (images != null && !images.isEmpty()) ? Arrays.asList(images.split(",")) : null;
    }

    /**
     * Returns the first entry, so "x.jpg,y.jpg" gives x.jpg; it returns null when there are no
     * images.
     */
    public String getMainImage() {
        List<String> imgList = getImageList();
        return (imgList != null && !imgList.isEmpty()) ? imgList.get(0) : null;
    }
}
