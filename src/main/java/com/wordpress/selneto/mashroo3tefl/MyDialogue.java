package com.wordpress.selneto.mashroo3tefl;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * The alert every screen shows when an action needs a connection and there is none: the title
 * and message set on it, and one button that closes it.
 */
public class MyDialogue extends DialogFragment {

    private String title, message;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)
                .setMessage(message)
                // The button closes the dialog by itself.
                .setPositiveButton(R.string.alert_dialouge_button, null);
        return builder.create();
    }
}
