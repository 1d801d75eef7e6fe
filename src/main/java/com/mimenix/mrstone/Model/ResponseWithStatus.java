/*
 * Carries only the status number of a server reply.
 */
package com.mimenix.mrstone.Model;

public class ResponseWithStatus {

    int status;

    public int getStatus() {
        return status;
    }
}
