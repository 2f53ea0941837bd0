/*
 * Seven string fields; ContactUsFragment.load reads all seven to build its contact rows, or only
 * kf_tel when its phone-only flag is set.
 */
package com.renletec.finance.personal.cell;

import android.support.annotation.Keep;

import com.renletec.finance.kit.bean.Cell;

@Keep
public class RenletecCompanyInfoCell extends Cell {

    public String kf_email;
    public String kf_tel;
    public String cooperation_email;
    public String cooperation_tel;
    public String address;
    public String weixin;
    public String youbian;
}
