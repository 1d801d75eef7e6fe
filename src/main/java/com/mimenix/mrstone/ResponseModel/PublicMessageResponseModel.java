package com.mimenix.mrstone.ResponseModel;

import com.google.gson.annotations.SerializedName;
import com.mimenix.mrstone.Model.PublicMessage;

import java.util.List;

/**
 * One page of public messages, newest first.
 */
public class PublicMessageResponseModel {

    @SerializedName("data")
    List<PublicMessage> publicMessages;

    /**
     * Null on the last page.
     */
    @SerializedName("next_page_url")
    String nextPageUrl;

    public List<PublicMessage> getPublicMessages() {
        return publicMessages;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }
}
