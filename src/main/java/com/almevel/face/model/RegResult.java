package com.almevel.face.model;

/**
 * 人像注册结果
 *
 */
public class RegResult extends ResponseResult {
}
