/*
 * Response cell holding two money amounts, every_money and can_money. Its toString also prints the
 * inherited state and message, so one string shows the whole response.
 */
package com.renletec.finance.personal.account;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

@Keep
public class LimitMoneyCell extends Cell
{
    public double every_money;
    public double can_money;

    @Override
    public String toString()
    {
        return "LimitMoneyCell{" +
                "state=" + state +
                ", message='" + message + '\'' +
                ", every_money=" + every_money +
                ", can_money=" + can_money +
                '}';
    }
}
