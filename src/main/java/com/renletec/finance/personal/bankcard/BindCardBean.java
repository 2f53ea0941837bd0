/*
 * Event object recording whether a card was bound (1) or unbound (2); only the two factories can
 * create it.
 */
package com.renletec.finance.personal.bankcard;

import com.renletec.finance.kit.bean.Bean;

public class BindCardBean extends Bean {
    public int bindCard;

    private BindCardBean(int bindCard) {
        this.bindCard = bindCard;
    }

    public static BindCardBean bind() {
        return new BindCardBean(1);
    }

    public static BindCardBean unbind() {
        return new BindCardBean(2);
    }
}
