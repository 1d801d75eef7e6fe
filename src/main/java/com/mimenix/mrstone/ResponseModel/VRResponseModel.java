/*
 * One page of VR factories: the JSON "data" array fills vrFactories, and last_page holds the
 * number of the final page, so paging can stop once it is reached.
 */
package com.mimenix.mrstone.ResponseModel;

import com.google.gson.annotations.SerializedName;
import com.mimenix.mrstone.Model.VRFactory;

import java.util.List;

public class VRResponseModel {

    @SerializedName("data")
    List<VRFactory> vrFactories;

    @SerializedName("last_page")
    int last_page;

    public List<VRFactory> getVrFactories() {
        return vrFactories;
    }

    public int getLast_page() {
        return last_page;
    }
}
