/*
 * A plain data holder for one record with about fifty String properties, each with a getter and a
 * setter that store and return the value unchanged. Most text properties come in four variants
 * that share a base name and differ by the fa_, en_, ar_ or ru_ prefix. Nothing in the class
 * chooses among these variants, checks a value or converts one to another type, so parsing and
 * choosing a language are left to callers. Numbers, coordinates, flags and timestamps are all held
 * as text as well.
 */
package com.mimenix.mrstone.Model;

public class Ads {
    /**
     * Fields have package access and no serialization annotations, so a reflection-based JSON
     * mapper would match them to keys with exactly these names, case included.
     */
    String id;
    String position;
    String user_id;
    String status;
    String type;
    /**
     * Each four-prefix group such as fa_senfiName to ru_senfiName stores one value in four
     * languages; any variant may be null on its own.
     */
    String fa_senfiName;
    String en_senfiName;
    String ar_senfiName;
    String ru_senfiName;
    String fa_ostan;
    String en_ostan;
    String ar_ostan;
    String ru_ostan;
    String fa_shahrakSanati;
    String en_shahrakSanati;
    String ar_shahrakSanati;
    String ru_shahrakSanati;
    String category;
    String tell;
    String fa_address;
    String en_address;
    String ar_address;
    String ru_address;
    String fa_modirName;
    String en_modirName;
    String ar_modirName;
    String ru_modirName;
    /**
     * The phone-like values modirPhone, modirSalesPhone, tell and omoorMaliNum have no language
     * variants and are kept as raw strings with no format check.
     */
    String modirPhone;
    String fa_modirSales;
    String en_modirSales;
    String ar_modirSales;
    String ru_modirSales;
    String modirSalesPhone;
    String fa_omoorMali;
    String en_omoorMali;
    String ar_omoorMali;
    String ru_omoorMali;
    String omoorMaliNum;
    String aparat;
    String VR;
    String web;
    /**
     * Coordinates are strings, so a caller must parse them before any numeric use, and an empty or
     * null value will fail that parse.
     */
    String lat;
    String lng;
    /**
     * These show flags are strings, not booleans, so callers must compare their text and must cope
     * with null when a value was never set.
     */
    String showPhone;
    String showTablet;
    String showSite;
    String fa_details ;
    String en_details ;
    String ar_details ;
    String ru_details ;
    /**
     * seen is stored as text even if it holds a count, so it needs parsing before any arithmetic.
     */
    String seen ;
    /**
     * Timestamps are plain strings; this class does no date parsing or time-zone handling.
     */
    String created_at ;
    String updated_at ;



