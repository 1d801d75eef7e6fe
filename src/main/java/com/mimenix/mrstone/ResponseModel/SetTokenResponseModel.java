/*
 * Holds only the numeric status that Gson reads from the reply.
 */
package com.mimenix.mrstone.ResponseModel;

public class SetTokenResponseModel {

    int status;

    public int getStatus() {
        return status;
    }
}
