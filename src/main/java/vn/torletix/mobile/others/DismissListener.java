/*
 * Implements a dialog button listener that just dismisses the dialog; its single shared INSTANCE
 * serves as the email dialog's negative button.
 */
package vn.torletix.mobile.others;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    DismissListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
