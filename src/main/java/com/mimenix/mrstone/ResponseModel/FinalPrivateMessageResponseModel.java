/*
 * Gson target for the private-message reply. The "messages" object maps onto a
 * PrivateMessageResponseModel, and status is kept as a String.
 */
package com.mimenix.mrstone.ResponseModel;

import com.google.gson.annotations.SerializedName;

public class FinalPrivateMessageResponseModel {

    public PrivateMessageResponseModel getPrivateMessageResponseModel() {
        return privateMessageResponseModel;
    }

    @SerializedName("messages")
    PrivateMessageResponseModel privateMessageResponseModel ;

    public void setPrivateMessageResponseModel(PrivateMessageResponseModel privateMessageResponseModel) {
        this.privateMessageResponseModel = privateMessageResponseModel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * With no SerializedName annotation, Gson matches this field by its own name, "status".
     */
    String status ;
}
