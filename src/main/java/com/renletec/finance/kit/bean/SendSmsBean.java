package com.renletec.finance.kit.bean;

/**
 * Posted when the SMS code of the given type has been checked.
 */
public class SendSmsBean extends Bean {
    public String type;

    public SendSmsBean(String type) {
        this.type = type;
    }
}
