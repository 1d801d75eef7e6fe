/*
 * Gson target for the reply to the project endpoint. It holds an integer status and the list of
 * FactoryProject entries read from the "projects" key.
 */
package com.mimenix.mrstone.ResponseModel;

import com.google.gson.annotations.SerializedName;
import com.mimenix.mrstone.Model.FactoryProject;

import java.util.List;

public class FactoryProjectResponseModel {

    @SerializedName("status")
    int status;

    /**
     * Gson leaves this null, not an empty list, when the key is missing, so callers should check
     * for null.
     */
    @SerializedName("projects")
    List<FactoryProject> factoryProjects;

    public List<FactoryProject> getFactoryProjects() {
        return factoryProjects;
    }

    public void setFactoryProjects(List<FactoryProject> factoryProjects) {
        this.factoryProjects = factoryProjects;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
