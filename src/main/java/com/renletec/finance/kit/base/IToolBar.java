/*
 * Toolbar actions a host activity offers its fragments: the title, the back button and the share
 * button.
 */
package com.renletec.finance.kit.base;

public interface IToolBar {
    void setToolBarTitle(String title);

    void setHomeAsUpEnabled(boolean enabled);

    void setToolBarShare(boolean enabled);
}
