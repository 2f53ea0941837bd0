package com.renletec.finance.personal.feedback;

import static com.renletec.finance.personal.user.PersonalSession.confirm;
import static com.renletec.finance.personal.user.PersonalSession.newUser;
import static com.renletec.finance.personal.user.PersonalSession.open;
import static com.renletec.finance.personal.user.PersonalSession.text;
import static com.renletec.finance.personal.user.PersonalSession.until;
import static com.renletec.finance.personal.user.PersonalSession.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.renletec.TestApp;
import com.renletec.finance.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    private static Activity feedback() {
        return open(FeedbackActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
    }

    @Test
    public void feedbackReachesServer() throws Exception {
        String mobile = "13904000401";
        newUser(mobile, null, null, null);
        Activity feedback = feedback();
        ((EditText) feedback.findViewById(R.id.contentEditText)).setText("  希望增加夜间模式  ");
        assertEquals("还可以输入188字", text(feedback, R.id.tipTextView));
        feedback.findViewById(R.id.sendButton).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("感谢您的反馈，我们会尽快处理", ((TextView) answer.findViewById(android.R.id.message)).getText().toString());
        confirm();
        assertTrue(feedback.isFinishing());
        List<Map<String, Object>> sent = TestApp.server().feedback();
        Map<String, Object> last = sent.get(sent.size() - 1);
        assertEquals("希望增加夜间模式", last.get("content"));
        assertEquals(mobile, last.get("mobile"));
    }

    @Test
    public void emptyOrTooLongFeedbackRefused() throws Exception {
        newUser("13904000402", null, null, null);
        Activity feedback = feedback();
        EditText content = feedback.findViewById(R.id.contentEditText);
        assertFalse(feedback.findViewById(R.id.sendButton).isEnabled());
        content.setText(new String(new char[201]).replace('\0', '长'));
        assertFalse(feedback.findViewById(R.id.sendButton).isEnabled());
        assertEquals("亲，反馈信息字数超出限制了！", text(feedback, R.id.tipTextView));
        content.setText("   ");
        feedback.findViewById(R.id.sendButton).performClick();
        waitForToast("反馈内容不能为空");
        assertFalse(feedback.isFinishing());
    }
}
