/*
 * Runs the upgrade path from the version check to the installer. openMainScreen binds
 * RemoteService and opens the main screen, whose check against the server's newest version 2.02
 * shows the dialog tagged "upgrade". confirmUpgrade taps its upgrade button, picks the
 * UpgradeIntentService intent from the services started, runs it on the test thread, then drains
 * the main looper so the dialog shows the outcome. signLikeTheApp decides whether the downloaded
 * package counts as signed like the app: with it, the package goes to the installer; without it,
 * the package is deleted and the dialog offers a retry. DeviceSleep keeps background sleeps real,
 * so the dialog's wave thread doesn't flood the main looper.
 */
package com.renletec.finance.kit.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.renletec.TestApp;
import com.renletec.finance.FinanceActivity;
import com.renletec.finance.R;
import com.renletec.finance.kit.VolleyManager;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.service.RemoteService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Set;
import java.util.zip.ZipFile;

/** J30: RemoteService's version check -> UpgradeFragment -> UpgradeIntentService -> installer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpgradeTest.DeviceSleep.class)
public class UpgradeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FinanceActivity> screen;

    /**
     * As on a device, SystemClock.sleep off the main thread takes real time: Robolectric's clock
     * returns at once, so the wave view's refresh thread would flood the main looper.
     */
    @Implements(SystemClock.class)
    public static class DeviceSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long ms) {
            // On the main looper, the paused clock's sleep advances Robolectric's fake time; every
            // other thread blocks for real.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(ms);
            } else {
                try {
                    Thread.sleep(ms);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that Thread.sleep cleared, so the caller can
                    // still see it.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy(); // detaches the dialog's wave view, which ends its thread
            // Runs what the destroy steps posted to the main looper before state is reset.
            shadowOf(Looper.getMainLooper()).idle();
        }
        TestApp.reset();
    }

    /** Opens the main screen as the splash does, with RemoteService bound (Robolectric binds only a registered service). */
    private FinanceActivity openMainScreen() {
        TestApp.server();
        RemoteService service = Robolectric.buildService(RemoteService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteService.class),
                service.onBind(new Intent(app, RemoteService.class)));
        screen = Robolectric.buildActivity(FinanceActivity.class, new Intent(app, FinanceActivity.class)).setup();
        return screen.get();
    }

    /** Shows the dialog for the server's newer version, confirms it and runs the download the dialog started. */
    private UpgradeFragment confirmUpgrade(FinanceActivity activity) {
        // Waits because the dialog appears only after the version check answers.
        TestApp.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("upgrade") != null);
        UpgradeFragment dialog = (UpgradeFragment) activity.getSupportFragmentManager().findFragmentByTag("upgrade");
        assertEquals("发现新版本 2.02", text(dialog, R.id.titleTextView));
        assertEquals("优化购买流程\n修复已知问题\n", text(dialog, R.id.contentTextView));
        dialog.getView().findViewById(R.id.upgradeTextView).performClick();
        // Started services come back in start order. The first may be the main screen's binding,
        // so at most one extra entry is skipped. On a retry the binding is already consumed, and
        // the first entry is the new download.
        Intent download = shadowOf(app).getNextStartedService(); // first the main screen's binding
        if (!UpgradeIntentService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(app).getNextStartedService();
        }
        assertEquals(UpgradeIntentService.class.getName(), download.getComponent().getClassName());
        // The data URI is the server base URL plus "app/download/" plus the package file name.
        assertEquals(TestApp.server().baseUrl() + "app/download/renletec_finance_2.02.apk", download.getDataString());
        // handleIntent runs the download on this thread, so the file is complete when it returns.
        Robolectric.buildIntentService(UpgradeIntentService.class, download).create().handleIntent();
        // Delivers the progress and result updates posted to the main thread, which the dialog's
        // views show.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * A device reports the signatures of the installed app and of a package signed with the same
     * key; Robolectric reads no APK signature, so its PackageManager is told both.
     */
    private void signLikeTheApp(File apk) {
        Signature maker = new Signature("30820122300d06092a864886f70d01010105000382010f00");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Any Signature works as long as the installed app and the archive carry the same one.
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{maker};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{maker};
        // Registered by path before the file exists. It must be the exact path the download
        // writes, or the package would not match the app's signature.
        pm.setPackageArchiveInfo(apk.getAbsolutePath(), archive);
    }

    @Test
    public void newerVersionIsDownloadedWithProgressAndHandedToInstaller() throws Exception {
        // With an SD card too, the package goes to the app's own files, where no other app can swap it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File apk = new File(app.getFilesDir(), "apk/renletec_finance_2.02.apk");
        signLikeTheApp(apk);
        // Set so the last assertion can show that handing off to the installer empties the token.
        ConfigureManager.getInstance(app).setToken("token-before-upgrade");

        UpgradeFragment dialog = confirmUpgrade(openMainScreen());

        UpgradeWaterWaveView wave = dialog.getView().findViewById(R.id.waterWaveView);
        assertEquals(View.VISIBLE, wave.getVisibility());
        assertEquals(View.INVISIBLE, dialog.getView().findViewById(R.id.titleLayout).getVisibility());
        // max and progress are float fields, unboxed and then widened to long. For example, a
        // 1,000,000-byte file gives 1000000.0f and then 1000000. Both equalling the file length
        // means the whole package was counted.
        assertEquals(apk.length(), (long) (float) field(wave, "max"));
        assertEquals(apk.length(), (long) (float) field(wave, "progress"));
        assertEquals("代码注入完成", field(wave, "statusText"));
        assertEquals("等待安装", text(dialog, R.id.upgradeTextView));
        try (ZipFile zip = new ZipFile(apk)) {
            // README.txt inside the package names 2.02 (22), which shows the served archive was
            // written intact.
            assertTrue(new String(zip.getInputStream(zip.getEntry("README.txt")).readAllBytes(), "UTF-8").contains("2.02 (22)"));
        }
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets the package through the FileProvider content URI. The read-grant flag
        // lets it open that URI.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.renletec.instalment.fileprovider/files/apk/renletec_finance_2.02.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("", ConfigureManager.getInstance(app).getToken());
    }

    @Test
    public void packageNotSignedLikeTheAppIsDeletedAndNotInstalledAndTheRetryDownloadsAgain() throws Exception {
        Path folder = Files.createDirectories(app.getFilesDir().toPath().resolve("apk"));
        // The folder is created owner-only before the download, so the permissions checked below
        // show what the code added.
        Files.setPosixFilePermissions(folder, PosixFilePermissions.fromString("rwx------"));
        // signLikeTheApp is not called, so the archive's signatures don't match the app's.
        UpgradeFragment dialog = confirmUpgrade(openMainScreen());

        assertEquals("打开错误，请前往官网更新！", field(dialog.getView().findViewById(R.id.waterWaveView), "statusText"));
        assertEquals("更新", text(dialog, R.id.upgradeTextView));
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.exitImageButton).getVisibility());
        assertFalse(new File(app.getFilesDir(), "apk/renletec_finance_2.02.apk").exists());
        // A mismatched package starts no install activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The download folder is opened to reading, never to writing by other apps.
        TestApp.idleUntil(() -> uncheckedPermissions(folder).contains(PosixFilePermission.OTHERS_READ));
        assertFalse(uncheckedPermissions(folder).contains(PosixFilePermission.OTHERS_WRITE));

        // Same path as the download target, so the retried package will match.
        signLikeTheApp(new File(folder.toFile(), "renletec_finance_2.02.apk"));
        // Retries through the same dialog instance; the assertions below keep using the first
        // call's dialog.
        confirmUpgrade(screen.get());
        assertEquals("等待安装", text(dialog, R.id.upgradeTextView));
        // The exit button hides again once the retry ends in the installer.
        assertEquals(View.INVISIBLE, dialog.getView().findViewById(R.id.exitImageButton).getVisibility());
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * Turns the checked IOException into a failing AssertionError, so callers such as the
     * idleUntil lambda need no try block.
     */
    private static Set<PosixFilePermission> uncheckedPermissions(Path path) {
        try {
            return Files.getPosixFilePermissions(path);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void noNewerVersionOpensNothing() throws Exception {
        // 22 matches the server's newest version, so the check should find nothing newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 22;
        // An array so the listener lambda can change the flag.
        boolean[] answered = {false};
        RequestQueue queue = field(VolleyManager.getInstance(app), "mRequestQueue");
        // The listener runs for every finished request; |= keeps the flag true once the
        // version_newest request has ended, whatever finishes later.
        queue.addRequestFinishedListener(r -> answered[0] |= r.getUrl().contains("version_newest"));

        FinanceActivity activity = openMainScreen();
        // Waits for the check's answer itself, since a dialog that never appears gives nothing to
        // wait on.
        TestApp.idleUntil(() -> answered[0]);

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("upgrade"));
    }

    private static String text(UpgradeFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws ReflectiveOperationException {
        // Sees only fields declared on the object's own runtime class.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }
}
