/*
 * Models one row of the personal menu and builds the row list by pairing server-sent cell states
 * with a fixed local table of seven entries. Each entry has an icon, a label, a target activity
 * and a flag for whether login is needed. The fluent setters return this, so a row can be
 * assembled in one expression. PersonalCell is the reply shape whose data list feeds build(), and
 * PersonalEntity carries the platform value sent with the request.
 */
package com.renletec.finance.personal;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renletec.finance.R;
import com.renletec.finance.home.coupon.CouponActivity;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.bean.Entity;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.personal.account.AccountOverageActivity;
import com.renletec.finance.personal.bankcard.BankCardActivity;
import com.renletec.finance.personal.contactus.ContactUsActivity;
import com.renletec.finance.personal.feedback.FeedbackActivity;
import com.renletec.finance.personal.share.ShareActivity;
import com.renletec.finance.personal.version.VersionActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonalBean {

    /**
     * Value of the cell's usable field that lets the fragment open the entry's activity.
     */
    public static final int USEABLE = 1;

    @Expose(serialize = false, deserialize = false)
    public int icon;

    @Expose(serialize = false, deserialize = false)
    public String key;

    @Expose(serialize = false, deserialize = false)
    public Intent intent;

    /**
     * The only state taken from the server; title rows leave it null.
     */
    public PersonalCell.InvokerData cell;

    @Expose(serialize = false, deserialize = false)
    public String title;

    @Expose(serialize = false, deserialize = false)
    public boolean login;

    public PersonalBean icon(int icon) {
        this.icon = icon;
        return this;
    }

    public PersonalBean key(String key) {
        this.key = key;
        return this;
    }

    public PersonalBean intent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public PersonalBean cell(PersonalCell.InvokerData cell) {
        this.cell = cell;
        return this;
    }

    public PersonalBean title(String title) {
        this.title = title;
        return this;
    }

    public PersonalBean login(boolean login) {
        this.login = login;
        return this;
    }

    public static List<PersonalBean> build(Context context, List<PersonalCell.InvokerData> cells) {
        List<PersonalBean> beans = new ArrayList<>();
        // Parallel lists: entry n of each list describes the same menu row, so a new row needs one
        // add in every list, in the same order.
        List<Integer> icons = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        List<Intent> intents = new ArrayList<>();
        List<Boolean> logins = new ArrayList<>();
        icons.add(R.drawable.ic_menu_balance);
        keys.add("账户余额");
        intents.add(new Intent(context, AccountOverageActivity.class));
        logins.add(true);
        icons.add(R.drawable.ic_menu_bank_card);
        keys.add("银行卡");
        intents.add(new Intent(context, BankCardActivity.class));
        logins.add(true);
        icons.add(R.drawable.ic_menu_welfare);
        keys.add("福利包");
        intents.add(new Intent(context, CouponActivity.class));
        logins.add(true);
        icons.add(R.drawable.ic_menu_contact_us);
        keys.add("联系我们");
        intents.add(new Intent(context, ContactUsActivity.class));
        logins.add(false);
        icons.add(R.drawable.ic_menu_check_upgrade);
        keys.add("检查更新");
        intents.add(new Intent(context, VersionActivity.class));
        logins.add(false);
        icons.add(R.drawable.ic_menu_feedback);
        keys.add("意见反馈");
        intents.add(new Intent(context, FeedbackActivity.class));
        logins.add(false);
        icons.add(R.drawable.ic_menu_share);
        keys.add("应用分享");
        intents.add(new Intent(context, ShareActivity.class));
        logins.add(false);
        // Cell n pairs with local entry n % 7, so cells beyond the seventh wrap around; e.g. a
        // ninth cell (i = 8) gets entry 1, the bank card. Seven cells give nine rows: a title,
        // three entries, a title, then four entries; an empty list gives no rows.
        for (int i = 0; i < cells.size(); i++) {
            // an empty title row opens each group of entries
            if (i == 0 || i == 3) {
                beans.add(new PersonalBean()
                        .title(""));
            }
            beans.add(new PersonalBean().icon(icons.get(i % icons.size()))
                    .key(keys.get(i % keys.size())).
                            intent(intents.get(i % intents.size())).
                            cell(cells.get(i)).
                            login(logins.get(i % logins.size())));
        }
        return beans;
    }

    @Keep
    public static class PersonalCell extends Cell {

        public List<InvokerData> data;

        public static class InvokerData {

            /**
             * Wire names differ from field names: mark, status and color fill describe, usable and
             * progress.
             */
            @SerializedName("mark")
            public String describe;

            @SerializedName("status")
            public int usable;

            @SerializedName("color")
            public int progress;
        }
    }

    @Keep
    public static class PersonalEntity extends Entity {

        @SerializedName("type")
        public int platform;

        /**
         * The platform is read from ConfigureManager at construction and sent under the name type.
         */
        public PersonalEntity(Context c) {
            super(c);
            platform = ConfigureManager.getInstance(c).getPlatform();
        }
    }
}
