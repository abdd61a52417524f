/*
 * Builds the home screen once, at creation, from the account BalanceViewModel holds at that
 * moment. Each tab fragment gets the member id and level, and a ViewPager2 linked to a TabLayout
 * shows the tabs under the adapter's titles. HomeViewModel's swipe flag is observed to lock or
 * unlock paging, and drawer items are turned into resource entry names for MenuNavigator. The
 * GlobalVariables application object holds the current activity and a back-to-main flag, which
 * onResume consumes by jumping to the first tab.
 */
package com.quasarix.otoreport;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.otoreport.sukapayapp.R;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.MemberData;

import app.home.BalanceViewModel;
import app.home.HomeBannerFragment;
import app.home.HomeFragment;
import app.home.HomeMenuFragment;
import app.home.HomeViewModel;
import app.home.MenuNavigator;
import app.home.TabPagerAdapter;

/**
 * The launcher: the three home tabs of the signed-in member, and the side menu (swiped in from the
 * left edge) whose item ids are MenuNavigator's "sidemenu…" keys. The extra "logout" signs out
 * first, "keluar" closes the app.
 */
public class MainActivity extends AppCompatActivity {
    private ViewPager2 viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keluar is checked before any layout or database work, so an intent carrying it only
        // closes this activity.
        if (getIntent().getBooleanExtra("keluar", false)) {
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("logout", false)) {
            // The BalanceViewModel read below runs its reload when it is constructed. If it is
            // created after this delete, it finds no row and returns an empty MemberData.
            BalanceViewModel.signOut(this);
        }
        setContentView(R.layout.activity_main);
        ((GlobalVariables) getApplication()).setCurrentActivity(this);

        // The account is read once here. The fragments and the navigator get this snapshot and are
        // not rebuilt when the session LiveData changes later.
        MemberData member = new ViewModelProvider(this).get(BalanceViewModel.class).getUserInfo();
        TabPagerAdapter adapter = new TabPagerAdapter(this);
        adapter.addFragment(HomeFragment.newInstance(0, member.getIdMember(), member.getLevel()), getString(R.string.tab_beranda));
        adapter.addFragment(HomeBannerFragment.newInstance(1, member.getIdMember(), member.getLevel()), getString(R.string.tab_promo));
        adapter.addFragment(HomeMenuFragment.newInstance(2, member.getIdMember(), member.getLevel()), getString(R.string.tab_menu));

        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tablayout);
        // The mediator fetches titles from the adapter by position, so the tabs follow the
        // addFragment order above.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(adapter.getPageTitle(position))).attach();

        // Swiping between the tabs follows the third flag, which the banner touch turns off and on.
        new ViewModelProvider(this).get(HomeViewModel.class).getSwipeEnabled()
                .observe(this, allowed -> viewPager.setUserInputEnabled(allowed));

        MenuNavigator navigator = new MenuNavigator(this, member);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(item -> {
            drawer.closeDrawers();
            // The action key is the item's resource entry name; an item declared as @+id/sidemenuX
            // gives the key "sidemenuX".
            navigator.dispatchAction(getResources().getResourceEntryName(item.getItemId()));
            return true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalVariables globalVariables = (GlobalVariables) getApplication();
        globalVariables.setCurrentActivity(this);
        // Boolean.TRUE.equals also handles a flag that was never set (null). The flag is cleared
        // before the jump, so it takes effect only once.
        if (Boolean.TRUE.equals(globalVariables.getBackToMain())) {
            globalVariables.setBackToMain(Boolean.FALSE);
            // Passing false jumps straight to the first tab without the page scroll animation.
            viewPager.setCurrentItem(0, false);
        }
    }
}
