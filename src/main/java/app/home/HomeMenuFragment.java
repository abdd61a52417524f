/*
 * Builds a home screen of menu rows from a view binding, pads it by screen orientation, and makes
 * each row's click send its numeric code to a MenuNavigator. newInstance packs home type, member
 * id and level into a Bundle, and onCreate reads them back, sizes columns by device memory and fetches
 * BalanceViewModel. onViewCreated then colors the icons, registers the rows and subscribes to three
 * LiveData streams. The rows list and the level field are shared by updateRowVisibility and the
 * session observer, so each new session level filters the same row views again. A hide on the
 * auto-slide stream schedules a return to auto-slide after three seconds.
 */
package app.home;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import app.binding.Tab3Binding;

import com.quasarix.otoreport.library.DialogHelper;
import com.quasarix.otoreport.library.IconDrawable;
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.library.MemberData;
import com.quasarix.otoreport.library.setting;

import java.util.ArrayList;

public class HomeMenuFragment extends Fragment implements View.OnClickListener{

    /**
     * True after onViewCreated and onResume, false after onDestroy, onPause and onStop; the auto-slide observer also sets
     * it false while auto-slide is paused and true once it resumes.
     */
    private boolean resumed = false;
    private Tab3Binding binding;
    private int screenWidth;
    private int columnWidth;
    private HomeViewModel viewModel;
    private Handler handler;
    private Handler hideHandler;
    private String level;
    /**
     * Raw list of MenuEntry entries, cast back to MenuEntry on every read in updateRowVisibility.
     */
    private ArrayList rows;
    /**
     * Display density, e.g. 2.75, so the fallback bottom padding of 30 × density is 82 px.
     */
    private float density;
    private boolean ready = false;
    private int homeType;
    /**
     * Replaced by the session observer only when a session with a non-null, non-empty id arrives.
     */
    private MemberData session = new MemberData();
    private MenuNavigator navigator;
    IconDrawable visibleIcon;
    IconDrawable visibleOffIcon;
    IconDrawable infoIcon;
    IconDrawable infoOffIcon;
    IconDrawable ewalletIcon;
    IconDrawable ewalletOffIcon;
    private boolean balanceVisible = true;
    private String saldoText = "";
    private String emailText = "";
    private String phoneText = "";
    private String nameText = "";
    private String codeText = "";
    String idMember = "";
    private String ticketText = "";
    private BalanceViewModel dataViewModel;

