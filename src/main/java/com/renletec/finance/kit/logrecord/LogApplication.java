/*
 * Sets up the application process at startup: it installs a crash handler when the app already
 * holds all listed permissions. It then gives Glide a size-limited disk cache inside the app's
 * cache directory. Finally it installs the default EventBus with the generated index. Each step
 * runs once in onCreate, before any activity starts.
 */
package com.renletec.finance.kit.logrecord;

import android.Manifest;
import android.support.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.renletec.finance.kit.PermissionsChecker;
import com.renletec.instalment.MKEventBusIndex;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public class LogApplication extends MultiDexApplication{

    /**
     * 500 * 1024 * 1024 = 524288000 bytes for the image disk cache.
     */
    private int diskCacheSize = 500*1024*1024;

    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
    };


    @Override
    public void onCreate() {
        super.onCreate();
        PermissionsChecker permissionsChecker = new PermissionsChecker(this);
        // The crash handler is set up only when lacksPermissions reports false for this list;
        // otherwise startup goes on without it.
        if(!permissionsChecker.lacksPermissions(PERMISSIONS)) {
            CrashHandler crashHandler = CrashHandler.getInstance(this);
            crashHandler.init();
        }

        GlideBuilder builder = new GlideBuilder(getApplicationContext());
        String dir = getCacheDir().getPath();
        // The cache goes in a subfolder of getCacheDir, which is app-private and may be cleared by
        // the system.
        builder.setDiskCache(new DiskLruCacheFactory(dir, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR, diskCacheSize));
        // Glide can be set up only once per process, so the guard skips setup if it has already
        // run.
        if (!Glide.isSetup()) { // once a process, before any image request
            Glide.setup(builder);
        }

        // 默认情况下使用生成的MKEventBusIndex
        try {
            // installDefaultEventBus throws EventBusException if a default bus already exists;
            // catching it keeps onCreate from failing.
            EventBus.builder()
                    .addIndex(new MKEventBusIndex())
                    .installDefaultEventBus();
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }
}
