package com.renletec.finance.kit.bean;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * A request that names the version of the interface it speaks.
 */
@Keep
public class VersionEntity extends Entity {
    public float version;

    public VersionEntity(Context context, float version) {
        super(context);
        this.version = version;
    }
}
