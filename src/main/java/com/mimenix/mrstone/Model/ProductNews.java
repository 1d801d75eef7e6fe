/*
 * Holds one product record as 48 String values and does nothing else with them: no parsing,
 * validation or derived values. An instance is either filled all at once through the 48-argument
 * constructor, or created empty and then filled field by field through the setters. Each getter
 * then hands back exactly what was stored. Most text values come in four copies prefixed fa_, en_,
 * ar_ and ru_, alongside unprefixed values such as degree, abad1 to abad7, img and pdf_file.
 */
package com.mimenix.mrstone.Model;

public class ProductNews {

    /**
     * These fields are package-private, so other classes in com.mimenix.mrstone.Model can read or
     * overwrite them directly without going through the setters. Every value is a String,
     * including ids, seen and the created_at and updated_at timestamps, so any reader that needs a
     * number or a date must convert it and handle a null or malformed value itself.
     */
    String id,ads_id,fa_name,en_name,ar_name,ru_name,fa_sangRole,en_sangRole,ar_sangRole,ru_sangRole,
            fa_noFaravari,ar_noFaravari,en_noFaravari,ru_noFaravari,degree,arz,zekhamat,
            fa_color,en_color,ar_color,ru_color,fa_karbord,en_karbord,ar_karbord,ru_karbord,
            fa_abad,en_abad,ar_abad,ru_abad,abad1,abad2,abad3,abad4,abad5,abad6,abad7,
            VR,VR_img,img,seen,fa_description,ar_description,en_description,ru_description,
            created_at,updated_at,ads_name,pdf_file;

    /**
     * Arguments are positional and all of type String, so passing two in the wrong order still
     * compiles and silently stores each value under the other's field. Most groups take fa, en,
     * ar, ru order, but the noFaravari and description groups take fa, ar, en, ru. So a caller
     * holding values a, b, c, d in fa, en, ar, ru order must pass fa_noFaravari = a, ar_noFaravari
     * = c, en_noFaravari = b, ru_noFaravari = d.
     */
    public ProductNews(String id, String ads_id, String fa_name, String en_name, String ar_name, String ru_name, String fa_sangRole, String en_sangRole, String ar_sangRole, String ru_sangRole, String fa_noFaravari, String ar_noFaravari, String en_noFaravari, String ru_noFaravari, String degree, String arz, String zekhamat, String fa_color, String en_color, String ar_color, String ru_color, String fa_karbord, String en_karbord, String ar_karbord, String ru_karbord, String fa_abad, String en_abad, String ar_abad, String ru_abad, String abad1, String abad2, String abad3, String abad4, String abad5, String abad6, String abad7, String VR, String VR_img, String img, String seen, String fa_description, String ar_description, String en_description, String ru_description, String created_at, String updated_at, String ads_name, String pdf_file) {
        this.id = id;
        this.ads_id = ads_id;
        this.fa_name = fa_name;
        this.en_name = en_name;
        this.ar_name = ar_name;
        this.ru_name = ru_name;
        this.fa_sangRole = fa_sangRole;
        this.en_sangRole = en_sangRole;
        this.ar_sangRole = ar_sangRole;
        this.ru_sangRole = ru_sangRole;
        // Each parameter goes to the field of the same name, so the ar-before-en ordering here is
        // harmless inside the class; only the caller's argument order decides which value ends up
        // where.
        this.fa_noFaravari = fa_noFaravari;
        this.ar_noFaravari = ar_noFaravari;
        this.en_noFaravari = en_noFaravari;
        this.ru_noFaravari = ru_noFaravari;
        this.degree = degree;
        this.arz = arz;
        this.zekhamat = zekhamat;
        this.fa_color = fa_color;
        this.en_color = en_color;
        this.ar_color = ar_color;
        this.ru_color = ru_color;
        this.fa_karbord = fa_karbord;
        this.en_karbord = en_karbord;
        this.ar_karbord = ar_karbord;
        this.ru_karbord = ru_karbord;
        this.fa_abad = fa_abad;
        this.en_abad = en_abad;
        this.ar_abad = ar_abad;
        this.ru_abad = ru_abad;
        // abad1 to abad7 are seven independent fields with no prefix, kept apart from the four
        // prefixed abad values above; nothing links or checks them against each other.
        this.abad1 = abad1;
        this.abad2 = abad2;
        this.abad3 = abad3;
        this.abad4 = abad4;
        this.abad5 = abad5;
        this.abad6 = abad6;
        this.abad7 = abad7;
        this.VR = VR;
        this.VR_img = VR_img;
        this.img = img;
        this.seen = seen;
        this.fa_description = fa_description;
        this.ar_description = ar_description;
        this.en_description = en_description;
        this.ru_description = ru_description;
        // created_at and updated_at are stored verbatim; this class never sets or refreshes them,
        // so they change only when a caller passes new strings.
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.ads_name = ads_name;
        this.pdf_file = pdf_file;
    }

