/*
 * Binds the fragment_tabnews layout, whose root is a LinearLayout that is also exposed as
 * container, together with a TextView and a RecyclerView found by id. bind throws a
 * NullPointerException naming the first of those two ids that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.otoreport.sukapayapp.R;

import androidx.viewbinding.ViewBindings;

public final class TabNewsBinding {
  /**
   * Not a child: bind sets this to the root, so it is the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView hasilPencarian;

  @NonNull
  public final RecyclerView list;

  private TabNewsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView hasilPencarian, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.container = container;
    this.hasilPencarian = hasilPencarian;
    this.list = list;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public static TabNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the call returns the inflated root; the root is added to
    // parent by hand only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tabnews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabNewsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    missingId: {
      // The cast needs the root to be a LinearLayout and runs before either lookup, so a root of
      // the wrong type fails with ClassCastException first.
      LinearLayout container = (LinearLayout) rootView;

      // hasilpencarian is checked before list, so if both are absent the message names
      // hasilpencarian.
      id = R.id.hasilpencarian;
      TextView hasilPencarian = ViewBindings.findChildViewById(rootView, id);
      if (hasilPencarian == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root is passed as both rootView and container.
      return new TabNewsBinding((LinearLayout) rootView, container, hasilPencarian, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
