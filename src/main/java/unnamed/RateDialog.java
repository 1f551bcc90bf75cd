/*
 * A rating dialog with three buttons: one opens the app's store page, one writes a mail to the
 * feedback address with the app name as subject, and one closes the dialog. Builder writes its
 * values straight into a new RateDialog, and build() also copies them into the fragment's
 * arguments. onCreateDialog then reads them back from those arguments, so the values survive when
 * the system recreates the fragment.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks the user to rate the app in the store, or to write to the feedback address.
 */
public class RateDialog extends DialogFragment {
    private String packageName;
    private String appName;
    private String feedbackEmail;
    private int icon;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments win over the fields when present; a recreated fragment has lost its fields and
        // has only the arguments.
        if (args != null) {
            packageName = args.getString("packageName");
            appName = args.getString("appName");
            feedbackEmail = args.getString("feedbackEmail");
            icon = args.getInt("icon");
        }
        return new AlertDialog.Builder(requireContext())
                .setIcon(icon)
                .setTitle(appName)
                .setMessage(getString(R.string.rate_dialog_message, appName))
                .setPositiveButton(R.string.rate_dialog_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        open(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    }
                })
                .setNeutralButton(R.string.rate_dialog_feedback, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        open(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + feedbackEmail)).putExtra(Intent.EXTRA_SUBJECT, appName));
                    }
                })
                .setNegativeButton(R.string.rate_dialog_later, null)
                .create();
    }

    /**
     * Catches the case where no installed app can handle the intent, such as no store or no mail
     * app.
     */
    private void open(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static class Builder {
        private final RateDialog dialog = new RateDialog();

        public Builder(String packageName, String appName) {
            dialog.packageName = packageName;
            dialog.appName = appName;
        }

        public Builder setFeedbackEmail(String email) {
            dialog.feedbackEmail = email;
            return this;
        }

        public Builder setIcon(int icon) {
            dialog.icon = icon;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // Set on the fragment itself rather than in the arguments, so it is not part of what
            // build() copies.
            dialog.setCancelable(cancelable);
            return this;
        }

        /**
         * Call this last: it copies the current fields into the arguments and returns the same
         * instance each time.
         */
        public RateDialog build() {
            Bundle args = new Bundle();
            args.putString("packageName", dialog.packageName);
            args.putString("appName", dialog.appName);
            args.putString("feedbackEmail", dialog.feedbackEmail);
            args.putInt("icon", dialog.icon);
            dialog.setArguments(args);
            return dialog;
        }
    }
}
