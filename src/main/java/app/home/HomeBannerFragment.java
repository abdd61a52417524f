/*
 * Builds a home screen tab: an image banner strip, a two-slide carousel, a member name and
 * agent-code row and a grid of menu tiles, each tile dispatching an action code through a
 * MenuNavigator. onCreate reads the arguments and the shared BalanceViewModel, onCreateView
 * inflates the layout and sets padding and first visibility, and onViewCreated wires the adapters,
 * timers and observers. Member data arrives through the BalanceViewModel session LiveData; each
 * accepted update replaces balanceInfo, navigator and userLevel, which onResume and the click
 * handlers read later. The resumed flag is shared by lifecycle callbacks, the auto-slide observer
 * and the timers on mainHandler, and it decides whether a timer tick moves a banner.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.binding.FragmentTab1Binding;

import com.quasarix.otoreport.library.BannerSnapHelper;
import com.quasarix.otoreport.library.DialogHelper;
import com.quasarix.otoreport.library.IconDrawable;
import com.quasarix.otoreport.library.MemberData;
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.library.setting;
import com.otoreport.sukapayapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeBannerFragment extends Fragment implements View.OnClickListener {
    /**
     * Valid from onCreateView until onDestroyView sets it back to null, so view code running
     * outside that window has no binding to use.
     */
    private FragmentTab1Binding binding;
    private HomeViewModel viewModel;
    private BalanceViewModel balanceViewModel;
    /**
     * Non-null only while a delayed re-enable of auto-slide is pending; the autoSlide observer
     * uses that to avoid scheduling a second one.
     */
    private Handler autoSlideHandler;
    /**
     * Created on the main looper in onViewCreated; it carries the carousel loop and the one-off
     * snap step, so onDestroy and onDestroyView can cancel both by clearing it.
     */
    private Handler mainHandler;
    /**
     * Rebuilt whenever accepted member data arrives; the menu click lambdas read this field when
     * tapped, so they always use the latest instance.
     */
    private MenuNavigator navigator;
    private int screenWidth;
    private int itemWidth;
    private float density;
    /**
     * Scratch slot reused while building the banner lists; each entry gets a fresh map before its
     * puts, so the list items stay distinct.
     */
    private HashMap<String, String> bannerData;
    private TextView nameText;
    private TextView agentCodeText;
    /**
     * Raw list holding only MenuEntry objects, filled in onViewCreated after the tile listeners
     * are set, and cast back to MenuEntry in applyVisibility.
     */
    private ArrayList menuItems;
    private int homeType;
    /**
     * Gate for the banner timers: ticks still fire when false but leave the page as it is.
     */
    private boolean resumed = false;
    private boolean loaded = false;
    private MemberData balanceInfo;
    private boolean showBalance;
    private String promoText;
    private String promoCode;
    private String titleText;
    private String subtitleText;
    private String footerText;
    private String noteText;
    private String memberId;
    private String userLevel;
    private IconDrawable saldoShowIcon;
    private IconDrawable saldoHideIcon;
    private IconDrawable kodeShowIcon;
    private IconDrawable kodeHideIcon;
    private IconDrawable ewalletShowIcon;
    private IconDrawable ewalletHideIcon;

    /**
     * Re-posts itself on every tick, so the loop keeps running while paused; resumed only decides
     * whether a tick turns the page. Only clearing mainHandler's callbacks, as onDestroyView does, ends it.
     * With two slides and a 3000 ms delay the pages go 0, 1, 0, 1, one step every three seconds.
     */
    private void startAutoScroll(int delay, ViewPager viewPager, ImageSliderAdapter adapter) {
        mainHandler.postDelayed(() -> {
            if (resumed) {
                int nextPosition = viewPager.getCurrentItem() + 1;
                // Wraps back to the first page once the next index reaches adapter.getCount().
                if (nextPosition >= adapter.getCount()) nextPosition = 0;
                viewPager.setCurrentItem(nextPosition);
            }
            startAutoScroll(delay, viewPager, adapter);
        }, delay);
    }

    /**
     * Walks every registered MenuEntry and hides a tile when its level string contains the wrapped
     * level token, showing it otherwise, so a call after a level change can both hide and re-show
     * tiles.
     */
    private void applyVisibility(String level) {
        if (!menuItems.isEmpty()) {
            for (int i = 0; i < menuItems.size(); i++) {
                MenuEntry menu = (MenuEntry) menuItems.get(i);
                // The level is wrapped in pipes to form the search token; a level of "3" is
                // searched for as "|3|".
                if (DialogHelper.containsText(menu.getLevels(), "|" + level + "|")) {
                    menu.getView().setVisibility(View.GONE);
                } else {
                    menu.getView().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public HomeBannerFragment() {
        binding = null;
        viewModel = null;
        balanceViewModel = null;
        autoSlideHandler = null;
        mainHandler = null;
        screenWidth = 0;
        itemWidth = 0;
        density = 0;
        bannerData = null;
        nameText = null;
        agentCodeText = null;
        menuItems = null;
        resumed = false;
        loaded = false;
        homeType = 0;
        // Starts as an empty MemberData rather than null, so onResume and MenuNavigator can read it
        // before any data arrives.
        balanceInfo = new MemberData();
        showBalance = true;
        promoText = "";
        promoCode = "";
        titleText = "";
        subtitleText = "";
        footerText = "";
        noteText = "";
        memberId = "";
        saldoShowIcon = null;
        saldoHideIcon = null;
        kodeShowIcon = null;
        kodeHideIcon = null;
        ewalletShowIcon = null;
        ewalletHideIcon = null;
    }

    /**
     * The keys "home", "idmem" and "level" must match the ones read back in onCreate.
     */
    public static HomeBannerFragment newInstance(int homeType, String memberId, String userLevel) {
        HomeBannerFragment fragment = new HomeBannerFragment();
        Bundle args = new Bundle();
        args.putInt("home", homeType);
        args.putString("idmem", memberId);
        args.putString("level", userLevel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTab1Binding.inflate(inflater, container, false);
        // density comes from the system display metrics and is kept for onConfigurationChanged,
        // which reuses it without reading the metrics again.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // On a 2.75 density screen 30 * density gives 82 px.
        density = metrics.density;
        // Landscape insets the content by a quarter of the screen width on each side; a 2400 px
        // wide screen gets 600 px left and right, leaving the middle half for content.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int width = DialogHelper.getScreenWidth(requireActivity());
            // The bottom padding is the dp110 dimension when the bottom navigation setting is
            // "yes", otherwise 30 dp worked out from density.
            if ("yes".equals(setting.bottomNavigation)) {
                binding.linearview.setPadding(width / 4, 0, width / 4, getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                binding.linearview.setPadding(width / 4, 0, width / 4, (int) (30 * density));
            }
        } else {
            if ("yes".equals(setting.bottomNavigation)) {
                binding.linearview.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                binding.linearview.setPadding(0, 0, 0, (int) (30 * density));
            }
        }
        // Sets each tile's first visibility from userLevel, which onCreate has already read from
        // the arguments, so the grid has its shape before any session data arrives.
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu526117.setVisibility(View.GONE);
        } else {
            binding.menu526117.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu526118.setVisibility(View.GONE);
        } else {
            binding.menu526118.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu526119.setVisibility(View.GONE);
        } else {
            binding.menu526119.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu526120.setVisibility(View.GONE);
        } else {
            binding.menu526120.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu526124.setVisibility(View.GONE);
        } else {
            binding.menu526124.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu533109.setVisibility(View.GONE);
        } else {
            binding.menu533109.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu526135.setVisibility(View.GONE);
        } else {
            binding.menu526135.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu526133.setVisibility(View.GONE);
        } else {
            binding.menu526133.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu526129.setVisibility(View.GONE);
        } else {
            binding.menu526129.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu526136.setVisibility(View.GONE);
        } else {
            binding.menu526136.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu526141.setVisibility(View.GONE);
        } else {
            binding.menu526141.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu526139.setVisibility(View.GONE);
        } else {
            binding.menu526139.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu526137.setVisibility(View.GONE);
        } else {
            binding.menu526137.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu533102.setVisibility(View.GONE);
        } else {
            binding.menu533102.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu526144.setVisibility(View.GONE);
        } else {
            binding.menu526144.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu533104.setVisibility(View.GONE);
        } else {
            binding.menu533104.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu526151.setVisibility(View.GONE);
        } else {
            binding.menu526151.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu526152.setVisibility(View.GONE);
        } else {
            binding.menu526152.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu526155.setVisibility(View.GONE);
        } else {
            binding.menu526155.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu526156.setVisibility(View.GONE);
        } else {
            binding.menu526156.setVisibility(View.VISIBLE);
        }
        if (DialogHelper.containsText("", "|" + userLevel + "|")) {
            binding.menu535765.setVisibility(View.GONE);
        } else {
            binding.menu535765.setVisibility(View.VISIBLE);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resumed = false;
        // Drops every callback queued on mainHandler, which ends the banner auto-scroll loop and
        // any pending snap step. Only onViewCreated starts the loop again; setting resumed in onResume
        // does not.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses banner page turns; the timers keep running and onResume sets the flag again.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the last member info accepted by the observer. The empty MemberData made in
        // the constructor fails the id check, so nothing is written until real data has arrived.
        resumed = true;
        if (balanceInfo.getIdMember() != null && !balanceInfo.getIdMember().isEmpty()) {
            nameText.setText(balanceInfo.getNama());
            agentCodeText.setText(balanceInfo.getIdMember());
            if (balanceInfo.canHideSaldo()) {
                // A code shown as six asterisks is treated as masked and gets the hide icon; any
                // other code gets the show icon, with 20 px between icon and text.
                if (!balanceInfo.getIdMember().equals("******")) {
                    agentCodeText.setCompoundDrawablesWithIntrinsicBounds(kodeShowIcon, null, null, null);
                    agentCodeText.setCompoundDrawablePadding(20);
                } else {
                    agentCodeText.setCompoundDrawablesWithIntrinsicBounds(kodeHideIcon, null, null, null);
                    agentCodeText.setCompoundDrawablePadding(20);
                }
            } else {
                agentCodeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // As in onPause, ticks keep firing but skip the page change.
        resumed = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters here: mainHandler must exist before the banner timers are posted, and
        // nameText and agentCodeText must be set before the session observer can write to them.
        resumed = true;
        // Both ViewModels are scoped to the activity, so this fragment shares their state with the
        // other screens of that activity.
        viewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        mainHandler = new Handler(Looper.getMainLooper());
        // Built with the empty MemberData at first, so tiles tapped before session data arrives
        // can still dispatch.
        navigator = new MenuNavigator(requireActivity(), balanceInfo);
        menuItems = new ArrayList();
        // Each show/hide pair is loaded separately and mutated before tinting, so the three tint
        // colours do not leak into each other through the shared drawable state Android keeps for
        // resource drawables.
        Drawable saldoShow = ResourcesCompat.getDrawable(getResources(), R.drawable.visible, null);
        Drawable saldoHide = ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);
        Drawable kodeShow = ResourcesCompat.getDrawable(getResources(), R.drawable.visible, null);
        Drawable kodeHide = ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);
        Drawable ewalletShow = ResourcesCompat.getDrawable(getResources(), R.drawable.visible, null);
        Drawable ewalletHide = ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);
        if (saldoShow != null && saldoHide != null) {
            DrawableCompat.setTint(saldoShow.mutate(), getResources().getColor(R.color.textsaldo));
            DrawableCompat.setTint(saldoHide.mutate(), getResources().getColor(R.color.textsaldo));
            saldoShowIcon = new IconDrawable(saldoShow);
            saldoHideIcon = new IconDrawable(saldoHide);
            // Bounds are fixed at the dp15 size because the icons are set on text views by
            // compound drawable and need a size of their own.
            saldoShowIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
            saldoHideIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
        }
        if (kodeShow != null && kodeHide != null) {
            DrawableCompat.setTint(kodeShow.mutate(), getResources().getColor(R.color.textinfokodeagen));
            DrawableCompat.setTint(kodeHide.mutate(), getResources().getColor(R.color.textinfokodeagen));
            kodeShowIcon = new IconDrawable(kodeShow);
            kodeHideIcon = new IconDrawable(kodeHide);
            kodeShowIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
            kodeHideIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
        }
        if (ewalletShow != null && ewalletHide != null) {
            DrawableCompat.setTint(ewalletShow.mutate(), getResources().getColor(R.color.saldoewallet));
            DrawableCompat.setTint(ewalletHide.mutate(), getResources().getColor(R.color.saldoewallet));
            ewalletShowIcon = new IconDrawable(ewalletShow);
            ewalletHideIcon = new IconDrawable(ewalletHide);
            ewalletShowIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
            ewalletHideIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
        }
        // Comes from the same activity-scoped provider as balanceViewModel, so both names refer to
        // one BalanceViewModel instance; the code-row click listener toggles saldo through it.
        BalanceViewModel mainViewModel = new ViewModelProvider(requireActivity()).get(BalanceViewModel.class);
        applyVisibility(userLevel);
        // The observer below and onResume both write to these two views.
        nameText = binding.infonama;
        agentCodeText = binding.infokodeagen;
        // balanceViewModel is assigned in onCreate, which runs before this method, so it is ready
        // to observe here.
        balanceViewModel.getSession().observe(getViewLifecycleOwner(), member -> {
            // Updates with a null or empty member id are ignored, so a blank emission never
            // overwrites data already shown.
            if (member.getIdMember() != null && !member.getIdMember().isEmpty()) {
                balanceInfo = member;
                navigator = new MenuNavigator(requireActivity(), balanceInfo);
                // The level now comes from the member data rather than the arguments, and the two
                // banner sections and the tiles are shown or hidden again for it.
                userLevel = balanceInfo.getLevel();
                if (DialogHelper.containsText("", "|" + userLevel + "|")) {
                    view.findViewById(R.id.banner540762).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.banner540762).setVisibility(View.VISIBLE);
                }
                if (DialogHelper.containsText("", "|" + userLevel + "|")) {
                    view.findViewById(R.id.banner526325).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.banner526325).setVisibility(View.VISIBLE);
                }
                nameText.setText(balanceInfo.getNama());
                agentCodeText.setText(balanceInfo.getIdMember());
                if (balanceInfo.canHideSaldo()) {
                    if (!balanceInfo.getIdMember().equals("******")) {
                        agentCodeText.setCompoundDrawablesWithIntrinsicBounds(kodeShowIcon, null, null, null);
                        agentCodeText.setCompoundDrawablePadding(20);
                    } else {
                        agentCodeText.setCompoundDrawablesWithIntrinsicBounds(kodeHideIcon, null, null, null);
                        agentCodeText.setCompoundDrawablePadding(20);
                    }
                } else {
                    agentCodeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                // The listener is replaced on every accepted update and reads member, the
                // info it was created with, not the balanceInfo field.
                agentCodeText.setOnClickListener(view1 -> {
                    // Tapping the code row writes the id back into the row, toggles saldo when the
                    // member allows hiding, and picks the icon from this captured member's id; the
                    // saldo icon pair is checked only as a guard before the kode icons are set.
                    agentCodeText.setText(member.getIdMember());
                    if (member.canHideSaldo()) {
                        mainViewModel.toggleSaldo();
                        if (saldoShowIcon != null && saldoHideIcon != null) {
                            if (!member.getIdMember().equals("******")) {
                                agentCodeText.setCompoundDrawablesWithIntrinsicBounds(kodeShowIcon, null, null, null);
                                agentCodeText.setCompoundDrawablePadding(20);
                            } else {
                                agentCodeText.setCompoundDrawablesWithIntrinsicBounds(kodeHideIcon, null, null, null);
                                agentCodeText.setCompoundDrawablePadding(20);
                            }
                        }
                    } else {
                        agentCodeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                });
                applyVisibility(userLevel);
            }
        });
        // Both banner sections get content only when an id was passed in the arguments; without
        // one neither carousel gets an adapter and neither timer is posted.
        if (memberId != null && !memberId.isEmpty()) {
            ArrayList<HashMap<String, String>> snapList = new ArrayList<>();
            bannerData = new HashMap<>();
            // Each banner map stores its image as a mipmap resource id turned into a string, a
            // "jenis" value and a "link" action code for the adapter.
            bannerData.put("gambar", String.valueOf(R.mipmap.sukapay1789882466));
            bannerData.put("jenis", "4");
            bannerData.put("link", "526140");
            snapList.add(bannerData);
            bannerData = new HashMap<>();
            bannerData.put("gambar", String.valueOf(R.mipmap.sukapay1789882561));
            bannerData.put("jenis", "4");
            bannerData.put("link", "540792");
            snapList.add(bannerData);
            bannerData = new HashMap<>();
            bannerData.put("gambar", String.valueOf(R.mipmap.sukapay1789882671));
            bannerData.put("jenis", "4");
            bannerData.put("link", "540789");
            snapList.add(bannerData);
            bannerData = new HashMap<>();
            bannerData.put("gambar", String.valueOf(R.mipmap.sukapay1789882524));
            bannerData.put("jenis", "4");
            bannerData.put("link", "540794");
            snapList.add(bannerData);
            bannerData = new HashMap<>();
            bannerData.put("gambar", String.valueOf(R.mipmap.sukapay1789882622));
            bannerData.put("jenis", "4");
            bannerData.put("link", "540793");
            snapList.add(bannerData);
            bannerData = new HashMap<>();
            bannerData.put("gambar", String.valueOf(R.mipmap.sukapay1789882775));
            bannerData.put("jenis", "4");
            bannerData.put("link", "540790");
            snapList.add(bannerData);
            bannerData = new HashMap<>();
            bannerData.put("gambar", String.valueOf(R.mipmap.sukapay1789882645));
            bannerData.put("jenis", "4");
            bannerData.put("link", "540795");
            snapList.add(bannerData);
            bannerData = new HashMap<>();
            bannerData.put("gambar", String.valueOf(R.mipmap.sukapay1789882594));
            bannerData.put("jenis", "4");
            bannerData.put("link", "540791");
            snapList.add(bannerData);
            // Eight banners feed a horizontal RecyclerView with a snap helper, so a swipe settles
            // on one banner instead of stopping between two.
            RecyclerView snapRecyclerView = binding.recyclerBanner540762;
            if (snapRecyclerView != null) {
                LinearLayoutManager snapLayoutManager = new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false);
                SnapBannerAdapter adapter = new SnapBannerAdapter(requireActivity(), snapList, R.layout.item_snap_banner, 200, viewModel, false);
                snapRecyclerView.setLayoutManager(snapLayoutManager);
                snapRecyclerView.setAdapter(adapter);
                // Clears any fling listener already set on the RecyclerView before the snap helper
                // is attached to it.
                snapRecyclerView.setOnFlingListener(null);
                new BannerSnapHelper().attachToRecyclerView(snapRecyclerView);
                // Runs once, 500 ms after setup, and only while resumed: with eight items and item
                // 0 first visible it scrolls to item 1, and with item 7 first visible it scrolls
                // back to 0.
                mainHandler.postDelayed(() -> {
                    if (resumed) {
                        if (snapLayoutManager.findFirstVisibleItemPosition() < adapter.getItemCount() - 1) {
                            snapLayoutManager.smoothScrollToPosition(snapRecyclerView, new RecyclerView.State(), snapLayoutManager.findFirstVisibleItemPosition() + 1);
                        } else if (snapLayoutManager.findFirstVisibleItemPosition() == adapter.getItemCount() - 1) {
                            snapLayoutManager.smoothScrollToPosition(snapRecyclerView, new RecyclerView.State(), 0);
                        }
                    }
                }, 500);
            }
            // The carousel pages through two slides; startAutoScroll turns one page every 3000 ms
            // while resumed.
            ViewPager viewPager = binding.carouselView526325;
            ArrayList<HashMap<String, String>> sliderList = new ArrayList<>();
            bannerData = new HashMap<>();
            bannerData.put("gambar", String.valueOf(R.mipmap.sukapay1761037403));
            bannerData.put("jenis", "4");
            bannerData.put("link", "526160");
            sliderList.add(bannerData);
            bannerData = new HashMap<>();
            bannerData.put("gambar", String.valueOf(R.mipmap.sukapay1761037364));
            bannerData.put("jenis", "4");
            bannerData.put("link", "526161");
            sliderList.add(bannerData);
            ImageSliderAdapter imageSliderAdapter = new ImageSliderAdapter(requireActivity(), sliderList, 125, viewModel);
            viewPager.setAdapter(imageSliderAdapter);
            viewPager.setCurrentItem(0);
            startAutoScroll(3000, viewPager, imageSliderAdapter);
        }
        // Each tile gets a listener that sends its own action code to navigator and is registered
        // in menuItems with its view, so applyVisibility can reach it later.
        LinearLayout menu526117 = binding.menu526117;
        menu526117.setOnClickListener(view1 -> navigator.dispatchAction("526117"));
        menuItems.add(new MenuEntry("526117", "", menu526117));
        LinearLayout menu526118 = binding.menu526118;
        menu526118.setOnClickListener(view1 -> navigator.dispatchAction("526118"));
        menuItems.add(new MenuEntry("526118", "", menu526118));
        LinearLayout menu526119 = binding.menu526119;
        menu526119.setOnClickListener(view1 -> navigator.dispatchAction("526119"));
        menuItems.add(new MenuEntry("526119", "", menu526119));
        LinearLayout menu526120 = binding.menu526120;
        menu526120.setOnClickListener(view1 -> navigator.dispatchAction("526120"));
        menuItems.add(new MenuEntry("526120", "", menu526120));
        LinearLayout menu526124 = binding.menu526124;
        menu526124.setOnClickListener(view1 -> navigator.dispatchAction("526124"));
        menuItems.add(new MenuEntry("526124", "", menu526124));
        LinearLayout menu533109 = binding.menu533109;
        menu533109.setOnClickListener(view1 -> navigator.dispatchAction("533109"));
        menuItems.add(new MenuEntry("533109", "", menu533109));
        LinearLayout menu526135 = binding.menu526135;
        menu526135.setOnClickListener(view1 -> navigator.dispatchAction("526135"));
        menuItems.add(new MenuEntry("526135", "", menu526135));
        LinearLayout menu526133 = binding.menu526133;
        menu526133.setOnClickListener(view1 -> navigator.dispatchAction("526133"));
        menuItems.add(new MenuEntry("526133", "", menu526133));
        LinearLayout menu526129 = binding.menu526129;
        menu526129.setOnClickListener(view1 -> navigator.dispatchAction("526129"));
        menuItems.add(new MenuEntry("526129", "", menu526129));
        LinearLayout menu526136 = binding.menu526136;
        menu526136.setOnClickListener(view1 -> navigator.dispatchAction("526136"));
        menuItems.add(new MenuEntry("526136", "", menu526136));
        LinearLayout menu526141 = binding.menu526141;
        menu526141.setOnClickListener(view1 -> navigator.dispatchAction("526141"));
        menuItems.add(new MenuEntry("526141", "", menu526141));
        LinearLayout menu526139 = binding.menu526139;
        menu526139.setOnClickListener(view1 -> navigator.dispatchAction("526139"));
        menuItems.add(new MenuEntry("526139", "", menu526139));
        LinearLayout menu526137 = binding.menu526137;
        menu526137.setOnClickListener(view1 -> navigator.dispatchAction("526137"));
        menuItems.add(new MenuEntry("526137", "", menu526137));
        LinearLayout menu533102 = binding.menu533102;
        menu533102.setOnClickListener(view1 -> navigator.dispatchAction("533102"));
        menuItems.add(new MenuEntry("533102", "", menu533102));
        LinearLayout menu526144 = binding.menu526144;
        menu526144.setOnClickListener(view1 -> navigator.dispatchAction("526144"));
        menuItems.add(new MenuEntry("526144", "", menu526144));
        LinearLayout menu533104 = binding.menu533104;
        menu533104.setOnClickListener(view1 -> navigator.dispatchAction("533104"));
        menuItems.add(new MenuEntry("533104", "", menu533104));
        LinearLayout menu526151 = binding.menu526151;
        menu526151.setOnClickListener(view1 -> navigator.dispatchAction("526151"));
        menuItems.add(new MenuEntry("526151", "", menu526151));
        LinearLayout menu526152 = binding.menu526152;
        menu526152.setOnClickListener(view1 -> navigator.dispatchAction("526152"));
        menuItems.add(new MenuEntry("526152", "", menu526152));
        LinearLayout menu526155 = binding.menu526155;
        menu526155.setOnClickListener(view1 -> navigator.dispatchAction("526155"));
        menuItems.add(new MenuEntry("526155", "", menu526155));
        LinearLayout menu526156 = binding.menu526156;
        menu526156.setOnClickListener(view1 -> navigator.dispatchAction("526156"));
        menuItems.add(new MenuEntry("526156", "", menu526156));
        LinearLayout menu535765 = binding.menu535765;
        menu535765.setOnClickListener(view1 -> navigator.dispatchAction("535765"));
        menuItems.add(new MenuEntry("535765", "", menu535765));
        // The action is reset to empty before dispatching; LiveData hands its last value to a new
        // observer, so without the reset a recreated view would run the same action again.
        viewModel.getMenuAction().observe(getViewLifecycleOwner(), action -> {
            if (action != null && !action.isEmpty()) {
                viewModel.setMenuAction("");
                navigator.dispatchAction(action);
            }
        });
        // Auto-slide false pauses the banners and schedules a switch back to true after 3000 ms;
        // true resumes them and cancels any pending switch. A false at 0 ms therefore pauses page
        // turns until 3000 ms, and a second false while one is pending does not restart that wait.
        viewModel.getAutoSlide().observe(getViewLifecycleOwner(), autoSlide -> {
            if (autoSlide) {
                resumed = true;
                if (autoSlideHandler != null) {
                    autoSlideHandler.removeCallbacksAndMessages(null);
                    autoSlideHandler = null;
                }
            } else {
                resumed = false;
                if (autoSlideHandler == null) {
                    autoSlideHandler = new Handler(Looper.getMainLooper());
                    autoSlideHandler.postDelayed(() -> viewModel.setAutoSlide(Boolean.TRUE), 3000);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding.getRoot().removeCallbacks(null);
        }
        // Ends this view's auto-scroll loop and snap step; onViewCreated starts them again.
        mainHandler.removeCallbacksAndMessages(null);
        // Dropping the binding here keeps the fragment from holding the destroyed view tree while
        // it lives on.
        binding = null;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeats the padding rules from onCreateView for the new orientation; landscape returns
        // right after setting its padding, so the portrait branch below runs only when the new
        // orientation is not landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int width = DialogHelper.getScreenWidth(requireActivity());
            if ("yes".equals(setting.bottomNavigation)) {
                binding.linearview.setPadding(width / 4, 0, width / 4, getResources().getDimensionPixelSize(R.dimen.dp110));
                return;
            } else {
                binding.linearview.setPadding(width / 4, 0, width / 4, (int) (30 * density));
                return;
            }
        }
        if ("yes".equals(setting.bottomNavigation)) {
            binding.linearview.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp110));
        } else {
            binding.linearview.setPadding(0, 0, 0, (int) (30 * density));
        }
    }

    /**
     * Counts as enough memory only when the device is not flagged as low-RAM and the app heap
     * class is at least 128 MB; a 256 MB class on a normal device passes, while a 96 MB class
     * fails.
     */
    boolean hasEnoughMemory() {
        ActivityManager am = (ActivityManager) requireActivity().getSystemService(Context.ACTIVITY_SERVICE);
        return !am.isLowRamDevice() && am.getMemoryClass() >= 128; // minimal 128MB heap
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // homeType falls back to 0 when no arguments were set; memberId and userLevel are read
        // from the keys written by newInstance.
        homeType = getArguments() != null ? getArguments().getInt("home") : 0;
        memberId = getArguments().getString("idmem");
        userLevel = getArguments().getString("level");

        // Hitung lebar layar & lebar item
        screenWidth = DialogHelper.getScreenWidth(requireActivity());
        if (hasEnoughMemory()) {
            itemWidth = screenWidth / 2; // lebar tiap item = 1/2 layar
        } else {
            // On a low-memory device the screen width is halved first, so a 1080 px screen gives
            // screenWidth 540 and itemWidth 270 instead of 540.
            screenWidth /= 2;
            itemWidth = screenWidth / 2;
        }
        // Fetched here, before the view exists, so onViewCreated can attach its session observer
        // straight away.
        balanceViewModel = new ViewModelProvider(requireActivity()).get(BalanceViewModel.class);
    }
}
