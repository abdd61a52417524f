/*
 * Holds direct references to the views of the fragment_tab2 layout, so callers can reach them
 * without repeated id lookups. A caller gets an instance from inflate, which inflates the layout
 * and then binds it, or from bind, given a view that already holds that layout. bind resolves
 * every required child by id in a fixed order and hands them all to the private constructor, which
 * only stores them in final fields. If any child is absent, no instance is made and a
 * NullPointerException names the first missing id. The root must be a NestedScrollView, and
 * getRoot and the scrollView field both return that same root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.otoreport.sukapayapp.R;

import androidx.viewbinding.ViewBindings;

public final class Tab2Binding {
  /**
   * Looked up under R.id.banner526352, not under an id named banner, so renaming that id in the
   * layout means changing bind as well.
   */
  @NonNull
  public final LinearLayout banner;

  /**
   * Found under R.id.banner540761; as with banner, the field name and the layout id differ.
   */
  @NonNull
  public final RelativeLayout bannerContainer;

  /**
   * Found under R.id.carouselView540761.
   */
  @NonNull
  public final ViewPager carouselView;

  /**
   * Not a child: bind sets this to the root view itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Found under R.id.flashnews2.
   */
  @NonNull
  public final TextView flashNews;

  /**
   * Each iconNNN field below is found under the R.id entry of the same name and is required; bind
   * fails if any one of them is absent.
   */
  @NonNull
  public final ImageView icon526328;

  @NonNull
  public final ImageView icon526333;

  @NonNull
  public final ImageView icon526334;

  @NonNull
  public final ImageView icon526337;

  @NonNull
  public final ImageView icon526344;

  @NonNull
  public final ImageView icon526345;

  @NonNull
  public final ImageView icon526346;

  @NonNull
  public final ImageView icon526347;

  @NonNull
  public final ImageView icon526350;

  @NonNull
  public final ImageView icon532289;

  @NonNull
  public final ImageView icon533094;

  @NonNull
  public final ImageView icon533097;

  @NonNull
  public final ImageView icon536677;

  @NonNull
  public final ImageView icon540754;

  /**
   * The five info fields map to ids spelled in lower case, such as R.id.infokodeagen for
   * infoKodeAgen.
   */
  @NonNull
  public final TextView infoKodeAgen;

  @NonNull
  public final TextView infoKomisi;

  @NonNull
  public final TextView infoNama;

  @NonNull
  public final TextView infoPoin;

  @NonNull
  public final TextView infoSaldo;

  /**
   * Found under R.id.layout_dots540761.
   */
  @NonNull
  public final LinearLayout layoutDots;

  /**
   * Found under R.id.linearview.
   */
  @NonNull
  public final LinearLayout linearView;

  /**
   * Each menuNNN field, like the icons, is found under the R.id entry of the same name and is
   * required.
   */
  @NonNull
  public final LinearLayout menu526328;

  @NonNull
  public final LinearLayout menu526333;

  @NonNull
  public final LinearLayout menu526334;

  @NonNull
  public final LinearLayout menu526337;

  @NonNull
  public final LinearLayout menu526344;

  @NonNull
  public final LinearLayout menu526345;

  @NonNull
  public final LinearLayout menu526346;

  @NonNull
  public final LinearLayout menu526347;

  @NonNull
  public final LinearLayout menu526350;

  @NonNull
  public final LinearLayout menu532289;

  @NonNull
  public final LinearLayout menu533094;

  @NonNull
  public final LinearLayout menu533097;

  @NonNull
  public final LinearLayout menu536677;

  @NonNull
  public final LinearLayout menu540754;

  /**
   * The three menu fields with word names map to lower-case ids, such as R.id.menutambahsaldo for
   * menuTambahSaldo.
   */
  @NonNull
  public final LinearLayout menuTambahSaldo;

  @NonNull
  public final LinearLayout menuTukarKomisi;

  @NonNull
  public final LinearLayout menuTukarPoin;

  /**
   * Found under R.id.recyclerBanner526352.
   */
  @NonNull
  public final RecyclerView recyclerBanner;

  /**
   * Found under R.id.viewsaldobiasa.
   */
  @NonNull
  public final LinearLayout viewSaldoBiasa;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor just stores each reference and makes no checks of its own.
   */
  private Tab2Binding(@NonNull NestedScrollView rootView, @NonNull LinearLayout banner,
      @NonNull RelativeLayout bannerContainer, @NonNull ViewPager carouselView,
      @NonNull NestedScrollView scrollView, @NonNull TextView flashNews,
      @NonNull ImageView icon526328, @NonNull ImageView icon526333, @NonNull ImageView icon526334,
      @NonNull ImageView icon526337, @NonNull ImageView icon526344, @NonNull ImageView icon526345,
      @NonNull ImageView icon526346, @NonNull ImageView icon526347, @NonNull ImageView icon526350,
      @NonNull ImageView icon532289, @NonNull ImageView icon533094, @NonNull ImageView icon533097,
      @NonNull ImageView icon536677, @NonNull ImageView icon540754, @NonNull TextView infoKodeAgen,
      @NonNull TextView infoKomisi, @NonNull TextView infoNama, @NonNull TextView infoPoin,
      @NonNull TextView infoSaldo, @NonNull LinearLayout layoutDots,
      @NonNull LinearLayout linearView, @NonNull LinearLayout menu526328,
      @NonNull LinearLayout menu526333, @NonNull LinearLayout menu526334,
      @NonNull LinearLayout menu526337, @NonNull LinearLayout menu526344,
      @NonNull LinearLayout menu526345, @NonNull LinearLayout menu526346,
      @NonNull LinearLayout menu526347, @NonNull LinearLayout menu526350,
      @NonNull LinearLayout menu532289, @NonNull LinearLayout menu533094,
      @NonNull LinearLayout menu533097, @NonNull LinearLayout menu536677,
      @NonNull LinearLayout menu540754, @NonNull LinearLayout menuTambahSaldo,
      @NonNull LinearLayout menuTukarKomisi, @NonNull LinearLayout menuTukarPoin,
      @NonNull RecyclerView recyclerBanner, @NonNull LinearLayout viewSaldoBiasa) {
    // rootView is declared further down the class, but as a final field it must still be assigned
    // here; it is the same object as scrollView.
    this.rootView = rootView;
    this.banner = banner;
    this.bannerContainer = bannerContainer;
    this.carouselView = carouselView;
    this.scrollView = scrollView;
    this.flashNews = flashNews;
    this.icon526328 = icon526328;
    this.icon526333 = icon526333;
    this.icon526334 = icon526334;
    this.icon526337 = icon526337;
    this.icon526344 = icon526344;
    this.icon526345 = icon526345;
    this.icon526346 = icon526346;
    this.icon526347 = icon526347;
    this.icon526350 = icon526350;
    this.icon532289 = icon532289;
    this.icon533094 = icon533094;
    this.icon533097 = icon533097;
    this.icon536677 = icon536677;
    this.icon540754 = icon540754;
    this.infoKodeAgen = infoKodeAgen;
    this.infoKomisi = infoKomisi;
    this.infoNama = infoNama;
    this.infoPoin = infoPoin;
    this.infoSaldo = infoSaldo;
    this.layoutDots = layoutDots;
    this.linearView = linearView;
    this.menu526328 = menu526328;
    this.menu526333 = menu526333;
    this.menu526334 = menu526334;
    this.menu526337 = menu526337;
    this.menu526344 = menu526344;
    this.menu526345 = menu526345;
    this.menu526346 = menu526346;
    this.menu526347 = menu526347;
    this.menu526350 = menu526350;
    this.menu532289 = menu532289;
    this.menu533094 = menu533094;
    this.menu533097 = menu533097;
    this.menu536677 = menu536677;
    this.menu540754 = menu540754;
    this.menuTambahSaldo = menuTambahSaldo;
    this.menuTukarKomisi = menuTukarKomisi;
    this.menuTukarPoin = menuTukarPoin;
    this.recyclerBanner = recyclerBanner;
    this.viewSaldoBiasa = viewSaldoBiasa;
  }

  /**
   * Returns the root that was passed to bind, typed as NestedScrollView because bind casts it to
   * that type.
   */
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Set once in the constructor and never changed afterwards.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Inflates R.layout.fragment_tab2 and binds it. parent must be non-null when attachToParent is
   * true, because it is then used to add the new root.
   */
  @NonNull
  public static Tab2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater build the root's layout
    // parameters from parent, and it makes the call return the inflated root rather than parent,
    // so bind gets the right view.
    View root = inflater.inflate(R.layout.fragment_tab2, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here, after the layout parameters have been set by the inflate
      // call above.
      parent.addView(root);
    }
    // The lookup runs after the optional attach, so if a view is missing, the exception is thrown
    // with the root already added to parent.
    return bind(root);
  }

  /**
   * Builds a binding from a view that already holds the fragment_tab2 layout. If rootView is not a
   * NestedScrollView, the cast at the scrollView step throws ClassCastException, but only after
   * the first three lookups have succeeded.
   */
  @NonNull
  public static Tab2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      // id is set before each lookup rather than after it, so that on a break it still names the
      // view that was not found.
      id = R.id.banner526352;
      LinearLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner540761;
      RelativeLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.carouselView540761;
      ViewPager carouselView = ViewBindings.findChildViewById(rootView, id);
      if (carouselView == null) {
        break missingId;
      }

      // No lookup and no change to id here: the root itself is the scroll view, so this step
      // cannot break, and id keeps the carousel id, whose lookup already succeeded.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      // The order of lookups decides which id is reported: if both flashnews2 and icon526328 were
      // absent, the message would name flashnews2 because it is checked first.
      id = R.id.flashnews2;
      TextView flashNews = ViewBindings.findChildViewById(rootView, id);
      if (flashNews == null) {
        break missingId;
      }

      // All the icons are checked before any menu, so a layout lacking both icon526333 and
      // menu526333 fails on the icon.
      id = R.id.icon526328;
      ImageView icon526328 = ViewBindings.findChildViewById(rootView, id);
      if (icon526328 == null) {
        break missingId;
      }

      id = R.id.icon526333;
      ImageView icon526333 = ViewBindings.findChildViewById(rootView, id);
      if (icon526333 == null) {
        break missingId;
      }

      id = R.id.icon526334;
      ImageView icon526334 = ViewBindings.findChildViewById(rootView, id);
      if (icon526334 == null) {
        break missingId;
      }

      id = R.id.icon526337;
      ImageView icon526337 = ViewBindings.findChildViewById(rootView, id);
      if (icon526337 == null) {
        break missingId;
      }

      id = R.id.icon526344;
      ImageView icon526344 = ViewBindings.findChildViewById(rootView, id);
      if (icon526344 == null) {
        break missingId;
      }

      id = R.id.icon526345;
      ImageView icon526345 = ViewBindings.findChildViewById(rootView, id);
      if (icon526345 == null) {
        break missingId;
      }

      id = R.id.icon526346;
      ImageView icon526346 = ViewBindings.findChildViewById(rootView, id);
      if (icon526346 == null) {
        break missingId;
      }

      id = R.id.icon526347;
      ImageView icon526347 = ViewBindings.findChildViewById(rootView, id);
      if (icon526347 == null) {
        break missingId;
      }

      id = R.id.icon526350;
      ImageView icon526350 = ViewBindings.findChildViewById(rootView, id);
      if (icon526350 == null) {
        break missingId;
      }

      id = R.id.icon532289;
      ImageView icon532289 = ViewBindings.findChildViewById(rootView, id);
      if (icon532289 == null) {
        break missingId;
      }

      id = R.id.icon533094;
      ImageView icon533094 = ViewBindings.findChildViewById(rootView, id);
      if (icon533094 == null) {
        break missingId;
      }

      id = R.id.icon533097;
      ImageView icon533097 = ViewBindings.findChildViewById(rootView, id);
      if (icon533097 == null) {
        break missingId;
      }

      id = R.id.icon536677;
      ImageView icon536677 = ViewBindings.findChildViewById(rootView, id);
      if (icon536677 == null) {
        break missingId;
      }

      id = R.id.icon540754;
      ImageView icon540754 = ViewBindings.findChildViewById(rootView, id);
      if (icon540754 == null) {
        break missingId;
      }

      // These ids are lower case while the fields are camel case; the two must be kept in step by
      // hand when the layout is edited.
      id = R.id.infokodeagen;
      TextView infoKodeAgen = ViewBindings.findChildViewById(rootView, id);
      if (infoKodeAgen == null) {
        break missingId;
      }

      id = R.id.infokomisi;
      TextView infoKomisi = ViewBindings.findChildViewById(rootView, id);
      if (infoKomisi == null) {
        break missingId;
      }

      id = R.id.infonama;
      TextView infoNama = ViewBindings.findChildViewById(rootView, id);
      if (infoNama == null) {
        break missingId;
      }

      id = R.id.infopoin;
      TextView infoPoin = ViewBindings.findChildViewById(rootView, id);
      if (infoPoin == null) {
        break missingId;
      }

      id = R.id.infosaldo;
      TextView infoSaldo = ViewBindings.findChildViewById(rootView, id);
      if (infoSaldo == null) {
        break missingId;
      }

      id = R.id.layout_dots540761;
      LinearLayout layoutDots = ViewBindings.findChildViewById(rootView, id);
      if (layoutDots == null) {
        break missingId;
      }

      id = R.id.linearview;
      LinearLayout linearView = ViewBindings.findChildViewById(rootView, id);
      if (linearView == null) {
        break missingId;
      }

      id = R.id.menu526328;
      LinearLayout menu526328 = ViewBindings.findChildViewById(rootView, id);
      if (menu526328 == null) {
        break missingId;
      }

      id = R.id.menu526333;
      LinearLayout menu526333 = ViewBindings.findChildViewById(rootView, id);
      if (menu526333 == null) {
        break missingId;
      }

      id = R.id.menu526334;
      LinearLayout menu526334 = ViewBindings.findChildViewById(rootView, id);
      if (menu526334 == null) {
        break missingId;
      }

      id = R.id.menu526337;
      LinearLayout menu526337 = ViewBindings.findChildViewById(rootView, id);
      if (menu526337 == null) {
        break missingId;
      }

      id = R.id.menu526344;
      LinearLayout menu526344 = ViewBindings.findChildViewById(rootView, id);
      if (menu526344 == null) {
        break missingId;
      }

      id = R.id.menu526345;
      LinearLayout menu526345 = ViewBindings.findChildViewById(rootView, id);
      if (menu526345 == null) {
        break missingId;
      }

      id = R.id.menu526346;
      LinearLayout menu526346 = ViewBindings.findChildViewById(rootView, id);
      if (menu526346 == null) {
        break missingId;
      }

      id = R.id.menu526347;
      LinearLayout menu526347 = ViewBindings.findChildViewById(rootView, id);
      if (menu526347 == null) {
        break missingId;
      }

      id = R.id.menu526350;
      LinearLayout menu526350 = ViewBindings.findChildViewById(rootView, id);
      if (menu526350 == null) {
        break missingId;
      }

      id = R.id.menu532289;
      LinearLayout menu532289 = ViewBindings.findChildViewById(rootView, id);
      if (menu532289 == null) {
        break missingId;
      }

      id = R.id.menu533094;
      LinearLayout menu533094 = ViewBindings.findChildViewById(rootView, id);
      if (menu533094 == null) {
        break missingId;
      }

      id = R.id.menu533097;
      LinearLayout menu533097 = ViewBindings.findChildViewById(rootView, id);
      if (menu533097 == null) {
        break missingId;
      }

      id = R.id.menu536677;
      LinearLayout menu536677 = ViewBindings.findChildViewById(rootView, id);
      if (menu536677 == null) {
        break missingId;
      }

      id = R.id.menu540754;
      LinearLayout menu540754 = ViewBindings.findChildViewById(rootView, id);
      if (menu540754 == null) {
        break missingId;
      }

      id = R.id.menutambahsaldo;
      LinearLayout menuTambahSaldo = ViewBindings.findChildViewById(rootView, id);
      if (menuTambahSaldo == null) {
        break missingId;
      }

      id = R.id.menutukarkomisi;
      LinearLayout menuTukarKomisi = ViewBindings.findChildViewById(rootView, id);
      if (menuTukarKomisi == null) {
        break missingId;
      }

      id = R.id.menutukarpoin;
      LinearLayout menuTukarPoin = ViewBindings.findChildViewById(rootView, id);
      if (menuTukarPoin == null) {
        break missingId;
      }

      // The R.id name carries a numeric suffix that the field name drops, so trace this view in
      // the layout by its id, not by the field name.
      id = R.id.recyclerBanner526352;
      RecyclerView recyclerBanner = ViewBindings.findChildViewById(rootView, id);
      if (recyclerBanner == null) {
        break missingId;
      }

      id = R.id.viewsaldobiasa;
      LinearLayout viewSaldoBiasa = ViewBindings.findChildViewById(rootView, id);
      if (viewSaldoBiasa == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as scrollView, because both fields refer to the
      // same NestedScrollView. The argument order must match the constructor's parameters exactly,
      // since many neighbours share a type and a swap would still compile.
      return new Tab2Binding((NestedScrollView) rootView, banner, bannerContainer, carouselView,
          scrollView, flashNews, icon526328, icon526333, icon526334, icon526337, icon526344,
          icon526345, icon526346, icon526347, icon526350, icon532289, icon533094, icon533097,
          icon536677, icon540754, infoKodeAgen, infoKomisi, infoNama, infoPoin, infoSaldo,
          layoutDots, linearView, menu526328, menu526333, menu526334, menu526337, menu526344,
          menu526345, menu526346, menu526347, menu526350, menu532289, menu533094, menu533097,
          menu536677, menu540754, menuTambahSaldo, menuTukarKomisi, menuTukarPoin, recyclerBanner,
          viewSaldoBiasa);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name; the exception is unchecked,
    // so callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
