// Replacement server's wallet side: the Mobikwik provider's calls and Paytm's checksum pages as the app makes
// them at AppConstants.SERVER_URL (/mobikwik/..., /test/...), a billing stand-in that takes no payment, and
// the app server's wallet records (links, paying a completed job's fare). Balances come from the seed and
// change only through a fare paid from a wallet.
package com.product.jendrive.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class Wallets {

    private static final long TOKEN_LIFE = 30L * 24 * 3600 * 1000;
    private final DriveServer server;
    private final JsonObject keys;
    private final SecureRandom random = new SecureRandom();
    /** Balances in rupees by wallet, "Mobikwik:<cell>". */
    final Map<String, Double> balances = new HashMap<>();
    /** OTPs Mobikwik sent, by "Mobikwik:<cell>"; {otp, wallet}. */
    final Map<String, String[]> otps = new HashMap<>();
    /** Live tokens: {wallet, expiry millis}. */
    final Map<String, String[]> tokens = new HashMap<>();
    /** Paytm orders by ORDER_ID: the parameters the checksum was made of, plus CHECKSUMHASH. */
    final Map<String, Map<String, String>> orders = new HashMap<>();
    /** Wallets linked on the app server, by "<EmpId>:<WalletType>": the link report's fields. */
    final Map<String, JsonObject> links = new HashMap<>();

    Wallets(DriveServer server) {
        this.server = server;
        keys = server.seed.getAsJsonObject("Wallets");
        for (Map.Entry<String, String> e : DriveServer.strings(keys.getAsJsonObject("Balances")).entrySet()) {
            balances.put(e.getKey(), Double.parseDouble(e.getValue()));
        }
    }

    /** A provider page or JSON answer {content type, body}, or null for a path that isn't a wallet's. */
    String[] page(String path, JsonObject q) {
        switch (path) {
            case "/test/GenerateChecksum.aspx":
            case "/paytmchecksum/paytmCheckSumGenerator.jsp":
                return json(generateChecksum(q));
            case "/test/VerifyChecksum.aspx":
            case "/paytmchecksum/paytmCheckSumVerify.jsp":
                return verifyChecksum(q);
            case "/mobikwik/otpgenerate":
            case "/mobikwik/tokengenerate":
            case "/mobikwik/tokenregenerate":
            case "/mobikwik/userbalance":
                return json(mobikwik(path.substring("/mobikwik/".length()), q));
            case "/mobikwik/addmoneytowallet":
            case "/addmoneytowallet":
                return addMoneyPage(q);
            case "/mobikwik/redirect":
                return html(field("txtOrderID", q, "orderid") + field("txtAmount", q, "amount")
                        + field("txtStatuscode", q, "statuscode") + field("txtStatusmessage", q, "statusmessage"));
            case "/_payment": // PayU's payment page, a billing stand-in: it never takes the payment
                return html("Pay Rs " + DriveServer.text(q, "amount") + " for " + DriveServer.text(q, "productinfo")
                        + ": not completed, no payment was taken");
            case "/zaakpay.js":
                return new String[]{"application/javascript", "var key = '" + keys.get("ZaakpayKey").getAsString() + "';"};
            default:
                return path.startsWith("/payment/") ? paymentPage(path.substring("/payment/".length())) : null;
        }
    }

    // ---------------------------------------------------------------- Paytm

    /** Checksum of the order's parameters: HMAC-SHA256 of the values in key order joined by "|", with the merchant key, Base64. */
    String checksum(Map<String, String> params) {
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("CHECKSUMHASH")) {
                data.append(data.length() == 0 ? "" : "|").append(e.getValue());
            }
        }
        return Base64.getEncoder().encodeToString(hmac(data.toString(), keys.get("PaytmMerchantKey").getAsString()));
    }

    private JsonObject generateChecksum(JsonObject q) {
        Map<String, String> order = DriveServer.strings(q);
        JsonObject answer = new JsonObject();
        String orderId = DriveServer.text(q, "ORDER_ID");
        if (!keys.get("PaytmMid").getAsString().equals(order.get("MID")) || orderId.isEmpty() || orders.containsKey(orderId)) {
            answer.addProperty("payt_STATUS", "2");
            return answer;
        }
        order.put("CHECKSUMHASH", checksum(order));
        orders.put(orderId, order);
        answer.addProperty("CHECKSUMHASH", order.get("CHECKSUMHASH"));
        answer.addProperty("ORDER_ID", orderId);
        answer.addProperty("payt_STATUS", "1");
        return answer;
    }

    /** The gateway's answer for an order: valid only with the order's own checksum and amount. */
    private String[] verifyChecksum(JsonObject q) {
        Map<String, String> order = orders.get(DriveServer.text(q, "ORDERID"));
        boolean valid = order != null && order.get("CHECKSUMHASH").equals(DriveServer.text(q, "CHECKSUMHASH"))
                && order.get("TXN_AMOUNT").equals(DriveServer.text(q, "TXNAMOUNT"));
        JsonObject response = q.deepCopy();
        response.remove("CHECKSUMHASH");
        response.addProperty("IS_CHECKSUM_VALID", valid ? "Y" : "N");
        return html("<input type='hidden' id='response' name='responseField' value='" + response + "'>");
    }

    // ---------------------------------------------------------------- Mobikwik

    /** OTP, token (re)generation and balance; each needs its parameters' checksum (values in name order) with the merchant's key. */
    private JsonObject mobikwik(String call, JsonObject q) {
        String cell = DriveServer.text(q, "cell");
        String token = DriveServer.text(q, "token");
        String wallet = "Mobikwik:" + cell;
        boolean regenerate = call.equals("tokenregenerate");
        String[] signed = call.equals("otpgenerate") ? new String[]{"cell", "merchantname", "mid", "msgcode"}
                : call.equals("tokengenerate") ? new String[]{"amount", "cell", "merchantname", "mid", "msgcode", "otp", "tokentype"}
                : regenerate ? new String[]{"cell", "merchantname", "mid", "msgcode", "token", "tokentype"}
                : new String[]{"cell", "merchantname", "mid", "msgcode", "token"};
        if (!mobikwikChecksum(q, regenerate ? "MobikwikTokenKey" : "MobikwikSecretKey", signed)) {
            return mobikwikStatus("FAILURE", "199", "Checksum mismatch");
        }
        if (!cell.matches("\\d{10}")) {
            return mobikwikStatus("FAILURE", "164", "Invalid mobile number");
        }
        if (call.equals("otpgenerate")) {
            otps.put(wallet, new String[]{String.format("%06d", random.nextInt(1000000)), wallet});
            return mobikwikStatus("SUCCESS", "0", "OTP sent to " + cell);
        }
        if (call.equals("tokengenerate")) {
            String[] otp = otps.get(wallet);
            if (otp == null || !otp[0].equals(DriveServer.text(q, "otp"))) {
                return mobikwikStatus("FAILURE", "165", "Invalid OTP");
            }
            otps.remove(wallet);
            JsonObject answer = mobikwikStatus("SUCCESS", "0", "Wallet linked");
            answer.addProperty("token", newToken(wallet));
            return answer;
        }
        if (!wallet.equals(wallet(token, "Mobikwik:"))) {
            return mobikwikStatus("FAILURE", "198", "Token expired or invalid");
        }
        if (regenerate) {
            tokens.remove(token);
            JsonObject answer = mobikwikStatus("SUCCESS", "0", "Token regenerated");
            answer.addProperty("token", newToken(wallet));
            return answer;
        }
        JsonObject answer = mobikwikStatus("SUCCESS", "0", "Balance");
        answer.addProperty("balanceamount", amount(balance(wallet)));
        return answer;
    }

    /** The add-money page: a known token and a good checksum reach it; the stand-in takes no payment, so the balance stays. */
    private String[] addMoneyPage(JsonObject q) {
        String cell = DriveServer.text(q, "cell");
        String token = DriveServer.text(q, "token");
        String status;
        if (!mobikwikChecksum(q, "MobikwikSecretKey", "amount", "cell", "merchantname", "mid", "orderid", "redirecturl", "token")) {
            status = "Checksum mismatch";
        } else if (!("Mobikwik:" + cell).equals(wallet(token, "Mobikwik:"))) {
            status = "Token expired or invalid";
        } else {
            status = "Transaction not completed: no payment was taken";
        }
        String redirect = "/mobikwik/redirect?orderid=" + enc(DriveServer.text(q, "orderid")) + "&amount="
                + enc(DriveServer.text(q, "amount")) + "&statuscode=1&statusmessage=" + enc(status);
        return html("<meta http-equiv='refresh' content='0;url=" + redirect + "'>Add Rs " + DriveServer.text(q, "amount")
                + " to Mobikwik wallet " + cell + ": " + status);
    }

    private boolean mobikwikChecksum(JsonObject q, String key, String... signed) {
        StringBuilder data = new StringBuilder();
        for (String name : signed) {
            data.append(DriveServer.text(q, name).isEmpty() ? "" : "'" + DriveServer.text(q, name) + "'");
        }
        return keys.get("MobikwikMid").getAsString().equals(DriveServer.text(q, "mid"))
                && hex(hmac(data.toString(), keys.get(key).getAsString())).equals(DriveServer.text(q, "checksum"));
    }

    // ---------------------------------------------------------------- the app server's wallet calls

    /** Link (Status "0": the token must be the wallet's own, live) or delink (Status "1") of a customer's wallet. */
    JsonObject access(JsonObject body) {
        String type = DriveServer.text(body, "WalletType");
        String link = DriveServer.text(body, "EmpId") + ":" + type;
        JsonObject row;
        if (server.accounts.byEmpId(DriveServer.text(body, "EmpId")) == null) {
            row = DriveServer.row(false, "Account not found");
        } else if (DriveServer.text(body, "Status").equals("1")) {
            links.remove(link);
            row = DriveServer.row(true, type + " wallet delinked");
        } else if (!(type + ":" + DriveServer.text(body, "Mobileno")).equals(wallet(DriveServer.text(body, "SSOToken"), type + ":"))) {
            row = DriveServer.row(false, "Invalid " + type + " token");
        } else {
            links.put(link, body.deepCopy());
            row = DriveServer.row(true, type + " wallet linked");
        }
        row.addProperty("Success", row.get("Status").getAsString());
        return row;
    }

    /**
     * Pays a completed job's amount due (its receipt's AmountToBePaid): in cash (recorded, paid to the driver), or from a wallet whose live token is the
     * customer's and whose balance covers the fare (debited).
     */
    JsonObject payJob(JsonObject body) {
        JsonObject job = server.bookings.job(DriveServer.text(body, "JobNo"));
        String type = DriveServer.text(body, "WalletType");
        String wallet = type + ":" + DriveServer.text(body, "Mobileno");
        if (job == null || !job.get("EmpId").getAsString().equals(DriveServer.text(body, "EmpId"))) {
            return DriveServer.row(false, "Booking not found");
        }
        if (!"Completed".equals(DriveServer.text(job, "JobStatus")) || !DriveServer.text(job, "PaidBy").isEmpty()) {
            return DriveServer.row(false, DriveServer.text(job, "PaidBy").isEmpty() ? "Trip is not completed yet" : "Fare already paid");
        }
        double fare = Double.parseDouble(server.history.receipt(job, "", new JsonObject()).get("AmountToBePaid").getAsString());
        if (!type.equals("Cash")) {
            if (!wallet.equals(wallet(DriveServer.text(body, "SSOToken"), type + ":"))) {
                return DriveServer.row(false, "Invalid " + type + " token");
            }
            if (balance(wallet) < fare) {
                return DriveServer.row(false, "Insufficient balance in " + type + " wallet");
            }
            balances.put(wallet, balance(wallet) - fare);
        }
        job.addProperty("PaidBy", type);
        return DriveServer.row(true, type.equals("Cash") ? "Please pay Rs " + amount(fare) + " in cash to the driver"
                : "Rs " + amount(fare) + " paid from your " + type + " wallet");
    }

    /** The payment page of a job's payment link: its finalstatus is the job's payment state; the page takes no payment. */
    private String[] paymentPage(String jobNo) {
        JsonObject job = server.bookings.job(jobNo);
        String status = job == null ? "invalid" : DriveServer.text(job, "PaidBy").isEmpty() ? "pending" : "success";
        return html("Payment for job " + jobNo + ": " + status + "<input type='hidden' id='finalstatus' value='" + status + "'>");
    }

    // ---------------------------------------------------------------- helpers

    String newToken(String wallet) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, new String[]{wallet, String.valueOf(System.currentTimeMillis() + TOKEN_LIFE)});
        return token;
    }

    /** The wallet a live token of this provider opens, or null. */
    String wallet(String token, String provider) {
        String[] t = token == null ? null : tokens.get(token);
        return t == null || !t[0].startsWith(provider) || Long.parseLong(t[1]) < System.currentTimeMillis() ? null : t[0];
    }

    double balance(String wallet) {
        return balances.containsKey(wallet) ? balances.get(wallet) : 0;
    }

    private static String amount(double rupees) {
        return String.format(java.util.Locale.US, "%.2f", rupees);
    }

    private static byte[] hmac(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    private static String enc(String value) {
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String field(String id, JsonObject q, String key) {
        return "<input id='" + id + "' value='" + DriveServer.text(q, key) + "'>";
    }

    private static JsonObject mobikwikStatus(String status, String code, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("statuscode", code);
        answer.addProperty("statusdescription", description);
        return answer;
    }

    private static String[] json(JsonObject answer) {
        return new String[]{"application/json", answer.toString()};
    }

    private static String[] html(String body) {
        return new String[]{"text/html", "<html><body>" + body + "</body></html>"};
    }
}
