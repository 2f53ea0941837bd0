/*
 * Holds the supported-bank list from the bank request; each entry carries the name and image path
 * that DepositBankAdapter shows.
 */
package com.renletec.finance.personal.bankcard;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

import java.util.List;

@Keep
public class DepositBankCell extends Cell {
    public List<DataInvoker> data;

    public static class DataInvoker {
        public int id;
        public String bank_name;
        public String bank_id;
        public String bank_image;
    }
}
