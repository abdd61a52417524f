/*
 * Gives typed access to the views of the fragment_tab3 layout, built either by inflate, which
 * inflates and then binds, or by bind on an existing root. bind checks six icons, then linearview,
 * then six menus by id in that order, and throws a NullPointerException naming the first one that
 * is absent. The root itself must be a NestedScrollView; it serves as both the result of getRoot
 * and the scrollView field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.otoreport.sukapayapp.R;

import androidx.viewbinding.ViewBindings;

public final class Tab3Binding {
  /**
   * Not looked up by id: bind sets this to the root view, so it is the same object as rootView.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Each iconNNN field is found under the R.id entry of the same name and is required.
   */
  @NonNull
  public final ImageView icon526397;

  @NonNull
  public final ImageView icon526398;

  @NonNull
  public final ImageView icon526399;

  @NonNull
  public final ImageView icon526400;

  @NonNull
  public final ImageView icon526401;

  @NonNull
  public final ImageView icon534067;

  @NonNull
  public final LinearLayout linearView;

  /**
   * Each menuNNN field is found under the R.id entry of the same name; the menus are checked only
   * after all the icons and linearview.
   */
  @NonNull
  public final LinearLayout menu526397;

  @NonNull
  public final LinearLayout menu526398;

  @NonNull
  public final LinearLayout menu526399;

  @NonNull
  public final LinearLayout menu526400;

  @NonNull
  public final LinearLayout menu526401;

  @NonNull
  public final LinearLayout menu534067;

  /**
   * Private, so instances come only from bind; it stores the already-checked references and makes
   * no checks itself.
   */
  private Tab3Binding(@NonNull NestedScrollView rootView, @NonNull NestedScrollView scrollView,
      @NonNull ImageView icon526397, @NonNull ImageView icon526398, @NonNull ImageView icon526399,
      @NonNull ImageView icon526400, @NonNull ImageView icon526401, @NonNull ImageView icon534067,
      @NonNull LinearLayout linearView, @NonNull LinearLayout menu526397,
      @NonNull LinearLayout menu526398, @NonNull LinearLayout menu526399,
      @NonNull LinearLayout menu526400, @NonNull LinearLayout menu526401,
      @NonNull LinearLayout menu534067) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.icon526397 = icon526397;
    this.icon526398 = icon526398;
    this.icon526399 = icon526399;
    this.icon526400 = icon526400;
    this.icon526401 = icon526401;
    this.icon534067 = icon534067;
    this.linearView = linearView;
    this.menu526397 = menu526397;
    this.menu526398 = menu526398;
    this.menu526399 = menu526399;
    this.menu526400 = menu526400;
    this.menu526401 = menu526401;
    this.menu534067 = menu534067;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  private final NestedScrollView rootView;

  /**
   * Inflates R.layout.fragment_tab3 and binds it; parent must be non-null when attachToParent is
   * true.
   */
  @NonNull
  public static Tab3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Not attaching here keeps the return value as the inflated root while still taking layout
    // parameters from parent; attaching, if asked, follows by hand.
    View root = inflater.inflate(R.layout.fragment_tab3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a binding from a view already holding the fragment_tab3 layout. Every lookup searches
   * under rootView, so an id shared with other layouts, such as linearview, resolves only within
   * this root.
   */
  @NonNull
  public static Tab3Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      // The cast comes before any lookup here, so a root of the wrong type throws
      // ClassCastException before any missing id can be reported.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      // id is set before each lookup so that a break leaves it naming the view that was not found;
      // for example, with icon526399 absent, the message names icon526399 even if menu526399 is
      // also missing.
      id = R.id.icon526397;
      ImageView icon526397 = ViewBindings.findChildViewById(rootView, id);
      if (icon526397 == null) {
        break missingId;
      }

      id = R.id.icon526398;
      ImageView icon526398 = ViewBindings.findChildViewById(rootView, id);
      if (icon526398 == null) {
        break missingId;
      }

      id = R.id.icon526399;
      ImageView icon526399 = ViewBindings.findChildViewById(rootView, id);
      if (icon526399 == null) {
        break missingId;
      }

      id = R.id.icon526400;
      ImageView icon526400 = ViewBindings.findChildViewById(rootView, id);
      if (icon526400 == null) {
        break missingId;
      }

      id = R.id.icon526401;
      ImageView icon526401 = ViewBindings.findChildViewById(rootView, id);
      if (icon526401 == null) {
        break missingId;
      }

      id = R.id.icon534067;
      ImageView icon534067 = ViewBindings.findChildViewById(rootView, id);
      if (icon534067 == null) {
        break missingId;
      }

      id = R.id.linearview;
      LinearLayout linearView = ViewBindings.findChildViewById(rootView, id);
      if (linearView == null) {
        break missingId;
      }

      id = R.id.menu526397;
      LinearLayout menu526397 = ViewBindings.findChildViewById(rootView, id);
      if (menu526397 == null) {
        break missingId;
      }

      id = R.id.menu526398;
      LinearLayout menu526398 = ViewBindings.findChildViewById(rootView, id);
      if (menu526398 == null) {
        break missingId;
      }

      id = R.id.menu526399;
      LinearLayout menu526399 = ViewBindings.findChildViewById(rootView, id);
      if (menu526399 == null) {
        break missingId;
      }

      id = R.id.menu526400;
      LinearLayout menu526400 = ViewBindings.findChildViewById(rootView, id);
      if (menu526400 == null) {
        break missingId;
      }

      id = R.id.menu526401;
      LinearLayout menu526401 = ViewBindings.findChildViewById(rootView, id);
      if (menu526401 == null) {
        break missingId;
      }

      id = R.id.menu534067;
      LinearLayout menu534067 = ViewBindings.findChildViewById(rootView, id);
      if (menu534067 == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as scrollView, matching the constructor's
      // parameter order.
      return new Tab3Binding((NestedScrollView) rootView, scrollView, icon526397, icon526398,
          icon526399, icon526400, icon526401, icon534067, linearView, menu526397, menu526398,
          menu526399, menu526400, menu526401, menu534067);
    }
    // Reached only through a break; the numeric id is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
