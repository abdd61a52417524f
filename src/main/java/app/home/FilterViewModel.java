package app.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The list filter chosen in a sheet, as "<jenis>-<pilihan>", shared through the activity.
 */
public class FilterViewModel extends ViewModel {
    private final MutableLiveData<String> selectedFilter = new MutableLiveData<>();

    public LiveData<String> getSelectedFilter() { return selectedFilter; }

    public void setSelectedFilter(String filter) { selectedFilter.setValue(filter); }
}
