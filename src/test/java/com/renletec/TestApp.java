package com.renletec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.renletec.finance.kit.VolleyManager;
import com.renletec.finance.kit.config.ConfigureManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import stubs.server.FinanceServer;

/**
 * What the app's tests share: the server replacement at the address the build sets
 * (renletec.host), a wait for network answers, and the reset of the app's singletons.
 */
public final class TestApp {
    private static FinanceServer sServer;

    private TestApp() {
    }

    public static synchronized FinanceServer server() {
        if (sServer == null) {
            sServer = FinanceServer.start(URI.create(System.getProperty("renletec.host")).getPort());
        }
        return sServer;
    }

    /**
     * Runs the main looper until the condition holds; network answers arrive there.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Drops the singletons that hold the previous test's application.
     */
    public static void reset() {
        clear(ConfigureManager.class, "sConfigureManager", null);
        clear(VolleyManager.class, "sVolleyManager", null);
        clear(EventBus.class, "defaultInstance", null);
        clear(FileProvider.class, "sCache", new HashMap<>()); // roots in the previous test's data folder
    }

    private static void clear(Class<?> type, String field, Object value) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
