/*
 * Binds the views of the fragment_tab1 layout to typed fields. inflate builds the view tree, and
 * bind looks up each required child by ID and passes them all to the private constructor. bind
 * checks the views one at a time in a fixed order and throws on the first absent one, so a
 * returned binding never holds a null field. The root must be a NestedScrollView; it is kept both
 * as the private root returned by getRoot and as the public scrollView field. Callers read the
 * public final fields directly.
 */
package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import com.otoreport.sukapayapp.R;

public final class FragmentTab1Binding {
  /**
   * Private so that callers reach the root only through getRoot; it is the same object as
   * scrollView.
   */
  @androidx.annotation.NonNull
  private final androidx.core.widget.NestedScrollView rootView;

  /**
   * banner526325 is a RelativeLayout and banner540762 a LinearLayout. Each suffix also appears on
   * a field of another kind, carouselView526325 and recyclerBanner540762.
   */
  @androidx.annotation.NonNull
  public final android.widget.RelativeLayout banner526325;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout banner540762;

  /**
   * A ViewPager found by ID under the root; bind fails if the layout lacks it.
   */
  @androidx.annotation.NonNull
  public final androidx.viewpager.widget.ViewPager carouselView526325;

  /**
   * Not looked up by ID: bind fills it by casting the root itself, so it always equals getRoot().
   */
  @androidx.annotation.NonNull
  public final androidx.core.widget.NestedScrollView scrollView;

  /**
   * First of 21 ImageView fields. Each icon field has a menu LinearLayout field with the same
   * numeric suffix (icon526117 and menu526117), and both lists run in the same order.
   */
  @androidx.annotation.NonNull
  public final android.widget.ImageView icon526117;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon526118;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon526119;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon526120;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon526124;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon526129;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon526133;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon526135;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon526136;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon526137;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon526139;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon526141;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon526144;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon526151;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon526152;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon526155;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon526156;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon533102;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon533104;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon533109;

  @androidx.annotation.NonNull
  public final android.widget.ImageView icon535765;

  /**
   * infokodeagen and infonama are the only TextView fields. Like every field they are final and
   * set once by the constructor, so later text updates act on these same view objects.
   */
  @androidx.annotation.NonNull
  public final android.widget.TextView infokodeagen;

  @androidx.annotation.NonNull
  public final android.widget.TextView infonama;

  /**
   * A LinearLayout outside the menu series, with no matching icon field.
   */
  @androidx.annotation.NonNull
  public final android.widget.LinearLayout linearview;

  /**
   * First of the 21 menu LinearLayouts, paired by suffix with the icon fields above.
   */
  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu526117;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu526118;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu526119;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu526120;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu526124;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu526129;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu526133;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu526135;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu526136;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu526137;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu526139;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu526141;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu526144;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu526151;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu526152;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu526155;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu526156;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu533102;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu533104;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu533109;

  @androidx.annotation.NonNull
  public final android.widget.LinearLayout menu535765;

  /**
   * Declared last and checked last by bind, so its absence is reported only when every other view
   * was found.
   */
  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerBanner540762;

