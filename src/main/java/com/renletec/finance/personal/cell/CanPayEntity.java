/*
 * Pairs the Context that Entity takes with an int type, and nests CanPayCell, a Cell subclass that
 * adds no fields of its own.
 */
package com.renletec.finance.personal.cell;

import android.content.Context;
import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.bean.Entity;

@Keep
public class CanPayEntity extends Entity {

    public int type;

    public CanPayEntity(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Keep
    public static class CanPayCell extends Cell {

    }
}
