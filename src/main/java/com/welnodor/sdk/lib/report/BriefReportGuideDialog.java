/*
 * Shows a guide screen that invites the user to open a daily or weekly brief report, taking the
 * app name, icon and event callback from static fields of ReportMangerImpl. onCreate reads the
 * report type from the intent, derives a guide code from the weekday, reports the show event and
 * registers for screen-state changes. Each user action (close, later, check, back) goes to the
 * shared callback with that same type and code, and check also launches the report screen. Turning
 * the screen off finishes the activity, and onDestroy unregisters the screen listener.
 */
package com.welnodor.sdk.lib.report;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calnovik.ilanguage.language.base.LBaseSupportActivity;

import java.util.Calendar;

import unnamed.BriefReportScheduler;
import unnamed.ScreenStateListener;
import unnamed.ScreenStateManager;

public class BriefReportGuideDialog extends LBaseSupportActivity implements View.OnClickListener, ScreenStateListener {
    private TextView appNameView;
    private ImageView appIconView;
    private TextView descriptionText;
    private ImageView typeIcon;
    private View closeButton;
    private View laterButton;
    private TextView actionButton;
    /**
     * The value 0 selects the daily text and icon, and any other value selects the weekly ones.
     */
    private @ReportManger.BRIEF_REPORT_TYPE int reportType;
    private int guideCode;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brief_report_guide);
        closeButton = findViewById(R.id.close);
        laterButton = findViewById(R.id.content_action);
        actionButton = findViewById(R.id.action);
        appIconView = findViewById(R.id.icon);
        appNameView = findViewById(R.id.guide_from);
        descriptionText = findViewById(R.id.description);
        typeIcon = findViewById(R.id.header);
        closeButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        // Without an app name the "By" line is hidden, and the app icon is set only when a name
        // exists.
        if (TextUtils.isEmpty(ReportMangerImpl.sAppName)) {
            appNameView.setVisibility(View.GONE);
        } else {
            appNameView.setVisibility(View.VISIBLE);
            appNameView.setText("By " + ReportMangerImpl.sAppName);
            appIconView.setImageResource(ReportMangerImpl.sAppIconId);
        }
        // A missing extra falls back to 0, which is the daily variant.
        reportType = getIntent().getIntExtra("report_type",0);
        // The code is computed once here, so every later callback reports the same code even if
        // the day changes while the screen is open.
        guideCode = calculateGuideCode(reportType);
        if (ReportMangerImpl.sGuideEventCallback != null) {
            ReportMangerImpl.sGuideEventCallback.onGuideShow(this, reportType, guideCode);
        }
        if(reportType == 0){
            descriptionText.setText(getResources().getString(R.string.dbr_guide_daily_des));
            typeIcon.setImageResource(R.drawable.dbr_guide_daily);
        }else{
            descriptionText.setText(getResources().getString(R.string.dbr_guide_weekly_des));
            typeIcon.setImageResource(R.drawable.dbr_guide_weekly);
        }
        // This is paired with removeListener in onDestroy, so the manager stops calling back into
        // this activity once it is destroyed.
        ScreenStateManager.getInstance(this).addListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            //关闭
            if (ReportMangerImpl.sGuideEventCallback != null) {
                ReportMangerImpl.sGuideEventCallback.onGuideClose(this, reportType, guideCode);
            }
            finish();
        } else if(v.getId() == R.id.content_action){
            //later 按钮
            if (ReportMangerImpl.sGuideEventCallback != null) {
                ReportMangerImpl.sGuideEventCallback.onGuideSetting(this, reportType, guideCode);
            }
        }else if(v.getId() == R.id.action){
            //click按钮
            if (ReportMangerImpl.sGuideEventCallback != null) {
                ReportMangerImpl.sGuideEventCallback.onGuideCheck(this, reportType, guideCode);
            }
            BriefReportScheduler.startBriefReportActivity(this, reportType);
            finish();
        }
    }


    /**
     * The code defaults to 1. Friday with type 1, or Saturday with type 0, gives 2, and Sunday
     * with type 1 gives 7. Because && binds tighter than ||, each weekday is paired with its own
     * type.
     */
    private int calculateGuideCode(int reportType) {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int retCode = 1;
        if (today == Calendar.FRIDAY && reportType == 1 ||
                today == Calendar.SATURDAY && reportType == 0) {
            retCode = 2;
        }

        if (today == Calendar.SUNDAY && reportType == 1) {
            retCode = 7;
        }

        return retCode;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back presses are reported, and the key still goes to the superclass for its normal
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && ReportMangerImpl.sGuideEventCallback != null) {
            ReportMangerImpl.sGuideEventCallback.onGuideBack(this, reportType, guideCode);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onScreenOn(Context context) {

    }

    @Override
    public void onScreenOff(Context context) {
        // The guide closes whenever the screen turns off, so it is not still showing when the
        // device wakes.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ScreenStateManager.getInstance(this).removeListener(this);
    }
}
