/*
 * ARouter service that maps a contact id to a nullable Int.
 */
package com.lanmenix.iot.common.router.contact

import com.alibaba.android.arouter.facade.template.IProvider

interface IContactProvider : IProvider {

    fun queryContact(contact_id: Long): Int?
}
