/*
 * Drives the phone-number login screen the way a user would. submit fills both fields, clicks the
 * button and drains the main looper so the handler's toasts are readable. The single test covers
 * three cases: a login from a screen that is not the task root only finishes; an empty number or
 * password gives a toast; a good login stores card number, password and a non-empty ssid and
 * starts MainActivity.
 */
package com.synerel.housekeeper.yms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    /**
     * Fields are set before the click because the handler reads them when clicked.
     */
    private static void submit(PhoneNumberLoginActivity a, String no, String pwd) {
        ((EditText) a.findViewById(R.id.login_cardno)).setText(no);
        ((EditText) a.findViewById(R.id.login_pwd)).setText(pwd);
        a.findViewById(R.id.login_submit).performClick();
        // Runs the work posted to the main thread, so the latest toast and any finish are in place
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Empty fields toast; login saves ssid and credentials, opens MainActivity only as the task root.
    @Test
    public void loginSavesSessionAndOpensMain() {
        PhoneNumberLoginActivity b = start(PhoneNumberLoginActivity.class, new Intent());
        // With the screen not the task root, the successful login finishes it and starts nothing,
        // as the null from next shows.
        shadowOf(b).setIsTaskRoot(false);
        submit(b, "13600000020", "pw");
        // The login answer arrives asynchronously, so the test waits for finish instead of
        // asserting at once.
        waitFor(b::isFinishing);
        assertNull(next(b));
        // A fresh screen is needed because b is already finishing.
        PhoneNumberLoginActivity a = start(PhoneNumberLoginActivity.class, new Intent());
        submit(a, "", "pw");
        assertEquals("请输入手机号或卡号", ShadowToast.getTextOfLatestToast());
        submit(a, "13600000019", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        submit(a, "13600000019", "pw19");
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        // Card number and password are concatenated, so "13600000019" plus "pw19" must both have
        // been saved.
        assertEquals("13600000019pw19", pref("cardno") + pref("cardpwd"));
        assertTrue(pref("ssid").length() > 0);
    }
}
