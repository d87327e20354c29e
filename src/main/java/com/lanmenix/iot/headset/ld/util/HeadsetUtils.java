/*
 * Checks whether a Bluetooth address is in the bound-headset list, which is kept in shared
 * preferences as a JSON string array and parsed with Gson.
 */
package com.lanmenix.iot.headset.ld.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.utils.SPUtils;

import java.lang.reflect.Type;
import java.util.List;

public class HeadsetUtils {

    public static boolean isBoundAddress(String address){

        List<String> list = getBoundAddressList();
        // The stored default is "", for which Gson returns null, so when nothing has been bound
        // the answer is false.
        if(list == null){
            return false;
        }else {
            return list.contains(address);
        }

    }

    private static List<String> getBoundAddressList(){
        String listString = SPUtils.get("BIND_HEAD_ADDRESS_LIST_STRING","");
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>(){}.getType();
         return gson.fromJson(listString,type);
    }
}
