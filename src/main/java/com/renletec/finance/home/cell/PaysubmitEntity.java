/*
 * Request parameters for a payment submission: invest id, amount, sendlog_id, repayment_id and
 * pwd. They can be passed all at once to the constructor, or gathered step by step in the nested
 * Builder and produced by create.
 */
package com.renletec.finance.home.cell;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;

@Keep
public class PaysubmitEntity extends Entity {

    public int invest_id;
    public double invest_money;
    public int sendlog_id;

    public int repayment_id;
    public String pwd;


    public PaysubmitEntity(Context context,int invest_id,double invest_money,int sendlog_id,int repayment_id,String pwd) {
        super(context);
        this.invest_id = invest_id;
        this.invest_money = invest_money;
        this.sendlog_id = sendlog_id;
        this.repayment_id = repayment_id;
        this.pwd = pwd;
    }

    /**
     * Setters may be called in any order, and each returns the builder for chaining. A field that
     * is never set keeps its Java default, zero or null, and create passes it on unchanged.
     */
    @SuppressWarnings("all")
    public static class Builder {
        private int mInvest_id;
        private double mInvest_money;
        private int mSendlog_id;
        private int mRepayment_id;
        private String mPwd;

        public Builder setInvest_id(int invest_id) {
            mInvest_id = invest_id;
            return this;
        }

        public Builder setInvest_money(double invest_money) {
            mInvest_money = invest_money;
            return this;
        }
        public Builder setSendlog_id(int sendlog_id) {
            mSendlog_id = sendlog_id;
            return this;
        }
        public Builder setRepayment_id(int repayment_id) {
            mRepayment_id = repayment_id;
            return this;
        }
        public Builder setPwd(String pwd) {
            mPwd = pwd;
            return this;
        }

        /**
         * The Context is needed only here, so a builder can be filled before any Context is at
         * hand.
         */
        public PaysubmitEntity create(Context context) {
            return new PaysubmitEntity(context,mInvest_id, mInvest_money,mSendlog_id,mRepayment_id,mPwd);
        }
    }
}
