package com.mimenix.mrstone.Model;

public class FactoryProjectImage {

    /**
     * File name under the server's uploads/projects folder.
     */
    String path;

    public String getPath() {
        return path;
    }
}
