/*
 * Carries two LiveData signals from the banner pages to the home fragment. Both setters use
 * setValue, so they must be called on the main thread. Each call notifies observers even when the
 * value repeats, so the same code set twice is delivered twice.
 */
package app.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * What the home screen's banners tell its fragment: the menu code of a tapped banner, and whether
 * the pagers may slide (false while a banner is touched, true again once sliding resumes).
 */
public class HomeViewModel extends ViewModel {
    private final MutableLiveData<String> menuCode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> slideEnabled = new MutableLiveData<>();

    public LiveData<String> getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String code) {
        menuCode.setValue(code);
    }

    public LiveData<Boolean> getSlideEnabled() {
        return slideEnabled;
    }

    public void setSlideEnabled(Boolean enabled) {
        slideEnabled.setValue(enabled);
    }
}
