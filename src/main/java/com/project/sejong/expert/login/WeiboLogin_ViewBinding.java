/*
 * Connects WeiboLogin's sign-in and close views to ButtonAction through debouncing listeners, with
 * no fields to fill since the activity declares none. The views are kept only for unbind, which
 * detaches both listeners and throws if the binding was already cleared.
 */
package com.project.sejong.expert.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.sejong.expert.R;

public class WeiboLogin_ViewBinding implements Unbinder {
  private WeiboLogin target;

  private View view7f0800e1;

  private View view7f080105;

  @UiThread
  public WeiboLogin_ViewBinding(WeiboLogin target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeiboLogin_ViewBinding(final WeiboLogin target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.loginSignin, "method 'ButtonAction'");
    view7f0800e1 = view;
    // The listener captures the activity, so the view holds it until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ButtonAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginClose, "method 'ButtonAction'");
    view7f080105 = view;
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
    // Unlike the other bindings there are no activity fields to null, only the target and the
    // listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    view7f0800e1.setOnClickListener(null);
    view7f0800e1 = null;
    view7f080105.setOnClickListener(null);
    view7f080105 = null;
  }
}
