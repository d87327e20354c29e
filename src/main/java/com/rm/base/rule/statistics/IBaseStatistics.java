package com.rm.base.rule.statistics;

/**
 * 统计相关
 */
public interface IBaseStatistics {
}
