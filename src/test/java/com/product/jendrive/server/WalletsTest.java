/*
 * Checks the wallet component's simulated provider pages and the app server's wallet calls, on a
 * server that is never started. page() turns a query string into a JSON object and returns the
 * body of the component's answer. One provider issues an order checksum that must be verified with
 * the same order and amount. The other requires an HMAC-SHA256 checksum on each request and runs
 * OTP, token, regeneration, balance and add-money steps. The last two tests cover linking a wallet
 * token to a customer and paying a completed trip's fare exactly once.
 */
package com.product.jendrive.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wallet providers' checksum, token and balance rules, and the app server's wallet records. */
public class WalletsTest {

    /**
     * A new server per test means balances, tokens and links start from the seed each time.
     */
    private final DriveServer server;

    public WalletsTest() throws Exception {
        server = new DriveServer(0);
    }

    /**
     * Pairs split on "&" and on the first "="; values are not URL-decoded, and pairs without "="
     * are dropped.
     */
    private String page(String path, String query) {
        JsonObject q = new JsonObject();
        for (String pair : query.split("&")) {
            if (pair.contains("=")) {
                q.addProperty(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // Element 1 of the component's answer is the page body; element 0 is not used here.
        return server.wallets.page(path, q)[1];
    }

    private JsonObject json(String path, String query) {
        return JsonParser.parseString(page(path, query)).getAsJsonObject();
    }

    /** The app's Mobikwik query with its checksum: each non-empty value quoted, in parameter-name order, HMAC-SHA256 in hex. */
    private static String signed(String key, String... pairs) throws Exception {
        StringBuilder data = new StringBuilder();
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            // An empty value adds nothing to the signed data but still appears in the query. A
            // non-empty value is signed inside single quotes, such as '504'. Values are signed in
            // the order given, so callers pass their names already sorted.
            data.append(pairs[i + 1].isEmpty() ? "" : "'" + pairs[i + 1] + "'");
            // The trailing "&" lets the checksum be appended as the last pair.
            query.append(pairs[i]).append('=').append(pairs[i + 1]).append('&');
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        // The key uses the platform default charset, while the data is encoded as UTF-8.
        mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.toString().getBytes(StandardCharsets.UTF_8))) {
            // Each byte becomes two lowercase hex digits, so the 32-byte HMAC gives 64 characters.
            hex.append(String.format("%02x", b));
        }
        return query + "checksum=" + hex;
    }

    /** The pairs with the merchant's name and id after the cell, where their names sort. */
    private static String[] merchant(String... pairs) {
        // Copied because Arrays.asList returns a fixed-size list that cannot take inserts.
        java.util.List<String> all = new java.util.ArrayList<>(java.util.Arrays.asList(pairs));
        // indexOf("cell") + 2 is the slot just after cell's value. For example (cell, x, msgcode,
        // 504) becomes (cell, x, merchantname, ..., mid, ..., msgcode, 504), which stays sorted
        // because "cell" < "merchantname" < "mid" < "msgcode".
        all.addAll(all.indexOf("cell") + 2, java.util.Arrays.asList("merchantname", "JenDrive", "mid", "MBK0000001"));
        return all.toArray(new String[0]);
    }

    @Test
    public void paytmChecksumIsValidOnlyForTheOrdersOwnSumAndAmount() {
        // Each call appends its own ORDER_ID value.
        String order = "MID=JENDRV00000000000001&TXN_AMOUNT=60&ORDER_ID=";
        String sum = json("/test/GenerateChecksum.aspx", order + "A1").get("CHECKSUMHASH").getAsString();
        // A repeat for A1 and a different MID both answer payt_STATUS "2"; the hash checks below
        // are what decide validity.
        assertEquals("2", json("/test/GenerateChecksum.aspx", order + "A1").get("payt_STATUS").getAsString());
        assertEquals("2", json("/test/GenerateChecksum.aspx", "MID=OTHER&TXN_AMOUNT=1&ORDER_ID=A2").get("payt_STATUS").getAsString());
        // A hash with an "x" prefix, or the right hash with amount 600 instead of 60, is invalid.
        // Only the exact hash with the order's own amount gives "Y".
        assertTrue(page("/test/VerifyChecksum.aspx", "ORDERID=A1&TXNAMOUNT=60&STATUS=TXN_SUCCESS&CHECKSUMHASH=x" + sum)
                .contains("\"IS_CHECKSUM_VALID\":\"N\""));
        assertTrue(page("/test/VerifyChecksum.aspx", "ORDERID=A1&TXNAMOUNT=600&STATUS=TXN_SUCCESS&CHECKSUMHASH=" + sum)
                .contains("\"IS_CHECKSUM_VALID\":\"N\""));
        assertTrue(page("/test/VerifyChecksum.aspx", "ORDERID=A1&TXNAMOUNT=60&STATUS=TXN_SUCCESS&CHECKSUMHASH=" + sum)
                .contains("\"IS_CHECKSUM_VALID\":\"Y\""));
    }

    @Test
    public void mobikwikRefusesWrongChecksumsAndRegenerationRetiresTheOldToken() throws Exception {
        String key = "jendrive-mobikwik-key";
        String cell = "9812000004";
        // Signed with a key other than the one the OTP request accepts, so it is refused.
        JsonObject wrong = json("/mobikwik/otpgenerate", signed("jendrive-mobikwik-token-key", merchant("cell", cell, "msgcode", "504")));
        assertEquals("Checksum mismatch", wrong.get("statusdescription").getAsString());
        assertEquals("SUCCESS", json("/mobikwik/otpgenerate", signed(key, merchant("cell", cell, "msgcode", "504"))).get("status").getAsString());
        // The OTP is read from the wallet store, as the user would read the SMS.
        String otp = new ServerDesk(server).walletOtpSentTo("Mobikwik", cell);
        // Prefixing "1" makes the OTP wrong, so no token is issued.
        assertEquals("Invalid OTP", json("/mobikwik/tokengenerate", signed(key, merchant("amount", "20000", "cell", cell, "msgcode", "507",
                "otp", "1" + otp, "tokentype", "1"))).get("statusdescription").getAsString());
        String token = json("/mobikwik/tokengenerate", signed(key, merchant("amount", "20000", "cell", cell, "msgcode", "507",
                "otp", otp, "tokentype", "1"))).get("token").getAsString();

        // Regeneration accepts the key that OTP generation refused above.
        String fresh = json("/mobikwik/tokenregenerate", signed("jendrive-mobikwik-token-key",
                merchant("cell", cell, "msgcode", "507", "token", token, "tokentype", "1"))).get("token").getAsString();
        // The retired token now gets statuscode 198, while the fresh token reads a balance of
        // 1000.00.
        assertEquals("198", json("/mobikwik/userbalance", signed(key, merchant("cell", cell, "msgcode", "501", "token", token)))
                .get("statuscode").getAsString());
        assertEquals("1000.00", json("/mobikwik/userbalance", signed(key, merchant("cell", cell, "msgcode", "501", "token", fresh)))
                .get("balanceamount").getAsString());

        String[] add = merchant("amount", "50", "cell", cell, "orderid", "ORDER1", "redirecturl", "r", "token", fresh);
        // Appending "0" alters the checksum, so it no longer matches.
        assertTrue(page("/mobikwik/addmoneytowallet", signed(key, add) + "0").contains("Checksum mismatch"));
        // Even a correctly signed request takes no payment, and the balance stays at 1000.
        assertTrue(page("/mobikwik/addmoneytowallet", signed(key, add)).contains("no payment was taken"));
        assertEquals(1000, server.wallets.balance("Mobikwik:" + cell), 0);
    }

    @Test
    public void theAppServerLinksOnlyALiveTokenOfTheWalletsOwnNumber() {
        // Makes a live token in the store for 9812000002, as linking the wallet leaves it.
        String token = new ServerDesk(server).mobikwikToken("9812000002");
        // Status '0' links the wallet and Status '1' unlinks it; each call appends its own token
        // and closing brace.
        String link = "{EmpId:'1001',Mobileno:'9812000002',Status:'0',WalletType:'Mobikwik',SSOToken:'";
        assertEquals("false", server.answer("WalletAccessDetails", JsonParser.parseString(link + "x'}").getAsJsonObject(), "")
                .getAsJsonObject().get("Success").getAsString());
        // A live token sent with a different wallet number is refused.
        assertEquals("Invalid Mobikwik token", server.answer("WalletAccessDetails", JsonParser.parseString(link.replace("9812000002",
                "9812000004") + token + "'}").getAsJsonObject(), "").getAsJsonObject().get("Response").getAsString());
        assertEquals("true", server.answer("WalletAccessDetails", JsonParser.parseString(link + token + "'}").getAsJsonObject(), "")
                .getAsJsonObject().get("Success").getAsString());
        // Links are stored under "EmpId:WalletType".
        assertTrue(server.wallets.links.containsKey("1001:Mobikwik"));
        server.answer("WalletAccessDetails", JsonParser.parseString("{EmpId:'1001',Status:'1',WalletType:'Mobikwik'}").getAsJsonObject(), "");
        assertFalse(server.wallets.links.containsKey("1001:Mobikwik"));
    }

    /**
     * Returns only the reply's Response text.
     */
    private String pay(String job, String wallet, String mobile, String token) {
        return server.answer("WalletPaymentForStreetJobs", JsonParser.parseString("{EmpId:'1001',JobNo:'" + job + "',WalletType:'" + wallet
                + "',Mobileno:'" + mobile + "',SSOToken:'" + token + "'}").getAsJsonObject(), "").getAsJsonObject().get("Response").getAsString();
    }

    @Test
    public void aCompletedTripsFareIsPaidOnceInCashOrFromALinkedWalletThatCoversIt() {
        ServerDesk desk = new ServerDesk(server);
        String token = desk.mobikwikToken("9812000007");
        String job = desk.book("1001", "9876543210", 0, "");
        // Payment is refused before the trip is completed, even with a valid wallet.
        assertEquals("Trip is not completed yet", pay(job, "Mobikwik", "9812000007", token));
        desk.completeTrip(job, "60");
        // A token belonging to 9812000007 is refused when sent for 9812000002.
        assertEquals("Invalid Mobikwik token", pay(job, "Mobikwik", "9812000002", token));
        assertEquals("Insufficient balance in Mobikwik wallet", pay(job, "Mobikwik", "9812000007", token));
        // Cash settles the fare, quoted with two decimals. After that, any further payment for the
        // job is refused.
        assertEquals("Please pay Rs 60.00 in cash to the driver", pay(job, "Cash", "0", "0"));
        assertEquals("Fare already paid", pay(job, "Cash", "0", "0"));

        String covered = desk.book("1001", "9876543210", 0, "");
        desk.completeTrip(covered, "30");
        assertEquals("Rs 30.00 paid from your Mobikwik wallet", pay(covered, "Mobikwik", "9812000007", token));
        // Paying 30 left 20, so the balance before was 50. That is why the 60 fare above was
        // refused without deducting anything.
        assertEquals(20, server.wallets.balance("Mobikwik:9812000007"), 0);
    }
}
