/*
 * Single-fragment host activity. onCreate sets the layout and adds the fragment from
 * createFragment into fragmentContainer unless one is already there, as after a restore. Back-key
 * presses go either to a press-twice-to-exit flow or to the hosted BaseFragment's onBackPressed,
 * bypassing the default back handling.
 */
package com.renletec.finance.kit.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.renletec.finance.R;
import com.ralledex.mk_utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseFragmentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.remove("Android:support:fragments");
        }
        setContentView(getLayoutResId());

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);
        // Adds the fragment only when the container is empty, so a restored fragment isn't
        // duplicated.
        if (fragment == null) {
            fragment = createFragment();
            fm.beginTransaction().add(R.id.fragmentContainer, fragment)
                    .commit();
        }
    }

    protected int getLayoutResId() {
        return R.layout.activity_fragment;
    }

    protected abstract Fragment createFragment();

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the first down event of a press counts; key repeats from holding the key fall
            // through to super.
            if (event.getRepeatCount() == 0) {
                if (isExitBy2Click()) {
                    exitBy2Click();
                    // Returning without calling super keeps the default back action from also
                    // running.
                    return false;
                } else {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                    // Any other fragment type, or no fragment, gets the default back handling.
                    if (fragment != null && fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).onBackPressed();
                        return false;
                    }
                }
            }

        }
        return super.dispatchKeyEvent(event);
    }

    public boolean isExitBy2Click() {
        return false;
    }

    /**
     * Static, so the pending first press is shared by every instance of this activity class; the
     * TimerTask resets it after 3000 ms.
     */
    private static boolean isExit = false;

    private void exitBy2Click() {
        // The first press arms the flag and shows a toast; a second press within 3 seconds
        // finishes the activity and ends the process.
        if (!isExit) {
            isExit = true;
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    tExit.cancel(); // ends the timer's thread
                }
            }, 3000);
            ToastUtil.showToast(this, "再按一次退出!");
        } else {
            finish();
            System.exit(0);
        }
    }
}
