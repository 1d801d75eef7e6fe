package com.mimenix.mrstone.ResponseModel;

import com.google.gson.annotations.SerializedName;
import com.mimenix.mrstone.Model.User1;

public class RegisterResponseModel {

    @SerializedName("user")
    User1 user;

    public User1 getUser() {
        return user;
    }
}
