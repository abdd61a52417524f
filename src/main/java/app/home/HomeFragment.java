/*
 * Builds the home tab. It inflates the layout, fills a header with the member's id, name, saldo,
 * komisi and poin, wires fourteen menu entries and three buttons that each start another activity,
 * and runs two banner carousels. Member data arrives through the activity-scoped BalanceViewModel
 * session observer, which caches it in userData so onResume can redraw the header later. The level
 * filter in updateMenuVisibility runs once with the level from the arguments and again on each
 * accepted session. Menu taps and actions posted to HomeViewModel all end in
 * MenuNavigator.dispatchAction with a menu id, and the banner loops repost themselves on uiHandler
 * but move only while isResumed is true, a flag shared by the lifecycle callbacks and the
 * auto-slide observer.
 */
package app.home;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.binding.Tab2Binding;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.TukarKomisiActivity;
import com.quasarix.otoreport.TukarPoinSaldoActivity;
import com.quasarix.otoreport.library.BannerSnapHelper;
import com.quasarix.otoreport.library.DialogHelper;
import com.quasarix.otoreport.library.IconDrawable;
import com.quasarix.otoreport.library.MemberData;
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.library.setting;
import com.otoreport.sukapayapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends Fragment implements View.OnClickListener{

    //~~~~~call xml~~~~~~~//
    private Tab2Binding binding; // ViewBinding

    //~~~~~~~header~~~~~~~//
    private TextView saldoText; //data saldo
    private TextView komisiText; //data komisi
    private TextView poinText; //data poin
    private TextView idMemberText; //data id member
    private TextView namaText; //data nama

    //~~~~~~~icon mata untuk saldo, kode agen dan e-wallet~~~~~~~//
    IconDrawable eyeOpenIcon;
    /**
     * The eye icon pairs are built in onViewCreated, tinted and given dp15 bounds. A pair stays
     * null when either of its drawables fails to load, which is why the saldo click handler checks
     * the saldo pair before using it.
     */
    IconDrawable eyeClosedIcon;
    IconDrawable kodeIcon;
    IconDrawable kodeIconOff;
    IconDrawable ewalletIcon;
    IconDrawable ewalletIconOff;

    /**
     * Every banner auto-scroll run checks this flag. It is set by the lifecycle overrides and by
     * the auto-slide observer, so clearing it pauses scrolling without cancelling the posted
     * loops.
     */
    private boolean isResumed = false; //cek apakah tab aktif atau tidak
    /**
     * Created in onViewCreated. Both banner loops, the first snap nudge and the icon loads are
     * posted here, so clearing its callbacks in onDestroyView stops all of them at once.
     */
    private Handler uiHandler; //shared handler untuk banner (dipakai oleh viewpager dan snaprecycler)
    /**
     * Non-null from the moment a false auto-slide value starts the 3 s timer until a true value
     * clears it, so a second false in that window does not start another timer.
     */
    private Handler hideHandler;

    //~~~~~~~menu~~~~~~~//
    private ArrayList menuItems;

    private boolean wasInitialized = false;

    /**
     * Replaced wholesale by each session whose member id is non-empty. MenuNavigator is rebuilt at
     * the same moment because it is constructed with this object.
     */
    private MemberData userData = new MemberData(); //menyimpan data user/member
    /**
     * Every menu click lambda reads this field at tap time, so taps after a new session go to the
     * navigator built for that session.
     */
    private MenuNavigator navigator;
    private TextView flashNewsText; //teks berjalan

    /**
     * Level used for menu filtering: first the "level" argument from onCreate, then the level of
     * each accepted session.
     */
    private String memberLevel;
    private float density; //atur jarak
    private HomeViewModel homeViewModel; //viewmodel sebagai global
    private BalanceViewModel userViewModel; //viewmodel sebagai global
    private LinearLayout saldoContainer; //container saldo
    private boolean showBalance = true;

    /**
     * Set in onCreate from the device width and memory class; the worked numbers are given there.
     */
    private int screenWidth;
    private int bannerWidth;
    private int homeIndex;
    /**
     * Scratch reference reused while building the banner lists; each entry is put into a fresh
     * HashMap before it is added, so earlier entries are not overwritten.
     */
    private HashMap bannerItem;
    private String pendingIdMember = "", pendingNama = "", pendingPoin = "", pendingKomisi = "", pendingSaldo = "", pendingEwallet = "";
    /**
     * Member id from the "idmem" argument; the banner carousels are built only when it is non-null
     * and non-empty.
     */
    String memberId = "";

    /**
     * Walks every MenuEntry and hides it when its level list names the given level, otherwise
     * shows it, so a later call with a different level undoes earlier hiding. menuItems has no
     * initializer and is filled in onViewCreated, so this must not run before that.
     */
    private void updateMenuVisibility(String currentMemberLevel) {
        if (!menuItems.isEmpty()) {
            for (int i = 0; i < menuItems.size(); i++) {
                MenuEntry item = (MenuEntry) menuItems.get(i);
                String targetLevel = item.getLevels();
                // Format targetLevel di sini "|A|B|C|", dicek dengan "|currentMemberLevel|" misal "|B|"
                if (DialogHelper.containsText(targetLevel, "|" + currentMemberLevel + "|")) {
                    item.getView().setVisibility(View.GONE); // sembunyikan jika level ada di daftar
                } else {
                    item.getView().setVisibility(View.VISIBLE); // tampilkan jika level tidak ada di daftar
                }
            }
        }
    }

    /**
     * The keys "home", "idmem" and "level" must match the ones read back with getArguments() in onCreate.
     */
    public static HomeFragment newInstance(int homeIndex, String idmem, String level) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("home", homeIndex);
        args.putString("idmem", idmem);
        args.putString("level", level);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the dot row from scratch on each call: it removes the old dots, adds count outline
     * dots of 25 by 25 px with 10 px margins, then fills the one at activeIndex. activeIndex must
     * be below count whenever count is positive, or the array access throws. A tap on a dot moves
     * the pager and redraws at once; when the page actually changes, the onPageSelected listener
     * in onViewCreated redraws again with the same index.
     */
    private void updateIndicators(LinearLayout dotsLayout, int count, int activeIndex, ViewPager pager) {
        ImageView[] dots = new ImageView[count];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(requireActivity());
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(25, 25));
            params.setMargins(10, 10, 10, 10);
            dots[i].setLayoutParams(params);
            dots[i].setImageResource(R.drawable.shape_circle_outline);
            final int index = i; // penting untuk lambda
            dots[i].setOnClickListener(v -> {
                pager.setCurrentItem(index);
                updateIndicators(dotsLayout, count, index, pager);
            });
            dotsLayout.addView(dots[i]);
        }
        // With count 0 the array is empty, so the fill step is skipped.
        if (count > 0) {
            dots[activeIndex].setImageResource(R.drawable.shape_circle);
        }
    }

    /**
     * Inflates the binding and sets linearView's padding by orientation. In landscape each side
     * gets a quarter of the screen width, e.g. 2400 px gives 600 px per side and leaves the middle
     * 1200 px for content. onConfigurationChanged repeats these rules, so both places must change
     * together.
     */
    @Nullable
    @Override
    //Fungsi ini dipanggil untuk “menggambar” tampilan XML binding jadi View dan mengatur beberapa hal UI dasar
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = Tab2Binding.inflate(inflater, container, false); // panggil file xml di package Layout
        // The system display density, e.g. 2.75, so the 30 px base gives about 82 px.
        density = Resources.getSystem().getDisplayMetrics().density; //hitung kerapatan layar dan simpan di var density
        //atur padding based on orientation & aktif/nonaktif bottom navigator
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int layarX = DialogHelper.getScreenWidth(requireActivity());
            // Comparing as "yes".equals(...) sends a null setting to the else branch instead of
            // throwing; "yes" gives the dp110 bottom padding, anything else 30 times density.
            if ("yes".equals(setting.bottomNavigation)) {
                binding.linearView.setPadding(layarX/4, 0, layarX/4, getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                binding.linearView.setPadding(layarX/4, 0, layarX/4, (int) (density*30));
            }
        } else {
            if ("yes".equals(setting.bottomNavigation)) {
                binding.linearView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                binding.linearView.setPadding(0, 0, 0, (int) (density*30));
            }
        }

        return binding.getRoot();
    }

    // nyari tau HP ini masuk ke HP high / low memory
    boolean isHighMemoryDevice() {
        // High memory requires both that the system does not flag the device as low-RAM and that
        // the per-app memory class is at least 128 MB; e.g. a class of 192 passes and 96 does not.
        ActivityManager am = (ActivityManager) requireActivity().getSystemService(Context.ACTIVITY_SERVICE);
        return !am.isLowRamDevice() && am.getMemoryClass() >= 128;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isResumed = false; // tandai bahwa tab tidak aktif lagi
        // Each banner loop reposts itself from inside its own runnable, so removing the pending
        // callbacks ends both loops. Nothing in onResume posts them again.
        uiHandler.removeCallbacksAndMessages(null); // hentikan semua task UI yang pending
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding.getRoot().removeCallbacks(null);
        }
        // Ends the banner loops and the pending icon loads of this view; onViewCreated starts
        // them again for a new view. After this, binding is null.
        uiHandler.removeCallbacksAndMessages(null);
        binding = null; // lepaskan view binding
    }

    /**
     * Clearing the flag pauses both banner loops while the tab is not in front; their posts keep
     * repeating and start moving again once onResume sets it.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * Sets the flag that lets the banner loops move again and redraws the header, marquee and
     * saldo eye from the cached userData, so the tab shows the last session the observer stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;

        // ifnya cek data user udah di inisialisasi belum
        if(userData.getIdMember()!=null && !userData.getNewsTemplate().isEmpty()) {
            // The placeholders cannot overlap because each ends with its closing bracket:
            // "[saldoewallet]" is not part of "[saldoewallet2]" and "[saldo]" is not part of
            // "[saldoewallet]", so the order of the replace calls does not matter.
            String newsText = userData.getNewsTemplate()
                    .replace("[idmember]", userData.getIdMember())
                    .replace("[saldo]", userData.getSaldo())
                    .replace("[saldoewallet]", userData.getSaldoEwallet())
                    .replace("[saldoewallet2]", userData.getSaldoEwallet2())
                    .replace("[saldoewallet3]", userData.getSaldoEwallet3())
                    .replace("[saldoewallet4]", userData.getSaldoEwallet4())
                    .replace("[saldoewallet5]", userData.getSaldoEwallet5())
                    .replace("[komisi]", userData.getKomisi())
                    .replace("[nama]", userData.getNama())
                    .replace("[poin]", userData.getPoin());
            flashNewsText.setText(newsText);
            flashNewsText.setSelected(true);
            flashNewsText.setText(newsText);
            flashNewsText.setSelected(true);

            // The session level becomes the filter level, but updateMenuVisibility is not called
            // here, so the visible menus stay as the observer last set them.
            if (!userData.getLevel().isEmpty()) {
                memberLevel = userData.getLevel();
            }
        }

        // Unlike the news block, this needs a non-empty member id, not only a non-null one.
        if(userData.getIdMember()!=null && !userData.getIdMember().isEmpty()) {
            idMemberText.setText(userData.getIdMember());
            namaText.setText(userData.getNama());
            saldoText.setText(userData.getSaldo());

            // flashNewsText is only assigned inside the member-data observer, so the block above
            // relies on that observer having already delivered a member.
            if(userData.canHideSaldo()) {

                // A saldo of exactly "******" gets the closed eye; any other text, e.g. "150.000",
                // gets the open eye, with 20 px between icon and text.
                if(!userData.getSaldo().equals(("******"))) {
                    saldoText.setCompoundDrawablesWithIntrinsicBounds(eyeOpenIcon, null, null, null);
                    saldoText.setCompoundDrawablePadding(20);
                } else {
                    saldoText.setCompoundDrawablesWithIntrinsicBounds(eyeClosedIcon, null, null, null);
                    saldoText.setCompoundDrawablePadding(20);
                }

            } else {
                // Members who cannot hide saldo get no eye icon at all.
                saldoText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            komisiText.setText(userData.getKomisi());
            poinText.setText(userData.getPoin());
        }
    }

    /**
     * Clears the flag again for the stopped state; the loops keep reposting but do not scroll.
     */
    @Override
    public void onStop() {
        super.onStop();
        isResumed = false;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Reapplies the padding rules from onCreateView for the new orientation. It reads the density
     * stored there and writes through binding, so it must only run while the view exists.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int layarX = DialogHelper.getScreenWidth(requireActivity());
            if ("yes".equals(setting.bottomNavigation)) {
                binding.linearView.setPadding(layarX/4, 0, layarX/4, getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                binding.linearView.setPadding(layarX/4, 0, layarX/4, (int) (density*30));
            }
        } else {
            if ("yes".equals(setting.bottomNavigation)) {
                binding.linearView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                binding.linearView.setPadding(0, 0, 0, (int) (density*30));
            }
        }
    }

    /**
     * Reads the three arguments written by newInstance, so the fragment must be created through
     * it; without arguments getArguments() returns null and the first read throws.
     */
    @Override
    //ambil argumen fragment, ukuran layar dan viewmodel user
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        homeIndex = getArguments().getInt("home");
        memberId = getArguments().getString("idmem");
        memberLevel = getArguments().getString("level");

        // On a high-memory device with a 1080 px screen, screenWidth stays 1080 and bannerWidth is
        // 540; on a low-memory one screenWidth is halved to 540 and bannerWidth becomes 270.
        screenWidth = DialogHelper.getScreenWidth(requireActivity());
        if(isHighMemoryDevice()) {
            bannerWidth = (screenWidth/2)/1;
        } else {
            screenWidth = screenWidth/2;
            bannerWidth = (screenWidth/2);
        }

        // Scoped to the activity, so this is the same BalanceViewModel instance that onViewCreated
        // fetches again as balanceViewModel.
        userViewModel = new ViewModelProvider(requireActivity()).get(BalanceViewModel.class);
    }

    /**
     * Builds everything that needs views: the tinted icons, the menu entries and their first level
     * filter, the observers for session, menu actions and auto-slide, and, when memberId is set,
     * both banner carousels. Every observer is tied to getViewLifecycleOwner(), so a recreated
     * view registers fresh observers and the old ones stop receiving values.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Lets the banner loops move as soon as they are scheduled, before onResume has run.
        isResumed = true; //set true agar handler bisa ngomong
        homeViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        // Must exist before the banner loops below are scheduled and before onDestroy can run.
        uiHandler = new Handler(Looper.getMainLooper());
        // A first navigator is built with the initial userData so navigator is non-null before any
        // session arrives; the session observer replaces it.
        navigator = new MenuNavigator(requireActivity(), userData);
        menuItems = new ArrayList<MenuEntry>();

        //ambil icon untuk saldo
        // Load Drawable visible
        Drawable vectorDrawableOpen = ResourcesCompat.getDrawable(getResources(), R.drawable.visible, null);
        Drawable vectorDrawableClosed = ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);
        // Load Drawable visible untuk kode agent
        Drawable vectorKodeDrawable = ResourcesCompat.getDrawable(getResources(),R.drawable.visible, null);
        Drawable vectorKodeDrawableOff = ResourcesCompat.getDrawable(getResources(),R.drawable.visible_off, null);
        // Load Drawable visible untuk e-wallet
        Drawable vectorEwalletDrawable = ResourcesCompat.getDrawable(getResources(),R.drawable.visible, null);
        Drawable vectorEwalletDrawableOff = ResourcesCompat.getDrawable(getResources(),R.drawable.visible_off, null);

        // Each pair is built only when both of its drawables loaded; otherwise those two fields
        // stay null.
        if (vectorDrawableOpen != null && vectorDrawableClosed != null) {

            // Ubah warna drawable
            // tint diterapkan pada salinan drawable agar tidak mempengaruhi drawable lain yang mungkin menggunakan resource yang sama
            DrawableCompat.setTint(vectorDrawableOpen.mutate(),getResources().getColor(R.color.textsaldo));
            DrawableCompat.setTint(vectorDrawableClosed.mutate(),getResources().getColor(R.color.textsaldo));
            eyeOpenIcon = new IconDrawable(vectorDrawableOpen);
            eyeClosedIcon = new IconDrawable(vectorDrawableClosed);

            eyeOpenIcon.setBounds(0, 0,
                    getResources().getDimensionPixelSize(R.dimen.dp15),
                    getResources().getDimensionPixelSize(R.dimen.dp15));

            eyeClosedIcon.setBounds(0, 0,
                    getResources().getDimensionPixelSize(R.dimen.dp15),
                    getResources().getDimensionPixelSize(R.dimen.dp15));
        }

        // The agent-code and e-wallet pairs follow the same tint, wrap and bounds steps with their
        // own colours.
        if (vectorKodeDrawable != null && vectorKodeDrawableOff != null) {
            DrawableCompat.setTint(vectorKodeDrawable.mutate(),getResources().getColor(R.color.textinfokodeagen));
            DrawableCompat.setTint(vectorKodeDrawableOff.mutate(),getResources().getColor(R.color.textinfokodeagen));
            kodeIcon = new IconDrawable(vectorKodeDrawable);
            kodeIconOff = new IconDrawable(vectorKodeDrawableOff);
            kodeIcon.setBounds(0, 0,
                    getResources().getDimensionPixelSize(R.dimen.dp15),
                    getResources().getDimensionPixelSize(R.dimen.dp15));
            kodeIconOff.setBounds(0, 0,
                    getResources().getDimensionPixelSize(R.dimen.dp15),
                    getResources().getDimensionPixelSize(R.dimen.dp15));
        }

        if (vectorEwalletDrawable != null && vectorEwalletDrawableOff != null) {
            DrawableCompat.setTint(vectorEwalletDrawable.mutate(),getResources().getColor(R.color.saldoewallet));
            DrawableCompat.setTint(vectorEwalletDrawableOff.mutate(),getResources().getColor(R.color.saldoewallet));
            ewalletIcon = new IconDrawable(vectorEwalletDrawable);
            ewalletIconOff = new IconDrawable(vectorEwalletDrawableOff);
            ewalletIcon.setBounds(0, 0,
                    getResources().getDimensionPixelSize(R.dimen.dp15),
                    getResources().getDimensionPixelSize(R.dimen.dp15));
            ewalletIconOff.setBounds(0, 0,
                    getResources().getDimensionPixelSize(R.dimen.dp15),
                    getResources().getDimensionPixelSize(R.dimen.dp15));
        }

        // inisialisasi viewModel saldo
        BalanceViewModel balanceViewModel = new ViewModelProvider(requireActivity()).get(BalanceViewModel.class);

        // Each menu view is registered twice: a click that dispatches its fixed id through
        // navigator, and a MenuEntry that ties the id, its level list and the view together for
        // updateMenuVisibility.
        LinearLayout menu526328 = binding.menu526328;
        menu526328.setOnClickListener(v -> navigator.dispatchAction("526328"));
        menuItems.add(new MenuEntry("526328", "", menu526328));

        // The icon loads are posted on uiHandler 30, 60, 90 and 120 ms after the view, so each runs
        // as its own post rather than all in one pass, and none runs after the view is destroyed.
        uiHandler.postDelayed(() -> {
            // The lambda reads binding when it runs; it cannot run after onDestroyView, because
            // that removes uiHandler's callbacks before binding is set to null.
            Drawable drawableMenu = ResourcesCompat.getDrawable(requireActivity().getResources(), R.mipmap.sukapayiconmainmenu1792852159, requireActivity().getTheme());
            Glide.with(requireActivity()).load(drawableMenu).into(binding.icon526334);
        }, 30);
        LinearLayout menu526334 = binding.menu526334;
        menu526334.setOnClickListener(v -> navigator.dispatchAction("526334"));
        menuItems.add(new MenuEntry("526334", "", menu526334));
        uiHandler.postDelayed(() -> {
            Drawable drawableMenu = ResourcesCompat.getDrawable(requireActivity().getResources(), R.mipmap.sukapayiconmainmenu1792852200, requireActivity().getTheme());
            Glide.with(requireActivity()).load(drawableMenu).into(binding.icon533094);
        }, 60);
        LinearLayout menu533094 = binding.menu533094;
        menu533094.setOnClickListener(v -> navigator.dispatchAction("533094"));
        menuItems.add(new MenuEntry("533094", "", menu533094));


        uiHandler.postDelayed(() -> {
            Drawable drawableMenu = ResourcesCompat.getDrawable(requireActivity().getResources(), R.mipmap.sukapayiconmainmenu1792852181, requireActivity().getTheme());
            Glide.with(requireActivity()).load(drawableMenu).into(binding.icon526333);
        }, 90);
        LinearLayout menu526333 = binding.menu526333;
        menu526333.setOnClickListener(v -> navigator.dispatchAction("526333"));
        menuItems.add(new MenuEntry("526333", "", menu526333));

        uiHandler.postDelayed(() -> {
            Drawable drawableMenu = ResourcesCompat.getDrawable(requireActivity().getResources(), R.mipmap.sukapayiconmainmenu1792853577, requireActivity().getTheme());
            Glide.with(requireActivity()).load(drawableMenu).into(binding.icon540754);
        }, 120);
        LinearLayout menu540754 = binding.menu540754;
        menu540754.setOnClickListener(v -> navigator.dispatchAction("540754"));
        menuItems.add(new MenuEntry("540754", "", menu540754));

        LinearLayout menu533097 = binding.menu533097;
        menu533097.setOnClickListener(v -> navigator.dispatchAction("533097"));
        menuItems.add(new MenuEntry("533097", "", menu533097));

        LinearLayout menu526345 = binding.menu526345;
        menu526345.setOnClickListener(v -> navigator.dispatchAction("526345"));
        menuItems.add(new MenuEntry("526345", "", menu526345));

        // Menu 526337 disembunyikan untuk level A, APK, H, K, L, M, MD, R, T, TG, TGH, TP
        LinearLayout menu526337 = binding.menu526337;
        menu526337.setOnClickListener(v -> navigator.dispatchAction("526337"));
        // With a level outside the list, e.g. "B", the probe "|B|" is not found and the entry
        // stays visible.
        menuItems.add(new MenuEntry("526337", "|A|APK|H|K|L|M|MD|R|T|TG|TGH|TP|", menu526337));

        LinearLayout menu526344 = binding.menu526344;
        menu526344.setOnClickListener(v -> navigator.dispatchAction("526344"));
        menuItems.add(new MenuEntry("526344", "", menu526344));

        LinearLayout menu526346 = binding.menu526346;
        menu526346.setOnClickListener(v -> navigator.dispatchAction("526346"));
        menuItems.add(new MenuEntry("526346", "", menu526346));

        LinearLayout menu526347 = binding.menu526347;
        menu526347.setOnClickListener(v -> navigator.dispatchAction("526347"));
        menuItems.add(new MenuEntry("526347", "", menu526347));

        LinearLayout menu536677 = binding.menu536677;
        menu536677.setOnClickListener(v -> navigator.dispatchAction("536677"));
        menuItems.add(new MenuEntry("536677", "", menu536677));

        LinearLayout menu526350 = binding.menu526350;
        menu526350.setOnClickListener(v -> navigator.dispatchAction("526350"));
        menuItems.add(new MenuEntry("526350", "", menu526350));

        LinearLayout menu532289 = binding.menu532289;
        menu532289.setOnClickListener(v -> navigator.dispatchAction("532289"));
        // Same level list as menu526337, so these two entries are hidden and shown together.
        menuItems.add(new MenuEntry("532289", "|A|APK|H|K|L|M|MD|R|T|TG|TGH|TP|", menu532289));


        // First filter, using the level from the arguments; the session observer reruns it with
        // the session's level.
        updateMenuVisibility(memberLevel);


        //ambil view dari binding
        idMemberText = binding.infoKodeAgen;
        namaText = binding.infoNama;
        saldoText = binding.infoSaldo;
        saldoContainer = binding.viewSaldoBiasa;
        komisiText = binding.infoKomisi;
        poinText = binding.infoPoin;


        //inisialisasi data & view user/member dari viewmodel (userData di update disini)
        userViewModel.getSession().observe(getViewLifecycleOwner(), dataUser -> {
            // Sessions without a member id are ignored entirely, leaving the header, navigator and
            // menus as they were.
            if(dataUser.getIdMember()!=null && !dataUser.getIdMember().isEmpty()) {

                // userData is kept so that onResume can redraw the header when the tab comes back.
                userData = dataUser;
                // Rebuilt because the navigator holds the MemberData it was created with.
                navigator = new MenuNavigator(requireActivity(), userData);
                memberLevel = dataUser.getLevel();

                if(DialogHelper.containsText("", "|" + memberLevel + "|")) {
                    view.findViewById(R.id.banner540761).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.banner540761).setVisibility(View.VISIBLE);
                }

                if(DialogHelper.containsText("", "|" + memberLevel + "|")) {
                    view.findViewById(R.id.banner526352).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.banner526352).setVisibility(View.VISIBLE);
                }                

                idMemberText.setText(dataUser.getIdMember());
                namaText.setText(dataUser.getNama());
                saldoText.setText(dataUser.getSaldo());

                // Same eye choice as in onResume, taken from the new session.
                if(dataUser.canHideSaldo()) {

                    if(!dataUser.getSaldo().equals(("******"))) {
                        saldoText.setCompoundDrawablesWithIntrinsicBounds(eyeOpenIcon, null, null, null);
                        saldoText.setCompoundDrawablePadding(20);
                    } else {
                        saldoText.setCompoundDrawablesWithIntrinsicBounds(eyeClosedIcon, null, null, null);
                        saldoText.setCompoundDrawablePadding(20);
                    }

                } else {
                    saldoText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }

                // A new listener is installed on each session and replaces the previous one. The
                // lambda captures this dataUser, so a tap restores that session's saldo text and
                // picks the eye from it, and balanceViewModel.toggleSaldo() is called only for
                // members who may hide saldo.
                saldoText.setOnClickListener(v -> {
                    saldoText.setText(dataUser.getSaldo());

                    if(dataUser.canHideSaldo()) {
                        balanceViewModel.toggleSaldo();

                        // Guards against the saldo eye drawables having failed to load in
                        // onViewCreated.
                        if (eyeOpenIcon != null && eyeClosedIcon != null) {

                            if(!dataUser.getSaldo().equals(("******"))) {
                                saldoText.setCompoundDrawablesWithIntrinsicBounds(eyeOpenIcon, null, null, null);
                                saldoText.setCompoundDrawablePadding(20);
                            } else {
                                saldoText.setCompoundDrawablesWithIntrinsicBounds(eyeClosedIcon, null, null, null);
                                saldoText.setCompoundDrawablePadding(20);
                            }
                        }
                    } else {
                        saldoText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }

                });

                komisiText.setText(dataUser.getKomisi());
                poinText.setText(dataUser.getPoin());

                // This is the first point where flashNewsText is assigned.
                flashNewsText = binding.flashNews;

                // With an empty template the marquee text is left untouched.
                if (!dataUser.getNewsTemplate().isEmpty()) {

                    String newsText = dataUser.getNewsTemplate()
                            .replace("[idmember]", dataUser.getIdMember())
                            .replace("[saldo]", dataUser.getSaldo())
                            .replace("[saldoewallet]", dataUser.getSaldoEwallet())
                            .replace("[saldoewallet2]", dataUser.getSaldoEwallet2())
                            .replace("[saldoewallet3]", dataUser.getSaldoEwallet3())
                            .replace("[saldoewallet4]", dataUser.getSaldoEwallet4())
                            .replace("[saldoewallet5]", dataUser.getSaldoEwallet5())
                            .replace("[komisi]", dataUser.getKomisi())
                            .replace("[poin]", dataUser.getPoin())
                            .replace("[nama]", dataUser.getNama());
                    flashNewsText.setText(newsText);
                    // Selecting the view is what lets a TextView with marquee ellipsizing start
                    // scrolling.
                    flashNewsText.setSelected(true);

                    if (!dataUser.getLevel().isEmpty()) {
                        memberLevel = dataUser.getLevel();
                    }
                }

                // Reapplies the level filter with the session's level, showing again any entries
                // an earlier level had hidden.
                updateMenuVisibility(memberLevel);

            }
        });

        // mengatur slide banner.
        if(null != memberId && !memberId.isEmpty()) {

            //panggil viewPager dan indicatornya
            ViewPager sliderPager = binding.carouselView;
            LinearLayout sliderDotspanel = binding.layoutDots;

            //set arrayList untuk isi banner
            ArrayList<HashMap<String, String>> sliderImageList = new ArrayList<>();

            bannerItem = new HashMap<>();
            // The image is stored as the decimal text of its mipmap resource id, next to the
            // "jenis" and "link" values the adapter receives.
            bannerItem.put("gambar", String.valueOf(R.mipmap.sukapay1755242848));
            bannerItem.put("jenis", "4");
            bannerItem.put("link", "540815");
            sliderImageList.add(bannerItem);

            //panggil adapter viewpager slider
            ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(requireActivity(), sliderImageList, 200, homeViewModel);
            sliderPager.setAdapter(imageSliderAdapter);
            sliderPager.setCurrentItem(0);
            // Draws the dot row with page 0 filled, matching the page just selected.
            updateIndicators(sliderDotspanel, imageSliderAdapter.getCount(), 0, sliderPager);
            //add listener viewpager
            sliderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int position) {

                }

                @Override
                public void onPageSelected(int position) { //memberikan indikator slide banner viewpager
                    // Keeps the filled dot on the page the pager lands on, whether it got there by
                    // swipe, dot tap or the auto-slide loop.
                    updateIndicators(sliderDotspanel, imageSliderAdapter.getCount(), position, sliderPager);
                }
            });

            //panggil fungsi looping slide banner viewpager
            //aktifkan slide otomatis viewpager
            scheduleBannerSlide(5000, sliderPager, imageSliderAdapter);


            //~~~~~~~~~~~~~snap banner container~~~~~~~~~~~~~
            //proses memanggil arrayList untuk snap banner
            ArrayList<HashMap<String, String>> snapBannerList = new ArrayList<>();

            //array menu untuk bannernya (jadinya ini menu banner tersendiri)
            bannerItem = new HashMap<>();
            bannerItem.put("gambar", String.valueOf(R.mipmap.sukapay1753943779));
            bannerItem.put("jenis", "4");
            bannerItem.put("link", "375437");
            snapBannerList.add(bannerItem);

            bannerItem = new HashMap<>();
            bannerItem.put("gambar", String.valueOf(R.mipmap.sukapay1753943763));
            bannerItem.put("jenis", "4");
            bannerItem.put("link", "375449");
            snapBannerList.add(bannerItem);

            bannerItem = new HashMap<>();
            bannerItem.put("gambar", String.valueOf(R.mipmap.sukapay1753943749));
            bannerItem.put("jenis", "4");
            bannerItem.put("link", "375450");
            snapBannerList.add(bannerItem);

            bannerItem = new HashMap<>();
            bannerItem.put("gambar", String.valueOf(R.mipmap.sukapay1753943736));
            bannerItem.put("jenis", "4");
            bannerItem.put("link", "533102");
            snapBannerList.add(bannerItem);

            bannerItem = new HashMap<>();
            bannerItem.put("gambar", String.valueOf(R.mipmap.sukapay1753943722));
            bannerItem.put("jenis", "4");
            bannerItem.put("link", "375448");
            snapBannerList.add(bannerItem);

            bannerItem = new HashMap<>();
            bannerItem.put("gambar", String.valueOf(R.mipmap.sukapay1753943710));
            bannerItem.put("jenis", "4");
            bannerItem.put("link", "375447");
            snapBannerList.add(bannerItem);

            bannerItem = new HashMap<>();
            bannerItem.put("gambar", String.valueOf(R.mipmap.sukapay1753943697));
            bannerItem.put("jenis", "4");
            bannerItem.put("link", "533102");
            snapBannerList.add(bannerItem);

            bannerItem = new HashMap<>();
            bannerItem.put("gambar", String.valueOf(R.mipmap.sukapay1753943686));
            bannerItem.put("jenis", "4");
            bannerItem.put("link", "375451");
            snapBannerList.add(bannerItem);

            bannerItem = new HashMap<>();
            bannerItem.put("gambar", String.valueOf(R.mipmap.sukapay1753943675));
            bannerItem.put("jenis", "4");
            bannerItem.put("link", "375438");
            snapBannerList.add(bannerItem);

            bannerItem = new HashMap<>();
            bannerItem.put("gambar", String.valueOf(R.mipmap.sukapay1753943653));
            bannerItem.put("jenis", "4");
            bannerItem.put("link", "375436");
            snapBannerList.add(bannerItem);

            RecyclerView recyclerView = binding.recyclerBanner;

            if (recyclerView != null) {

                LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false);
                SnapBannerAdapter snapBannerAdapter = new SnapBannerAdapter(requireActivity(), snapBannerList, R.layout.item_snap_banner, 200, homeViewModel, true);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(snapBannerAdapter);

                recyclerView.setOnFlingListener(null);  // lepaskan fling listener sebelum snap helper dipasang
                BannerSnapHelper snapHelper = new BannerSnapHelper();
                snapHelper.attachToRecyclerView(recyclerView);  // bind snaphelper dengan recyclerview


                // posisi awal
                uiHandler.postDelayed(() -> {
                    if (!isResumed) return;
                    // With 10 items, a first visible position of 3 scrolls to 4 and 9 scrolls back
                    // to 0; a position of -1, when nothing is visible yet, is below 9 and scrolls
                    // to 0.
                    if (layoutManager.findFirstVisibleItemPosition() < snapBannerAdapter.getItemCount() - 1) {
                        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), layoutManager.findFirstVisibleItemPosition() + 1);
                    } else if (layoutManager.findFirstVisibleItemPosition() == snapBannerAdapter.getItemCount() - 1) {
                        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0); // slide back to 0 when reached last
                    }
                }, 500);
                // memanggil looping autoscroll untuk snap banner
                scheduleSnapScroll(5000, snapBannerAdapter, recyclerView);
            }

        }

        // BUTTON
        binding.menuTukarKomisi.setOnClickListener(v -> {
            Intent intent = new Intent(requireActivity(), TukarKomisiActivity.class);
            startActivity(intent);
        });
        binding.menuTambahSaldo.setOnClickListener(v -> {
            Intent intent = new Intent(requireActivity(), TiketDepositActivity.class);
            startActivity(intent);
        });
        binding.menuTukarPoin.setOnClickListener(v -> {
            Intent intent = new Intent(requireActivity(), TukarPoinSaldoActivity.class);
            startActivity(intent);
        });


        // Lets other components request a menu action by id. The value is reset to "" before
        // dispatch so a later re-observation, such as after the view is recreated, does not repeat
        // the action, and the empty check skips that reset value when it arrives.
        homeViewModel.getMenuAction().observe(getViewLifecycleOwner(), action -> {
            if (action != null && !action.isEmpty()) {
                homeViewModel.setMenuAction(""); // Reset state after handling
                navigator.dispatchAction(action);
            }
        });

        // Observe auto-slide state
        homeViewModel.getAutoSlide().observe(getViewLifecycleOwner(), autoSlide -> {
            // Auto-slide only pauses or resumes the banner loops through isResumed. The loops
            // themselves keep running.
            if (autoSlide) {
                // A true value also cancels the pending 3 s timer, since sliding is already
                // running again.
                isResumed = true; // Resume scroll
                // Remove delayed task if any
                if (hideHandler != null) {
                    hideHandler.removeCallbacksAndMessages(null);
                    hideHandler = null;
                }
            } else {
                isResumed = false; // Stop scroll immediately
                // set visible lagi setelah 3 detik
                if (hideHandler == null) {
                    hideHandler = new Handler(Looper.getMainLooper());
                    hideHandler.postDelayed(() -> {
                        // Setting true through the view model makes this same observer resume the
                        // loops and clear hideHandler.
                        homeViewModel.setAutoSlide(true);
                    }, 3000);
                }
            }
        });
        
    }

    /**
     * Posts one tick after delay ms: if the tab is resumed it advances the pager one page,
     * wrapping from the last page to 0. With 5 pages, page 4 goes to 0; with one page the target
     * is always 0.
     */
    private void scheduleBannerSlide(int delay, ViewPager pager, ImageSliderAdapter adapter) { //untuk viewpager
        uiHandler.postDelayed(() -> { //delay untuk scrool
            if (isResumed) {
                int nextItem = pager.getCurrentItem() + 1 >= adapter.getCount() ? 0 : pager.getCurrentItem() + 1;
                pager.setCurrentItem(nextItem);
            }//looping
            // This reposts on every tick, even while paused. The loop only ends when uiHandler's
            // callbacks are removed, as in onDestroyView.
            scheduleBannerSlide(delay, pager, adapter); //post aja lagi
        }, delay);
    }
    /**
     * Same loop shape for the snap banner: each tick moves from the first visible item to the
     * next, returns to position 0 from the last, and reposts. The recyclerView parameter is the
     * same reference on every repost, so the null check before the repost sees the same value each
     * time, and the loop ends only when uiHandler's callbacks are removed.
     */
    private void scheduleSnapScroll(int delay,SnapBannerAdapter adapter, RecyclerView recyclerView) {
        uiHandler.postDelayed(() -> {
            if (isResumed && recyclerView != null) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager != null) {
                    // With 10 items, first visible 9 scrolls back to 0 and any lower position
                    // scrolls one step forward; a fresh RecyclerView.State is passed because this
                    // smoothScrollToPosition overload takes one.
                    if (manager.findFirstVisibleItemPosition() < adapter.getItemCount() - 1) {
                        manager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), manager.findFirstVisibleItemPosition() + 1);
                    } else if (manager.findFirstVisibleItemPosition() == adapter.getItemCount() - 1) {
                        manager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), 0); // reset to beginning
                    }
                }
            }
            // schedule next run selama ref-nya masih valid
            if (recyclerView != null) {
                scheduleSnapScroll(delay, adapter, recyclerView);
            }
        }, delay);
    }

}