    /**
     * Leaves all 48 fields null until a setter, or code in the same package, assigns them.
     */
    public ProductNews() {
    }

    /**
     * Like every getter here, this returns the stored reference unchanged, so it yields null for
     * any field never assigned; callers must handle that before using the value.
     */
    public String getId() {
        return id;
    }

    /**
     * Like every setter here, this overwrites the field with the argument as given, null included,
     * with no check; the last call wins.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getAds_id() {
        return ads_id;
    }

    public void setAds_id(String ads_id) {
        this.ads_id = ads_id;
    }

    public String getFa_name() {
        return fa_name;
    }

    public void setFa_name(String fa_name) {
        this.fa_name = fa_name;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getAr_name() {
        return ar_name;
    }

    public void setAr_name(String ar_name) {
        this.ar_name = ar_name;
    }

    public String getRu_name() {
        return ru_name;
    }

    public void setRu_name(String ru_name) {
        this.ru_name = ru_name;
    }

    public String getFa_sangRole() {
        return fa_sangRole;
    }

    public void setFa_sangRole(String fa_sangRole) {
        this.fa_sangRole = fa_sangRole;
    }

    public String getEn_sangRole() {
        return en_sangRole;
    }

    public void setEn_sangRole(String en_sangRole) {
        this.en_sangRole = en_sangRole;
    }

    public String getAr_sangRole() {
        return ar_sangRole;
    }

    public void setAr_sangRole(String ar_sangRole) {
        this.ar_sangRole = ar_sangRole;
    }

    public String getRu_sangRole() {
        return ru_sangRole;
    }

    public void setRu_sangRole(String ru_sangRole) {
        this.ru_sangRole = ru_sangRole;
    }

    /**
     * Getter order here is fa, ar, en, ru, matching the field declaration, but each accessor reads
     * only its own named field, so that order has no effect at runtime.
     */
    public String getFa_noFaravari() {
        return fa_noFaravari;
    }

    public void setFa_noFaravari(String fa_noFaravari) {
        this.fa_noFaravari = fa_noFaravari;
    }

    public String getAr_noFaravari() {
        return ar_noFaravari;
    }

    public void setAr_noFaravari(String ar_noFaravari) {
        this.ar_noFaravari = ar_noFaravari;
    }

    public String getEn_noFaravari() {
        return en_noFaravari;
    }

    public void setEn_noFaravari(String en_noFaravari) {
        this.en_noFaravari = en_noFaravari;
    }

    public String getRu_noFaravari() {
        return ru_noFaravari;
    }

    public void setRu_noFaravari(String ru_noFaravari) {
        this.ru_noFaravari = ru_noFaravari;
    }

    /**
     * degree, arz and zekhamat each exist once, with no fa_, en_, ar_ or ru_ copies.
     */
    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getArz() {
        return arz;
    }

    public void setArz(String arz) {
        this.arz = arz;
    }

    public String getZekhamat() {
        return zekhamat;
    }

    public void setZekhamat(String zekhamat) {
        this.zekhamat = zekhamat;
    }

    public String getFa_color() {
        return fa_color;
    }

    public void setFa_color(String fa_color) {
        this.fa_color = fa_color;
    }

    public String getEn_color() {
        return en_color;
    }

    public void setEn_color(String en_color) {
        this.en_color = en_color;
    }

    public String getAr_color() {
        return ar_color;
    }

