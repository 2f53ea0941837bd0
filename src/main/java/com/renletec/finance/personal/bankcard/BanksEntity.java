/*
 * Request parameters for the supported-bank list; method is fixed to "bank" when the object is
 * built.
 */
package com.renletec.finance.personal.bankcard;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;

@Keep
public class BanksEntity extends Entity {
    public String method;

    public BanksEntity(Context context) {
        super(context);
        method = "bank";
    }
}
