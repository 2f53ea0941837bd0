/*
 * Response cell holding three poundage figures: a maximum, a minimum and a ratio.
 */
package com.renletec.finance.personal.account;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

@Keep
public class ConfigureCell extends Cell
{
    public double max_poundage;
    public double min_poundage;
    public double ratio_poundage;
}
