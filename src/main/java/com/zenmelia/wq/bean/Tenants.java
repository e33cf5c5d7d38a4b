package com.zenmelia.wq.bean;

/**
 * 地址库（租户）
 */
public class Tenants {
}
