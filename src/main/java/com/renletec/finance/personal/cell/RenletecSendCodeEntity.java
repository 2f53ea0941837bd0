/*
 * Entity carrying an int status, a phone string and a double money, all set by its only
 * constructor even though the fields are declared after it.
 */
package com.renletec.finance.personal.cell;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;

@Keep
public class RenletecSendCodeEntity extends Entity {

    public RenletecSendCodeEntity(Context context, int status, String phone, double money) {
        super(context);
        this.status = status;
        this.phone = phone;
        this.money = money;
    }

    public int status;
    public String phone;
    public double money;
}
