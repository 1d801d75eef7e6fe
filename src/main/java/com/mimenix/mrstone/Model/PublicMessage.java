/*
 * A public message read from JSON by field name, with its title, body and creation time, exposed
 * through getters only.
 */
package com.mimenix.mrstone.Model;

public class PublicMessage {

    String title;
    String message;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    String created_at;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCreated_at() {
        return created_at;
    }
}
