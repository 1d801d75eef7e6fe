/*
 * One page of ads as Gson reads it: the JSON "data" array fills ads, and next_page_url tells
 * whether another page follows.
 */
package com.mimenix.mrstone.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAdsListResponseModel {
    @SerializedName("data")
    List<Ads> ads;
    /**
     * Null on the last page.
     */
    String next_page_url;

    public List<Ads> getAds() {
        return ads;
    }

    public String getNext_page_url() {
        return next_page_url;
    }
}
