/*
 * Request parameters for binding or unbinding a card, where each factory fills only the fields its
 * operation uses. unbind sets operation 1 and the card id, while bind sets operation 2 with the
 * card number and phone, so the unused fields keep their Java defaults of 0 or null.
 */
package com.renletec.finance.personal.bankcard;

import android.content.Context;

import com.renletec.finance.kit.bean.Entity;

public class BindCardEntity extends Entity {
    public int operation;
    public int bc_id;
    public String bank_num;
    public String bank_phone;

    public BindCardEntity(Context context) {
        super(context);
    }

    public static BindCardEntity unbind(Context context, int bcId) {
        BindCardEntity bindCardEntity = new BindCardEntity(context);
        bindCardEntity.operation = 1;
        bindCardEntity.bc_id = bcId;
        return bindCardEntity;
    }

    public static BindCardEntity bind(Context context, String bankNum, String bankPhone) {
        BindCardEntity bindCardEntity = new BindCardEntity(context);
        bindCardEntity.operation = 2;
        bindCardEntity.bank_num = bankNum;
        bindCardEntity.bank_phone = bankPhone;
        return bindCardEntity;
    }
}
