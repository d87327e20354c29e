package com.lanmenix.iot.common.model;

/**
 * One month's count in SportHistorySummaryBean's month list. No code reads its fields, so it holds
 * none; a parser fills only what is declared.
 */
public class SportHistoryForMonthBean {
}
