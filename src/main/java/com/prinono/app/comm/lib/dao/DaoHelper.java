/*
 * Base for data-access helpers: it keeps the DaoSession passed at construction and a Gson instance
 * for subclasses, and reads the current user id from the BusImpl singleton on every call.
 */
package com.prinono.app.comm.lib.dao;

import com.google.gson.Gson;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.domain.DaoSession;

import java.text.SimpleDateFormat;

public class DaoHelper {

    protected DaoSession daoSession;

    protected Gson gson = new Gson();

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

    public DaoHelper(DaoSession session) {
        daoSession = session;
    }

    protected String getUserId() {
        return BusImpl.getInstance().getUserId();
    }
}
