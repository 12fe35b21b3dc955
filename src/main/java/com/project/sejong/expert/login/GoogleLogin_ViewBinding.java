/*
 * Same pattern for GoogleLogin: the Google sign-in button and close button land in the activity's
 * fields, and both the close and sign-in views forward clicks to ButtonAction through debouncing
 * listeners. The clicked views are remembered only so unbind can remove their listeners. A second
 * unbind throws because target is cleared first.
 */
package com.project.sejong.expert.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.common.SignInButton;
import com.project.sejong.expert.R;

public class GoogleLogin_ViewBinding implements Unbinder {
  private GoogleLogin target;

  private View view7f080105;

  private View view7f0800e1;

  @UiThread
  public GoogleLogin_ViewBinding(GoogleLogin target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoogleLogin_ViewBinding(final GoogleLogin target, View source) {
    this.target = target;

    View view;
    target.google_btn = Utils.findRequiredViewAsType(source, R.id.google_btn, "field 'google_btn'", SignInButton.class);
    view = Utils.findRequiredView(source, R.id.loginClose, "field 'loginClose' and method 'ButtonAction'");
    target.loginClose = Utils.castView(view, R.id.loginClose, "field 'loginClose'", Button.class);
    view7f080105 = view;
    // The listener captures the final target parameter, so the view keeps the activity reachable
    // until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ButtonAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginSignin, "method 'ButtonAction'");
    view7f0800e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ButtonAction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoogleLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.google_btn = null;
    target.loginClose = null;

    // Removing listeners here drops those captured activity references from views that may outlive
    // the binding.
    view7f080105.setOnClickListener(null);
    view7f080105 = null;
    view7f0800e1.setOnClickListener(null);
    view7f0800e1 = null;
  }
}
