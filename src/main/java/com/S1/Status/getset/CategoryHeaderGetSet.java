package com.S1.Status.getset;

/**
 * A header row of the DP list.
 */
public class CategoryHeaderGetSet {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
