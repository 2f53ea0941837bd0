/*
 * Request entity built from a Context that carries the installed version number and a type field
 * fixed at 2.
 */
package com.renletec.finance.kit.upgrade;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;

/**
 * 升级
 *
 */
@Keep public class UpgradeEntity extends Entity{
    public int type = 2;
    public int version;

    public UpgradeEntity(Context c, int version) {
        super(c);
        this.version = version;
    }
}
