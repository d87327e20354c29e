/*
 * Singleton holding the parsed configuration JSON. initConfig reads a UTF-8 stream into it, and
 * getPresenterConfig returns its "Presenters" value as text for MainBoardImpl.start.
 */
package com.lanmenix.link.sport.odmframework;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ODMConfig {
    private static ODMConfig mConfig = null;

    public static ODMConfig getInstance() {
        if (mConfig == null)
            mConfig = new ODMConfig();
        return mConfig;
    }

    private ODMConfig() {
    }

    private JSONObject mConfigData;

    public void initConfig(InputStream file) {
        // Try-with-resources closes the reader and, through it, the stream. On IOException the
        // previous mConfigData is kept.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(file, "UTF-8"))) {
            StringBuffer sb = new StringBuffer("");
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without their line breaks before parsing.
                sb.append(line);
            }

            mConfigData = JSON.parseObject(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public String getPresenterConfig() {
        // Null before initConfig succeeds, which makes start register no cards.
        if (mConfigData == null)
            return null;
        return mConfigData.getString("Presenters");
    }
}
