/*
 * Tests login without signIn, starting signed out. The phone flow sends a code and signs in with
 * the code the server stored; the tests then check the toasts, the next screen and UserManager's
 * uid. Bad input must stop at a toast, send no code and create no account. The main login screen
 * is checked for its WeChat requirement and its link to phone login.
 */
package com.talvavia.ivy.moudle.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.moudle.login.register.RegisterActivity;

import lib.app.core.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    private PhoneLoginActivity open() {
        return Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
    }

    private static void type(PhoneLoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void phoneLoginOfNewUserLeadsToRegister() {
        PhoneLoginActivity activity = open();
        type(activity, R.id.phone_num, "13912345678");
        activity.findViewById(R.id.get_code).performClick();
        waitFor(() -> server.smsCode("13912345678") != null);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The get-code button stays disabled after a code is sent.
        assertEquals(false, activity.findViewById(R.id.get_code).isEnabled());

        // The code the server generated for this number is typed back, so the login succeeds
        // without a fixed code.
        type(activity, R.id.code_num, server.smsCode("13912345678"));
        activity.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // A new number leads to registration, but the account already exists on the server and
        // UserManager holds its uid.
        assertEquals(server.userByPhone("13912345678").get("uid").getAsLong(), UserManager.getInstance().getUid());
    }

    @Test
    public void wrongNumberOrCodeShowsMessage() {
        PhoneLoginActivity activity = open();
        type(activity, R.id.phone_num, "1391234");
        activity.findViewById(R.id.get_code).performClick();
        // A seven-digit number is rejected on the spot by a toast, with no wait, and no code is
        // requested for it.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("1391234"));

        type(activity, R.id.phone_num, "13912345678");
        activity.findViewById(R.id.get_code).performClick();
        waitFor(() -> server.smsCode("13912345678") != null);
        // The wrong code is chosen to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        String wrong = server.smsCode("13912345678").equals("000000") ? "111111" : "000000";
        type(activity, R.id.code_num, wrong);
        activity.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, UserManager.getInstance().getUid());
        // After a failed code the uid stays 0 and no server account exists for the number.
        assertNull(server.userByPhone("13912345678"));
    }

    @Test
    public void loginScreenOpensPhoneLoginAndNeedsWechat() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.wechat_login).performClick();
        // WeChat login stops at a toast asking the user to install WeChat, because the test
        // environment does not have it installed.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.phone_login).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Resolving through the package manager lets this pass whether the intent names the class
        // directly or is matched by an intent filter.
        assertEquals(PhoneLoginActivity.class.getName(),
                activity.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }
}
