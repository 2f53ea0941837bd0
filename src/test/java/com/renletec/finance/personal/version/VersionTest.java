/*
 * Drives the version screen against the test server: it waits for the latest-version row, expects
 * current version 2.01 and newer version 2.02, taps the second row and expects the upgrade dialog
 * fragment to show with the newer version.
 */
package com.renletec.finance.personal.version;

import static com.renletec.finance.personal.user.PersonalSession.*;
import static org.junit.Assert.*;

import com.renletec.TestApp;
import com.renletec.finance.kit.upgrade.UpgradeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionTest {
    @After
    public void tearDown() {
        TestApp.reset();
    }

    @Test
    public void newerVersionOpensUpgrade() {
        TestApp.server();
        VersionActivity version = open(VersionActivity.class);
        waitFor(version, "最新版本");
        assertEquals("当前版本|2.01|最新版本|2.02|", rows(version));
        tapRow(version, 1);
        // The test waits for the fragment tagged upgrade to exist before the lookup below, so the
        // cast never reads a missing fragment.
        until(() -> version.getSupportFragmentManager().findFragmentByTag("upgrade") != null);
        UpgradeFragment upgrade = (UpgradeFragment) version.getSupportFragmentManager().findFragmentByTag("upgrade");
        assertEquals("2.02", upgrade.upgradeCell.version_name);
        assertTrue(upgrade.getDialog().isShowing());
    }
}
