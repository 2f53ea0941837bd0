/*
 * Request entity built from a Context that adds an int type field to the data Entity already
 * carries.
 */
package com.renletec.finance.personal.account;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;

@Keep
public class ConfigureEntity extends Entity
{
    public int type;

    public ConfigureEntity(Context c, int type)
    {
        super(c);
        this.type = type;
    }
}
