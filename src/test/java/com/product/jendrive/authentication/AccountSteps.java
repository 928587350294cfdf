package com.product.jendrive.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.product.jendrive.AppRunner;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user and the phone do in the account tests: open the login screen, wait for the next screen, receive an SMS. */
class AccountSteps {

    /** Starts the app from its launcher and waits for the login screen. */
    static LoginActivity openLogin(AppRunner runner) throws Exception {
        runner.launch(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        Activity login = runner.follow(10000);
        assertTrue("login screen expected, got " + login, login instanceof LoginActivity);
        return (LoginActivity) login;
    }

    /** Waits for the next screen the app starts, and checks its type. */
    static <T extends Activity> T next(AppRunner runner, Class<T> type) throws Exception {
        Activity screen = runner.follow(15000);
        assertTrue(type.getSimpleName() + " expected, got " + screen, type.isInstance(screen));
        return type.cast(screen);
    }

    /** Whether the app has started another screen (without taking it). */
    static boolean startedAnother() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    /** The phone receives a text message: the SMS_RECEIVED broadcast with a GSM SMS-DELIVER PDU. */
    static void receiveSms(String sender, String body) {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{smsDeliverPdu(sender, body)});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * 3GPP TS 23.040 SMS-DELIVER without service centre address: national numeric sender, GSM 7-bit
     * default alphabet (the body is kept to letters, digits, space and '.', which it shares with ASCII).
     */
    static byte[] smsDeliverPdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                         // no SMSC address
        pdu.write(0x04);                         // SMS-DELIVER, no more messages
        pdu.write(sender.length());              // sender: number of digits
        pdu.write(0x81);                         // unknown type, ISDN numbering plan
        for (int i = 0; i < sender.length(); i += 2) {
            int low = sender.charAt(i) - '0';
            int high = i + 1 < sender.length() ? sender.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | low);
        }
        pdu.write(0x00);                         // protocol identifier
        pdu.write(0x00);                         // data coding: GSM 7-bit
        byte[] timestamp = {0x52, 0x10, 0x71, 0x21, 0x43, 0x65, 0x00};  // 25-01-17 12:34:56 +0
        pdu.write(timestamp, 0, timestamp.length);
        pdu.write(body.length());                // user data length in septets
        byte[] packed = new byte[(body.length() * 7 + 7) / 8];
        for (int i = 0; i < body.length(); i++) {
            int septet = body.charAt(i) & 0x7F;
            int bit = i * 7;
            packed[bit / 8] |= (byte) (septet << (bit % 8));
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= (byte) (septet >> (8 - bit % 8));
            }
        }
        pdu.write(packed, 0, packed.length);
        return pdu.toByteArray();
    }
}
