/*
 * Holds one category as received from the server: the snake_case fields are read only through
 * getters, with English and Arabic variants of name and description, plus the id and the image
 * URL.
 */
package com.melverex.nadernabil;

public class Category {
    private String name_en;
    private String id;
    private String name_ar;
    private String description_en;
    private String description_ar;
    private String image_url;

    public String getNameEn() {
        return name_en;
    }
    public String getCatId() {
        return id;
    }
    public String getNameAr() {
        return name_ar;
    }

    public String getDescriptionEn() {
        return description_en;
    }

    public String getDescriptionAr() {
        return description_ar;
    }

    public String getImageUrl() {
        return image_url;
    }
}
