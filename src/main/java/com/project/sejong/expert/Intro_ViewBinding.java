/*
 * Fills Intro's four progress views by id from a given view or the window's decor view, and clears
 * them again in unbind.
 */
package com.project.sejong.expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Keeps the bound activity until unbind releases it.
 */
public class Intro_ViewBinding implements Unbinder {
  private Intro target;

  @UiThread
  public Intro_ViewBinding(Intro target) {
    // With no source view, the lookup runs on the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Intro_ViewBinding(Intro target, View source) {
    this.target = target;

    // Each lookup is required, so a missing view or a view of the wrong type throws and names the
    // field.
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", LinearLayout.class);
    target.mProgressTitle = Utils.findRequiredViewAsType(source, R.id.progressTitle, "field 'mProgressTitle'", TextView.class);
    target.mProgressCount = Utils.findRequiredViewAsType(source, R.id.progressCount, "field 'mProgressCount'", TextView.class);
    target.mIdProgress = Utils.findRequiredViewAsType(source, R.id.idProgress, "field 'mIdProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Intro target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressLayout = null;
    target.mProgressTitle = null;
    target.mProgressCount = null;
    target.mIdProgress = null;
  }
}
