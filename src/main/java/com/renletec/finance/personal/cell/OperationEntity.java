/*
 * Entity built from a Context plus an int operation; the one-argument constructor leaves operation
 * at its default of 0.
 */
package com.renletec.finance.personal.cell;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Entity;

@Keep
public class OperationEntity extends Entity {
    public int operation;

    public OperationEntity(Context context, int operation) {
        super(context);
        this.operation = operation;
    }

    public OperationEntity(Context context) {
        super(context);
    }
}
