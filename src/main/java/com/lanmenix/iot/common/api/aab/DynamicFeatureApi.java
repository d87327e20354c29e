/*
 * Package-private interface that declares no members or endpoints.
 */
package com.lanmenix.iot.common.api.aab;

interface DynamicFeatureApi {
}
