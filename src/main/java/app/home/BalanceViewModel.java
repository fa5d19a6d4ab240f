/*
 * Gives the home screens the stored user's summary through UserViewModel, adding no behaviour of
 * its own.
 */
package app.home;

import android.app.Application;

import home.UserViewModel;

/**
 * The home screens' name for the stored user's summary.
 */
public class BalanceViewModel extends UserViewModel {
    public BalanceViewModel(Application application) {
        super(application);
    }
}
