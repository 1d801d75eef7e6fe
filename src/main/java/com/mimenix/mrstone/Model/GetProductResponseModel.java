/*
 * Gson target for a paged product reply: the "data" array fills productNews, and next_page_url is
 * matched by its field name.
 */
package com.mimenix.mrstone.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetProductResponseModel {
    /**
     * Maps the JSON key "data" onto this differently named field.
     */
    @SerializedName("data")
    List<ProductNews> productNews;
    String next_page_url;

    public List<ProductNews> getProductNews() {
        return productNews;
    }

    public void setProductNews(List<ProductNews> productNews) {
        this.productNews = productNews;
    }

    public String getNext_page_url() {
        return next_page_url;
    }

    public void setNext_page_url(String next_page_url) {
        this.next_page_url = next_page_url;
    }
}
