package com.renletec.finance.personal.data;

import static com.renletec.finance.personal.user.PersonalSession.confirm;
import static com.renletec.finance.personal.user.PersonalSession.follow;
import static com.renletec.finance.personal.user.PersonalSession.newUser;
import static com.renletec.finance.personal.user.PersonalSession.open;
import static com.renletec.finance.personal.user.PersonalSession.texts;
import static com.renletec.finance.personal.user.PersonalSession.until;
import static com.renletec.finance.personal.user.PersonalSession.waitFor;
import static com.renletec.finance.personal.user.PersonalSession.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.renletec.TestApp;
import com.renletec.finance.R;
import com.renletec.finance.personal.data.baseinfo.BaseInfoActivity;
import com.renletec.finance.personal.data.baseinfo.BaseInfoEditActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseInfoTest {
    private int modified;

    @After
    public void tearDown() {
        TestApp.reset();
    }

    @Subscribe
    public void onModified(BaseInfoModifyBean bean) {
        modified++;
    }

    /** Base info as the user row opens it; being editable, it opens the edit screen itself. */
    private static Activity edit(Activity[] info) {
        // the screen's first frame (its menu) comes before the server's answer, as on a device
        synchronized (TestApp.server()) {
            info[0] = open(BaseInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), BaseInfoActivity.class));
        }
        waitFor(info[0], "手机号码");
        until(() -> shadowOf(info[0]).peekNextStartedActivity() != null);
        Activity edit = follow(info[0]);
        assertEquals(BaseInfoEditActivity.class, edit.getClass());
        return edit;
    }

    private static EditText row(Activity edit, int position) {
        RecyclerView list = edit.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.valuesEditText);
    }

    private static void save(Activity edit) {
        shadowOf(edit).clickMenuItem(R.id.ic_menu_save);
    }

    @Test
    public void editSavedShowsOnReturn() throws Exception {
        String mobile = "13904000201";
        newUser(mobile, null, null, null);
        EventBus.getDefault().register(this);
        Activity[] info = new Activity[1];
        Activity edit = edit(info);
        row(edit, 0).setText("李四");
        EditText id = row(edit, 1);
        id.setText("11010119900101123");
        id.requestFocus();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.symbolLinearLayout).getVisibility());
        edit.findViewById(R.id.symbolTextView).performClick();
        save(edit);
        confirm();
        waitForToast("实名认证成功");
        assertTrue(edit.isFinishing());
        assertEquals(1, modified);
        Map<String, Object> user = TestApp.server().user(mobile);
        assertEquals("李四", user.get("name"));
        assertEquals("11010119900101123X", user.get("identity"));
        waitFor(info[0], "李四");
        assertEquals("《授权书》|真实姓名|李四|身份证号|1101**********123X|手机号码|139****0201|电子邮箱|未绑定|",
                texts(info[0]));
    }

    @Test
    public void editRefusesBadNameAndIdentity() throws Exception {
        String mobile = "13904000202";
        newUser(mobile, null, null, null);
        Activity edit = edit(new Activity[1]);
        row(edit, 0).setText("Li Si");
        row(edit, 1).setText("110101199001011234");
        save(edit);
        assertEquals("请输入真实姓名!", ShadowToast.getTextOfLatestToast());
        row(edit, 0).setText("李四");
        row(edit, 1).setText("1101011990");
        save(edit);
        assertEquals("请输入18位身份证号码!", ShadowToast.getTextOfLatestToast());
        row(edit, 1).setText("11010119900101123Y");
        save(edit);
        confirm();
        waitForToast("请输入18位身份证号码");
        assertFalse(edit.isFinishing());
        assertEquals(null, TestApp.server().user(mobile).get("name"));
    }
}
