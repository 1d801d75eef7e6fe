package com.mimenix.mrstone.ResponseModel;

import com.google.gson.annotations.SerializedName;
import com.mimenix.mrstone.Model.PrivateMessage;

import java.util.List;

/**
 * One page of the user's conversation with the admins, newest first.
 */
public class PrivateMessageResponseModel {

    @SerializedName("data")
    List<PrivateMessage> privateMessages;

    /**
     * Null on the last page.
     */
    @SerializedName("next_page_url")
    String nextPageUrl;

    public List<PrivateMessage> getPrivateMessages() {
        return privateMessages;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }
}
