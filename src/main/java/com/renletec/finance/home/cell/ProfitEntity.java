/*
 * Request parameters that extend VersionEntity with a fixed version of 1.1 and carry invest id,
 * amount, sendlog_id and repayment_id.
 */
package com.renletec.finance.home.cell;

import android.content.Context;

import com.renletec.finance.kit.bean.VersionEntity;

public class ProfitEntity extends VersionEntity {
    public ProfitEntity(Context context, int invest_id, double invest_money,int sendlog_id,int repayment_id) {
        super(context, 1.1f);
        this.invest_id = invest_id;
        this.invest_money = invest_money;
        this.sendlog_id = sendlog_id;
        this.repayment_id = repayment_id;
    }

    public int invest_id;
    public double invest_money;
    public int sendlog_id;
    public int repayment_id;

}
