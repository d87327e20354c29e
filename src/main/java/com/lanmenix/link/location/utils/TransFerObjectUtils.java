/*
 * Collects Serializable extras into an Android Bundle through a chainable helper, and reads a
 * Serializable extra back from an Intent. Call reset first, because the bundle stays null until
 * reset creates it; getBundle then returns everything put since that reset.
 */
package com.lanmenix.link.location.utils;

import android.content.Intent;
import android.os.Bundle;

import com.lanmenix.iot.common.utils.IntentUtils;

import java.io.Serializable;

public class TransFerObjectUtils {

    public static TransFerObjectHelper createHelper(){
        return new TransFerObjectHelper();
    }

    public static class TransFerObjectHelper {
        private Bundle bundle;

        public TransFerObjectHelper reset(){
            bundle = new Bundle();
            return this;
        }

        public <T extends Serializable>TransFerObjectHelper putSerializable(String key , T t){
            bundle.putSerializable(key , t);
            return  this;
        }

        /**
         * Reads straight from the intent through IntentUtils; the helper's own bundle is not
         * consulted here.
         */
        public <T extends Serializable>T getSerializable(String key, Intent intent){
           return IntentUtils.getSerializableExtra(intent, key);
        }

        public Bundle getBundle(){
            return bundle;
        }
    }
}
