package com.king.photo.textgram.util;

/**
 * One saved picture of the folder grid: its date label and its file path.
 */
public class ImageItem {
    private final String title;
    private final String imagePath;

    public ImageItem(String title, String imagePath) {
        this.title = title;
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }
}
