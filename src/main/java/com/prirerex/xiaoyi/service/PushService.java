/*
 * Push service subclassing JPush's JCommonService; it adds no behaviour of its own.
 */
package com.prirerex.xiaoyi.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
