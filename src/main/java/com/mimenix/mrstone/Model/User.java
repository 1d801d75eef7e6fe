/*
 * A Gson model in which the JSON keys name, phone and ostan map to fullName, phoneNumber and
 * province, while the other fields keep their own names. The register request fills it through
 * setters, and replies are read back only through getId and getLanguage.
 */
package com.mimenix.mrstone.Model;

import com.google.gson.annotations.SerializedName;

/**
 * The user as the register endpoint takes it (request body) and as register and update-password
 * answer it (with its id).
 */
public class User {

    /**
     * Zero until a reply fills it; it has no setter, so its value comes only from the server's
     * JSON.
     */
    int id;

    @SerializedName("name")
    String fullName;

    @SerializedName("phone")
    String phoneNumber;

    @SerializedName("ostan")
    String province;

    String description;
    String type;
    String language;
    String password;

    public int getId() {
        return id;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
