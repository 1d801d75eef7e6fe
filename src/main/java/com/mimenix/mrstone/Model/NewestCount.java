/*
 * Holds a set of counts as boxed Long fields with plain getters and setters. Because the fields
 * are Long rather than long, a count missing from the data stays null instead of 0. A caller that
 * unboxes one into a long, for example in arithmetic or a comparison with ==, will throw a
 * NullPointerException when the value is null. Nothing here totals, checks or defaults the counts.
 */
package com.mimenix.mrstone.Model;

public class NewestCount {
    /**
     * The six new_ counts, private_count and public_message all follow the same rule: null when
     * unset, otherwise any long value with no range check.
     */
    Long new_product_count;
    Long new_factory_count;
    Long new_mine_count;
    Long new_storehouse_count;
    Long new_sang_vip_count;
    Long new_koop_vip_count;
    Long private_count;
    Long public_message;

    /**
     * Returns the boxed value as stored, so callers must check for null before unboxing.
     */
    public Long getNew_product_count() {
        return new_product_count;
    }

    public void setNew_product_count(Long new_product_count) {
        this.new_product_count = new_product_count;
    }

    public Long getNew_factory_count() {
        return new_factory_count;
    }

    public void setNew_factory_count(Long new_factory_count) {
        this.new_factory_count = new_factory_count;
    }

    public Long getNew_mine_count() {
        return new_mine_count;
    }

    public void setNew_mine_count(Long new_mine_count) {
        this.new_mine_count = new_mine_count;
    }

    public Long getNew_storehouse_count() {
        return new_storehouse_count;
    }

    public void setNew_storehouse_count(Long new_storehouse_count) {
        this.new_storehouse_count = new_storehouse_count;
    }

    public Long getNew_sang_vip_count() {
        return new_sang_vip_count;
    }

    public void setNew_sang_vip_count(Long new_sang_vip_count) {
        this.new_sang_vip_count = new_sang_vip_count;
    }

    public Long getNew_koop_vip_count() {
        return new_koop_vip_count;
    }

    public void setNew_koop_vip_count(Long new_koop_vip_count) {
        this.new_koop_vip_count = new_koop_vip_count;
    }

    public Long getPrivate_count() {
        return private_count;
    }

    public void setPrivate_count(Long private_count) {
        this.private_count = private_count;
    }

    public Long getPublic_message() {
        return public_message;
    }

    public void setPublic_message(Long public_message) {
        this.public_message = public_message;
    }
}
