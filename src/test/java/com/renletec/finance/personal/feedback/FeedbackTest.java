/*
 * Tests the feedback screen: its character counter and send button state, sending trimmed text to
 * the server with the user's mobile, and refusing empty or too long text.
 */
package com.renletec.finance.personal.feedback;

import static com.renletec.finance.personal.user.PersonalSession.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.renletec.TestApp;
import com.renletec.finance.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    @Test
    public void feedbackReachesServer() throws Exception {
        String mobile = "13904000401";
        newUser(mobile, null, null, null);
        Activity feedback = open(FeedbackActivity.class);
        // The counter counts the surrounding spaces too: 12 characters of 200 leave 188, while the
        // server receives the trimmed text.
        type(feedback, R.id.contentEditText, "  希望增加夜间模式  ");
        assertEquals("还可以输入188字", text(feedback, R.id.tipTextView));
        feedback.findViewById(R.id.sendButton).performClick();
        // The server's answer shows as an AlertDialog, and confirming it closes the screen.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView answer = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("感谢您的反馈，我们会尽快处理", answer.getText().toString());
        confirm();
        assertTrue(feedback.isFinishing());
        // The newest feedback record is the last in the server's list.
        List<Map<String, Object>> sent = TestApp.server().feedback();
        assertEquals("希望增加夜间模式", sent.get(sent.size() - 1).get("content"));
        assertEquals(mobile, sent.get(sent.size() - 1).get("mobile"));
    }

    @Test
    public void emptyOrTooLongFeedbackRefused() throws Exception {
        newUser("13904000402", null, null, null);
        Activity feedback = open(FeedbackActivity.class);
        assertFalse(feedback.findViewById(R.id.sendButton).isEnabled());
        // 201 characters, one over the limit, keep the button disabled and switch the tip to the
        // overflow message.
        type(feedback, R.id.contentEditText, new String(new char[201]).replace('\0', '长'));
        assertFalse(feedback.findViewById(R.id.sendButton).isEnabled());
        assertEquals("亲，反馈信息字数超出限制了！", text(feedback, R.id.tipTextView));
        // Text of spaces alone gets as far as a send, but is refused there as empty.
        type(feedback, R.id.contentEditText, "   ");
        feedback.findViewById(R.id.sendButton).performClick();
        waitForToast("反馈内容不能为空");
        assertFalse(feedback.isFinishing());
    }
}
