/*
 * Shows a message set beforehand, with a single OK button that closes the dialog.
 */
package com.miritra.connectpipes.plumber.gamedell.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.miritra.connectpipes.plumber.gamedell.R;

/**
 * Tells the player of the coins a reward gave.
 */
public class BonusCoinsDialog extends DialogFragment {
    /**
     * Held only in this field, so setMessage must be called before the dialog is built.
     */
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The null listener leaves OK to just dismiss the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
