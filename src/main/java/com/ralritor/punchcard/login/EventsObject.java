package com.ralritor.punchcard.login;

/**
 * One walkthrough slide. The image is a drawable resource id kept as decimal text.
 */
public class EventsObject {

    private String image;

    public EventsObject(int image) {
        this.image = String.valueOf(image);
    }

    public String getImage() {
        return image;
    }
}
