/*
 * Holds one product's data for lists. id, name, image path and karbord come from the constructor.
 * abad1, price, adName, ostan, shahr, lat, lng and a Float dis are set through setters, and the
 * last four fields are also public. compareTo orders products by dis ascending, so sorting puts
 * the smallest dis first. Products whose dis was never set all compare as 0.
 */
package com.mimenix.mrstone;

public class Product implements Comparable<Product> {
    private String name;
    private String img;
    private String id;
    private String karbord;
    private String abad1;
    private String price;
    /**
     * Defaults to "" rather than null because ProductAdaptor calls equals on it to decide whether
     * to append the ad name.
     */
    private String adName="";
    public String ostan;
    public String shahr;
    /**
     * Boxed, with a default of 0f. compareTo unboxes it, so after setDis(null) any comparison
     * throws NullPointerException.
     */
    private Float dis = 0f;
    public String lng;
    public String lat;


    public Product() {
    }

    /**
     * Leaves abad1, price, ostan, shahr, lat and lng null.
     */
    public Product(String id, String name, String img,String karbord) {
        this.id = id;
        this.name = name;
        this.karbord=karbord;
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {

        return name;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getKarbord() {
        return karbord;
    }

    public String getAbad1() {
        return abad1;
    }

    public void setAbad1(String abad1) {
        this.abad1 = abad1;
    }
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
    public void setAdName(String adName){
        this.adName = adName;
    }
    public String getAdName(){
        return adName;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public String getOstan() {
        return ostan;
    }

    public String getShahr() {
        return shahr;
    }

    public void setOstan(String ostan) {
        this.ostan = ostan;
    }

    public void setShahr(String shahr) {
        this.shahr = shahr;
    }

    public void setDis(Float dis) {
        this.dis = dis;
    }

    /**
     * Returns -1, 1 or 0 by dis; for example, 2.5 against 4.0 gives -1. If either value is NaN,
     * both tests fail and the result is 0.
     */
    @Override
    public int compareTo(Product product) {

        if (this.dis < product.dis) {
            return -1;
        } else if (this.dis > product.dis) {
            return 1;
        } else {
            return 0;
        }
    }
}
