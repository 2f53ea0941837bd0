/*
 * Request parameters built on an Entity from a Context, with click_type and device_type both
 * preset to 2.
 */
package com.renletec.finance.home.carnival;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;

@Keep
public class ShareCountEntity extends Entity {
    public int click_type = 2;
    public int device_type = 2;

    public ShareCountEntity(Context context) {
        super(context);
    }
}
