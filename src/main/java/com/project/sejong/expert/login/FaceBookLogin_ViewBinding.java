/*
 * Wires a FaceBookLogin activity's views to its fields and clicks, in the form ButterKnife
 * generates. The constructor looks up the login button and close button, stores them in the
 * activity, and routes clicks on the close and download views to ButtonAction through debouncing
 * listeners. The two clicked views are kept so unbind can detach them. unbind must be called at
 * most once, after which the activity's bound fields are null.
 */
package com.project.sejong.expert.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.project.sejong.expert.R;

public class FaceBookLogin_ViewBinding implements Unbinder {
  private FaceBookLogin target;

  private View view7f080105;

  private View view7f080071;

  @UiThread
  public FaceBookLogin_ViewBinding(FaceBookLogin target) {
    // Searches the window's decor view, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FaceBookLogin_ViewBinding(final FaceBookLogin target, View source) {
    this.target = target;

    View view;
    // Lookups fail with an exception carrying the description text if the id is absent or the view
    // has the wrong type.
    target.facebook_login = Utils.findRequiredViewAsType(source, R.id.facebook_login, "field 'facebook_login'", LoginButton.class);
    view = Utils.findRequiredView(source, R.id.loginClose, "field 'loginClose' and method 'ButtonAction'");
    target.loginClose = Utils.castView(view, R.id.loginClose, "field 'loginClose'", Button.class);
    view7f080105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ButtonAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.downloadFacebook, "method 'ButtonAction'");
    view7f080071 = view;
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
    FaceBookLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facebook_login = null;
    target.loginClose = null;

    view7f080105.setOnClickListener(null);
    view7f080105 = null;
    view7f080071.setOnClickListener(null);
    view7f080071 = null;
  }
}
