/*
 * Server reply type that adds safe_token to the Cell fields; @Keep preserves the field name for
 * reflection-based parsing.
 */
package com.renletec.finance.sign;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

@Keep
public class RegisterCell extends Cell {
    public String safe_token;
}
