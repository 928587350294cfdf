package com.product.jendrive.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One vehicle category of the login details ("CategoryType"). CategoryImage1 is the slide
 * image, CategoryImage2 the history image, SelectedImage and MapIcon the chosen and map icons.
 */
public class CategoryTypeList {

    @SerializedName("CategoryId")
    @Expose
    private String categoryId;

    @SerializedName("CategoryName")
    @Expose
    private String categoryName;

    @SerializedName("CategoryImage1")
    @Expose
    private String categoryImage1;

    @SerializedName("CategoryImage2")
    @Expose
    private String categoryImage2;

    @SerializedName("SelectedImage")
    @Expose
    private String selectedImage;

    @SerializedName("MapIcon")
    @Expose
    private String mapIcon;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage1() {
        return categoryImage1;
    }

    public String getCategoryImage2() {
        return categoryImage2;
    }

    public String getSelectedImage() {
        return selectedImage;
    }

    public String getMapIcon() {
        return mapIcon;
    }

}
