/*
 * Opens the agreement pages linked from registration steps 1 and 3 and checks which server page
 * each web view loaded. The loaded helper checks the last URL's prefix and then fetches that same
 * URL over the network, so the test needs the real server to be reachable. Toolbar items switch
 * each page to its second document. The last check asks the auth page's web view client about a
 * link with a non-web scheme.
 */
package com.renletec.finance.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.renletec.finance.HttpConfig;
import com.renletec.finance.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J7: the agreement pages opened from registration steps 1 and 3. */
@RunWith(RobolectricTestRunner.class)
public class SignWebTest {
    @After
    public void tearDown() {
        Ui.reset();
    }

    /** The page the web view loaded: the server's page with the request appended. */
    private static void loaded(Activity a, String page) throws Exception {
        Ui.idle(1100);
        String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
        // The URL must be the page address followed by its request query. The URL serves as the
        // failure message.
        assertTrue(url, url.startsWith(page + "?request="));
        // The body fetched from the loaded URL must contain markup. Try-with-resources closes the
        // stream even when the assertion fails.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<"));
        }
    }

    @Test
    public void agreementPagesLoadTheChosenServerPage() throws Exception {
        RegisterActivity register = Ui.open(RegisterActivity.class, new Intent());
        register.findViewById(R.id.documentTextView).performClick();
        SignContractActivity contract = Ui.next(register, SignContractActivity.class);
        loaded(contract, HttpConfig.APP_BORROW);
        // The privacy item reloads the same activity with the privacy page and retitles its action
        // bar.
        Ui.menu(contract, R.id.ic_menu_privacy);
        loaded(contract, HttpConfig.APP_PRIVACY);
        assertEquals("隐私保护", contract.getSupportActionBar().getTitle());
        Bundle step = new Bundle();
        step.putInt(RegisterActivity.EXT_STEP, 3);
        // Step 3 is reached the way the registration steps switch themselves, so its authorization
        // link is on screen.
        register.nextFragment(step);
        Ui.idle(0);
        register.findViewById(R.id.authorizationTextView).performClick();
        SignAuthActivity auth = Ui.next(register, SignAuthActivity.class);
        loaded(auth, HttpConfig.APP_ANRONG_AUTHORIZATION);
        // The toolbar item switches the auth page to its second document.
        Ui.menu(auth, R.id.authorization3);
        loaded(auth, HttpConfig.APP_INFORMING);
        // A link to another app is not loaded in the web view, and with no app to take it the
        // page stays.
        shadowOf(auth.getApplication()).checkActivities(true);
        // With activity checks on, Robolectric starts only intents that resolve, so the custom
        // scheme finds no app. Returning true means the web view does not load the link.
        WebView web = auth.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "scheme:pay"));
    }
}
