/*
 * Asks the player to invite friends. Invite shares a plain-text message holding the game's store
 * link through an app the player chooses; Later only closes the dialog.
 */
package com.miritra.connectpipes.plumber.gamedell.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.miritra.connectpipes.plumber.gamedell.R;

/**
 * Invites friends: sends the game's store link through the apps the player chooses.
 */
public class InviteDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.invite_message)
                .setPositiveButton(R.string.invite, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The link is built from the running app's package name, so it names
                        // whatever package this build is installed as.
                        String link = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                        Intent send = new Intent(Intent.ACTION_SEND);
                        // Sent as plain text, so any app that takes shared text can appear in the
                        // chooser.
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_text, link));
                        // The chooser lets the player pick the app each time, with the Invite
                        // label as its title.
                        startActivity(Intent.createChooser(send, getString(R.string.invite)));
                    }
                })
                .setNegativeButton(R.string.later, null)
                .create();
    }
}
