/*
 * Closes a dialog on a button click in the way chosen by its action code. Code 0 and any unknown
 * code cancel the dialog, and codes 1 to 3 dismiss it.
 */
package app.home;

import android.content.DialogInterface;

public final class DialogActionHandler implements DialogInterface.OnClickListener {
    public final int action;

    public DialogActionHandler(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0:
                // Unlike dismiss, cancel also fires the dialog's cancel listener, if one is set.
                dialogInterface.cancel();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            case 2:
                dialogInterface.dismiss();
                return;
            case 3:
                try {
                    dialogInterface.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only code 3 catches and prints an exception from dismiss.
                return;
            default:
                dialogInterface.cancel();
                return;
        }
    }
}
