/*
 * Loads the list of sites for a country code and turns it into the country-code list the view
 * shows. loadCountryCodes subscribes to RegionUtil.fetchRegions, and onRegionsLoaded drops results
 * once the view has detached. buildCountryCodes maps each site's region code to a dialling prefix
 * through a fixed switch and keeps the site's own display name. The result keeps the input order
 * and leaves out sites whose code has no case, so it can be shorter than the input or empty.
 */
package com.lanmenix.aiot.activity.share.presenter;

import com.lanmenix.aiot.activity.share.bean.CountryCodeBean;
import com.lanmenix.link.bean.SiteBean;
import com.lanmenix.aiot.activity.share.util.RegionUtil;
import com.lanmenix.aiot.activity.share.view.IDeviceShareCountryCodeView;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no fields, so each load rebuilds the list from scratch. Both the subscription and the
 * delivery of results depend on a view being attached.
 */
public class DeviceShareCountryCodePresenter extends BasePresenter<IDeviceShareCountryCodeView> {
    /**
     * countryCode is passed unchanged to RegionUtil.fetchRegions. getView() is read when
     * subscribing, so this must be called while a view is attached; the subscription is tied to
     * that view's lifecycle owner. A failed load with no saved region list is logged.
     */
    public void loadCountryCodes(String countryCode) {
        // No subscribeOn or observeOn is applied here, so the callbacks run on whatever thread
        // fetchRegions emits on.
        RegionUtil.fetchRegions(countryCode)
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(ls -> DeviceShareCountryCodePresenter.this.onRegionsLoaded(ls),
                        e -> LogUtil.debugCallerAndSave("loadCountryCodes fail " + e.getMessage(), LogPath.serverDir));
    }

    /**
     * The list arrives raw and is handed on as List<SiteBean> without a check. An element of
     * another type would throw ClassCastException in the loop. Results that arrive after the view
     * detaches are dropped.
     */
    private void onRegionsLoaded(List regionBeans) throws Exception {
        // isAttachView guards the whole rebuild, so a late result neither builds the list nor
        // reaches the view.
        if (isAttachView()) {
            buildCountryCodes(regionBeans);
        }
    }

