/*
 * Gson target for replies whose only field read is an integer status, matched by field name.
 */
package com.mimenix.mrstone.ResponseModel;

public class StatusResponseModel {

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    int status;
}
