package com.ralritor.punchcard.interfaces;

/**
 * Requests from the page fragments to the host activity: toolbar buttons and title, and the
 * full screen sliders.
 */
public interface FragmentCallbacks {
    void showBackButton();
    void hideBackButton();
    void showInviteButton();
    void hideInviteButton();
    void showQRButton();
    void hideQRButton();
    void changeToolbarText(String text);
    void showEvents(int selectedIndex);
    void showMyTrip(int selectedIndex);
    void showGuides(int selectedIndex);
    void showHotDeals(int selectedIndex);
    void showExperience(int selectedIndex);
    void setEnableScanQR(Boolean enabled);
    void hideSettings();
    void showSettings();
}
