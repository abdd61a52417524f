/*
 * Holds three LiveData values, balance visibility, a pending agent code and a loading flag, which
 * the constructor starts at true, empty and true. The getters return the mutable objects
 * themselves, and each setter passes its value to setValue on the matching field.
 */
package app.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
    private MutableLiveData<Boolean> balanceVisible = new MutableLiveData<>();
    private MutableLiveData<String> agentCode = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public HomeViewModel() {
        balanceVisible.setValue(true);
        agentCode.setValue("");
        loading.setValue(true);
    }

    public MutableLiveData<Boolean> getBalanceVisible() { return balanceVisible; }
    public MutableLiveData<String> getAgentCode() { return agentCode; }
    public MutableLiveData<Boolean> getLoading() { return loading; }

    public void setBalanceVisible(Boolean v) { balanceVisible.setValue(v); }
    public void setAgentCode(String v) { agentCode.setValue(v); }
    public void setLoading(Boolean v) { loading.setValue(v); }
}
