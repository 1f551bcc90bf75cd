/*
 * Implements the event router: a map of registered channels is walked on every send, and each
 * non-null channel whose isPlatformEnabled accepts the requested mask receives the call. Sends
 * hold the read lock for the whole walk, so several threads can dispatch at once while
 * addEventAble and removeEventAble, which take the write lock, wait for them to finish. The
 * Default and All variants only substitute mDefaultType or EVENT_ALL and delegate to the matching
 * sendEvent or sendLtvEvent overload. An optional EventCallback logger is told about key-only and
 * map events before the channels are.
 */
package com.welnodor.sdk.lib.statistical;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.EventCallback;
import unnamed.EventRoute;
import unnamed.StatisticsChannel;

@Keep
class StatisticalManagerImpl extends StatisticalManager{
    /**
     * Save default type
     */
    private int mDefaultType = 0;
    /**
     * Optional observer, called with the platform mask, key and map (or null) before dispatch by
     * the key-only and map overloads of sendEvent.
     */
    private EventCallback mLogger;

    /**
     * Save all event already add.
     */
    private Map<String, StatisticsChannel> mEvents = new HashMap<>();

    /**
     * use to read write lock
     */
    private ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();

    /**
     * Private, so no other class can call it directly; StatisticalManager.getInstance obtains the
     * instance through ImplUtil instead.
     */
    private StatisticalManagerImpl() {
    }

