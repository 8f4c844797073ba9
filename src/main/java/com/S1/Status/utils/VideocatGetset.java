/*
 * Holds a video category's id and name as strings, each null until set.
 */
package com.S1.Status.utils;

/**
 * A video category from the server.
 */
public class VideocatGetset {
    private String id, name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
