/*
 * Confirmation dialog that builds its layout in onCreate from a flag and a listener set
 * beforehand. Confirm and cancel taps go to a ConfirmListener without dismissing the dialog, and
 * back presses and outside taps are ignored.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Modal confirmation dialog with optional cancel button.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown; later changes do
     * not affect the built view.
     */
    private boolean hideCancelButton = false;
    public ConfirmListener listener;

    /**
     * Toggle visibility of the cancel button.
     *
     * @param hidden true to hide the cancel button
     * @return this dialog for chaining
     */
    public ConfirmDialog setHideCancelButton(boolean hidden) {
        hideCancelButton = hidden;
        return this;
    }

    /**
     * Set the callback listener.
     *
     * @param listener confirmation callbacks
     * @return this dialog for chaining
     */
    public ConfirmDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public ConfirmDialog(@NonNull Context context) {
        this(context, R.style.commonDialogStyle);
    }

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_layout_confirm, null);

        // Hides the whole cancel group, not just the button.
        view.findViewById(R.id.confirm_cancel_group)
                .setVisibility(hideCancelButton ? View.GONE : View.VISIBLE);

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Neither button dismisses the dialog, so the listener must call dismiss. With
                    // no listener, taps do nothing.
                    listener.onConfirm();
                }
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        setContentView(view);
        // Back presses and outside taps do not close the dialog, so the buttons are the only way
        // out.
        setCancelable(false);
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
