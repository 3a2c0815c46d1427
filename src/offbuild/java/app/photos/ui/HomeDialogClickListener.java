package app.photos.ui;

import android.content.DialogInterface;

import com.brasatia.photos.HomeActivity;
import com.brasatia.photos.frg.HomeFragment;

public final class HomeDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final HomeFragment fragment;

    public HomeDialogClickListener(HomeFragment homeFragment, int i) {
        this.action = i;
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Action 0 dismisses the dialog, ignoring errors, then calls b(false) and a() and finishes
        // the activity. A null callback ends in an exception.
        int type = this.action;
        HomeFragment homeFragment = this.fragment;
        switch (type) {
            case 0:
                int state = HomeFragment.STATE;
                h8.p0_2.m(homeFragment, "this$0");
                try {
                    dialogInterface.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                d.r_2 callback = homeFragment.callback;
                if (callback == null) {
                    h8.p0_2.W("callback");
                    throw null;
                }
                callback.b(false);
                d.r_2 callback2 = homeFragment.callback;
                if (callback2 != null) {
                    callback2.a();
                    homeFragment.W().finish();
                    return;
                }
                h8.p0_2.W("callback");
                throw null;
            default:
                // Any other action value shows the rate dialog; the host activity must be a
                // HomeActivity or the cast throws.
                int currentState = HomeFragment.STATE;
                h8.p0_2.m(homeFragment, "this$0");
                ((HomeActivity) homeFragment.W()).showRateDialog();
                return;
        }
    }
}
