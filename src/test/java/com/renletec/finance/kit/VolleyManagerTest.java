/*
 * Sends one GET for the privacy page through VolleyManager to the test server, which answers it
 * with HTML instead of JSON, and records each callback in the shared list seen. The stubbed
 * IMessage and ISwipe and the RequestGetCallBack all add to that list. The final assertion
 * therefore checks which callbacks ran and in what order: the bad-data toast, then the dialog
 * dismissal, then the spinner stop, with no data, offline or error entry.
 */
package com.renletec.finance.kit;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.renletec.TestApp;
import com.renletec.finance.HttpConfig;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.bean.Entity;
import com.renletec.finance.kit.callback.IMessage;
import com.renletec.finance.kit.callback.ISwipe;
import com.renletec.finance.kit.callback.RequestGetCallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The loads every screen makes: a server answering with an HTML page instead of JSON. */
@RunWith(RobolectricTestRunner.class)
public class VolleyManagerTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    @Test
    public void pageAnsweredWithHtmlReportsBadDataAndEndsTheLoad() {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.server();
        List<String> seen = new ArrayList<>();
        IMessage message = new IMessage() {
            public void dismissDialog(String text) {
                seen.add("dismissed");
            }

            public void toast(String text) {
                seen.add(text);
            }

            public void showOffline(String loginError, String text) {
                seen.add("offline");
            }

            // Records nothing, so calls to it never show up in seen.
            public void unBaseLockView() {
            }
        };
        ISwipe swipe = new ISwipe() {
            public void setRefreshing(boolean refreshing) {
                seen.add("refreshing " + refreshing);
            }

            public void setError(Exception e) {
                seen.add("error");
            }
        };

        VolleyManager.getInstance(app).requestGet(HttpConfig.APP_PRIVACY, new Entity(app), Cell.class, "请稍后",
                null, swipe, message, new RequestGetCallBack<Cell>(message) {
                    public void applyData2Fragment(Cell cell) {
                        seen.add("data");
                    }
                });
        // Waits only until the first entry arrives, but the next line expects all three, so the
        // other two must already be there by then.
        TestApp.idleUntil(() -> !seen.isEmpty());

        assertEquals(Arrays.asList("数据异常", "dismissed", "refreshing false"), seen);
    }
}
