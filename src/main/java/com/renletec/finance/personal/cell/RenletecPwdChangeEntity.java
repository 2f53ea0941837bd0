/*
 * Entity holding two password strings; the constructor takes the new value before the old one, so
 * swapped arguments still compile.
 */
package com.renletec.finance.personal.cell;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;

@Keep
public class RenletecPwdChangeEntity extends Entity {
    public String psdnew;
    public String psdold;

    public RenletecPwdChangeEntity(Context context, String psdnew, String psdold) {
        super(context);
        this.psdnew = psdnew;
        this.psdold = psdold;
    }
}