    /**
     * Example: sites with codes "in" and "zz" give one entry, the first site's name paired with
     * "+91", because "zz" falls to default. An empty input list still reaches showCountryCodes, as
     * an empty list.
     */
    private void buildCountryCodes(List<SiteBean> regionBeans) {
        // A fresh list is made on each call, so earlier results are never mixed in.
        List<CountryCodeBean> countryCodes = new ArrayList<>();
        // regionBeans must be non-null, or the loop throws NullPointerException when it starts.
        for (SiteBean region : regionBeans) {
            // A switch on a String throws NullPointerException when the value is null, so a site
            // with a null region code ends the whole build and no list reaches the view.
            String regionCode = region.getRegionCode();
            // Regions without a known dialling code are skipped
            switch (regionCode) {
                // Matching is exact and case-sensitive: "AU" matches here but "au" or "Au" finds
                // no case, and that site is dropped. Most cases are lower-case two-letter codes.
                case "AU":
                    // Each matched site adds exactly one entry, built from its own region name and
                    // the fixed prefix; break stops fall-through into the next case.
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+61"));
                    break;
                // This case is "Uz" with a capital U, so only that exact spelling matches; "uz"
                // and "UZ" fall to default.
                case "Uz":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+998"));
                    break;
                case "al":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+355"));
                    break;
                case "ar":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+54"));
                    break;
                case "at":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+43"));
                    break;
                case "ba":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+387"));
                    break;
                case "bd":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+880"));
                    break;
                case "be":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+32"));
                    break;
                case "bg":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+359"));
                    break;
                case "bl":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+375"));
                    break;
                case "bo":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+591"));
                    break;
                case "br":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+55"));
                    break;
                // A prefix is not unique to one region code: "ca" and "us" both give "+1", and
                // "ka" and "ru" both give "+7". Code that maps a prefix back to a region cannot
                // expect a single answer.
                case "ca":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+1"));
                    break;
                case "ch":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+41"));
                    break;
                case "ci":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+56"));
                    break;
                case "cn":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+86"));
                    break;
                case "co":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+57"));
                    break;
                case "cr":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+506"));
                    break;
                case "cs":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+420"));
                    break;
                case "cu":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+53"));
                    break;
                case "de":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+49"));
                    break;
                // Some entries carry four digits after the plus, such as "+1809", "+1876" and
                // "+1787". Code that parses or length-checks the prefix must allow for this.
                case "do":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+1809"));
                    break;
                case "ec":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+593"));
                    break;
                case "eg":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+20"));
                    break;
                case "el":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+30"));
                    break;
                case "en":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+44"));
                    break;
                case "es":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+34"));
                    break;
                case "fr":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+33"));
                    break;
                case "gf":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+594"));
                    break;
                case "gt":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+502"));
                    break;
                case "hk":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+852"));
                    break;
                case "hn":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+504"));
                    break;
                case "hr":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+385"));
                    break;
                case "ht":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+509"));
                    break;
                case "hu":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+36"));
                    break;
                case "id":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+62"));
                    break;
                case "ie":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+353"));
                    break;
                case "in":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+91"));
                    break;
                case "iq":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+964"));
                    break;
                case "is":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+972"));
                    break;
                case "it":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+39"));
                    break;
                case "jm":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+1876"));
                    break;
                case "jo":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+962"));
                    break;
                case "jp":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+81"));
                    break;
                case "ka":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+7"));
                    break;
                case "kh":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+855"));
                    break;
                case "kr":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+82"));
                    break;
                case "lu":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+352"));
                    break;
                case "ma":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+212"));
                    break;
                case "me":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+382"));
                    break;
                case "mk":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+389"));
                    break;
                case "mm":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+95"));
                    break;
                case "mo":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+212"));
                    break;
                case "mx":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+52"));
                    break;
                case "my":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+60"));
                    break;
                case "ni":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+505"));
                    break;
                case "nl":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+31"));
                    break;
                case "no":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+47"));
                    break;
                case "np":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+977"));
                    break;
                case "nz":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+64"));
                    break;
                case "pa":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+507"));
                    break;
                case "pe":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+51"));
                    break;
                case "ph":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+63"));
                    break;
                case "pk":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+92"));
                    break;
                case "pl":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+48"));
                    break;
                case "pr":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+1787"));
                    break;
                case "pt":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+351"));
                    break;
                case "pw":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+680"));
                    break;
                case "py":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+595"));
                    break;
                case "ro":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+40"));
                    break;
                // Shares "+7" with "ka", so the list can hold two entries with the same prefix and
                // different names.
                case "ru":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+7"));
                    break;
                case "sa":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+966"));
                    break;
                case "sg":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+65"));
                    break;
                case "sk":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+421"));
                    break;
                case "sl":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+386"));
                    break;
                case "sp":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+381"));
                    break;
                case "sv":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+503"));
                    break;
                case "th":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+66"));
                    break;
                case "tk":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+993"));
                    break;
                case "tu":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+90"));
                    break;
                case "tw":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+886"));
                    break;
                case "uk":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+380"));
                    break;
                // Yields the same prefix as "ca"; the two entries differ only by the site's region
                // name.
                case "us":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+1"));
                    break;
                case "uy":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+598"));
                    break;
                case "ve":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+58"));
                    break;
                case "vn":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+84"));
                    break;
                case "za":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+27"));
                    break;
                // Two cases, "ken" and "uae", use three letters, so region codes are not fixed at
                // two characters.
                case "ken":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+254"));
                    break;
                case "uae":
                    countryCodes.add(new CountryCodeBean(region.getRegionName(), "+971"));
                    break;
                // An unmatched code adds nothing and the loop moves on, so that site is silently
                // absent from the list the view gets.
                default:
                    break;
            }
        }
        // The list goes to the view in one call after the loop, so the view gets the full mapped
        // list at once rather than entry by entry.
        if (getView() != null) {
            getView().showCountryCodes(countryCodes);
        }
    }
}
