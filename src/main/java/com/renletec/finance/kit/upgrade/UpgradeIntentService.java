/*
 * Downloads an APK from the url given as intent data into an apk folder under the app's files
 * directory, naming it after the url's last path segment. downloadFile streams the response to
 * disk and posts UpgradeProcessBean events on EventBus for the start, for each read of up to 4 KB,
 * for the end and for failures. The file is handed to ApkInstaller, and the stored token cleared,
 * only when its signatures equal the installed app's. On a mismatch the file is deleted and an
 * error event is posted.
 */
package com.renletec.finance.kit.upgrade;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.Keep;

import com.renletec.finance.kit.config.ConfigureManager;
import com.ralledex.mk_utils.ApkInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * 升级
 *
 */
@Keep
public class UpgradeIntentService extends IntentService {

    public UpgradeIntentService() {
        super("UpgradeIntentService");
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time. Saves to the app's files
     * directory whether or not external storage is mounted: no other app can replace the package
     * there between the signature check and the install.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // getData is dereferenced without a check, so every intent must carry a url as its data.
        Uri downloadUrl = intent.getData();
        String url = downloadUrl.toString();
        File saveDir = new File(getFilesDir().getAbsolutePath() + File.separator + "apk");
        if (!saveDir.exists())
            saveDir.mkdirs();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 如果SD卡不存在或无法使用
            // chmod 755: others may read the folder but not write to it.
            chmod(saveDir.getAbsolutePath());
        }
        // The url needs a slash that is not its last character: one ending in app.apk saves
        // app.apk, while one ending in a slash is skipped with no event posted, leaving the dialog
        // unchanged.
        if (url.contains("/") && url.lastIndexOf("/") < (url.length() - 1)) {
            String apkName = url.substring(url.lastIndexOf("/") + 1, url.length());
            File saveFile = new File(saveDir, apkName);
            downloadFile(url, saveFile);
        }
    }

    private void downloadFile(String urlString, File apkFile) {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            // Removes a file left under the same name by an earlier attempt.
            if (apkFile != null && apkFile.exists() && apkFile.isFile()) {
                apkFile.delete();
            }
            fos = new FileOutputStream(apkFile);
            URL url = new URL(urlString);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestMethod("GET");
            urlConn.setReadTimeout(30000);
            urlConn.setConnectTimeout(30000);
            // getContentLength returns -1 when the server sends no length, and that value reaches
            // the fragment as totalSize.
            final int totalSize = urlConn.getContentLength();
            // This event is posted before the response code is known, so the fragment enters
            // download mode even when the server then answers with an error.
            EventBus.getDefault().post(new UpgradeProcessBean(0, totalSize, null));
            int responseCode = urlConn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = urlConn.getInputStream();
                int progress = 0;
                byte[] bs = new byte[1024 * 4];// 每次读4K数据
                int len = 0;
                while ((len = is.read(bs)) != -1) {
                    fos.write(bs, 0, len);
                    progress += len;
                    // One event per read: a 1 MB body with a 4 KB buffer posts at least 256
                    // events, plus the start and end ones.
                    EventBus.getDefault().post(new UpgradeProcessBean(progress, totalSize, null));
                }
                // For an empty body the loop posts nothing, so this is then the only event
                // carrying the final count.
                EventBus.getDefault().post(new UpgradeProcessBean(progress, totalSize, null));
                fos.flush();
                // The check runs on the finished file before install and compares whole signature
                // arrays, so both count and order must match.
                if (hasSameSignature(apkFile)) {
                    try {
                        install(this, apkFile.getAbsoluteFile());
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new UpgradeProcessBean(progress, totalSize, "打开错误，请前往官网更新！"));
                    }
                } else {
                    // A mismatched package is deleted rather than left in the apk folder.
                    apkFile.delete();
                    EventBus.getDefault().post(new UpgradeProcessBean(progress, totalSize, "打开错误，请前往官网更新！"));
                }
            } else {
                EventBus.getDefault().post(new UpgradeProcessBean(0, totalSize, "服务器错误,code = " + responseCode));
            }
        } catch (IOException e) {
            // IOException reports totalSize 0, which the fragment shows as failed before applying
            // this message.
            EventBus.getDefault().post(new UpgradeProcessBean(0, 0, e.getMessage()));
            e.printStackTrace();
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
                if (null != is) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean hasSameSignature(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // An archive that cannot be parsed, or one with no signatures, counts as a mismatch.
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo selfInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(selfInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs chmod through Runtime.exec without waiting for the process or reading its result, so
     * only launch errors are caught.
     */
    public static void chmod(String path) {
        try {
            String command = "chmod 755 "+path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void install(Context context, File apkFile) throws Exception{
        ApkInstaller.install(context, apkFile);
        // The token is cleared only when the installer call returns without throwing.
        ConfigureManager.getInstance(context).setToken("");
    }
}
