package com.bravizo.request_response;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One page of an interview (a picture, a text and a link). Serializable so that a list of them
 * can travel in an intent.
 */
public class Interview implements Serializable {

    /**
     * Fixed so that serialized lists stay readable across builds; change it only when the fields
     * change incompatibly.
     */
    private static final long serialVersionUID = 1L;

    int id;
    String date;
    String image;
    String url;
    String text;

    /**
     * For building a page field by field with the setters.
     */
    public Interview() {
    }

    public Interview(JSONObject json) {
        // A missing id gives 0, and missing text keys give empty strings.
        this.id = json.optInt("id");
        this.date = json.optString("date");
        this.image = json.optString("image");
        this.url = json.optString("url");
        this.text = json.optString("text");
    }

    public void setid(int id) {
        this.id = id;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public String getimage() {
        return image;
    }

    public void setimage(String image) {
        this.image = image;
    }

    public String geturl() {
        return url;
    }

    public void seturl(String url) {
        this.url = url;
    }

    public String gettext() {
        return text;
    }

    public void settext(String text) {
        this.text = text;
    }
}
