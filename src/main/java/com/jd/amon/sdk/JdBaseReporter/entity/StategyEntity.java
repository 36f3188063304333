package com.jd.amon.sdk.JdBaseReporter.entity;

/**
 * 单个channel的上报策略，与性能SDK的策略实体相同
 */
public class StategyEntity extends performance.jd.jdreportperformance.entity.StategyEntity {
}
