/*
 * Owns the single greenDAO session for the app database and derives the unit settings used for a
 * device. init must run before getSession or getDaoSession; it opens the database once, and later
 * calls only set the initialized flag. The encrypted file is tried only when
 * BusImpl.bleScanEnabled is set and the plain file is absent. If that file opens neither with the
 * stored key nor with no key, the plain file is used and a statistics event is sent. loadUnits
 * merges a device's stored unit JSON with the current user's chosen units.
 */
package com.lanmenix.iot.common.dao;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.db.data.deviceconfig.DeviceConfigDataSourceHelper;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.domain.DaoMaster;
import com.lanmenix.iot.common.domain.DaoSession;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.security.SecurityUtils;
import com.lanmenix.iot.statistics.StatisticsHelper;

import io.reactivex.Observable;

import java.io.File;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库操作
 */
@Deprecated
public class DongHaDao {
  /**
   * volatile so that the double-checked locking in getInstance publishes a fully built instance to
   * other threads.
   */
  protected static volatile DongHaDao instance;
  protected Gson gson = new Gson();
  private DaoSession session;
  private volatile DaoMaster daoMaster;
  private volatile boolean initialized = false;

  protected DongHaDao() {
  }

  public synchronized void init(Context context) {
    // The synchronized method plus this null check keep a single DaoMaster and session even under
    // concurrent calls.
    if (session == null) {
      daoMaster = new DaoMaster(openDatabase(context));
      session = daoMaster.newSession();
    }
    initialized = true;
  }

  public boolean isInitialized() {
    return initialized;
  }

  private Database openDatabase(Context context) {
    if (needsMigration(context)) {
      Database cryptDatabase = openCryptDatabase(context);
      if (cryptDatabase == null) {
        cryptDatabase = openNotCryptDatabase(context);
        handleCryptFailure(context);
      }
      return cryptDatabase;
    } else {
      return openNotCryptDatabase(context);
    }
  }

  private void handleCryptFailure(Context context) {
    // Checked before reporting so the event can tell whether an encrypted file existed that could
    // not be opened.
    boolean previousCryptDatabaseExist = FileUtil.pathExists(context.getDatabasePath("crypt_realme.db").getAbsolutePath());
    Log.w("DongHaDao", "try get crypt database failed, so use not crypt database, warning may be lost some data!!");
    Log.w("DongHaDao", "previous crypt database file is exist ? " + previousCryptDatabaseExist);

    // The event is sent two seconds later on the timer's scheduler, not on the calling thread.
    Observable.timer(2, TimeUnit.SECONDS)
      .subscribe(aLong -> {
        Bundle bundle = new Bundle();
        bundle.putString("crypto_database_file_exists", previousCryptDatabaseExist ? "Y" : "N");
        StatisticsHelper.Companion.getApi().onEvent("dev", "database_crypto_failed", bundle);
      });
  }

  private void setCryptState(boolean value) {
  }


  private String getDbKey(Context context) {
    String key = SPUtils.get(context, "db_key", "", true);
    // A key is created only when none is stored; later calls reuse the stored value, so the
    // encrypted file keeps opening with the same key.
    if (TextUtils.isEmpty(key)) {
      key = SecurityUtils.generateAesKey();
      if (TextUtils.isEmpty(key)) {
        // Used when SecurityUtils returns nothing: 32 random bytes in Base64 without line breaks,
        // giving a 44-character key.
        byte[] randomBytes = new byte[32];
        new SecureRandom().nextBytes(randomBytes);
        key = Base64.encodeToString(randomBytes, Base64.NO_WRAP);
      }
      SPUtils.put(context, "db_key", key, true);
    }
    return key;
  }

  private Database openEncrypted(DaoMaster.OpenHelper openHelper, String key) {
    try {
      // Any exception while opening is logged and turned into null, so the caller can try the next
      // key or the plain file.
      return openHelper.getEncryptedWritableDb(key);
    } catch (Exception e) {
      LogUtil.debugAndSave("get encrypt database error " + e.getMessage(), LogPath.bugDir);
      e.printStackTrace();
      return null;
    }
  }

