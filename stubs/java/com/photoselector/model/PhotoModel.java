package com.photoselector.model;

import java.io.Serializable;

/**
 * Stand-in for the photo selector's PhotoModel (com.photoselector): one picked image, by file path.
 */
public class PhotoModel implements Serializable {

    private final String originalPath;

    public PhotoModel(String path) {
        originalPath = path;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
