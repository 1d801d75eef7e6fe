/*
 * An immutable value set once by its constructor. NewestProductActivity builds one per server
 * product, with the name and karbord already picked for the chosen language.
 */
package com.mimenix.mrstone;

/**
 * A product of a factory, as FactoryDetailActivity lists it.
 */
public class FProduct {
    private String id;
    private String name;
    private String img;
    private String karbord;

    public FProduct(String id, String name, String img, String karbord) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.karbord = karbord;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
