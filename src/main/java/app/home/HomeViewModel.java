/*
 * Holds three LiveData values, banner auto-slide, a pending menu action and tab swiping, which
 * the constructor starts at true, empty and true. The getters return the mutable objects
 * themselves, and each setter passes its value to setValue on the matching field.
 */
package app.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
    private MutableLiveData<Boolean> autoSlide = new MutableLiveData<>();
    private MutableLiveData<String> menuAction = new MutableLiveData<>();
    private MutableLiveData<Boolean> swipeEnabled = new MutableLiveData<>();

    public HomeViewModel() {
        autoSlide.setValue(true);
        menuAction.setValue("");
        swipeEnabled.setValue(true);
    }

    public MutableLiveData<Boolean> getAutoSlide() { return autoSlide; }
    public MutableLiveData<String> getMenuAction() { return menuAction; }
    public MutableLiveData<Boolean> getSwipeEnabled() { return swipeEnabled; }

    public void setAutoSlide(Boolean v) { autoSlide.setValue(v); }
    public void setMenuAction(String v) { menuAction.setValue(v); }
    public void setSwipeEnabled(Boolean v) { swipeEnabled.setValue(v); }
}