  /**
   * Private, so instances come only from bind, or from inflate through bind, which ensures every
   * argument is non-null. Arguments must follow the field order. Most parameters share a type, so
   * two swapped views would still compile but would bind the wrong views.
   */
  private FragmentTab1Binding(@androidx.annotation.NonNull androidx.core.widget.NestedScrollView rootView,
      @androidx.annotation.NonNull android.widget.RelativeLayout banner526325,
      @androidx.annotation.NonNull android.widget.LinearLayout banner540762,
      @androidx.annotation.NonNull androidx.viewpager.widget.ViewPager carouselView526325,
      @androidx.annotation.NonNull androidx.core.widget.NestedScrollView scrollView,
      @androidx.annotation.NonNull android.widget.ImageView icon526117,
      @androidx.annotation.NonNull android.widget.ImageView icon526118,
      @androidx.annotation.NonNull android.widget.ImageView icon526119,
      @androidx.annotation.NonNull android.widget.ImageView icon526120,
      @androidx.annotation.NonNull android.widget.ImageView icon526124,
      @androidx.annotation.NonNull android.widget.ImageView icon526129,
      @androidx.annotation.NonNull android.widget.ImageView icon526133,
      @androidx.annotation.NonNull android.widget.ImageView icon526135,
      @androidx.annotation.NonNull android.widget.ImageView icon526136,
      @androidx.annotation.NonNull android.widget.ImageView icon526137,
      @androidx.annotation.NonNull android.widget.ImageView icon526139,
      @androidx.annotation.NonNull android.widget.ImageView icon526141,
      @androidx.annotation.NonNull android.widget.ImageView icon526144,
      @androidx.annotation.NonNull android.widget.ImageView icon526151,
      @androidx.annotation.NonNull android.widget.ImageView icon526152,
      @androidx.annotation.NonNull android.widget.ImageView icon526155,
      @androidx.annotation.NonNull android.widget.ImageView icon526156,
      @androidx.annotation.NonNull android.widget.ImageView icon533102,
      @androidx.annotation.NonNull android.widget.ImageView icon533104,
      @androidx.annotation.NonNull android.widget.ImageView icon533109,
      @androidx.annotation.NonNull android.widget.ImageView icon535765,
      @androidx.annotation.NonNull android.widget.TextView infokodeagen,
      @androidx.annotation.NonNull android.widget.TextView infonama,
      @androidx.annotation.NonNull android.widget.LinearLayout linearview,
      @androidx.annotation.NonNull android.widget.LinearLayout menu526117,
      @androidx.annotation.NonNull android.widget.LinearLayout menu526118,
      @androidx.annotation.NonNull android.widget.LinearLayout menu526119,
      @androidx.annotation.NonNull android.widget.LinearLayout menu526120,
      @androidx.annotation.NonNull android.widget.LinearLayout menu526124,
      @androidx.annotation.NonNull android.widget.LinearLayout menu526129,
      @androidx.annotation.NonNull android.widget.LinearLayout menu526133,
      @androidx.annotation.NonNull android.widget.LinearLayout menu526135,
      @androidx.annotation.NonNull android.widget.LinearLayout menu526136,
      @androidx.annotation.NonNull android.widget.LinearLayout menu526137,
      @androidx.annotation.NonNull android.widget.LinearLayout menu526139,
      @androidx.annotation.NonNull android.widget.LinearLayout menu526141,
      @androidx.annotation.NonNull android.widget.LinearLayout menu526144,
      @androidx.annotation.NonNull android.widget.LinearLayout menu526151,
      @androidx.annotation.NonNull android.widget.LinearLayout menu526152,
      @androidx.annotation.NonNull android.widget.LinearLayout menu526155,
      @androidx.annotation.NonNull android.widget.LinearLayout menu526156,
      @androidx.annotation.NonNull android.widget.LinearLayout menu533102,
      @androidx.annotation.NonNull android.widget.LinearLayout menu533104,
      @androidx.annotation.NonNull android.widget.LinearLayout menu533109,
      @androidx.annotation.NonNull android.widget.LinearLayout menu535765,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView recyclerBanner540762) {
    // Plain assignments of the 51 arguments; no view is altered here.
    this.rootView = rootView;
    this.banner526325 = banner526325;
    this.banner540762 = banner540762;
    this.carouselView526325 = carouselView526325;
    this.scrollView = scrollView;
    this.icon526117 = icon526117;
    this.icon526118 = icon526118;
    this.icon526119 = icon526119;
    this.icon526120 = icon526120;
    this.icon526124 = icon526124;
    this.icon526129 = icon526129;
    this.icon526133 = icon526133;
    this.icon526135 = icon526135;
    this.icon526136 = icon526136;
    this.icon526137 = icon526137;
    this.icon526139 = icon526139;
    this.icon526141 = icon526141;
    this.icon526144 = icon526144;
    this.icon526151 = icon526151;
    this.icon526152 = icon526152;
    this.icon526155 = icon526155;
    this.icon526156 = icon526156;
    this.icon533102 = icon533102;
    this.icon533104 = icon533104;
    this.icon533109 = icon533109;
    this.icon535765 = icon535765;
    this.infokodeagen = infokodeagen;
    this.infonama = infonama;
    this.linearview = linearview;
    this.menu526117 = menu526117;
    this.menu526118 = menu526118;
    this.menu526119 = menu526119;
    this.menu526120 = menu526120;
    this.menu526124 = menu526124;
    this.menu526129 = menu526129;
    this.menu526133 = menu526133;
    this.menu526135 = menu526135;
    this.menu526136 = menu526136;
    this.menu526137 = menu526137;
    this.menu526139 = menu526139;
    this.menu526141 = menu526141;
    this.menu526144 = menu526144;
    this.menu526151 = menu526151;
    this.menu526152 = menu526152;
    this.menu526155 = menu526155;
    this.menu526156 = menu526156;
    this.menu533102 = menu533102;
    this.menu533104 = menu533104;
    this.menu533109 = menu533109;
    this.menu535765 = menu535765;
    this.recyclerBanner540762 = recyclerBanner540762;
  }

