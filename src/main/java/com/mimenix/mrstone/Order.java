/*
 * Holds one order as eight strings that are set through the full constructor and read back through
 * getters. With no setters, an Order made with the empty constructor keeps every field null.
 */
package com.mimenix.mrstone;

public class Order {

    private String id,priceListId,userId,metrazh,description;

    public String getSenfiName() {
        return senfiName;
    }

    private String senfiName, name, price;

    public Order() {
    }

    /**
     * Every argument is a String and is stored in this exact order, so swapping two arguments
     * still compiles and is not detected.
     */
    public Order(String id, String priceListId, String userId, String metrazh, String description, String senfiName, String name, String price) {
        this.id = id;
        this.priceListId = priceListId;
        this.userId = userId;
        this.metrazh=metrazh;
        this.description=description;
        this.senfiName = senfiName;
        this.name = name;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getMetrazh() {
        return metrazh;
    }

    public String getPriceListId() {
        return priceListId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }




    public String getPrice() {
        return price;
    }

}
