package com.renletec.finance.kit.bean;

/**
 * Base of the events posted on the EventBus.
 */
public class Bean {
}
