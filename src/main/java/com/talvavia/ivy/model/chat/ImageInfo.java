/*
 * Carries an image's width and height plus, depending on the constructor used, either an
 * orientation string or a rotation in degrees. Each constructor sets only its own extra field,
 * leaving the other at null or 0, and setters can change any field afterwards.
 */
package com.talvavia.ivy.model.chat;

public class ImageInfo {

    private String orientation;
    private int width;
    private int height;
    private int rotate_degree;

    public ImageInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ImageInfo(int width, int height, String orientation) {
        this.width = width;
        this.height = height;
        this.orientation = orientation;
    }

    /**
     * Picked over the String overload when the third argument is an int; orientation stays null
     * here.
     */
    public ImageInfo(int width, int height, int rotate_degree) {
        this.width = width;
        this.height = height;
        this.rotate_degree = rotate_degree;
    }

    public int getHeight() {
        return height;
    }

    public String getOrientation() {
        return orientation;
    }

    public int getRotate_degree() {
        return rotate_degree;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setRotate_degree(int rotate_degree) {
        this.rotate_degree = rotate_degree;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
