package com.renletec.finance.kit.base.viewpager;

/**
 * A host of tabbed pages that shows a count in each tab's title.
 */
public interface IViewPager {
    void setTabLayoutNum(int position, int num);
}
