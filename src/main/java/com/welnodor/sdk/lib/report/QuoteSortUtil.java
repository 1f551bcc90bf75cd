/*
 * Picks a random recommendation string from a string-array resource chosen by a numeric quote
 * type. getQuoteCategory first turns a category id into such a type, and getRandomQuote then draws
 * one entry from the matching array. Types without their own case, including 2, 5 and 9 that
 * getQuoteCategory can return, fall back to the general list.
 */
package com.welnodor.sdk.lib.report;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Random;

/**
 * 推荐语分类工具
 */
public class QuoteSortUtil {

    @Retention(RetentionPolicy.SOURCE)
    public @interface QuoteType {
    }

    /**
     * 返回随机推荐语
     */
    @Nullable
    public static String getRandomQuote(Context context, int type) {
        // A new Random is created for each call.
        Random random = new Random();
        String[] array = getQuoteArray(type, context.getResources());
        if (array != null) {
            // An empty array makes nextInt throw IllegalArgumentException.
            int index = random.nextInt(array.length);
            return array[index];
        }
        return null;
    }

    /**
     * Types 0 and 1 and every unlisted type share the general list.
     */
    private static String[] getQuoteArray(int type, Resources resources) {
        switch (type) {
            case 0:
                return resources.getStringArray(R.array.report_quotes_all);
            case 1:
                return resources.getStringArray(R.array.report_quotes_all);
            case 3:
                return resources.getStringArray(R.array.report_quotes_sport);
            case 4:
                return resources.getStringArray(R.array.report_quotes_fun);
            case 6:
                return resources.getStringArray(R.array.report_quotes_snow);
            case 7:
                return resources.getStringArray(R.array.report_quotes_inspire);
            case 8:
                return resources.getStringArray(R.array.report_quotes_fog);
            default:
                return resources.getStringArray(R.array.report_quotes_all);
        }
    }

    // categoryId转换为推荐语类型
    public static int getQuoteCategory(int categoryId) {
        switch (categoryId) {
            case 1:
            case 30:
            case 31:
                return 1;
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 34:
            case 35:
            case 36:
                return 3;
            case 5:
            case 11:
            case 37:
            case 38:
                return 8;
            case 12:
            case 13:
            case 14:
            case 15:
            case 18:
            case 25:
            case 39:
            case 40:
            case 41:
            case 42:
                return 4;
            case 16:
            case 17:
                return 7;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 43:
            case 44:
                return 6;
            case 24:
            case 26:
            case 29:
                return 5;
            case 32:
                return 9;
            case 33:
                return 2;
            default:
                return 0;
        }
    }
}