    public void setAr_color(String ar_color) {
        this.ar_color = ar_color;
    }

    public String getRu_color() {
        return ru_color;
    }

    public void setRu_color(String ru_color) {
        this.ru_color = ru_color;
    }

    public String getFa_karbord() {
        return fa_karbord;
    }

    public void setFa_karbord(String fa_karbord) {
        this.fa_karbord = fa_karbord;
    }

    public String getEn_karbord() {
        return en_karbord;
    }

    public void setEn_karbord(String en_karbord) {
        this.en_karbord = en_karbord;
    }

    public String getAr_karbord() {
        return ar_karbord;
    }

    public void setAr_karbord(String ar_karbord) {
        this.ar_karbord = ar_karbord;
    }

    public String getRu_karbord() {
        return ru_karbord;
    }

    public void setRu_karbord(String ru_karbord) {
        this.ru_karbord = ru_karbord;
    }

    public String getFa_abad() {
        return fa_abad;
    }

    public void setFa_abad(String fa_abad) {
        this.fa_abad = fa_abad;
    }

    public String getEn_abad() {
        return en_abad;
    }

    public void setEn_abad(String en_abad) {
        this.en_abad = en_abad;
    }

    public String getAr_abad() {
        return ar_abad;
    }

    public void setAr_abad(String ar_abad) {
        this.ar_abad = ar_abad;
    }

    public String getRu_abad() {
        return ru_abad;
    }

    public void setRu_abad(String ru_abad) {
        this.ru_abad = ru_abad;
    }

    public String getAbad1() {
        return abad1;
    }

    public void setAbad1(String abad1) {
        this.abad1 = abad1;
    }

    public String getAbad2() {
        return abad2;
    }

    public void setAbad2(String abad2) {
        this.abad2 = abad2;
    }

    public String getAbad3() {
        return abad3;
    }

    public void setAbad3(String abad3) {
        this.abad3 = abad3;
    }

    public String getAbad4() {
        return abad4;
    }

    public void setAbad4(String abad4) {
        this.abad4 = abad4;
    }

    public String getAbad5() {
        return abad5;
    }

    public void setAbad5(String abad5) {
        this.abad5 = abad5;
    }

    public String getAbad6() {
        return abad6;
    }

    public void setAbad6(String abad6) {
        this.abad6 = abad6;
    }

    public String getAbad7() {
        return abad7;
    }

    public void setAbad7(String abad7) {
        this.abad7 = abad7;
    }

    /**
     * VR and VR_img are two separate strings; setting one does not touch the other, so nothing
     * here keeps them consistent.
     */
    public String getVR() {
        return VR;
    }

    public void setVR(String VR) {
        this.VR = VR;
    }

    public String getVR_img() {
        return VR_img;
    }

    public void setVR_img(String VR_img) {
        this.VR_img = VR_img;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * seen is a String, so counting or comparing it needs parsing by the caller; for example "9"
     * sorts after "10" when compared as text.
     */
    public String getSeen() {
        return seen;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }

    /**
     * Each description getter returns only its own field; no fallback to another prefix happens
     * when one is null or empty.
     */
    public String getFa_description() {
        return fa_description;
    }

    public void setFa_description(String fa_description) {
        this.fa_description = fa_description;
    }

    public String getAr_description() {
        return ar_description;
    }

    public void setAr_description(String ar_description) {
        this.ar_description = ar_description;
    }

    public String getEn_description() {
        return en_description;
    }

    public void setEn_description(String en_description) {
        this.en_description = en_description;
    }

    public String getRu_description() {
        return ru_description;
    }

    public void setRu_description(String ru_description) {
        this.ru_description = ru_description;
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

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * ads_name and ads_id are stored independently, so changing one through its setter leaves the
     * other as it was.
     */
    public String getAds_name() {
        return ads_name;
    }

    public void setAds_name(String ads_name) {
        this.ads_name = ads_name;
    }

    public String getPdf_file() {
        return pdf_file;
    }

    /**
     * pdf_file, like every field, is kept as whatever string the caller supplied; this class never
     * opens or checks it.
     */
    public void setPdf_file(String pdf_file) {
        this.pdf_file = pdf_file;
    }
}
