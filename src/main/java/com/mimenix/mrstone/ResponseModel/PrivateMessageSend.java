package com.mimenix.mrstone.ResponseModel;

import com.google.gson.annotations.SerializedName;
import com.mimenix.mrstone.Model.PrivateMessage;

public class PrivateMessageSend {

    @SerializedName("status")
    int status;

    /**
     * The stored message, with the time the server gave it.
     */
    @SerializedName("message")
    PrivateMessage privateMessage;

    public int getStatus() {
        return status;
    }

    public PrivateMessage getPrivateMessage() {
        return privateMessage;
    }
}
