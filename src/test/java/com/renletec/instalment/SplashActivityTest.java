package com.renletec.instalment;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void launcherOpensSplashScreen() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.renletec.instalment");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertNotNull(activity.findViewById(R.id.adsImageView));
        assertNotNull(activity.findViewById(R.id.skipTextView));
        assertNotNull(activity.findViewById(R.id.progressContainer));
    }
}
