package com.zenmelia.wq.bean;

/**
 * 应用版本信息
 */
public class UpdateModel {
}
