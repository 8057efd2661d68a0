/*
 * Plain holder pairing an image URI string with an effect name; both fields are set through the
 * constructor or the setters, and both stay null after the no-argument constructor.
 */
package com.bramerel.photosphere.photosphere.ModelClasses;

public class Grid_Effects {

    String image_uri,txt_effect_name;

    public Grid_Effects(String image_uri, String txt_effect_name) {
        this.image_uri = image_uri;
        this.txt_effect_name = txt_effect_name;
    }

    public Grid_Effects(){

    }

    public String getTxt_effect_name() {
        return txt_effect_name;
    }

    public void setTxt_effect_name(String txt_effect_name) {
        this.txt_effect_name = txt_effect_name;
    }

    public String getImage_uri() {
        return image_uri;
    }

    public void setImage_uri(String image_uri) {
        this.image_uri = image_uri;
    }
}
