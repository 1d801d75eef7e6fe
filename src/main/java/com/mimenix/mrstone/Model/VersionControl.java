/*
 * Wraps a single UserVersion that Gson reads from the JSON key "userVC"; the constructor and
 * setter replace it, and the getter returns it as stored.
 */
package com.mimenix.mrstone.Model;

import com.google.gson.annotations.SerializedName;

public class VersionControl {

    @SerializedName("userVC")
    UserVersion userVersion;

    public VersionControl(UserVersion userVersion) {
        this.userVersion = userVersion;
    }

    public UserVersion getUserVersion() {
        return userVersion;
    }

    public void setUserVersion(UserVersion userVersion) {
        this.userVersion = userVersion;
    }
}
