/*
 * Implements a dialog button listener that just dismisses the dialog; its single shared INSTANCE
 * serves as the name dialog's negative button.
 */
package vn.torletix.mobile.others;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    public static final CancelListener INSTANCE = new CancelListener();

    CancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
