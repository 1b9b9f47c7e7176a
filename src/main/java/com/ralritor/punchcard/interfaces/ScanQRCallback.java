package com.ralritor.punchcard.interfaces;

/**
 * Reports a successful QR scan with the scanned value and the kind of transaction.
 */
public interface ScanQRCallback {

    enum Transaction {
        EARN,
        REDEEM
    }

    void scanQRSuccess(String qrValue, Transaction transaction);
}
