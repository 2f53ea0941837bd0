/*
 * Checks the contact screen: the company rows it loads, and that tapping the phone, email and
 * website rows starts a call, a mail chooser and a browser view carrying the shown values.
 */
package com.renletec.finance.personal.contactus;

import static com.renletec.finance.personal.user.PersonalSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renletec.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    @Test
    public void companyInfoRowsDialMailAndOpenSite() {
        TestApp.server();
        // CALL_PHONE is among the granted permissions, and the phone row starts ACTION_CALL below.
        grantPermissions();
        Activity contact = open(ContactUsActivity.class);
        // The rows arrive from a load, so the test waits for the phone label before reading them.
        waitFor(contact, "电话");
        String shown = rows(contact);
        assertTrue(shown, shown.contains("电话|400-000-0000|服务时间:周一至周六9:30-18:00(节假日除外)|客服邮箱|service@finance.example|"));
        assertTrue(shown, shown.endsWith("公司地址|示例市示例区示例路1号|公司网站|https://www.company.example|邮编|100000|"));
        // Row 2 is the phone number, row 3 the service email and row 7 the website. The email
        // tap's mail Intent comes wrapped under EXTRA_INTENT, as a chooser carries it.
        tapRow(contact, 2);
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        tapRow(contact, 3);
        Intent mail = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", mail.getType());
        assertArrayEquals(new String[]{"service@finance.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        tapRow(contact, 7);
        Intent site = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.company.example", site.getDataString());
    }
}
