package com.almevel.android.samsung.mdm;

import java.io.Serializable;

/**
 * 设备管理接口返回对象的基类
 */
public class BaseVO implements Serializable {
}
