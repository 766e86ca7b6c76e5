package com.almevel.mumuclass.lib_common.entity;

import java.io.Serializable;

/**
 * 巩固练习所选班级的数据 (作为 Intent extra 传递).
 */
public class GradeExErList implements Serializable {

}
