/*
 * Signs a user in through the login screen, opens the user page and logs out through its button
 * and confirm dialog. The test object registers itself on the default EventBus, and onLogout
 * records the mobile carried by each logout event. The test then expects the login screen to open,
 * the server session to end and the stored token to be empty.
 */
package com.renletec.finance.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.renletec.TestApp;
import com.renletec.finance.R;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.personal.user.UserActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** J8: log out from the user page, opened as the personal page opens it. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    /**
     * This holds the mobiles from received logout events in arrival order. It is filled only after
     * the test registers itself.
     */
    private final List<String> loggedOut = new ArrayList<>();

    @After
    public void tearDown() {
        Ui.reset();
    }

    @Subscribe
    public void onLogout(LogoutBean bean) {
        loggedOut.add(bean.mobile);
    }

    @Test
    public void logoutEndsSessionClearsTokenAndOpensLogin() {
        TestApp.server().createUser("13901000050", "abc123", 2);
        Ui.login(Ui.open(LoginActivity.class, new Intent()), "13901000050", "abc123");
        ConfigureManager config = ConfigureManager.getInstance(RuntimeEnvironment.getApplication());
        // The test waits until login stores a token, then keeps it so it can ask the server about
        // it after logout.
        TestApp.idleUntil(() -> !config.getToken().isEmpty());
        String token = config.getToken();
        // Registering here, before the user page opens, lets onLogout receive the event that the
        // logout posts.
        EventBus.getDefault().register(this);
        UserActivity user = Ui.open(UserActivity.class, new Intent());
        Ui.idle(1000);
        user.findViewById(R.id.logoutButton).performClick();
        Ui.confirm();
        TestApp.idleUntil(user::isFinishing);
        Ui.next(user, LoginActivity.class);
        assertFalse(TestApp.server().signedIn(token));
        assertEquals("", config.getToken());
        // Exactly one logout event must arrive, and it must carry the mobile that signed in.
        assertEquals("[13901000050]", loggedOut.toString());
    }
}
