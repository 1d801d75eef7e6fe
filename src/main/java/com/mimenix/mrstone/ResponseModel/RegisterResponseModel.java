/*
 * Reads the reply's "user" object into a User, which stays null if the key is absent.
 */
package com.mimenix.mrstone.ResponseModel;

import com.google.gson.annotations.SerializedName;
import com.mimenix.mrstone.Model.User;

public class RegisterResponseModel {

    @SerializedName("user")
    User user;

    public User getUser() {
        return user;
    }
}
