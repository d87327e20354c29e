/*
 * Maps region codes to base service URLs. getHostByRegion returns the CHINA host whenever overseas
 * is null or true. Otherwise it matches regionCode exactly and case-sensitively against each
 * constant's region, so "EU" finds nothing because the EU constant uses "EUEX".
 */
package com.heytap.weather;

public enum Hosts {
    VIETNAM("VN", "https://i6-vn.weather.example"),
    RUSSIA("RU", "https://i6-ru.weather.example"),
    EU("EUEX", "https://i6-eu.weather.example"),
    KAZAKHSTAN("KZ", "https://i6-kz.weather.example"),
    INDIA("IN", "https://i6-in.weather.example"),
    SINGAPORE("SG", "https://i6f.weather.example"),
    CHINA("CN", "https://i6.weather.example");

    private final String region;
    private final String host;

    Hosts(String region, String host) {
        this.region = region;
        this.host = host;
    }

    public String getRegion() {
        return region;
    }

    public String getHost() {
        return host;
    }

    public static String getHostByRegion(Boolean overseas, String regionCode) {
        if (overseas == null || overseas){
            return CHINA.getHost();
        }else{
            for (Hosts h : Hosts.values()) {
                if (h.region.equals(regionCode)) {
                    return h.getHost();
                }
            }
            // Reached for any unmatched code, e.g. "FR", and for a null regionCode, since
            // equals(null) is false.
            return SINGAPORE.getHost();
        }
    }
}
