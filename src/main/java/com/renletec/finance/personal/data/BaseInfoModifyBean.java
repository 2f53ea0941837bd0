/*
 * Event object posted on the EventBus after the edit screen saves base info successfully.
 */
package com.renletec.finance.personal.data;

import com.renletec.finance.kit.bean.Bean;

public class BaseInfoModifyBean extends Bean{

   private boolean refresh;
}
