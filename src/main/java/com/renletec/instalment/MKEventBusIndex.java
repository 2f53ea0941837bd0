/*
 * Maps subscriber classes to the names, event types and threads of their EventBus handler methods.
 * Once EventBus is given this SubscriberInfoIndex, it can find handlers by lookup instead of
 * scanning each class reflectively. The static block fills one HashMap through putIndex before any
 * lookup can run. getSubscriberInfo then answers each register call with that class's entry. Every
 * entry listed delivers on the main thread and asks EventBus to check superclasses as well.
 */
package com.renletec.instalment;

import com.renletec.finance.home.carnival.PaysubmitBean;
import com.renletec.finance.kit.bean.Bean;
import com.renletec.finance.kit.bean.SendSmsBean;
import com.renletec.finance.kit.upgrade.UpgradeBean;
import com.renletec.finance.kit.upgrade.UpgradeProcessBean;
import com.renletec.finance.personal.account.CapitalChangesBean;
import com.renletec.finance.personal.bankcard.BindCardBean;
import com.renletec.finance.personal.data.BaseInfoModifyBean;
import com.renletec.finance.personal.user.password.PayPwdSetBean;
import com.renletec.finance.sign.ForgetPwdBean;
import com.renletec.finance.sign.LoginBean;
import com.renletec.finance.sign.LogoutBean;
import com.renletec.finance.sign.PlatformBean;
import com.renletec.finance.sign.RegisterBean;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Each SubscriberMethodInfo names a method and its single event parameter type, and EventBus
 * resolves the real Method from them when the subscriber registers. Renaming a handler or changing
 * its parameter type without updating the matching entry therefore makes registration of that
 * class fail.
 */
public class MKEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by exact subscriber class; written only in the static initialiser and only read
     * afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument tells EventBus to also look up the superclass, so handlers a listed
        // parent class declares are found for its subclasses too.
        putIndex(new SimpleSubscriberInfo(com.renletec.finance.FinanceActivity.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMainEvent", UpgradeBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPlatformEvent", PlatformBean.class, ThreadMode.MAIN),
        }));

        // CapitalChangesBean is also handled by AccountOverageFragment, so one post reaches both
        // classes when both are registered.
        putIndex(new SimpleSubscriberInfo(com.renletec.finance.home.BuyFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRechargeEvent", CapitalChangesBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEvent", PayPwdSetBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renletec.finance.home.FinanceFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onJoinEvent", PaysubmitBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renletec.finance.home.InvestLabFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onJoinEvent", PaysubmitBean.class, ThreadMode.MAIN),
        }));

        // Two overloads of onEvent; lookup uses the name plus parameter type, so each entry
        // resolves to a distinct method.
        putIndex(new SimpleSubscriberInfo(com.renletec.finance.home.carnival.CarnivalFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEvent", PayPwdSetBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEvent", LoginBean.class, ThreadMode.MAIN),
        }));

        // Handler for the base Bean type. Under EventBus's default event inheritance, a post of
        // any Bean subclass, such as the WelcomeBean sent by WelcomeTabTwoFragment, also reaches
        // this method. With superclass checking on, registered subclasses of BaseFragment pick it
        // up as well.
        putIndex(new SimpleSubscriberInfo(com.renletec.finance.kit.base.BaseFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEvent", Bean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renletec.finance.kit.upgrade.UpgradeFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMainEvent", UpgradeProcessBean.class, ThreadMode.MAIN),
        }));

        // One registration of PersonalFragment covers five event types, each routed to its own
        // method.
        putIndex(new SimpleSubscriberInfo(com.renletec.finance.personal.PersonalFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoginEvent", LoginBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogoutEvent", LogoutBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onModifyEvent", BaseInfoModifyBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBindEvent", BindCardBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPlatformEvent", PlatformBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renletec.finance.personal.account.AccountOverageFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRechargeEvent", CapitalChangesBean.class, ThreadMode.MAIN),
        }));

        // RechargeFragment takes PayPwdSetBean through onSetPayPwdEvent while WithDrawFragment
        // uses onEvent, so each entry must match its own class's method name.
        putIndex(new SimpleSubscriberInfo(com.renletec.finance.personal.account.RechargeFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onBindEvent", BindCardBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSetPayPwdEvent", PayPwdSetBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renletec.finance.personal.account.WithDrawFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onBindEvent", BindCardBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEvent", PayPwdSetBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renletec.finance.personal.bankcard.BankCardFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onBindEvent", BindCardBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renletec.finance.personal.data.baseinfo.BaseInfoFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onModifyEvent", BaseInfoModifyBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renletec.finance.personal.user.UserFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onModifyEvent", BaseInfoModifyBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renletec.finance.personal.user.password.PasswordManagerFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEvent", PayPwdSetBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renletec.finance.personal.user.password.PayPasswordModifyChoiceFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEvent", PayPwdSetBean.class, ThreadMode.MAIN),
        }));

        // Both SMS-based pay-password screens take SendSmsBean and PayPwdSetBean through
        // overloaded onEvent methods.
        putIndex(new SimpleSubscriberInfo(com.renletec.finance.personal.user.password.PayPasswordResetSmsFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEvent", SendSmsBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEvent", PayPwdSetBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renletec.finance.personal.user.password.PayPasswordSetSmsFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEvent", SendSmsBean.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEvent", PayPwdSetBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renletec.finance.personal.user.password.SendSmsFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEvent", PayPwdSetBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renletec.finance.record.AccountFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onJoinEvent", PaysubmitBean.class, ThreadMode.MAIN),
        }));

        // The two forget-password fragments use different method names for the same ForgetPwdBean
        // event, so their entries cannot be swapped.
        putIndex(new SimpleSubscriberInfo(com.renletec.finance.sign.ForgetPwd1Fragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onForgetPwdBeanEvent", ForgetPwdBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renletec.finance.sign.ForgetPwd2Fragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onForgetPwdEvent", ForgetPwdBean.class, ThreadMode.MAIN),
        }));

        // LoginFragment and Register1Fragment both receive RegisterBean through onRegisterEvent,
        // so one post reaches both.
        putIndex(new SimpleSubscriberInfo(com.renletec.finance.sign.LoginFragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRegisterEvent", RegisterBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renletec.finance.sign.Register1Fragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRegisterEvent", RegisterBean.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.renletec.finance.sign.SmsLogin1Fragment.class,
                true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoginEvent", LoginBean.class, ThreadMode.MAIN),
        }));
    }

    /**
     * HashMap.put replaces any earlier entry for the same class, so a second putIndex for a class
     * would drop its first entry's methods; each class here is added once.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Looks up the exact class only. A class with no entry gets null, and EventBus then falls
        // back to finding that class's handlers by reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
