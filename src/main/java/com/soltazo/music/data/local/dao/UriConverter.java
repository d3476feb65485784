package com.soltazo.music.data.local.dao;

import android.net.Uri;

/**
 * Converts a Uri to and from its database string.
 */
public class UriConverter{


    /**
     * Stores a Uri as its string form; Uri.parse restores it.
     */
    public String convertToDatabaseValue( Uri uri) {
        return uri.toString();
    }

    public Uri convertToEntityProperty(String string) {
        return Uri.parse(string);
    }

}
