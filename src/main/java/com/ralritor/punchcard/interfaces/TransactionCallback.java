package com.ralritor.punchcard.interfaces;

/**
 * Asks the host activity to reload the transactions.
 */
public interface TransactionCallback {
    void onTransactionRefresh();
}