    /**
     * Every accessor below reads or writes its field directly, with no null check or copying, so
     * setting null is allowed and is returned as null.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getFa_ostan() {
        return fa_ostan;
    }

    public void setFa_ostan(String fa_ostan) {
        this.fa_ostan = fa_ostan;
    }

    public String getEn_ostan() {
        return en_ostan;
    }

    public void setEn_ostan(String en_ostan) {
        this.en_ostan = en_ostan;
    }

    public String getAr_ostan() {
        return ar_ostan;
    }

    public void setAr_ostan(String ar_ostan) {
        this.ar_ostan = ar_ostan;
    }

    public String getRu_ostan() {
        return ru_ostan;
    }

    public void setRu_ostan(String ru_ostan) {
        this.ru_ostan = ru_ostan;
    }

    public String getFa_shahrakSanati() {
        return fa_shahrakSanati;
    }

    public void setFa_shahrakSanati(String fa_shahrakSanati) {
        this.fa_shahrakSanati = fa_shahrakSanati;
    }

    public String getEn_shahrakSanati() {
        return en_shahrakSanati;
    }

    public void setEn_shahrakSanati(String en_shahrakSanati) {
        this.en_shahrakSanati = en_shahrakSanati;
    }

    public String getAr_shahrakSanati() {
        return ar_shahrakSanati;
    }

    public void setAr_shahrakSanati(String ar_shahrakSanati) {
        this.ar_shahrakSanati = ar_shahrakSanati;
    }

    public String getRu_shahrakSanati() {
        return ru_shahrakSanati;
    }

    public void setRu_shahrakSanati(String ru_shahrakSanati) {
        this.ru_shahrakSanati = ru_shahrakSanati;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTell() {
        return tell;
    }

    public void setTell(String tell) {
        this.tell = tell;
    }

    public String getFa_address() {
        return fa_address;
    }

    public void setFa_address(String fa_address) {
        this.fa_address = fa_address;
    }

    public String getEn_address() {
        return en_address;
    }

    public void setEn_address(String en_address) {
        this.en_address = en_address;
    }

    public String getAr_address() {
        return ar_address;
    }

    public void setAr_address(String ar_address) {
        this.ar_address = ar_address;
    }

    public String getRu_address() {
        return ru_address;
    }

    public void setRu_address(String ru_address) {
        this.ru_address = ru_address;
    }

    public String getFa_modirName() {
        return fa_modirName;
    }

    public void setFa_modirName(String fa_modirName) {
        this.fa_modirName = fa_modirName;
    }

    public String getEn_modirName() {
        return en_modirName;
    }

    public void setEn_modirName(String en_modirName) {
        this.en_modirName = en_modirName;
    }

    public String getAr_modirName() {
        return ar_modirName;
    }

    public void setAr_modirName(String ar_modirName) {
        this.ar_modirName = ar_modirName;
    }

    public String getRu_modirName() {
        return ru_modirName;
    }

    public void setRu_modirName(String ru_modirName) {
        this.ru_modirName = ru_modirName;
    }

    public String getModirPhone() {
        return modirPhone;
    }

    public void setModirPhone(String modirPhone) {
        this.modirPhone = modirPhone;
    }

    public String getFa_modirSales() {
        return fa_modirSales;
    }

    public void setFa_modirSales(String fa_modirSales) {
        this.fa_modirSales = fa_modirSales;
    }

    public String getEn_modirSales() {
        return en_modirSales;
    }

    public void setEn_modirSales(String en_modirSales) {
        this.en_modirSales = en_modirSales;
    }

    public String getAr_modirSales() {
        return ar_modirSales;
    }

    public void setAr_modirSales(String ar_modirSales) {
        this.ar_modirSales = ar_modirSales;
    }

    public String getRu_modirSales() {
        return ru_modirSales;
    }

    public void setRu_modirSales(String ru_modirSales) {
        this.ru_modirSales = ru_modirSales;
    }

    public String getModirSalesPhone() {
        return modirSalesPhone;
    }

    public void setModirSalesPhone(String modirSalesPhone) {
        this.modirSalesPhone = modirSalesPhone;
    }

    public String getFa_omoorMali() {
        return fa_omoorMali;
    }

    public void setFa_omoorMali(String fa_omoorMali) {
        this.fa_omoorMali = fa_omoorMali;
    }

    public String getEn_omoorMali() {
        return en_omoorMali;
    }

    public void setEn_omoorMali(String en_omoorMali) {
        this.en_omoorMali = en_omoorMali;
    }

    public String getAr_omoorMali() {
        return ar_omoorMali;
    }

    public void setAr_omoorMali(String ar_omoorMali) {
        this.ar_omoorMali = ar_omoorMali;
    }

    public String getRu_omoorMali() {
        return ru_omoorMali;
    }

    public void setRu_omoorMali(String ru_omoorMali) {
        this.ru_omoorMali = ru_omoorMali;
    }

    public String getOmoorMaliNum() {
        return omoorMaliNum;
    }

    public void setOmoorMaliNum(String omoorMaliNum) {
        this.omoorMaliNum = omoorMaliNum;
    }

    public String getAparat() {
        return aparat;
    }

    public void setAparat(String aparat) {
        this.aparat = aparat;
    }

    /**
     * The getter and setter for VR keep its upper-case name, so a mapper that matches by field
     * name needs the key "VR" exactly.
     */
    public String getVR() {
        return VR;
    }

    public void setVR(String VR) {
        this.VR = VR;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getShowPhone() {
        return showPhone;
    }

    public void setShowPhone(String showPhone) {
        this.showPhone = showPhone;
    }

    public String getShowTablet() {
        return showTablet;
    }

    public void setShowTablet(String showTablet) {
        this.showTablet = showTablet;
    }

    public String getShowSite() {
        return showSite;
    }

    public void setShowSite(String showSite) {
        this.showSite = showSite;
    }

    public String getFa_details() {
        return fa_details;
    }

    public void setFa_details(String fa_details) {
        this.fa_details = fa_details;
    }

    public String getEn_details() {
        return en_details;
    }

    public void setEn_details(String en_details) {
        this.en_details = en_details;
    }

    public String getAr_details() {
        return ar_details;
    }

    public void setAr_details(String ar_details) {
        this.ar_details = ar_details;
    }

    public String getRu_details() {
        return ru_details;
    }

    public void setRu_details(String ru_details) {
        this.ru_details = ru_details;
    }

    public String getSeen() {
        return seen;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Like every setter here, this replaces the stored value outright and leaves the other fields
     * untouched.
     */
    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
