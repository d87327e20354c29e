/*
 * Keeps JSON config texts in memory, keyed by file name without the .json suffix: defaults come
 * from an assets directory, and user overrides come from a directory under the app's data files.
 * Only names found among the defaults are known, and user files are looked up just for those
 * names, so defaults must load first. Reads prefer the user text and fall back to the default;
 * writes and deletes change the user file and then refresh or drop the cached user entry.
 */
package com.calrovia.commonlogic.config.fileconfig.impl;

import android.content.Context;

import com.calrovia.commonlogic.config.fileconfig.IConfigFileCenter;
import com.calrovia.utils.LSLog;
import com.calrovia.utils.StringUtil;
import com.calrovia.utils.file.FileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 说明 ： assets下configfilecenter/default中的为默认配置，应用数据目录下configfilecenter/default中的为用户配置(修改、删除全放在用户配置中)
 */
public class ConfigFileCenterImpl implements IConfigFileCenter{
    private static final String TAG = "ConfigFileCenterImpl";
    private static final String CONFIGFILECENTER_DIR = "configfilecenter";
    private static final String CONFIGFILECENTER_FILE_SUFFIX = "json";
    private static final String DEFAULT_DIR = "default";
    private static final String USER_DIR = "default";
    protected String mUserDir = null;
    protected String mUserDirDefault = null;
    /**
     * Maps config name to the text read from assets; the name list below keeps the listing order
     * for index access.
     */
    protected Map<String,String> mConfigMapDefault = null;
    /**
     * Maps config name to non-empty user text; a missing entry means readConfig falls back to the
     * default.
     */
    protected Map<String,String> mConfigMapUser = null;
    protected List<String>      mConfigNameListDefault = null;

    public ConfigFileCenterImpl(Context context){
        mUserDir = USER_DIR;
        mUserDirDefault = String.format("%s/%s",CONFIGFILECENTER_DIR,DEFAULT_DIR);
        mUserDir = String.format("%s/%s/%s",FileUtil.getAppDataFilesDir(context),CONFIGFILECENTER_DIR,DEFAULT_DIR);
        mConfigMapDefault = new HashMap<String, String>();
        mConfigMapUser = new HashMap<String, String>();
        mConfigNameListDefault = new ArrayList<String>();
        // Order matters: loadUserConfigs iterates the default name list, which stays empty until
        // the defaults are loaded.
        loadDefaultConfigs(context);
        loadUserConfigs(context);
    }

    /**
     * Builds dir/name.json, e.g. the default dir with "net" gives
     * "configfilecenter/default/net.json"; the user path uses the app-data directory instead.
     */
    protected String getConfigFilePath(Boolean isDefault ,String configName){
        if(isDefault){
            return String.format("%s/%s.%s", mUserDirDefault,configName,CONFIGFILECENTER_FILE_SUFFIX);
        }else{
            return String.format("%s/%s.%s", mUserDir,configName,CONFIGFILECENTER_FILE_SUFFIX);
        }
    }

    protected void loadDefaultConfigs(Context context){
        // Cleared first so a reload after changing the default directory keeps no stale names; an
        // IOException leaves whatever was loaded before it.
        mConfigMapDefault.clear();
        mConfigNameListDefault.clear();
        try {
            String [] files= context.getResources().getAssets().list(mUserDirDefault);
            String fileSuffix = String.format(".%s",CONFIGFILECENTER_FILE_SUFFIX);
            for(int i=0;i<files.length;i++){
                String fileName = files[i];
                if(!StringUtil.isEmptyOrNull(fileName) && fileName.endsWith(fileSuffix)) {
                    // Strips the suffix: "net.json" has length 8, minus 5 for ".json", giving
                    // "net".
                    String configName = fileName.substring(0,fileName.length()-fileSuffix.length());
                    String content = FileUtil.readStringFromAssetsPath(context,String.format("%s/%s",mUserDirDefault,fileName));
                    mConfigNameListDefault.add(configName);
                    mConfigMapDefault.put(configName,content);
                }else{
                    LSLog.i(TAG, String.format("loadDefaultConfig ignore file: %s",fileName));
                }
            }
        } catch (IOException e) {
            LSLog.e(TAG,"IOException",e);
        }
    }

    protected void loadUserConfigs(Context context){
        List<String> configNameList = mConfigNameListDefault;
        for(String configName : configNameList){
            loadUserConfig(context,configName);
        }
    }

    protected void loadUserConfig(Context context,String configName){
        // Null or empty content drops the cached entry, so readConfig falls back to the default
        // text.
        String content = FileUtil.readStringFromPath(getConfigFilePath(false,configName));
        if(!StringUtil.isEmptyOrNull(content)){
            mConfigMapUser.put(configName,content);
        }else{
            mConfigMapUser.remove(configName);
            LSLog.w(TAG,String.format("fail to load user config with name %s",configName));
        }
    }

    @Override
    public String readDefaultConfig(String configName) {
        return mConfigMapDefault.get(configName);
    }

    @Override
    public String readConfig(String configName) {
        String content = mConfigMapUser.get(configName);
        if(content == null){
            return readDefaultConfig(configName);
        }else{
            return content;
        }
    }

    @Override
    public boolean writeConfig(Context context,String content, String configName) {
        // Rereads the file just written so the cache matches the disk; writing empty content
        // therefore leaves no user entry, and the returned flag reflects only the write.
        boolean ret = FileUtil.writeStringToPath(content, getConfigFilePath(false, configName), true);
        loadUserConfig(context,configName);
        return ret;
    }

    @Override
    public void deleteConfig(Context context, String configName) {
        // Deleting both the file and the cached entry makes readConfig return the default text
        // again.
        FileUtil.deleteFile(getConfigFilePath(false,configName));
        mConfigMapUser.remove(configName);
    }

    @Override
    public int getCountOfConfig() {
        // Counts default names only; user files without a matching default are never listed.
        return mConfigNameListDefault.size();
    }

    @Override
    public String getConfigName(int index) {
        // Indexes the default name list in asset listing order; an out-of-range index throws
        // IndexOutOfBoundsException.
        return mConfigNameListDefault.get(index);
    }

    @Override
    public boolean isConfigExist(String configName) {
        return mConfigNameListDefault.contains(configName);
    }

    @Override
    public String getDefaultConfigDir() {
        return mUserDirDefault;
    }

    @Override
    public String getConfigDir() {
        return mUserDir;
    }

    @Override
    public void setConfigDir(Context context,String configDir) {
        if(StringUtil.isEmptyOrNull(configDir)){
            LSLog.w(TAG,"can not set empty configDir");
        }else{
            mUserDir = configDir;
            // Reloads user texts for every default name from the new directory; names with no
            // content there lose their cached entry.
            loadUserConfigs(context);
        }
    }

    @Override
    public void setDefaultConfigDir(Context context,String defaultConfigDir) {
        if(StringUtil.isEmptyOrNull(defaultConfigDir)){
            LSLog.w(TAG,"can not set empty defaultConfigDir");
        }else{
            mUserDirDefault = defaultConfigDir;
            // Rebuilds only the default names and texts; user entries already cached are not
            // reloaded here.
            loadDefaultConfigs(context);
        }
    }
}