    @Override
    public void sendEvent(Context context, int platform, String key) {
        // A null or empty key drops the event entirely, before the logger or any channel sees it.
        if (!TextUtils.isEmpty(key)) {
            if (mLogger != null) mLogger.onEvent(platform, key, null);
            // The read lock keeps add and remove from changing the HashMap mid-iteration, and
            // finally releases it even if a channel throws. A channel must not call addEventAble
            // or removeEventAble from inside this call on the same thread, because
            // ReentrantReadWriteLock cannot upgrade a held read lock and the write lock would wait
            // forever.
            mReadWriteLock.readLock().lock();
            try {
            Iterator<Map.Entry<String, StatisticsChannel>> iterator = mEvents.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, StatisticsChannel> entry = iterator.next();
                // Delivery follows HashMap iteration order, not registration order, so channels
                // must not depend on being called in a given sequence.
                StatisticsChannel statisticsChannel = entry.getValue();
                // If the current platform is required, collect the event
                if (statisticsChannel != null && statisticsChannel.isPlatformEnabled(platform))
                    statisticsChannel.sendEvent(context, key);
            }
            } finally {
                mReadWriteLock.readLock().unlock();
            }
        }
    }

    @Override
    public void sendDefaultEvent(Context context, String key) {
        // With no default types added this passes the mask 0 through unchanged; which channels
        // accept it is decided by each channel's isPlatformEnabled.
        sendEvent(context, mDefaultType, key);
    }

    @Override
    public void sendAllEvent(Context context, String key) {
        sendEvent(context, EVENT_ALL, key);
    }

    /**
     * Same routing as the key-only overload, forwarding takeEffectImmediately unchanged to each
     * accepted channel.
     */
    @Override
    public void sendEvent(Context context, int platform, boolean takeEffectImmediately, String key) {
        if (!TextUtils.isEmpty(key)) {
            if (mLogger != null) mLogger.onEvent(platform, key, null);
            mReadWriteLock.readLock().lock();
            try {
            Iterator<Map.Entry<String, StatisticsChannel>> iterator = mEvents.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, StatisticsChannel> entry = iterator.next();
                StatisticsChannel statisticsChannel = entry.getValue();
                // If the current platform is required, collect the event
                if (statisticsChannel != null && statisticsChannel.isPlatformEnabled(platform))
                    statisticsChannel.sendEvent(context, takeEffectImmediately, key);
            }
            } finally {
                mReadWriteLock.readLock().unlock();
            }
        }
    }

    @Override
    public void sendDefaultEvent(Context context, boolean takeEffectImmediately, String key) {
        sendEvent(context, mDefaultType, takeEffectImmediately, key);
    }

    @Override
    public void sendAllEvent(Context context, boolean takeEffectImmediately, String key) {
        sendEvent(context, EVENT_ALL, takeEffectImmediately, key);
    }

    /**
     * Unlike the key-only and map overloads, the single key/value overloads do not notify mLogger;
     * only channels see the event.
     */
    @Override
    public void sendEvent(Context context, int platform, String key, String valueOfKey) {
        if (!TextUtils.isEmpty(key)) {
            mReadWriteLock.readLock().lock();
            try {
            Iterator<Map.Entry<String, StatisticsChannel>> iterator = mEvents.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, StatisticsChannel> entry = iterator.next();
                StatisticsChannel statisticsChannel = entry.getValue();
                // If the current platform is required, collect the event
                if (statisticsChannel != null && statisticsChannel.isPlatformEnabled(platform))
                    statisticsChannel.sendEvent(context, key, valueOfKey);
            }
            } finally {
                mReadWriteLock.readLock().unlock();
            }
        }
    }

    @Override
    public void sendDefaultEvent(Context context, String key, String valueOfKey) {
        sendEvent(context, mDefaultType, key, valueOfKey);
    }

    @Override
    public void sendAllEvent(Context context, String key, String valueOfKey) {
        sendEvent(context, EVENT_ALL, key, valueOfKey);
    }

    @Override
    public void sendEvent(Context context, int platform, boolean takeEffectImmediately, String key, String valueOfKey) {
        if (!TextUtils.isEmpty(key)) {
            mReadWriteLock.readLock().lock();
            try {
            Iterator<Map.Entry<String, StatisticsChannel>> iterator = mEvents.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, StatisticsChannel> entry = iterator.next();
                StatisticsChannel statisticsChannel = entry.getValue();
                // If the current platform is required, collect the event
                if (statisticsChannel != null && statisticsChannel.isPlatformEnabled(platform))
                    statisticsChannel.sendEvent(context, takeEffectImmediately, key, valueOfKey);
            }
            } finally {
                mReadWriteLock.readLock().unlock();
            }
        }
    }

    @Override
    public void sendDefaultEvent(Context context, boolean takeEffectImmediately, String key, String valueOfKey) {
        sendEvent(context, mDefaultType, takeEffectImmediately, key, valueOfKey);
    }

    @Override
    public void sendAllEvent(Context context, boolean takeEffectImmediately, String key, String valueOfKey) {
        sendEvent(context, EVENT_ALL, takeEffectImmediately, key, valueOfKey);
    }

    /**
     * The same map reference goes to mLogger and then to every accepted channel in turn, so
     * changes one receiver makes to it are seen by the later ones.
     */
    @Override
    public void sendEvent(Context context, int platform, String key, Map<String, String> values) {
        if (!TextUtils.isEmpty(key)) {
            if (mLogger != null) mLogger.onEvent(platform, key, values);
            mReadWriteLock.readLock().lock();
            try {
            Iterator<Map.Entry<String, StatisticsChannel>> iterator = mEvents.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, StatisticsChannel> entry = iterator.next();
                StatisticsChannel statisticsChannel = entry.getValue();
                // If the current platform is required, collect the event
                if (statisticsChannel != null && statisticsChannel.isPlatformEnabled(platform))
                    statisticsChannel.sendEvent(context, key, values);
            }
            } finally {
                mReadWriteLock.readLock().unlock();
            }
        }
    }

    @Override
    public void sendDefaultEvent(Context context, String key, Map<String, String> values) {
        sendEvent(context, mDefaultType, key, values);
    }

    @Override
    public void sendAllEvent(Context context, String key, Map<String, String> values) {
        sendEvent(context, EVENT_ALL, key, values);
    }

    @Override
    public void sendEvent(Context context, int platform, boolean takeEffectImmediately, String key, Map<String, String> values) {
        if (!TextUtils.isEmpty(key)) {
            if (mLogger != null) mLogger.onEvent(platform, key, values);
            mReadWriteLock.readLock().lock();
            try {
            Iterator<Map.Entry<String, StatisticsChannel>> iterator = mEvents.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, StatisticsChannel> entry = iterator.next();
                StatisticsChannel statisticsChannel = entry.getValue();
                // If the current platform is required, collect the event
                if (statisticsChannel != null && statisticsChannel.isPlatformEnabled(platform))
                    statisticsChannel.sendEvent(context, takeEffectImmediately, key, values);
            }
            } finally {
                mReadWriteLock.readLock().unlock();
            }
        }
    }

    @Override
    public void sendDefaultEvent(Context context, boolean takeEffectImmediately, String key, Map<String, String> values) {
        sendEvent(context, mDefaultType, takeEffectImmediately, key, values);
    }

    @Override
    public void sendAllEvent(Context context, boolean takeEffectImmediately, String key, Map<String, String> values) {
        sendEvent(context, EVENT_ALL, takeEffectImmediately, key, values);
    }

    /**
     * Revenue dispatch has no empty-key check and no logger call; price and currency, even null,
     * go as passed to each accepted channel's sendRevenue.
     */
    @Override
    public void sendLtvEvent(Context context, int platform, BigDecimal price, Currency currency) {
        mReadWriteLock.readLock().lock();
        try {
        Iterator<Map.Entry<String, StatisticsChannel>> iterator = mEvents.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, StatisticsChannel> entry = iterator.next();
            StatisticsChannel statisticsChannel = entry.getValue();
            // If the current platform is required, collect the event
            if (statisticsChannel != null && statisticsChannel.isPlatformEnabled(platform))
                statisticsChannel.sendRevenue(context, price, currency);
        }
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    @Override
    public void sendAllLtvEvent(Context context, BigDecimal price, Currency currency) {
        // Revenue goes either to an explicit mask or to EVENT_ALL; mDefaultType is never applied
        // to it.
        sendLtvEvent(context, EVENT_ALL, price, currency);
    }

    @Override
    public void sendLtvEvent(Context context, int platform, boolean takeEffectImmediately, BigDecimal price, Currency currency) {
        mReadWriteLock.readLock().lock();
        try {
        Iterator<Map.Entry<String, StatisticsChannel>> iterator = mEvents.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, StatisticsChannel> entry = iterator.next();
            StatisticsChannel statisticsChannel = entry.getValue();
            // If the current platform is required, collect the event
            if (statisticsChannel != null && statisticsChannel.isPlatformEnabled(platform))
                statisticsChannel.sendRevenue(context, takeEffectImmediately, price, currency);
        }
        } finally {
            mReadWriteLock.readLock().unlock();
        }
    }

    @Override
    public void sendAllLtvEvent(Context context, boolean takeEffectImmediately, BigDecimal price, Currency currency) {
        sendLtvEvent(context, EVENT_ALL, takeEffectImmediately, price, currency);
    }

    @Override
    public void sendEventCustom(Context context, @NonNull EventRoute eventRoute, Bundle parameters) {
        // A null route is ignored even though the parameter is marked @NonNull. For each channel
        // the route's own getPlatform() mask decides acceptance, and dispatch receives the
        // channel.
        if (eventRoute != null) {
            mReadWriteLock.readLock().lock();
            try {
            Iterator<Map.Entry<String, StatisticsChannel>> iterator = mEvents.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, StatisticsChannel> entry = iterator.next();
                StatisticsChannel statisticsChannel = entry.getValue();
                // If the current platform is required, collect the event
                if (statisticsChannel != null && statisticsChannel.isPlatformEnabled(eventRoute.getPlatform()))
                    eventRoute.dispatch(context, statisticsChannel, parameters);
            }
            } finally {
                mReadWriteLock.readLock().unlock();
            }
        }
    }

    /**
     * 添加记录事件配置
     * @param eventAble 记录事件配置
     */
    @Override
    public synchronized boolean addEventAble(StatisticsChannel eventAble) {
        // Channels are keyed by getSimpleName(), so only one instance per class is held. Adding a
        // second instance of a registered class returns false and keeps the first. Two classes
        // with the same simple name in different packages also collide. eventAble must be non-null
        // since its class is read. synchronized orders add and remove against each other, and the
        // write lock keeps them out of any send in progress.
        boolean isAdd = false;
        mReadWriteLock.writeLock().lock();
        if (!mEvents.containsKey(eventAble.getClass().getSimpleName())) {
            mEvents.put(eventAble.getClass().getSimpleName(), eventAble);
            isAdd = true;
        }
        mReadWriteLock.writeLock().unlock();
        return isAdd;
    }

    /**
     * 移除记录事件配置{@link StatisticsChannel}
     * @param context {@link Context}
     * @param eventAble 记录事件配置
     * @return 是否删除成功
     */
    @Override
    public synchronized boolean removeEventAble(Context context, StatisticsChannel eventAble) {
        // Removal matches by simple class name, not identity: any instance of a registered
        // channel's class removes the registered one and returns true.
        boolean isRemove = false;
        mReadWriteLock.writeLock().lock();
        if (mEvents.containsKey(eventAble.getClass().getSimpleName())) {
            mEvents.remove(eventAble.getClass().getSimpleName());
            isRemove = true;
        }
        mReadWriteLock.writeLock().unlock();
        return isRemove;
    }

    @Override
    public void setLogger(EventCallback logger) {
        mLogger = logger;
    }

    @Override
    public EventCallback getLogger() {
        return mLogger;
    }

    @Override
    public StatisticalManager addDefaultType(int type) {
        // OR adds bits: from 0, adding TYPE_FIREBASE gives 4, then TYPE_FACEBOOK gives 20; adding
        // a flag already present leaves the mask unchanged.
        mDefaultType = mDefaultType | type;
        return this;
    }

    @Override
    public StatisticalManager removeDefaultType(int type) {
        // AND with the complement clears only the given bits: 20 & ~4 = 16; removing a flag that
        // is not set changes nothing.
        mDefaultType = mDefaultType & ~type;
        return this;
    }

    @Override
    public int getDefaultType() {
        return mDefaultType;
    }

    @Override
    public StatisticalManager clearDefaultType() {
        // Back to 0, the same mask a new manager starts with.
        mDefaultType = 0;
        return this;
    }
}
