package com.ralritor.punchcard.interfaces;

/**
 * Receives the contents of a scanned membership QR code.
 */
public interface MembershipQRScanSuccessCallback {
    void onSuccessQr(String qrValue);
}
