/*
 * Screen that requests the storage permissions through a StoragePermissionPresenter and reacts to
 * its answer. onCreate attaches this activity as the presenter's view and starts the request. The
 * presenter reports back through onPermissionResult, which shows a ConfirmDialog, and onDestroy
 * detaches the presenter.
 */
package com.welnodor.sdk.lib.basewidget.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calnovik.ilanguage.language.base.LBaseSupportActivity;

import unnamed.ConfirmDialog;
import unnamed.PermissionContract;
import unnamed.DisplayUtils;
import unnamed.StoragePermissionPresenter;
import com.welnodor.sdk.lib.basewidget.R;

public class  PermissionActivity extends LBaseSupportActivity implements PermissionContract.PermissionView {

    public StoragePermissionPresenter permissionRequester;

    public static void start(Context context) {
        Intent intent = new Intent(context, PermissionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.setStatusBarColor(this, getResources().getColor(R.color.permission_status_bar));
        setContentView(R.layout.activity_permission);

        permissionRequester = new StoragePermissionPresenter();
        permissionRequester.attachView(this);
        permissionRequester.requestRequiredPermissions(this);
    }

    /**
     * The deny flag hides the dialog's cancel button and is passed back when the storage request
     * is repeated.
     */
    @Override
    public void onPermissionResult(final boolean deny) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setHideCancelButton(deny);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming exits the app through the presenter; cancelling asks for storage
                // permission again.
                dialog.dismiss();
                permissionRequester.exitApp();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                permissionRequester.requestStoragePermission(PermissionActivity.this, deny);
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        permissionRequester.detach();
    }
}
