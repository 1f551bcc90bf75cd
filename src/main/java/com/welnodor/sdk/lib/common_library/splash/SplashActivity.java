/*
 * Splash screen whose only work is a permission check: it builds a PermissionPresenter attached to
 * itself and starts the check in initData, closing the activity when the presenter reports the
 * permission was denied.
 */
package com.welnodor.sdk.lib.common_library.splash;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.welnodor.sdk.lib.common_library.base.BaseActivity;

import unnamed.Detachable;
import unnamed.SplashPermissionContract;
import unnamed.PermissionPresenter;

public class SplashActivity extends BaseActivity implements SplashPermissionContract.View2 {

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    /**
     * Casts presenter to PermissionPresenter, which holds because createPresenter returns one.
     */
    @Override
    public void initData() {
        ((PermissionPresenter) presenter).checkPermission(this);
    }

    @Override
    public Detachable createPresenter() {
        return buildPresenter();
    }

    public PermissionPresenter buildPresenter() {
        PermissionPresenter permissionPresenter = new PermissionPresenter();
        permissionPresenter.attachView(this);
        return permissionPresenter;
    }

    @Override
    public void showPermissionDenied() {
        // Denial ends the splash screen without any other action.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
