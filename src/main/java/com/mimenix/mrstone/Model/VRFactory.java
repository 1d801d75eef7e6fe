/*
 * Holds one record with an int id, four senfiName strings prefixed fa_, en_, ar_ and ru_, and a
 * link string that Gson maps from the JSON key "VR". It has no logic beyond plain accessors.
 */
package com.mimenix.mrstone.Model;

import com.google.gson.annotations.SerializedName;

public class VRFactory {

    /**
     * This is an int rather than a String, so it defaults to 0 when never set or when missing from
     * the input.
     */
    int id;
    String fa_senfiName, en_senfiName, ar_senfiName, ru_senfiName;
    /**
     * The JSON key "VR" fills VRLink.
     */
    @SerializedName("VR")
    String VRLink;

    public VRFactory() {
    }

    /**
     * Arguments are positional; the four name arguments must arrive in fa, en, ar, ru order, and
     * swapping two compiles silently since all are String.
     */
    public VRFactory(int id, String fa_senfiName, String en_senfiName, String ar_senfiName, String ru_senfiName, String VRLink) {
        this.id = id;
        this.fa_senfiName = fa_senfiName;
        this.en_senfiName = en_senfiName;
        this.ar_senfiName = ar_senfiName;
        this.ru_senfiName = ru_senfiName;
        this.VRLink = VRLink;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFa_senfiName() {
        return fa_senfiName;
    }

    public void setFa_senfiName(String fa_senfiName) {
        this.fa_senfiName = fa_senfiName;
    }

    public String getEn_senfiName() {
        return en_senfiName;
    }

    public void setEn_senfiName(String en_senfiName) {
        this.en_senfiName = en_senfiName;
    }

    public String getAr_senfiName() {
        return ar_senfiName;
    }

    public void setAr_senfiName(String ar_senfiName) {
        this.ar_senfiName = ar_senfiName;
    }

    public String getRu_senfiName() {
        return ru_senfiName;
    }

    public void setRu_senfiName(String ru_senfiName) {
        this.ru_senfiName = ru_senfiName;
    }

    /**
     * Returns the value read from the "VR" key; when serializing, Gson also writes this field
     * under "VR", not "VRLink".
     */
    public String getVRLink() {
        return VRLink;
    }

    public void setVRLink(String VRLink) {
        this.VRLink = VRLink;
    }
}
