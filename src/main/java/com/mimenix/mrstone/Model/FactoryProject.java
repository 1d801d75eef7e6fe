/*
 * A Gson model of one factory project. Fields are filled from JSON by their names, the JSON "name"
 * key fills projectName, and images lists the project's pictures.
 */
package com.mimenix.mrstone.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FactoryProject {

    String id;

    @SerializedName("name")
    String projectName;

    String description;

    List<FactoryProjectImage> images;

    public String getId() {
        return id;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getDescription() {
        return description;
    }

    public List<FactoryProjectImage> getImages() {
        return images;
    }
}
