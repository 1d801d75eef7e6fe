package com.mimenix.mrstone.Model;

import com.google.gson.annotations.SerializedName;

public class PrivateMessage {

    String message;

    /**
     * 1 for a message from the admins to the user, 0 for one the user sent.
     */
    @SerializedName("is_admin")
    int isAdmin;

    @SerializedName("user_seen")
    int userSeen;

    /**
     * "yyyy-MM-dd HH:mm:ss"; null until the server has stored the message.
     */
    String created_at;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setUserSeen(int userSeen) {
        this.userSeen = userSeen;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
