/*
 * Holds the cust_name and cust_pic strings and five double amounts. toString prints fund_balance,
 * cust_name, cust_pic, totalMoney, totalProfit and canMoney in that order, and leaves principal
 * out, so logged output never shows it.
 */
package com.renletec.finance.personal.cell;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

@Keep
public class RenletecCustMoneyCell extends Cell {

    public double fund_balance;
    public String cust_name;
    public String cust_pic;
    public double totalMoney;
    public double canMoney;
    public double totalProfit;
    public double principal;

    @Override
    public String toString() {
        return "RenletecCustMoneyCell{" +
                "fund_balance=" + fund_balance +
                ", cust_name='" + cust_name + '\'' +
                ", cust_pic='" + cust_pic + '\'' +
                ", totalMoney=" + totalMoney +
                ", totalProfit=" + totalProfit +
                ", canMoney=" + canMoney +
                '}';
    }
}
