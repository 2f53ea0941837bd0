/*
 * Tests the share screen opened with a page's image, URL, title and text extras. It lists the QQ
 * and WeChat choices, and each choice passes the same values on. QQ gets them through the Tencent
 * SDK's last share bundle, and WeChat through an Intent started for the com.tencent.mm package.
 */
package com.renletec.finance.personal.share;

import static com.renletec.finance.personal.user.PersonalSession.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renletec.TestApp;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    @Test
    public void shareCarriesPageTitleAndText() {
        String page = "http://127.0.0.1/support/view/app_carnival.php?id=1";
        // as the carnival page's share call opens it
        Activity share = open(ShareActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("ext_imgurl", "http://127.0.0.1/icon/carnival.png").putExtra("ext_url", page)
                .putExtra("ext_title", "新春嘉年华").putExtra("ext_text", "投资送好礼"));
        assertEquals("QQ分享|微信分享|", texts(share));

        // Row 0 is QQ: the page URL becomes targetUrl and the text the summary, and the success
        // toast is there at once.
        tapRow(share, 0);
        Bundle qq = Tencent.getLastShare();
        assertEquals(page, qq.getString("targetUrl"));
        assertEquals("新春嘉年华", qq.getString("title"));
        assertEquals("投资送好礼", qq.getString("summary"));
        assertEquals("http://127.0.0.1/icon/carnival.png", qq.getString("imageUrl"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // Row 1 is WeChat. Its Intent is read from the application's shadow, not the screen's,
        // because that is where the start is recorded.
        tapRow(share, 1);
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getComponent().getPackageName());
        assertEquals(page, wechat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("新春嘉年华", wechat.getStringExtra("_wxobject_title"));
        assertEquals("投资送好礼", wechat.getStringExtra("_wxobject_description"));
    }
}
