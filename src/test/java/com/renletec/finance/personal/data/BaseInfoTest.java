/*
 * Tests the base-info screen and its edit screen, which save a real name and identity number.
 * edit() brings each test to the edit screen, starting from a new user with neither value. save()
 * fills the rows and taps save. Each test then checks the toast, whether the edit screen finished,
 * the server's stored user, and the info screen's masked display.
 */
package com.renletec.finance.personal.data;

import static com.renletec.finance.personal.user.PersonalSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.renletec.TestApp;
import com.renletec.finance.R;
import com.renletec.finance.personal.data.baseinfo.BaseInfoActivity;
import com.renletec.finance.personal.data.baseinfo.BaseInfoEditActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseInfoTest {
    /**
     * The info screen opened by edit(), kept so that a test can read it again after the edit
     * screen closes.
     */
    private Activity info;

    @After
    public void tearDown() {
        TestApp.reset();
    }

    /** Base info as the user screen opens it; not yet filled in, its edit menu item opens the edit screen (the load alone opens none). */
    private Activity edit(String mobile) throws Exception {
        // The user is created with no name, identity or pay password.
        newUser(mobile, null, null, null);
        // the screen's first frame (its menu) comes before the server's answer, as on a device
        synchronized (TestApp.server()) {
            info = open(BaseInfoActivity.class);
        }
        waitFor(info, "手机号码");
        assertNull(shadowOf(info).peekNextStartedActivity());
        shadowOf(info).clickMenuItem(R.id.ic_menu_edit);
        Activity edit = follow(info);
        assertEquals(BaseInfoEditActivity.class, edit.getClass());
        return edit;
    }

    /**
     * The EditText of one row of the edit list: position 0 is the name and 1 the identity number.
     */
    private static EditText value(Activity edit, int position) {
        return row(edit, position).findViewById(R.id.valuesEditText);
    }

    private static void save(Activity edit, String name, String identity) {
        value(edit, 0).setText(name);
        // A null identity leaves the row as it is, so a value completed with the symbol key stays
        // in place.
        if (identity != null) {
            value(edit, 1).setText(identity);
        }
        shadowOf(edit).clickMenuItem(R.id.ic_menu_save);
    }

    @Test
    public void editSavedShowsOnReturn() throws Exception {
        String mobile = "13904000201";
        Activity edit = edit(mobile);
        // Focusing the identity row shows the symbol strip. Its key appends to the 17 digits typed
        // next, so 11010119900101123 reaches the server as 11010119900101123X.
        value(edit, 1).requestFocus();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.symbolLinearLayout).getVisibility());
        value(edit, 1).setText("11010119900101123");
        edit.findViewById(R.id.symbolTextView).performClick();
        save(edit, "李四", null);
        confirm();
        waitForToast("实名认证成功");
        assertTrue(edit.isFinishing());
        assertEquals("李四", TestApp.server().user(mobile).get("name"));
        assertEquals("11010119900101123X", TestApp.server().user(mobile).get("identity"));
        waitFor(info, "李四");
        // The info screen keeps the first and last 4 identity characters and masks the mobile to 3
        // and 4 digits, so 13904000201 shows as 139****0201.
        assertEquals("《授权书》|真实姓名|李四|身份证号|1101**********123X|手机号码|139****0201|电子邮箱|未绑定|", texts(info));
    }

    @Test
    public void editRefusesBadNameAndIdentity() throws Exception {
        String mobile = "13904000202";
        Activity edit = edit(mobile);
        // A name in Latin letters fails the local name check.
        save(edit, "Li Si", "110101199001011234");
        assertEquals("请输入真实姓名!", ShadowToast.getTextOfLatestToast());
        // Ten characters fail the local length check. Eighteen ending in Y pass it, but after the
        // confirm a similar message comes back, the screen stays open and no name is stored.
        save(edit, "李四", "1101011990");
        assertEquals("请输入18位身份证号码!", ShadowToast.getTextOfLatestToast());
        save(edit, "李四", "11010119900101123Y");
        confirm();
        waitForToast("请输入18位身份证号码");
        assertFalse(edit.isFinishing());
        assertNull(TestApp.server().user(mobile).get("name"));
    }
}
