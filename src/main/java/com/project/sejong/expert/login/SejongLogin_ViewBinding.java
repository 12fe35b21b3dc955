/*
 * Binds SejongLogin's ID and password fields and its homepage and login buttons, and sends clicks
 * on those two buttons and on the exit view to ButtonAction through debouncing listeners. The
 * three clicked views are held so unbind can detach them; unbind nulls the four fields and throws
 * if called twice.
 */
package com.project.sejong.expert.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.sejong.expert.R;

public class SejongLogin_ViewBinding implements Unbinder {
  private SejongLogin target;

  private View view7f0800da;

  private View view7f0800e1;

  private View view7f080071;

  @UiThread
  public SejongLogin_ViewBinding(SejongLogin target) {
    // Uses the decor view, so the content layout must be in place before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SejongLogin_ViewBinding(final SejongLogin target, View source) {
    this.target = target;

    View view;
    target.loginId = Utils.findRequiredViewAsType(source, R.id.loginId, "field 'loginId'", TextView.class);
    target.loginPw = Utils.findRequiredViewAsType(source, R.id.loginPw, "field 'loginPw'", TextView.class);
    // Looked up once as a plain view for the listener and then cast for the typed field.
    view = Utils.findRequiredView(source, R.id.goHomePage, "field 'goHomePage' and method 'ButtonAction'");
    target.goHomePage = Utils.castView(view, R.id.goHomePage, "field 'goHomePage'", Button.class);
    view7f0800da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ButtonAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loginDo, "field 'loginDo' and method 'ButtonAction'");
    target.loginDo = Utils.castView(view, R.id.loginDo, "field 'loginDo'", Button.class);
    view7f0800e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ButtonAction(p0);
      }
    });
    // The exit view gets a listener but no field, so only ButtonAction reacts to it.
    view = Utils.findRequiredView(source, R.id.exitBtn, "method 'ButtonAction'");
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
    SejongLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any later unbind fail with the exception above.
    this.target = null;

    target.loginId = null;
    target.loginPw = null;
    target.goHomePage = null;
    target.loginDo = null;

    // Removing listeners releases the activity each one captured.
    view7f0800da.setOnClickListener(null);
    view7f0800da = null;
    view7f0800e1.setOnClickListener(null);
    view7f0800e1 = null;
    view7f080071.setOnClickListener(null);
    view7f080071 = null;
  }
}