    /**
     * The keys "home", "idmem" and "level" must match the ones onCreate reads back.
     */
    public static HomeMenuFragment newInstance(int type, String id, String level) {
        HomeMenuFragment f = new HomeMenuFragment();
        Bundle b = new Bundle();
        b.putInt("home", type);
        b.putString("idmem", id);
        b.putString("level", level);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = Tab3Binding.inflate(inflater, container, false);
        density = Resources.getSystem().getDisplayMetrics().density;
        // In landscape each side gets a quarter of the screen width, e.g. 2400 px gives 600 px
        // left and 600 px right and leaves the middle half for content. Bottom padding reserves
        // dp110 only when setting.bottomNavigation is exactly "yes", otherwise 30 × density.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int width = DialogHelper.getScreenWidth(requireActivity());
            if("yes".equals(setting.bottomNavigation)){
                binding.linearView.setPadding(width / 4, 0, width/ 4, getResources().getDimensionPixelSize(com.otoreport.sukapayapp.R.dimen.dp110));
            }else{
                binding.linearView.setPadding(width / 4, 0, width/ 4, (int) (density*(30)));
            }
        } else {
            if("yes".equals(setting.bottomNavigation)){
                binding.linearView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(com.otoreport.sukapayapp.R.dimen.dp110));
            }else{
                binding.linearView.setPadding(0, 0, 0, (int) (density*(30)));
            }
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        resumed = false;
        // handler is assigned only in onViewCreated, so onDestroy expects onViewCreated to have run;
        // removing with a null token drops every callback and message still queued on it.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding.getRoot().removeCallbacks(null);
        }
        binding = null;
    }

    @Override
    public void onPause(){
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume(){
        super.onResume();
        resumed = true;
        if(session.getIdMember() != null){
            session.getIdMember();
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        resumed = false;
    }


    @Override public void onClick(View v) {

    }

    // Hides every row whose level list contains the given level.
    private void updateRowVisibility(String level) {
        // The level is wrapped in pipes before the search, e.g. level "2" is looked up as "|2|".
        // Matching rows go GONE and all others are set back to VISIBLE, so a later level change
        // restores rows hidden earlier.
        if (!rows.isEmpty()) {
            for (int i = 0; i < rows.size(); i++) {
                MenuEntry row = (MenuEntry) rows.get(i);
                if(DialogHelper.containsText(row.getLevels(), "|" + level + "|")){
                    row.getView().setVisibility(View.GONE); }
                else{ row.getView().setVisibility(View.VISIBLE); }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        resumed = true;
        // HomeViewModel comes from a provider keyed on requireActivity(), so any other caller using the same
        // owner gets this same instance and sees the same auto-slide and menu-action values.
        viewModel = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        handler = new Handler(Looper.getMainLooper());
        navigator = new MenuNavigator(requireActivity(), session);
        rows = new ArrayList();
        // Each icon is loaded once as a normal drawable and once as an off drawable. The info and
        // e-wallet pairs use the same two resources as the balance pair, so the three pairs differ
        // only in the color passed below.
        Drawable baseVisible = ResourcesCompat.getDrawable(
                getResources(),
                com.otoreport.sukapayapp.R.drawable.visible,
                null
        );
        Drawable baseVisibleOff = ResourcesCompat.getDrawable(
                getResources(),
                com.otoreport.sukapayapp.R.drawable.visible_off,
                null
        );
        Drawable baseInfo = ResourcesCompat.getDrawable(
                getResources(),
                com.otoreport.sukapayapp.R.drawable.visible,
                null
        );
        Drawable baseInfoOff = ResourcesCompat.getDrawable(
                getResources(),
                com.otoreport.sukapayapp.R.drawable.visible_off,
                null
        );
        Drawable baseEwallet = ResourcesCompat.getDrawable(
                getResources(),
                com.otoreport.sukapayapp.R.drawable.visible,
                null
        );
        Drawable baseEwalletOff = ResourcesCompat.getDrawable(
                getResources(),
                com.otoreport.sukapayapp.R.drawable.visible_off,
                null
        );
        // mutate() gives each drawable its own state, so the color passed to DrawableCompat.setTint
        // stays on this instance and does not reach other drawables loaded from the same resource.
        // If either drawable of a pair fails to load, both icon fields of that pair stay null;
        // bounds are a dp15 square.
        if (baseVisible != null && baseVisibleOff != null) {
            DrawableCompat.setTint(baseVisible.mutate(), getResources().getColor(com.otoreport.sukapayapp.R.color.textsaldo));
            DrawableCompat.setTint(baseVisibleOff.mutate(), getResources().getColor(com.otoreport.sukapayapp.R.color.textsaldo));
            visibleIcon = new IconDrawable(baseVisible);
            visibleOffIcon = new IconDrawable(baseVisibleOff);
            visibleIcon.setBounds(0,0,getResources().getDimensionPixelSize(com.otoreport.sukapayapp.R.dimen.dp15),getResources().getDimensionPixelSize(com.otoreport.sukapayapp.R.dimen.dp15));
            visibleOffIcon.setBounds(0,0,getResources().getDimensionPixelSize(com.otoreport.sukapayapp.R.dimen.dp15),getResources().getDimensionPixelSize(com.otoreport.sukapayapp.R.dimen.dp15));
        }

        if (baseInfo != null && baseInfoOff != null) {
            DrawableCompat.setTint(baseInfo.mutate(), getResources().getColor(com.otoreport.sukapayapp.R.color.textinfokodeagen));
            DrawableCompat.setTint(baseInfoOff.mutate(), getResources().getColor(com.otoreport.sukapayapp.R.color.textinfokodeagen));
            infoIcon = new IconDrawable(baseInfo);
            infoOffIcon = new IconDrawable(baseInfoOff);
            infoIcon.setBounds(0,0,getResources().getDimensionPixelSize(com.otoreport.sukapayapp.R.dimen.dp15),getResources().getDimensionPixelSize(com.otoreport.sukapayapp.R.dimen.dp15));
            infoOffIcon.setBounds(0,0,getResources().getDimensionPixelSize(com.otoreport.sukapayapp.R.dimen.dp15),getResources().getDimensionPixelSize(com.otoreport.sukapayapp.R.dimen.dp15));
        }

        if (baseEwallet != null && baseEwalletOff != null) {
            DrawableCompat.setTint(baseEwallet.mutate(), getResources().getColor(com.otoreport.sukapayapp.R.color.saldoewallet));
            DrawableCompat.setTint(baseEwalletOff.mutate(), getResources().getColor(com.otoreport.sukapayapp.R.color.saldoewallet));
            ewalletIcon = new IconDrawable(baseEwallet);
            ewalletOffIcon = new IconDrawable(baseEwalletOff);
            ewalletIcon.setBounds(0,0,getResources().getDimensionPixelSize(com.otoreport.sukapayapp.R.dimen.dp15),getResources().getDimensionPixelSize(com.otoreport.sukapayapp.R.dimen.dp15));
            ewalletOffIcon.setBounds(0,0,getResources().getDimensionPixelSize(com.otoreport.sukapayapp.R.dimen.dp15),getResources().getDimensionPixelSize(com.otoreport.sukapayapp.R.dimen.dp15));
        }
        BalanceViewModel sharedBalance = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(BalanceViewModel.class);
        // Each row pairs a layout view with its code: a click dispatches the code, and the MenuEntry
        // is stored with an empty levels string for updateRowVisibility.
        LinearLayout view534067 = binding.menu534067;
        view534067.setOnClickListener(v -> navigator.dispatchAction("534067"));
        rows.add(new MenuEntry("534067", "", view534067));
        LinearLayout view526397 = binding.menu526397;
        view526397.setOnClickListener(v -> navigator.dispatchAction("526397"));
        rows.add(new MenuEntry("526397", "", view526397));
        LinearLayout view526398 = binding.menu526398;
        view526398.setOnClickListener(v -> navigator.dispatchAction("526398"));
        rows.add(new MenuEntry("526398", "", view526398));
        LinearLayout view526399 = binding.menu526399;
        view526399.setOnClickListener(v -> navigator.dispatchAction("526399"));
        rows.add(new MenuEntry("526399", "", view526399));
        LinearLayout view526400 = binding.menu526400;
        view526400.setOnClickListener(v -> navigator.dispatchAction("526400"));
        rows.add(new MenuEntry("526400", "", view526400));
        LinearLayout view526401 = binding.menu526401;
        view526401.setOnClickListener(v -> navigator.dispatchAction("526401"));
        rows.add(new MenuEntry("526401", "", view526401));
        // The first filter uses the level from the arguments; the session observer filters again
        // with the session's level.
        updateRowVisibility(level);
        // dataViewModel is assigned only in onCreate and must be set before this line. Sessions with a
        // null or empty id are ignored; a valid one replaces session and level and filters the
        // rows again.
        dataViewModel.getSession().observe(
                getViewLifecycleOwner(),
                (MemberData sesi) -> {
                    if (sesi.getIdMember() != null) {
                        if (!sesi.getIdMember().isEmpty()) {
                            session = sesi;
                            navigator = new MenuNavigator(requireActivity(), session);
                            level = sesi.getLevel();
                            updateRowVisibility(level);


                        }
                    }
                }
        );
        // The code is reset to "" before it is dispatched, so a value delivered again to a new
        // observer does not navigate twice. Empty strings are ignored, so the reset itself
        // triggers no action.
        viewModel.getMenuAction().observe(
                getViewLifecycleOwner(),
                (String action) -> {
                    if (action != null) {
                        if (!action.isEmpty()) {
                            viewModel.setMenuAction("");
                            navigator.dispatchAction(action);
                        }
                    }
                }
        );
        // A false value creates one main-looper handler that sets auto-slide back to true after 3000
        // ms. Further false values while that post is pending do not restart the timer because
        // hideHandler is already set. A true value cancels the pending post and drops the handler,
        // so the next hide starts a fresh three seconds.
        viewModel.getAutoSlide().observe(
                getViewLifecycleOwner(),
                (Boolean autoSlide) -> {
                    if(autoSlide){
                        resumed = true;
                        if(hideHandler != null){
                            hideHandler.removeCallbacksAndMessages(null);
                            hideHandler = null;
                        }
                    }else{
                        resumed = false;
                        if(hideHandler == null){
                            hideHandler = new Handler(Looper.getMainLooper());
                            hideHandler.postDelayed(() -> viewModel.setAutoSlide(true),3000);
                        }
                    }
                }
        );
    }

    /**
     * getMemoryClass reports the per-app heap limit in megabytes; a device counts as high-end only
     * if it is not flagged low-RAM and allows at least 128 MB.
     */
    boolean isHighEndDevice() {
        ActivityManager activityManager = (ActivityManager) requireActivity().getSystemService(Context.ACTIVITY_SERVICE);
        return !activityManager.isLowRamDevice() && activityManager.getMemoryClass() >= 128;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeats the padding rules from onCreateView for the new orientation, measuring the
        // screen width again.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int width = DialogHelper.getScreenWidth(requireActivity());
            if("yes".equals(setting.bottomNavigation)){
                binding.linearView.setPadding(width / 4, 0, width/ 4, getResources().getDimensionPixelSize(com.otoreport.sukapayapp.R.dimen.dp110));
            }else{
                binding.linearView.setPadding(width / 4, 0, width/ 4, (int) (density*(30)));
            }
        } else {
            if("yes".equals(setting.bottomNavigation)){
                binding.linearView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(com.otoreport.sukapayapp.R.dimen.dp110));
            }else{
                binding.linearView.setPadding(0, 0, 0, (int) (density*(30)));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString returns null for a missing key, so idMember and level can be null if the
        // bundle lacks them.
        Bundle args = getArguments();
        homeType = args.getInt("home");
        idMember = args.getString("idmem");
        level = args.getString("level");
        // With width 1080 a high-end device gets columnWidth 540 and keeps screenWidth 1080;
        // otherwise screenWidth is halved to 540 and columnWidth becomes 270.
        screenWidth = DialogHelper.getScreenWidth(requireActivity());
        if (isHighEndDevice()) {
            columnWidth = screenWidth / 2;
        } else {
            screenWidth /= 2;
            columnWidth = screenWidth / 2;
        }
        dataViewModel = new androidx.lifecycle.ViewModelProvider(requireActivity()).get(BalanceViewModel.class);
    }


}
