package com.paytm.pgsdk;

import com.product.jendrive.AppRunner;
import com.product.jendrive.DashboardFragment.SlidingMenuActivity;
import com.product.jendrive.R;
import com.product.jendrive.paytm.PaytmWalletActivity;
import com.product.jendrive.payuwallet.PaymentOptionsActivity;
import com.product.jendrive.payuwallet.PaymentSteps;
import com.product.jendrive.server.ServerDesk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.product.jendrive.payuwallet.PaymentSteps.shows;
import static com.product.jendrive.AppRunner.tap;
import static com.product.jendrive.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The paid path, which only a test may open: the billing stand-in set to paid, money added to a linked Paytm wallet. */
@RunWith(RobolectricTestRunner.class)
public class PaidAddMoneyTest {

    @After
    public void unpaidAgain() {
        PaytmPGService.answerPaid = false;
    }

    @Test
    public void paidAddMoneyRaisesTheBalanceByTheAmount() throws Exception {
        AppRunner runner = new AppRunner();
        ServerDesk desk = new ServerDesk(AppRunner.server());
        SlidingMenuActivity dashboard = PaymentSteps.logInWithPaytm(runner, "9812000005");
        PaymentOptionsActivity options = PaymentSteps.payment(runner, dashboard);
        shows(runner, options, R.id.txt_paytmbalance_text, "Rs:40.00");

        PaytmPGService.answerPaid = true;
        tap(options, R.id.layout_paytm);
        PaytmWalletActivity paytm = (PaytmWalletActivity) runner.follow(5000);
        type(paytm, R.id.edt_addmoney, "60");
        tap(paytm, R.id.btn_next);
        runner.toast("Payment Transaction is successful ");
        assertTrue(runner.waitFor(10000, paytm::isFinishing));
        assertEquals(100, desk.walletBalance("Paytm", "9812000005"), 0);
        shows(runner, PaymentSteps.payment(runner, dashboard), R.id.txt_paytmbalance_text, "Rs:100.00");
    }
}
