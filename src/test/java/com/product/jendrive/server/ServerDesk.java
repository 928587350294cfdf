package com.product.jendrive.server;

import com.google.gson.JsonObject;

/**
 * Test side of the replacement server: the text messages its OTP gateway would deliver, and plain
 * account calls made to it as another client would (to check what the server accepts).
 */
public class ServerDesk {

    private final DriveServer server;

    public ServerDesk(DriveServer server) {
        this.server = server;
    }

    /** The OTP last sent to this mobile number, as the user reads it in the SMS; null if none. */
    public String otpSentTo(String mobile) {
        synchronized (server) {
            String[] otp = server.accounts.otps.get(mobile);
            return otp == null ? null : otp[0];
        }
    }

    /** Whether the server lets this mobile number and password log in. */
    public boolean logsIn(String mobile, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("UserName", mobile);
        body.addProperty("Password", password);
        return call("LoginUser", body).get("Status").getAsString().equals("true");
    }

    /** Signs a customer up through the server's own OTP and registration calls. */
    public void register(String mobile, String name, String email, String password) {
        JsonObject otp = new JsonObject();
        otp.addProperty("OtpType", "REGISTRTAION");
        otp.addProperty("MobileNo", mobile);
        otp.addProperty("EmailId", email);
        call("Getotp", otp);
        JsonObject body = new JsonObject();
        body.addProperty("UserName", name);
        body.addProperty("Password", password);
        body.addProperty("EmailId", email);
        body.addProperty("MobileNo", mobile);
        if (!call("RegisterUser", body).get("Status").getAsString().equals("true")) {
            throw new IllegalStateException("could not register " + mobile);
        }
    }

    private JsonObject call(String name, JsonObject body) {
        return server.answer(name, body, "http://127.0.0.1:" + server.port()).getAsJsonObject();
    }
}
