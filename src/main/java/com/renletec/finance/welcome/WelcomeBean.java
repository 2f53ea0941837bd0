package com.renletec.finance.welcome;

import com.renletec.finance.kit.bean.Bean;

/**
 * 欢迎模块Bean
 *
 */
public class WelcomeBean extends Bean {

}