  private Database openCryptDatabase(Context context) {
    LogUtil.debugAndSave("getCryptDatabase----", LogPath.logDir);
    DaoMaster.OpenHelper helper = new GreenDaoUpgradeHelper(context.getApplicationContext(), "crypt_realme.db", null);
    //先用保存的密钥打开，失败时再用空密钥打开
    Database db = openEncrypted(helper, getDbKey(context));
    if (db == null) {
      db = openEncrypted(helper, null);
    }
    if (db != null) {
      setCryptState(true);
    }
    return db;
  }

  private Database openNotCryptDatabase(Context context) {
    LogUtil.debugAndSave("getNotCryptDatabase----", LogPath.logDir);
    DaoMaster.OpenHelper helper = new GreenDaoUpgradeHelper(context.getApplicationContext(), "realme.db", null);
    setCryptState(false);
    return helper.getWritableDb();
  }

  //普通数据库文件不存在时才使用加密数据库
  private boolean needsMigration(Context context) {
    // With bleScanEnabled off, the plain file is always used.
    if (BusImpl.bleScanEnabled) {
      File dbFile = new File(context.getDatabasePath("realme.db").getAbsolutePath());
      return !dbFile.exists();
    }
    return false;
  }

  public static DongHaDao getInstance() {
    if (instance == null) {
      synchronized (DongHaDao.class) {
        if (instance == null) {
          instance = new DongHaDao();
        }
      }
    }
    return instance;
  }

  public DaoSession getSession() {
    // Throws NullPointerException with this message when init has not run.
    Objects.requireNonNull(session, "init方法必须调用");
    return session;
  }

  /**
   * The name most callers use for getSession.
   */
  public DaoSession getDaoSession() {
    return getSession();
  }


  public UnitBean defaultUnits() {
    UnitBean unitBean = new UnitBean();
    Locale locale = LibApp.getContext().getResources().getConfiguration().locale;
    String countryCode = locale.getCountry();
    // Only the "cn" country code, in any letter case, selects 1 for distance and weight and 0 for
    // weekStartDate; every other locale gets 2, 2 and 1.
    boolean chinaSpecial = countryCode.equalsIgnoreCase("cn");
    // 步长
    unitBean.stride = 75;
    // 语言
    unitBean.language = 0;
    // 温度
    unitBean.temp = 1;
    // 距离
    unitBean.dist = chinaSpecial ? 1 : 2;

    // 体重
    unitBean.weight = chinaSpecial ? 1 : 2;

    unitBean.weekStartDate = chinaSpecial ? 0 : 1;
    return unitBean;
  }

  public UnitBean loadUnits(String deviceId) {
    // blockingFirst blocks the calling thread until the config lookup, and later the user lookup,
    // emits.
    DeviceConfigDomain configDomain = DeviceConfigDataSourceHelper.getOrCreate(deviceId).blockingFirst();
    UnitBean unitBean = null;
    try {
      // Unreadable JSON is caught here and, like a null result, falls back to defaultUnits.
      unitBean = gson.fromJson(configDomain.getUnits(), UnitBean.class);
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (unitBean == null) {
      unitBean = defaultUnits();
    }

    UserInfoDomain userInfoDomain = UserInfoDataSourceHelper.queryCurrentUser().blockingFirst();
    // Distance, temperature and weight always come from the current user, so only stride, language
    // and weekStartDate keep the stored or default values.
    unitBean.dist = userInfoDomain.getDistUnit();
    unitBean.temp = userInfoDomain.getTempUnit();
    unitBean.weight = userInfoDomain.getWeightUnit();

    LogUtil.debugAndSave("units" + unitBean.toString(), LogPath.sportDir);
    return unitBean;
  }
  
}
