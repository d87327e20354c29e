/*
 * greenDAO PropertyConverter that stores a list of MenstrualStatus in one database column as a
 * JSON string via GsonUtil, and parses it back through a MenstrualStatus array type.
 */
package com.lanmenix.iot.common.model.womenhealth;

import com.lanmenix.iot.common.utils.GsonUtil;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MenstrualStatusConverter
        implements PropertyConverter<List<MenstrualStatus>, String>
{

    @Override
    public List<MenstrualStatus> convertToEntityProperty(String s) {

        return GsonUtil .jsonToList(s,MenstrualStatus[].class);
    }

    @Override
    public String convertToDatabaseValue(List<MenstrualStatus> list) {
        return GsonUtil.toJson(list);
    }
}
