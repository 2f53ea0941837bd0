/*
 * Drives FinanceActivity under Robolectric to check three things: its bottom navigation swaps the
 * fragment in the container, the screen starts and binds RemoteService, and a PlatformBean event
 * finishes it. A signed-in user and a stub binder are prepared before the activity is built, so
 * that whatever setup() does with the login and the service binding finds them in place. Each wait
 * idles the main looper until the expected fragment is in the container, instead of asserting
 * right after a click.
 */
package com.renletec.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import com.renletec.TestApp;
import com.renletec.finance.home.FinanceFragment;
import com.renletec.finance.home.InvestUser;
import com.renletec.finance.personal.PersonalFragment;
import com.renletec.finance.record.AccountFragment;
import com.renletec.finance.service.RemoteService;
import com.renletec.finance.sign.PlatformBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FinanceActivityTest {
    @After
    public void tearDown() {
        // The singletons hold this test's application and must be dropped, or the next test would
        // reach a stale one.
        TestApp.reset();
    }

    /** J9: the bottom navigation switches home / account / personal; RemoteService is bound while the screen lives. */
    @Test
    public void bottomNavigationSwitchesTabs() {
        // Creates the user on the stub server and stores its token, so the personal tab can load
        // that user's data.
        InvestUser.signIn("13902000001", "123456", 1000);
        // Registers the stub binder before setup(), so a bind made while the activity starts
        // receives it; its tasks counter is read at the end.
        InvestUser.ServiceBinder service = InvestUser.bindableService();
        ActivityController<FinanceActivity> c = Robolectric.buildActivity(FinanceActivity.class, new Intent()).setup();
        FinanceActivity activity = c.get();
        assertTrue(current(activity) instanceof FinanceFragment);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // state_checked selects the checked items' text colour, and 0 is returned if no state
        // matches.
        assertEquals(activity.getResources().getColor(R.color.navigation_select_color),
                navigation.getItemTextColor().getColorForState(new int[]{android.R.attr.state_checked}, 0));

        navigation.setSelectedItemId(R.id.navigation_dashboard);
        TestApp.idleUntil(() -> current(activity) instanceof AccountFragment);
        navigation.setSelectedItemId(R.id.navigation_notifications);
        // The personal tab only counts as ready once its adapter holds at least one row, which
        // needs the server's answer.
        TestApp.idleUntil(() -> current(activity) instanceof PersonalFragment
                && ((PersonalFragment) current(activity)).getRecyclerAdapter().getItemCount() > 0);
        navigation.setSelectedItemId(R.id.navigation_home);
        TestApp.idleUntil(() -> current(activity) instanceof FinanceFragment);

        // Across the three tab switches, task() must have run exactly once.
        assertEquals(1, service.tasks);
        assertEquals(RemoteService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
        // No looper idle comes between the post and the check, so the activity must start
        // finishing during the post itself.
        EventBus.getDefault().post(new PlatformBean(1));
        assertTrue(activity.isFinishing());
        c.destroy();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    /**
     * Returns null when the container is empty; null fails every instanceof check, so the waits
     * keep looping until it fills.
     */
    private static Fragment current(FinanceActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }
}
