/*
 * A LitePal model base class whose save and saveOrUpdate catch SQLiteFullException and return
 * false, so a full database gives a failed save instead of a crash. Each of these calls is
 * synchronized on the model instance.
 */
package com.welnodor.sdk.lib.weatherdata.core;

import android.database.sqlite.SQLiteFullException;

import org.litepal.crud.DataSupport;

/**
 * 处理 SQLiteFullException 异常
 */
public class DataSupportPatch extends DataSupport {

    @Override
    public synchronized boolean save() {
        boolean result = false;
        try {
            result = super.save();
        } catch (SQLiteFullException e) {
        }
        return result;
    }

    @Override
    public synchronized boolean saveOrUpdate(String... conditions) {
        boolean result = false;
        try {
            result = super.saveOrUpdate(conditions);
        } catch (SQLiteFullException e) {
        }
        return result;
    }
}