  /**
   * Returns the root passed to bind, the same object as scrollView.
   */
  @androidx.annotation.NonNull
  public androidx.core.widget.NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_tab1 and binds it. If attachToParent is true, parent must not be null,
   * because the root is added through parent.addView.
   */
  @androidx.annotation.NonNull
  public static FragmentTab1Binding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
      @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the layout's own root instead of
    // parent, and bind needs that root as the NestedScrollView. parent still supplies the layout
    // params.
    View root = inflater.inflate(R.layout.fragment_tab1, parent, false);
    // Adding the view by hand keeps the returned object as the layout root while still honoring
    // the attach request.
    if (attachToParent) {
      parent.addView(root);
    }
    // An exception from bind propagates after the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Looks up 49 descendants by ID and casts the root for scrollView. It returns a fully populated
   * binding or throws NullPointerException naming the first missing view.
   */
  @androidx.annotation.NonNull
  public static FragmentTab1Binding bind(@androidx.annotation.NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID for the error.
    int id;
    // The labeled block acts as a single exit. Each failed lookup breaks out to the error code
    // below, and only the path where every lookup succeeds reaches the return inside.
    missingId: {
      // id is set before each lookup so that, when the lookup returns null, it still holds the ID
      // of the view that failed.
      id = R.id.banner526325;
      // findChildViewById searches rootView's descendants. A view with this ID but of another
      // class throws ClassCastException at this assignment and never reaches the null check.
      android.widget.RelativeLayout banner526325 = ViewBindings.findChildViewById(rootView, id);
      if (banner526325 == null) {
        break missingId;
      }

      // Checked only once banner526325 was found; the order of checks decides which missing view
      // the error names.
      id = R.id.banner540762;
      android.widget.LinearLayout banner540762 = ViewBindings.findChildViewById(rootView, id);
      if (banner540762 == null) {
        break missingId;
      }

      // Must be a ViewPager. Any other class with this ID fails the cast rather than the null
      // check.
      id = R.id.carouselView526325;
      androidx.viewpager.widget.ViewPager carouselView526325 = ViewBindings.findChildViewById(rootView, id);
      if (carouselView526325 == null) {
        break missingId;
      }

      // Cast without an instanceof check: a root that is not a NestedScrollView throws
      // ClassCastException here, after the first three views were already found.
      androidx.core.widget.NestedScrollView scrollView = (androidx.core.widget.NestedScrollView) rootView;

      // The 21 icon lookups follow, in the same suffix order as the fields. For example, if
      // icon526117 exists but icon526118 does not, id holds R.id.icon526118 at the break, so the
      // message names that view and no later one.
      id = R.id.icon526117;
      android.widget.ImageView icon526117 = ViewBindings.findChildViewById(rootView, id);
      if (icon526117 == null) {
        break missingId;
      }

      id = R.id.icon526118;
      android.widget.ImageView icon526118 = ViewBindings.findChildViewById(rootView, id);
      if (icon526118 == null) {
        break missingId;
      }

      id = R.id.icon526119;
      android.widget.ImageView icon526119 = ViewBindings.findChildViewById(rootView, id);
      if (icon526119 == null) {
        break missingId;
      }

      id = R.id.icon526120;
      android.widget.ImageView icon526120 = ViewBindings.findChildViewById(rootView, id);
      if (icon526120 == null) {
        break missingId;
      }

      id = R.id.icon526124;
      android.widget.ImageView icon526124 = ViewBindings.findChildViewById(rootView, id);
      if (icon526124 == null) {
        break missingId;
      }

      id = R.id.icon526129;
      android.widget.ImageView icon526129 = ViewBindings.findChildViewById(rootView, id);
      if (icon526129 == null) {
        break missingId;
      }

      id = R.id.icon526133;
      android.widget.ImageView icon526133 = ViewBindings.findChildViewById(rootView, id);
      if (icon526133 == null) {
        break missingId;
      }

      id = R.id.icon526135;
      android.widget.ImageView icon526135 = ViewBindings.findChildViewById(rootView, id);
      if (icon526135 == null) {
        break missingId;
      }

      id = R.id.icon526136;
      android.widget.ImageView icon526136 = ViewBindings.findChildViewById(rootView, id);
      if (icon526136 == null) {
        break missingId;
      }

      id = R.id.icon526137;
      android.widget.ImageView icon526137 = ViewBindings.findChildViewById(rootView, id);
      if (icon526137 == null) {
        break missingId;
      }

      id = R.id.icon526139;
      android.widget.ImageView icon526139 = ViewBindings.findChildViewById(rootView, id);
      if (icon526139 == null) {
        break missingId;
      }

      id = R.id.icon526141;
      android.widget.ImageView icon526141 = ViewBindings.findChildViewById(rootView, id);
      if (icon526141 == null) {
        break missingId;
      }

      id = R.id.icon526144;
      android.widget.ImageView icon526144 = ViewBindings.findChildViewById(rootView, id);
      if (icon526144 == null) {
        break missingId;
      }

      id = R.id.icon526151;
      android.widget.ImageView icon526151 = ViewBindings.findChildViewById(rootView, id);
      if (icon526151 == null) {
        break missingId;
      }

      id = R.id.icon526152;
      android.widget.ImageView icon526152 = ViewBindings.findChildViewById(rootView, id);
      if (icon526152 == null) {
        break missingId;
      }

      id = R.id.icon526155;
      android.widget.ImageView icon526155 = ViewBindings.findChildViewById(rootView, id);
      if (icon526155 == null) {
        break missingId;
      }

      id = R.id.icon526156;
      android.widget.ImageView icon526156 = ViewBindings.findChildViewById(rootView, id);
      if (icon526156 == null) {
        break missingId;
      }

      id = R.id.icon533102;
      android.widget.ImageView icon533102 = ViewBindings.findChildViewById(rootView, id);
      if (icon533102 == null) {
        break missingId;
      }

      id = R.id.icon533104;
      android.widget.ImageView icon533104 = ViewBindings.findChildViewById(rootView, id);
      if (icon533104 == null) {
        break missingId;
      }

      id = R.id.icon533109;
      android.widget.ImageView icon533109 = ViewBindings.findChildViewById(rootView, id);
      if (icon533109 == null) {
        break missingId;
      }

      id = R.id.icon535765;
      android.widget.ImageView icon535765 = ViewBindings.findChildViewById(rootView, id);
      if (icon535765 == null) {
        break missingId;
      }

      // The two TextViews come next; a missing one is reported only if all 21 icons were found.
      id = R.id.infokodeagen;
      android.widget.TextView infokodeagen = ViewBindings.findChildViewById(rootView, id);
      if (infokodeagen == null) {
        break missingId;
      }

      id = R.id.infonama;
      android.widget.TextView infonama = ViewBindings.findChildViewById(rootView, id);
      if (infonama == null) {
        break missingId;
      }

      id = R.id.linearview;
      android.widget.LinearLayout linearview = ViewBindings.findChildViewById(rootView, id);
      if (linearview == null) {
        break missingId;
      }

      // The 21 menu lookups mirror the icon ones. A layout that kept an icon but dropped its menu
      // container fails here with the menu's resource name.
      id = R.id.menu526117;
      android.widget.LinearLayout menu526117 = ViewBindings.findChildViewById(rootView, id);
      if (menu526117 == null) {
        break missingId;
      }

      id = R.id.menu526118;
      android.widget.LinearLayout menu526118 = ViewBindings.findChildViewById(rootView, id);
      if (menu526118 == null) {
        break missingId;
      }

      id = R.id.menu526119;
      android.widget.LinearLayout menu526119 = ViewBindings.findChildViewById(rootView, id);
      if (menu526119 == null) {
        break missingId;
      }

      id = R.id.menu526120;
      android.widget.LinearLayout menu526120 = ViewBindings.findChildViewById(rootView, id);
      if (menu526120 == null) {
        break missingId;
      }

      id = R.id.menu526124;
      android.widget.LinearLayout menu526124 = ViewBindings.findChildViewById(rootView, id);
      if (menu526124 == null) {
        break missingId;
      }

      id = R.id.menu526129;
      android.widget.LinearLayout menu526129 = ViewBindings.findChildViewById(rootView, id);
      if (menu526129 == null) {
        break missingId;
      }

      id = R.id.menu526133;
      android.widget.LinearLayout menu526133 = ViewBindings.findChildViewById(rootView, id);
      if (menu526133 == null) {
        break missingId;
      }

      id = R.id.menu526135;
      android.widget.LinearLayout menu526135 = ViewBindings.findChildViewById(rootView, id);
      if (menu526135 == null) {
        break missingId;
      }

      id = R.id.menu526136;
      android.widget.LinearLayout menu526136 = ViewBindings.findChildViewById(rootView, id);
      if (menu526136 == null) {
        break missingId;
      }

      id = R.id.menu526137;
      android.widget.LinearLayout menu526137 = ViewBindings.findChildViewById(rootView, id);
      if (menu526137 == null) {
        break missingId;
      }

      id = R.id.menu526139;
      android.widget.LinearLayout menu526139 = ViewBindings.findChildViewById(rootView, id);
      if (menu526139 == null) {
        break missingId;
      }

      id = R.id.menu526141;
      android.widget.LinearLayout menu526141 = ViewBindings.findChildViewById(rootView, id);
      if (menu526141 == null) {
        break missingId;
      }

      id = R.id.menu526144;
      android.widget.LinearLayout menu526144 = ViewBindings.findChildViewById(rootView, id);
      if (menu526144 == null) {
        break missingId;
      }

      id = R.id.menu526151;
      android.widget.LinearLayout menu526151 = ViewBindings.findChildViewById(rootView, id);
      if (menu526151 == null) {
        break missingId;
      }

      id = R.id.menu526152;
      android.widget.LinearLayout menu526152 = ViewBindings.findChildViewById(rootView, id);
      if (menu526152 == null) {
        break missingId;
      }

      id = R.id.menu526155;
      android.widget.LinearLayout menu526155 = ViewBindings.findChildViewById(rootView, id);
      if (menu526155 == null) {
        break missingId;
      }

      id = R.id.menu526156;
      android.widget.LinearLayout menu526156 = ViewBindings.findChildViewById(rootView, id);
      if (menu526156 == null) {
        break missingId;
      }

      id = R.id.menu533102;
      android.widget.LinearLayout menu533102 = ViewBindings.findChildViewById(rootView, id);
      if (menu533102 == null) {
        break missingId;
      }

      id = R.id.menu533104;
      android.widget.LinearLayout menu533104 = ViewBindings.findChildViewById(rootView, id);
      if (menu533104 == null) {
        break missingId;
      }

      id = R.id.menu533109;
      android.widget.LinearLayout menu533109 = ViewBindings.findChildViewById(rootView, id);
      if (menu533109 == null) {
        break missingId;
      }

      id = R.id.menu535765;
      android.widget.LinearLayout menu535765 = ViewBindings.findChildViewById(rootView, id);
      if (menu535765 == null) {
        break missingId;
      }

      // The final check; passing it means all 49 lookups succeeded.
      id = R.id.recyclerBanner540762;
      androidx.recyclerview.widget.RecyclerView recyclerBanner540762 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerBanner540762 == null) {
        break missingId;
      }

      // The root is cast again for the root parameter, so the rootView and scrollView arguments
      // are the same object.
      return new FragmentTab1Binding((androidx.core.widget.NestedScrollView) rootView, banner526325,
          banner540762, carouselView526325, scrollView, icon526117, icon526118, icon526119,
          icon526120, icon526124, icon526129, icon526133, icon526135, icon526136, icon526137,
          icon526139, icon526141, icon526144, icon526151, icon526152, icon526155, icon526156,
          icon533102, icon533104, icon533109, icon535765, infokodeagen, infonama, linearview,
          menu526117, menu526118, menu526119, menu526120, menu526124, menu526129, menu526133,
          menu526135, menu526136, menu526137, menu526139, menu526141, menu526144, menu526151,
          menu526152, menu526155, menu526156, menu533102, menu533104, menu533109, menu535765,
          recyclerBanner540762);
    }
    // Reached only through a break, with id holding the failing view's ID. getResourceName turns
    // it into the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
