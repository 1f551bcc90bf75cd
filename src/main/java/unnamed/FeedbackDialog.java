/*
 * Collects free-text feedback in an alert dialog and passes it to a mail app as a mailto intent.
 * The Builder writes the recipient, app name, package name and icon straight into the fragment's
 * fields. onSaveInstanceState and onCreateDialog carry those fields across recreation.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Takes the user's feedback and hands it to a mail app, addressed to the feedback address.
 */
public class FeedbackDialog extends DialogFragment {
    private String packageName;
    private String appName;
    private String email;
    private int icon;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A recreated fragment is built without the Builder, so its fields come back only from the
        // saved state.
        if (savedInstanceState != null) {
            packageName = savedInstanceState.getString("packageName");
            appName = savedInstanceState.getString("appName");
            email = savedInstanceState.getString("email");
            icon = savedInstanceState.getInt("icon");
        }
        // Read when the send button is pressed, so the mail gets whatever text is typed at that
        // moment.
        final EditText text = new EditText(requireContext());
        text.setHint(R.string.feedback_dialog_hint);
        return new AlertDialog.Builder(requireContext())
                .setIcon(icon)
                .setTitle(R.string.feedback_dialog_title)
                .setView(text)
                .setPositiveButton(R.string.feedback_dialog_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The subject joins name and package, so an appName of App with a
                        // packageName of a.b gives App (a.b).
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                                .putExtra(Intent.EXTRA_SUBJECT, appName + " (" + packageName + ")")
                                .putExtra(Intent.EXTRA_TEXT, text.getText().toString());
                        // If no app can handle mailto, the error is only printed and the feedback
                        // is not sent.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("packageName", packageName);
        outState.putString("appName", appName);
        outState.putString("email", email);
        outState.putInt("icon", icon);
    }

    public static class Builder {
        /**
         * Each Builder fills one dialog, and build returns that same instance every time.
         */
        private final FeedbackDialog dialog = new FeedbackDialog();

        public Builder(String packageName, String appName) {
            dialog.packageName = packageName;
            dialog.appName = appName;
        }

        public Builder setEmail(String email) {
            dialog.email = email;
            return this;
        }

        public Builder setIcon(int icon) {
            dialog.icon = icon;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // Applied to the fragment at once rather than stored until build.
            dialog.setCancelable(cancelable);
            return this;
        }

        public FeedbackDialog build() {
            return dialog;
        }
    }
}
