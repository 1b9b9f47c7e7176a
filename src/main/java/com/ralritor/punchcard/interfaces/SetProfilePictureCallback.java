package com.ralritor.punchcard.interfaces;

/**
 * Receives the file path of the picked profile picture.
 */
public interface SetProfilePictureCallback {
    void setProfilePicture(String path);
}
