package com.calrovia.component.devicemanager.infrastructure.repository;

/**
 * Predicate passed to queryByUser(userId, filter); items for which doTest is true are kept.
 */
public interface Filter<T> {
    /**
     * test passed filter
     *
     * @param item item you want to test
     * @return true if passed the test filter, false otherwise
     */
    boolean doTest(T item);
}
