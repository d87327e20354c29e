// Stand-in for the map SDK's geocode answer (the SDK is not served by a registry).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
