/*
 * Defines the fixed catalogue of personal-data entries for each of five categories, together with
 * the string keys that select a category. Every entry list is a lazily built ArrayList in the
 * companion. GROUP_MAP pairs each GROUP_* constant with its list, so a screen that receives one of
 * those strings under KEY_GROUP_TYPE can fetch the matching entries with a single map lookup.
 * There is no instance state: every member lives in the companion, including the mutable
 * selectedGroup.
 */
package com.lanmenix.link.settings.personalinfo

import com.lanmenix.R
import com.lanmenix.link.settings.personalinfo.detail.PersonalDataItemBean

class PersonalInfoRepository {

    /**
     * Companion members behave as process-wide statics. Each by lazy list is created on first
     * access, and the same ArrayList instance is returned on every later access. A caller that
     * adds, removes or reorders items in a list therefore changes it for every later reader until
     * the process ends.
     */
    companion object {

        /**
         * The five basic entries. The third entry reuses the second entry's third and fourth
         * resources and differs only in its first two. The two entries that pass 0 share both
         * their second and third resources.
         */
        private val GROUP_BASIC_ITEMS by lazy {
            // Each entry passes four string resource ids and then an integer, all positionally.
            // Across the five groups the integers 1 to 24 each appear exactly once, plus 1001 and
            // 1003, so no two entries share one. The phone and email entries pass 0 in place of a
            // resource id, which is never a valid Android resource id; both also pass canGoDetail =
            // false.
            arrayListOf(
                PersonalDataItemBean(
                    R.string.ipc_ai_fr_list_person_name,
                    R.string.link_personal_name_collect_purpose,
                    R.string.link_personal_name_collect_scene,
                    R.string.link_personal_name_go,12,
                ),
                PersonalDataItemBean(
                    R.string.scale_person_index_sex,
                    R.string.link_personal_sex_collect_purpose,
                    R.string.link_personal_sex_collect_scene,
                    R.string.link_personal_sex_go,13
                ),
                PersonalDataItemBean(
                    R.string.scale_person_index_birth,
                    R.string.link_personal_birthday_collect_purpose,
                    R.string.link_personal_sex_collect_scene,
                    R.string.link_personal_sex_go,14
                ),
                PersonalDataItemBean(
                    R.string.input_telephone_number,
                    R.string.help_feeback,
                    R.string.link_personal_phone_number_collect_scene,
                    0,15,
                    canGoDetail = false
                ),
                PersonalDataItemBean(
                    R.string.link_personal_email_title,
                    R.string.help_feeback,
                    R.string.link_personal_phone_number_collect_scene,
                    0,16,
                    canGoDetail = false
                ),
            )
        }

        /**
         * Eleven entries. The ones numbered 17 and 18 reuse the birthday purpose together with the
         * gender scene and go resources. Those numbered 3, 4, 5, 1001 and 7 reuse the sleep
         * purpose and scene. Editing any of these shared strings changes the text of every entry
         * that points at it.
         */
        private val GROUP_SECRET_ITEMS by lazy {
            // Entries stay in the order written, since arrayListOf keeps insertion order. Only the
            // location entry here sets canGoDetail = false.
            arrayListOf(
                PersonalDataItemBean(
                    R.string.scale_person_index_height,
                    R.string.link_personal_birthday_collect_purpose,
                    R.string.link_personal_sex_collect_scene,
                    R.string.link_personal_sex_go,17,
                ),
                PersonalDataItemBean(
                    R.string.realme_common_weight,
                    R.string.link_personal_birthday_collect_purpose,
                    R.string.link_personal_sex_collect_scene,
                    R.string.link_personal_sex_go,18
                ),
                PersonalDataItemBean(
                    R.string.link_personal_body_fat_collect_title,
                    R.string.link_personal_body_fat_collect_purpose,
                    R.string.link_personal_body_fat_collect_scene,
                    R.string.link_personal_body_fat_go,1
                ),
                PersonalDataItemBean(
                    R.string.realme_common_sleep,
                    R.string.link_personal_sleep_collect_purpose,
                    R.string.link_personal_sleep_collect_scene,
                    R.string.link_personal_sleep_go,2
                ),
                    PersonalDataItemBean(
                        R.string.band_app_heartrate,
                        R.string.link_personal_sleep_collect_purpose,
                        R.string.link_personal_sleep_collect_scene,
                        R.string.link_personal_heart_rate_go,3
                    ),
                    PersonalDataItemBean(
                        R.string.band_app_bloodoxygen,
                        R.string.link_personal_sleep_collect_purpose,
                        R.string.link_personal_sleep_collect_scene,
                        R.string.link_personal_blood_oxygen_go,4
                    ),
                    PersonalDataItemBean(
                        R.string.band_app_pressure,
                        R.string.link_personal_sleep_collect_purpose,
                        R.string.link_personal_sleep_collect_scene,
                        R.string.link_personal_pressure_go,5
                    ),
                PersonalDataItemBean(
                    R.string.louis_woman_heathy,
                    R.string.link_personal_sleep_collect_purpose,
                    R.string.link_personal_sleep_collect_scene,
                    R.string.link_personal_menstrual_go,1001
                ),
                PersonalDataItemBean(
                    R.string.link_personal_step_collect_title,
                    R.string.link_personal_step_collect_purpose,
                    R.string.link_personal_step_collect_scene,
                    R.string.link_personal_step_go,6
                ),
                PersonalDataItemBean(
                    R.string.link_personal_sport_collect_title,
                    R.string.link_personal_sleep_collect_purpose,
                    R.string.link_personal_sleep_collect_scene,
                    R.string.link_personal_sport_go,7
                ),
                PersonalDataItemBean(
                    R.string.link_personal_location_collect_title,
                    R.string.link_personal_location_collect_purpose,
                    R.string.link_personal_location_collect_scene,
                    R.string.link_personal_unsupport,24,
                    canGoDetail = false
                ),
            )
        }

        private val GROUP_VIRTUAL_ITEMS by lazy {
            // Two entries that are identical in their second, third and fourth resources; the
            // fourth is the same go text the gender entry uses. Only the first resource and the
            // integers 19 and 20 tell them apart.
            arrayListOf(
                PersonalDataItemBean(
                    R.string.scale_person_index_avatar,
                    R.string.link_personal_icon_collect_purpose,
                    R.string.link_personal_icon_collect_scene,
                    R.string.link_personal_sex_go,19
                ),
                PersonalDataItemBean(
                    R.string.scale_person_index_name,
                    R.string.link_personal_icon_collect_purpose,
                    R.string.link_personal_icon_collect_scene,
                    R.string.link_personal_sex_go,20
                )
            )
        }

        /**
         * The entry numbered 9 passes the phone-number scene string second and help_feeback third.
         * This is the opposite order from the phone and email entries, which pass the same two
         * resources.
         */
        private val GROUP_DATA_ITEMS by lazy {
            // Only the contacts entry is hidden here. Address and feedback leave canGoDetail at its
            // default.
            arrayListOf(
                PersonalDataItemBean(
                    R.string.frequent_contacts,
                    R.string.link_personal_contact_collect_purpose,
                    R.string.link_personal_contact_collect_scene,
                    R.string.link_personal_unsupport,
                    1003,
                    canGoDetail = false
                ),
                PersonalDataItemBean(
                    R.string.link_personal_address_collect_title,
                    R.string.link_personal_address_collect_purpose,
                    R.string.link_personal_address_collect_scene,
                    R.string.link_personal_address_go,8
                ),
                PersonalDataItemBean(
                    R.string.link_personal_feedback_collect_title,
                    R.string.link_personal_phone_number_collect_scene,
                    R.string.help_feeback,
                    R.string.link_personal_feedback_go,9
                )
            )
        }

        /**
         * The entries numbered 22 and 23 pass their purpose resource in both the second and third
         * positions, so the two texts taken from those slots are identical for them, unlike the
         * other three device entries.
         */
        private val GROUP_DEVICE_ITEMS by lazy {
            // Every device entry sets canGoDetail = false and passes the unsupported text as its fourth
            // resource.
            arrayListOf(
                PersonalDataItemBean(
                    R.string.link_personal_mac_collect_title,
                    R.string.link_personal_mac_collect_purpose,
                    R.string.link_personal_mac_collect_scene,
                    R.string.link_personal_unsupport,10,
                    canGoDetail = false
                ),
                PersonalDataItemBean(
                    R.string.realme_camera_device_name,
                    R.string.link_personal_mac_collect_purpose,
                    R.string.link_personal_mac_collect_scene,
                    R.string.link_personal_unsupport,11,
                    canGoDetail = false
                ),
                PersonalDataItemBean(
                    R.string.link_personal_android_id_collect_title,
                    R.string.link_personal_android_id_collect_purpose,
                    R.string.link_personal_android_id_collect_scene,
                    R.string.link_personal_unsupport,21,
                    canGoDetail = false
                ),
                PersonalDataItemBean(
                    R.string.link_personal_app_id_collect_title,
                    R.string.link_personal_app_id_collect_purpose,
                    R.string.link_personal_app_id_collect_purpose,
                    R.string.link_personal_unsupport,22,
                    canGoDetail = false
                ),
                PersonalDataItemBean(
                    R.string.link_personal_device_id_collect_title,
                    R.string.link_personal_device_id_collect_purpose,
                    R.string.link_personal_device_id_collect_purpose,
                    R.string.link_personal_unsupport,23,
                    canGoDetail = false
                )
            )
        }

        /**
         * Maps each GROUP_* string to its list. mapOf keeps the pairs in the order written, so
         * iteration yields basic, secret, virtual, data service, then device. The first access
         * builds all five lists at once, because each value expression reads its lazy property
         * while the map is being created. A lookup with any other string, including a null or
         * mistyped extra, returns null rather than throwing, so callers have to handle that case.
         */
        val GROUP_MAP by lazy {
            mapOf(
                GROUP_BASIC to GROUP_BASIC_ITEMS,
                GROUP_SECRET to GROUP_SECRET_ITEMS,
                GROUP_VIRTUAL to GROUP_VIRTUAL_ITEMS,
                GROUP_DATA_SERVICE to GROUP_DATA_ITEMS,
                GROUP_DEVICE to GROUP_DEVICE_ITEMS
            )
        }

        /**
         * Group values are compared as plain strings in GROUP_MAP lookups, so they must stay
         * distinct, and changing one alters which list an extra sent by PersonalInfoActivity
         * selects. Being const, they are fixed before any companion code runs, so declaring them
         * after GROUP_MAP has no effect on its initialisation.
         */
        const val KEY_GROUP_TYPE = "KEY_GROUP_TYPE"
        const val GROUP_BASIC = "GROUP_BASIC"
        const val GROUP_SECRET = "GROUP_SECRET"
        const val GROUP_VIRTUAL = "GROUP_VIRTUAL"
        const val GROUP_DATA_SERVICE = "GROUP_DATA_SERVICE"
        const val GROUP_DEVICE = "GROUP_DEVICE"

        /**
         * Mutable and shared process-wide through the companion. It starts null and nothing in
         * this class assigns it, so any reader has to treat null as no group chosen.
         */
        var selectedGroup : String? = null
    }
}
