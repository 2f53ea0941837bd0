/*
 * One-method contract whose nextFragment receives a Bundle from the caller.
 */
package com.renletec.finance.sign;

import android.os.Bundle;

public interface IRegisterSwitch {

    void nextFragment(Bundle bundle);
}
