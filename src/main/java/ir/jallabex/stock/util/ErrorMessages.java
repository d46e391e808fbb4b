/*
 * Maps a fingerprint authentication failure reason from the reprint library to a localized message
 * read from the given context's string resources.
 */
package ir.jallabex.stock.util;

import android.content.Context;

import com.github.ajalt.reprint.core.AuthenticationFailureReason;

import ir.jallabex.stock.sinakashi.R;

public class ErrorMessages {

    public static String getFingerprintMessage(Context context, AuthenticationFailureReason error) {
        int messageId;
        // Each of the six known reasons only picks a string resource id, and the single lookup
        // after the switch turns it into text, so a new case needs just a messageId assignment.
        switch (error) {
            case NO_HARDWARE:
                messageId = R.string.my_fingerprint_message_no_hardware;
                break;
            case HARDWARE_UNAVAILABLE:
                messageId = R.string.my_fingerprint_message_unavailable;
                break;
            case NO_FINGERPRINTS_REGISTERED:
                messageId = R.string.my_fingerprint_message_no_finger_register;
                break;
            case SENSOR_FAILED:
                messageId = R.string.my_fingerprint_message_sensor_failed;
                break;
            case LOCKED_OUT:
                messageId = R.string.my_fingerprint_message_locked_out;
                break;
            case AUTHENTICATION_FAILED:
                messageId = R.string.my_fingerprint_message_authenticate_failed;
                break;
            // Any other reason yields null, so callers must handle a missing message.
            default:
                return null;
        }
        return context.getString(messageId);
    }
}
