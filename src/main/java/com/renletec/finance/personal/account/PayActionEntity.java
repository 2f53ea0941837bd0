package com.renletec.finance.personal.account;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;

@Keep
public class PayActionEntity extends Entity
{
    public int operation;
    public double money;
    public String pwd;

    public PayActionEntity(Context context)
    {
        super(context);
    }

    /**
     * recharge() and withdraw() differ only in the operation code, 1 or 2. Both store money and pwd
     * exactly as given, with no check on either.
     */
    public static PayActionEntity recharge(Context context, double money, String pwd)
    {
        PayActionEntity entity = new PayActionEntity(context);
        entity.operation = 1;
        entity.money = money;
        entity.pwd = pwd;
        return entity;
    }


    public static PayActionEntity withdraw(Context context, double money, String pwd)
    {
        PayActionEntity entity = new PayActionEntity(context);
        entity.operation = 2;
        entity.money = money;
        entity.pwd = pwd;
        return entity;
    }
}
