package com.quanetia.android.image;

/**
 * Configuration params for images. Use {@link #setImageUrl(String)} to change the image base url.
 */
public class CleartripImageConfig {

     static String url = "cdn.example/image/upload";

    public static void setImageUrl(String url) {
        CleartripImageConfig.url = url;
    }



}
