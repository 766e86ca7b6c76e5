/*
 * Subclass of JPush's JCommonService that adds nothing beyond its empty constructor.
 */
package com.almevel.mumuclass.lib_common.jiguang;

import cn.jpush.android.service.JCommonService;

public class JpushService extends JCommonService {
    public JpushService() {
    }
}
