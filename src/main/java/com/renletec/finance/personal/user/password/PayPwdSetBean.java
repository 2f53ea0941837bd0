/*
 * Empty event; receiving payment-password screens close when it is posted.
 */
package com.renletec.finance.personal.user.password;

public class PayPwdSetBean {
}
