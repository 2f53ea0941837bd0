package com.renletec.finance.sign;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment 工厂类，通过携带的参数进行多个 Fragment
 */
public class RegisterFragmentFactory {
    public static Fragment getFragment(Bundle bundle) {
        Fragment fragment;
        // getInt returns 0 when EXT_STEP is absent, so a missing or unknown step falls through
        // to step 1.
        final int step = bundle.getInt(RegisterActivity.EXT_STEP);
        switch (step) {
            case 2:
                fragment = Register2Fragment.newInstance(bundle);
                break;
            case 3:
                fragment = Register3Fragment.newInstance(bundle);
                break;
            case 4:
                fragment = Register4Fragment.newInstance(bundle);
                break;
            default:
                // Step 1 ignores the incoming bundle and is built with an empty argument.
                fragment = Register1Fragment.newInstance("");
                break;
        }
        return fragment;
    }
}
