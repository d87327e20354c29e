/*
 * Singleton bus shared by the framework. It holds the application context and the id-to-card map
 * handed over by MainBoardImpl.start. It also starts and stops services and writes timestamped
 * logs through LogUtil. getPresenterById first searches that map. If nothing matches, it treats
 * the id as a class name and builds an instance by reflection.
 */
package com.lanmenix.link.sport.odmframework;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.link.sport.odmframework.presenter.PresenterCard;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.Map;

/**
 * 数据总线&会话接口
 */
public class MainBusImpl implements MainBus {

    private static MainBusImpl mBus = null;
    private Context context;

    private Map<String, ODMCard> mPresenters;


    public Context getContext() {
        return context;
    }

    private MainBusImpl() {
    }

    public static MainBusImpl getInstance() {
        if (mBus == null)
            mBus = new MainBusImpl();
        return mBus;
    }


    /**
     * 启动服务：Android O 及以上使用 startForegroundService，否则使用 startService
     *
     * @param intent Intent
     */
    public void startServiec(Intent intent) {
        // From Android O on, a service started this way must call startForeground soon after it
        // starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 启动服务：Android O 及以上使用 startForegroundService，否则使用 startService
     *
     * @param cla Class
     */
    public void startServiec(Class cla) {
        // The intent's context is the same stored application context used to start the service.
        Intent intent = new Intent(MainBusImpl.getInstance().getContext(), cla);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 停止服务
     *
     * @param clazz 服务类
     */
    public void stopServiec(Class clazz) {
        Intent intent = new Intent(MainBusImpl.getInstance().getContext(), clazz);
        context.stopService(intent);
    }


    @Override
    public void initCards(Map<String, ODMCard> mPresenters) {
        // A null or empty map leaves any earlier map in place.
        if (mPresenters == null || mPresenters.isEmpty())
            return;
        // This is the same map object MainBoardImpl keeps. A clear on either side empties it for
        // both.
        this.mPresenters = mPresenters;
    }

    @Override
    public PresenterCard getPresenterById(String id) {
        if (!StringUtil.isValidString(id))
            return null;

        if (this.mPresenters == null || mPresenters.isEmpty())
            return null;

        PresenterCard pc = null;
        // Linear scan matching the id against each non-blank key. A matching card that is not a
        // PresenterCard throws ClassCastException here.
        for (Map.Entry<String, ODMCard> entry : mPresenters.entrySet()) {
            String key = entry.getKey();
            if (StringUtil.isValidString(key)) {
                if (key.equals(id)) {
                    pc = (PresenterCard) entry.getValue();
                    break;
                }
            }
        }

        if (pc == null) {
            try {
                // Fallback that treats the id as a fully qualified class name. It builds a new
                // instance on each call and does not add it to the map. Any failure, including a
                // wrong type, leaves pc null.
                pc = (PresenterCard) Class.forName(id).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pc;

    }

    @Override
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void log(String message) {
        // Logged at error level with the current date prefixed.
        LogUtil.e("APP Bug log : date " + DateUtil.getCurDate() + " \t " + message);
    }

    @Override
    public void log(String tag, String message) {
        // Logged at info level with the date and tag prefixed.
        LogUtil.i("APP DeBug log : date " + DateUtil.getCurDate() + "\t" + "tag " + tag + " \t " + message);
    }

    @Override
    public void destroy() {
        if (mPresenters != null) {
            mPresenters.clear();
            mPresenters = null;
        }
        // The next getInstance returns a new bus with no context and no cards until start runs
        // again.
        mBus = null;
    }
}
