/*
 * Holds one factory's details as strings that are set once and read through getters. The three
 * constructors fill different subsets: none, a short id, name, ostan and shahrak set for lists, or
 * the full contact and location set. Fields a constructor does not fill stay null. type,
 * darjeKeifi and date are never set by a constructor and are only changed through their setters.
 * No value is checked or converted.
 */
package com.mimenix.mrstone;

public class Factory {
    private String name, tell, address, modirName, modirPhone, modirSales, modirSalesPhone, omoorMali, omoorMaliNum, aparat, noFaravari, lat, lng, details, id, type,ostan,
    shahrak,darjeKeifi,date;

    /**
     * All fields stay null until the setters for type, darjeKeifi or date are called.
     */
    public Factory() {

    }

    /**
     * Leaves the contact, location and detail fields null, so their getters return null for
     * objects built this way.
     */
    public Factory(String id, String name, String ostan, String shahrak){
        this.id = id;
        this.name = name;
        this.ostan = ostan;
        this.shahrak = shahrak;
    }

    /**
     * Fills every field except ostan, shahrak, type, darjeKeifi and date, which stay null.
     */
    public Factory(String id, String name, String tell, String address, String modirName, String modirPhone, String modirSales,
                   String modirSalesPhone, String omoorMali, String omoorMaliNum, String aparat, String noFaravari, String lat, String lng, String details) {
        this.id = id;
        this.name = name;
        this.tell = tell;
        this.address = address;
        this.modirName = modirName;
        this.modirPhone = modirPhone;
        this.modirSales = modirSales;
        this.modirSalesPhone = modirSalesPhone;
        this.omoorMali = omoorMali;
        this.omoorMaliNum = omoorMaliNum;
        this.aparat = aparat;
        this.noFaravari = noFaravari;
        this.lat = lat;
        this.lng = lng;
        this.details = details;
    }

    public String getName() {
        return this.name;
    }

    public String getId() {
        return this.id;
    }

    public String getAddress() {
        return this.address;
    }

    public String getAparat() {
        return this.aparat;
    }

    public String getLat() {
        return this.lat;
    }

    public String getModirName() {
        return this.modirName;
    }
    public String getLng() {
        return this.lng;
    }
    public String getModirPhone() {
        return this.modirPhone;
    }
    public String getDetails() {
        return this.details;
    }
    public String getModirSales() {
        return this.modirSales;
    }
    public String getModirSalesPhone() {
        return this.modirSalesPhone;
    }
    public String getNoFaravari() {
        return this.noFaravari;
    }
    public String getOmoorMali() {
        return this.omoorMali;
    }
    public String getOmoorMaliNum() {
        return this.omoorMaliNum;
    }
    public String getTell() {
        return this.tell;
    }

    /**
     * type is null unless setType has been called, because no constructor assigns it.
     */
    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOstan() {
        return this.ostan;
    }
    public String getShahrak() {
        return this.shahrak;
    }
    public void setDarjeKeifi(String darjeKeifi){this.darjeKeifi =darjeKeifi;}
    public String getDarjeKeifi(){return this.darjeKeifi;}
    public String getDate() {return this.date;}
    public void setDate(String date) { this.date=date;}
}
