package com.rm.base.rule.start;

/*
Activity有关的处理HELPER
 */
public interface IActivityStartHelper {
}
