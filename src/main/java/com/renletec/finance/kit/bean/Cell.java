package com.renletec.finance.kit.bean;

import android.support.annotation.Keep;

/**
 * Base of every server reply: state 1 is success; message is the server's text for the user.
 */
@Keep
public class Cell {
    public int state;
    public String message;
}
