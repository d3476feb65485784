/*
 * A one-constant enum, NAME; no other key is defined.
 */
package com.soltazo.music.data.models.sorts;

public enum AlbumSort {
    NAME
}
