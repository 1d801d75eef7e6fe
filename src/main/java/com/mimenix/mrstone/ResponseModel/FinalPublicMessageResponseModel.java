/*
 * Gson target for the public-message reply. The "messages" object maps onto a
 * PublicMessageResponseModel, and status is kept as a String.
 */
package com.mimenix.mrstone.ResponseModel;

import com.google.gson.annotations.SerializedName;

public class FinalPublicMessageResponseModel {

    public PublicMessageResponseModel getPublicMessageResponseModel() {
        return publicMessageResponseModel;
    }

    public void setPublicMessageResponseModel(PublicMessageResponseModel publicMessageResponseModel) {
        this.publicMessageResponseModel = publicMessageResponseModel;
    }

    @SerializedName("messages")
    PublicMessageResponseModel publicMessageResponseModel ;
    /**
     * With no SerializedName annotation, Gson fills this from the JSON key "status" by field name.
     */
    String status ;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
