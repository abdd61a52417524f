/*
 * Feeds ViewPager2 with fragments that the caller adds in order through addFragment, and keeps a
 * parallel list of titles for getPageTitle. Index i in both lists belongs to the same tab.
 */
package app.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    public TabPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance as is. position must be below getItemCount.
        return fragments.get(position);
    }

    // ✅ Tambahkan fragment dan judulnya
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    // ✅ Ambil judul tab berdasarkan posisi
    public String getPageTitle(int position) {
        // Throws IndexOutOfBoundsException for a position with no added title.
        return titles.get(position);
    }

    // ✅ Jumlah total tab/fragment
    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
