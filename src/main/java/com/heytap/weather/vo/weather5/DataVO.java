package com.heytap.weather.vo.weather5;

/** Base of the weather answers that AlertSummary extends; it carries no fields of its own. */
public class DataVO {
}
