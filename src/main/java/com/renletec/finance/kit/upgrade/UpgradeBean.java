/*
 * Wraps one UpgradeCell in a Bean through its public cell field, set by the constructor.
 */
package com.renletec.finance.kit.upgrade;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Bean;

/**
 * 升级的Bean
 *
 */
@Keep public class UpgradeBean extends Bean{
    public UpgradeCell cell;

    public UpgradeBean(UpgradeCell cell) {
        this.cell = cell;
    }
}
