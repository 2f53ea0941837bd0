/*
 * Event object posted through EventBus once a payment request succeeds.
 */
package com.renletec.finance.home.carnival;

import com.renletec.finance.kit.bean.Bean;

public class PaysubmitBean extends Bean {
    public double money;
}
