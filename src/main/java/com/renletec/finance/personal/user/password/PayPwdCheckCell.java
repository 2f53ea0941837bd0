/*
 * Reply cell whose mark field stays -1 unless the server sets it.
 */
package com.renletec.finance.personal.user.password;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

/**
 * 验证修改密码是否可行
 *
 */
@Keep
public class PayPwdCheckCell extends Cell {

    public int mark = -1; // 是否可以修改支付密码
}
