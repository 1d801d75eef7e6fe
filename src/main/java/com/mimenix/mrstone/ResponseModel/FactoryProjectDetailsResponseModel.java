/*
 * Gson target for the reply to project/show. It holds a numeric status and one FactoryProject read
 * from the "project" key, and UserService.getFactoryProjectDetails returns it.
 */
package com.mimenix.mrstone.ResponseModel;

import com.google.gson.annotations.SerializedName;
import com.mimenix.mrstone.Model.FactoryProject;

public class FactoryProjectDetailsResponseModel {


    @SerializedName("status")
    int status;

    /**
     * Gson leaves this null when the reply has no "project" key.
     */
    @SerializedName("project")
    FactoryProject factoryProject;

    public FactoryProject getFactoryProject() {
        return factoryProject;
    }

    public void setFactoryProject(FactoryProject factoryProject) {
        this.factoryProject = factoryProject;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
