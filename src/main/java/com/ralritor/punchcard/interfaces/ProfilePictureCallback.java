package com.ralritor.punchcard.interfaces;

/**
 * Asks the host activity to pick a profile picture from the gallery or the camera.
 */
public interface ProfilePictureCallback {
    void fromGallery();
    void fromCamera();
}
