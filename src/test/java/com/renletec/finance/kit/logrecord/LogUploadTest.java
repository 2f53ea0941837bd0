/*
 * Follows a log record from capture to upload. The first test runs the application start again
 * after granting permissions and checks the EventBus index that the start installs. It then
 * crashes a background thread, reads the record from files/log/app.log, and opens the main screen
 * with RemoteService bound until the test server holds the upload and the local file is gone. The
 * second test saves a record while the network is off, checks that it is kept, and sees it sent
 * once the network is back. tearDown restores the JVM handler and nulls the CrashHandler and
 * LogFileStorage singletons, so each test builds fresh ones.
 */
package com.renletec.finance.kit.logrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renletec.TestApp;
import com.renletec.finance.FinanceActivity;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.service.RemoteService;

import com.renletec.instalment.MKEventBusIndex;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** J31: LogApplication's start, CrashHandler / LogFileStorage, and LogHelper's upload from RemoteService. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test runs app.onCreate, so tearDown can
     * put back the JVM's own handler.
     */
    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
    private ActivityController<FinanceActivity> screen;

    @After
    public void tearDown() throws Exception {
        // Only the first test opens the main screen; the second leaves this null.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        // Without this, the handler set during app.onCreate would stay the default and catch other
        // tests' uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
        set(CrashHandler.class, "sCrashHandler", null);
        set(LogFileStorage.class, "sLogFileStorage", null);
        TestApp.reset();
    }

    @Before
    public void setUp() {
        TestApp.server();
    }

    /**
     * An upload matches only when its kind is "log" and its phone equals this mobile, so uploads
     * from other users or of other kinds don't count.
     */
    private List<Map<String, Object>> logsOf(String mobile) {
        return TestApp.server().uploads().stream()
                .filter(u -> "log".equals(u.get("kind")) && mobile.equals(u.get("phone"))).collect(Collectors.toList());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void crashIsLoggedAndUploadedWhenTheMainScreenStarts() throws Exception {
        // The app starts (a new process) on a device where its permissions were granted.
        shadowOf(app).grantPermissions(LogApplication.PERMISSIONS);
        TestApp.reset();
        app.onCreate();
        // indexCount is EventBus's private count of added subscriber indexes; it is read by
        // reflection, and 1 means the start added exactly one.
        assertEquals(1, (int) get(EventBus.getDefault(), "indexCount"));
        // Each entry names a method its class declares for that event (a stale one throws at register).
        Field index = MKEventBusIndex.class.getDeclaredField("SUBSCRIBER_INDEX");
        index.setAccessible(true);
        // SUBSCRIBER_INDEX is static, hence get(null); getSubscriberMethods looks each method up
        // by name, which is where a stale entry would fail.
        for (SubscriberInfo info : ((Map<Class<?>, SubscriberInfo>) index.get(null)).values()) {
            assertTrue(info.getSubscriberMethods().length > 0);
        }

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in the background");
        });
        crashing.start();
        // join returns only after the dying thread's uncaught handler has finished, so the log is
        // complete before it is read.
        crashing.join();
        File log = new File(app.getFilesDir(), "log/app.log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("IllegalStateException: boom in the background"));

        // A signed-in user opens the main screen, which binds RemoteService; the installed
        // version is the newest, so no upgrade dialog comes up.
        String mobile = "13905000101";
        ConfigureManager.getInstance(app).setLoginMobile(mobile);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 22;
        RemoteService service = Robolectric.buildService(RemoteService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RemoteService.class),
                service.onBind(new Intent(app, RemoteService.class)));
        screen = Robolectric.buildActivity(FinanceActivity.class, new Intent(app, FinanceActivity.class)).setup();

        // Waits for both conditions: the upload reaching the server and the local log being
        // deleted after it.
        TestApp.idleUntil(() -> !logsOf(mobile).isEmpty() && !log.exists());
        Map<String, Object> upload = logsOf(mobile).get(0);
        assertEquals("app.log", upload.get("file"));
        // The version is sent as text and comes from the versionCode 22 set above.
        assertEquals("22", upload.get("app_version"));
        assertTrue(((String) upload.get("text")).contains("IllegalStateException: boom in the background"));
    }

    @Test
    public void logKeptWhileOfflineIsSentOnceOnline() throws Exception {
        String mobile = "13905000102";
        LogFileStorage.getInstance(app).saveLogFile("record while offline");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be put back later; a null active network is what makes the first
        // upload find the device offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        new LogHelper(app, mobile).upload(null);
        // The offline upload left the record in storage for a later try.
        assertTrue(LogFileStorage.getInstance(app).getUploadLogFile() != null);

        shadowOf(cm).setActiveNetworkInfo(online);
        new LogHelper(app, mobile).upload(null);
        TestApp.idleUntil(() -> LogFileStorage.getInstance(app).getUploadLogFile() == null);
        // Exactly one: the offline attempt sent nothing, and the online one sent the record once,
        // with a trailing newline after the text.
        assertEquals(1, logsOf(mobile).size());
        assertEquals("record while offline\n", logsOf(mobile).get(0).get("text"));
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared on the object's runtime class itself, not
        // those inherited from its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        // Writes a static field, with null as the receiver; used to clear singleton holders so the
        // next getInstance builds anew.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
