package com.almevel.mumuclass.lib_common.utils;

import java.util.TreeMap;

/**
 * 按键的字典序排好的请求参数表 (签名要求参数按名称排序)
 */
public class SortTreeMap<K, V> extends TreeMap<K, V> {
}
