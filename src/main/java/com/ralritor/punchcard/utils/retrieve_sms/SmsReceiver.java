/*
 * Assembles the text of an incoming SMS broadcast and hands it to one listener set through
 * bindListener. The listener sits in a static field, so every receiver instance shares it, and it
 * must be bound before a message arrives for that message to be delivered.
 */
package com.ralritor.punchcard.utils.retrieve_sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.ralritor.punchcard.interfaces.SmsListener;

public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Retrieves the raw PDUs from the intent's extended data.
        final Object[] pdusObj = (Object[]) intent.getExtras().get("pdus");
        // Each PDU becomes one SmsMessage part, kept in the order the intent delivered them.
        SmsMessage[] msgs = new SmsMessage[pdusObj.length];
        for (int i = 0; i < pdusObj.length; i++) {
            msgs[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
        }
        SmsMessage currentMessage = msgs[0];
        try {
            // A single part, or a first part flagged as a replacement, uses that part's display
            // body alone. Otherwise the bodies of all parts are joined in order, so parts "ab",
            // "cd" and "e" give "abcde".
            if (msgs.length == 1 || currentMessage.isReplace()) {
                messageBody = currentMessage
                        .getDisplayMessageBody();

            } else {
                StringBuilder bodyText = new StringBuilder();
                for (int i = 0; i < msgs.length; i++) {
                    bodyText.append(msgs[i].getMessageBody());
                }
                messageBody = bodyText.toString();
            }
            // The listener is skipped while unbound, and any exception raised while building the
            // body stops delivery.
            if ((messageBody != null) && (mListener != null)) {
                mListener.messageReceived(messageBody);
            }
        } catch (Exception e) {
            // Malformed messages are ignored.
        }
    }

    private static SmsListener mListener;
    private String messageBody;

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }

}
