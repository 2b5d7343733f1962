/*
 * Holds a single public, mutable URL field, which the constructor sets.
 */
package com.evnelio.yiyizhuan.mvp.model;

import java.io.Serializable;

/**
 * An article or video page to import (art_upload).
 */
public class UploadArtModel implements Serializable {
    public String url;

    public UploadArtModel(String url) {
        this.url = url;
    }
}
