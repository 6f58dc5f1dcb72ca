/*
 * Holds the root LinearLayout, the add button and the text field of app_widget1_configure. inflate
 * creates the views, and bind finds them and fails at once if either child is absent.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalritro.pipi.wallpaper.R;

/**
 * View binding of layout app_widget1_configure, in the form the view-binding generator writes it
 * (androidx.viewbinding is not on the class path, so it does not implement ViewBinding).
 */
public final class AppWidget1ConfigureBinding {
  private final LinearLayout rootView;

  public final Button addButton;

  public final EditText appwidgetText;

  private AppWidget1ConfigureBinding(LinearLayout rootView, Button addButton, EditText appwidgetText) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.appwidgetText = appwidgetText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static AppWidget1ConfigureBinding inflate(LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  public static AppWidget1ConfigureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent still supplies layout params; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.app_widget1_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AppWidget1ConfigureBinding bind(View rootView) {
    Button addButton = rootView.findViewById(R.id.add_button);
    EditText appwidgetText = rootView.findViewById(R.id.appwidget_text);
    // Both views are required, so a missing id throws here instead of later at use.
    if (addButton == null || appwidgetText == null) {
      throw new NullPointerException("Missing required view in app_widget1_configure");
    }
    // The cast throws if the layout's root is not a LinearLayout.
    return new AppWidget1ConfigureBinding((LinearLayout) rootView, addButton, appwidgetText);
  }
}
