/*
 * Callback that receives one message text per call.
 */
package com.ralritor.punchcard.interfaces;

public interface SmsListener{
    public void messageReceived(String messageText);
}
