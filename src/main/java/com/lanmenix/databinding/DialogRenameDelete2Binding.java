/*
 * Binds the dialog_rename_delete2 layout to typed fields. inflate builds the view tree from that
 * layout and hands its root to bind. bind finds the bottom line, the two buttons and the llButtom
 * container by id and stores them with the root in one immutable object. A caller either gets an
 * instance with every field non-null or a NullPointerException naming the first view that was not
 * found.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class DialogRenameDelete2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final Button btnRename;

  @NonNull
  public final Button btnUnbind;

  @NonNull
  public final LinearLayout llButtom;

  private DialogRenameDelete2Binding(@NonNull LinearLayout rootView, @NonNull View bottomLine,
      @NonNull Button btnRename, @NonNull Button btnUnbind, @NonNull LinearLayout llButtom) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.btnRename = btnRename;
    this.btnUnbind = btnUnbind;
    this.llButtom = llButtom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRenameDelete2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameDelete2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but attachToRoot false, so it builds layout params for the
    // parent's type without adding the view. The addView below attaches it only on request, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rename_delete2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameDelete2Binding bind(@NonNull View rootView) {
    // On an early break, id holds the first view id that was not found.
    int id;
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.btnRename;
      Button btnRename = rootView.findViewById(id);
      if (btnRename == null) {
        break missingId;
      }

      id = R.id.btnUnbind;
      Button btnUnbind = rootView.findViewById(id);
      if (btnUnbind == null) {
        break missingId;
      }

      id = R.id.llButtom;
      LinearLayout llButtom = rootView.findViewById(id);
      if (llButtom == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException after all four lookups succeed.
      return new DialogRenameDelete2Binding((LinearLayout) rootView, bottomLine, btnRename,
          btnUnbind, llButtom);
    }
    // Example: if bottom_line is found but btnRename is not, id still holds R.id.btnRename, and
    // the message ends with that full resource name in package:id/btnRename form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
