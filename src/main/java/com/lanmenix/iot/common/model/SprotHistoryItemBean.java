package com.lanmenix.iot.common.model;

/**
 * One sport record in SportHistorySummaryBean's history list. No code reads its fields, so it holds
 * none; a parser fills only what is declared.
 */
public class SprotHistoryItemBean {
}
