/*
 * Subclasses JPush's JCommonService without adding any behaviour.
 */
package com.sylarix.bodaxinyuan.module.jiguang;

import cn.jpush.android.service.JCommonService;

public class MyJpushService extends JCommonService {
}
