/*
 * Download progress event posted by UpgradeIntentService over EventBus and shown by
 * UpgradeFragment; a non-null errorText marks a failed step.
 */
package com.renletec.finance.kit.upgrade;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Bean;

/**
 * 升级过程展示
 *
 */
@Keep public class UpgradeProcessBean extends Bean{
    public int progress;
    public int totalSize;
    public String errorText;

    public UpgradeProcessBean(int progress, int totalSize, String errorText) {
        this.progress = progress;
        this.totalSize = totalSize;
        this.errorText = errorText;
    }
}
