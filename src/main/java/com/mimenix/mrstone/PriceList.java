/*
 * Holds one price list entry in private String fields that are read only through getters. The
 * nine-argument constructor takes id, price, sangRole, noFaravari, degree, arz, zekhamat, color,
 * abad in that order, which differs from the field declarations, so callers must match positions.
 * The no-argument constructor leaves every field null.
 */
package com.mimenix.mrstone;

public class PriceList {

    private String id;
    private String noFaravari;
    private String price;
    private String sangRole;
    private String degree;
    private String arz;
    private String zekhamat;
    private String color;
    private String karbord;
    private String abad;

    public PriceList() {
    }

    public PriceList(String id, String price,String sangRole,String noFaravari,String degree, String arz,String zekhamat,String color,String abad) {

        this.id = id;
        this.price = price;
        this.sangRole = sangRole;
        this.noFaravari = noFaravari;
        this.degree = degree;
        this.arz = arz;
        this.zekhamat = zekhamat;
        this.color = color;
        this.abad = abad;
    }


    public String getId() {
        return id;
    }

    public String getNoFaravari() {
        return noFaravari;
    }

    public String getPrice() {
        return price;
    }

    public String getKarbord() {
        return karbord;
    }

    public String getAbad() {
        return abad;
    }

    public String getArz() {
        return arz;
    }

    public String getColor() {
        return color;
    }

    public String getDegree() {
        return degree;
    }

    public String getSangRole() {
        return sangRole;
    }

    public String getZekhamat() {
        return zekhamat;
    }
}
