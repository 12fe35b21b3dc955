/*
 * Connects FindGameActivity to its layout: the constructor finds each required view by id inside a
 * root view, stores it in the activity's fields, and registers debouncing click listeners on the
 * two menu buttons and the exit control. All three listeners forward to the activity's
 * ButtonAction, which must tell the buttons apart by the clicked view. The binding keeps its own
 * references to the clickable views so that unbind can detach their listeners after clearing the
 * activity's fields. unbind may run only once per binding.
 */
package com.project.sejong.expert.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.sejong.expert.R;

public class FindGameActivity_ViewBinding implements Unbinder {
  private FindGameActivity target;

  private View menuBtn1View;
  private View menuBtn2View;
  private View gameExitView;

  @UiThread
  public FindGameActivity_ViewBinding(FindGameActivity target) {
    // Uses the window's decor view as the search root, so the ids are looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindGameActivity_ViewBinding(final FindGameActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is only used to build the error text when a required view is missing
    // or has the wrong type.
    target.game_view = Utils.findRequiredViewAsType(source, R.id.game_view, "field 'game_view'", FrameLayout.class);
    target.game_point = Utils.findRequiredViewAsType(source, R.id.game_point, "field 'game_point'", TextView.class);
    target.game_stage = Utils.findRequiredViewAsType(source, R.id.game_stage, "field 'game_stage'", TextView.class);
    target.game_answer = Utils.findRequiredViewAsType(source, R.id.game_answer, "field 'game_answer'", TextView.class);
    target.scoreTxt = Utils.findRequiredViewAsType(source, R.id.scoreTxt, "field 'scoreTxt'", TextView.class);
    target.score_point = Utils.findRequiredViewAsType(source, R.id.score_point, "field 'score_point'", TextView.class);
    target.alertLayout = Utils.findRequiredViewAsType(source, R.id.alertLayout, "field 'alertLayout'", LinearLayout.class);
    target.messegeTv = Utils.findRequiredViewAsType(source, R.id.messegeTv, "field 'messegeTv'", TextView.class);
    // The view is kept both on the activity and in a local field, because unbind needs it to
    // remove the listener after the activity's reference is nulled.
    view = Utils.findRequiredView(source, R.id.menuBtn1, "field 'menuBtn1' and method 'ButtonAction'");
    target.menuBtn1 = Utils.castView(view, R.id.menuBtn1, "field 'menuBtn1'", Button.class);
    menuBtn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ButtonAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menuBtn2, "field 'menuBtn2' and method 'ButtonAction'");
    target.menuBtn2 = Utils.castView(view, R.id.menuBtn2, "field 'menuBtn2'", Button.class);
    menuBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ButtonAction(p0);
      }
    });
    // game_exit has no field on the activity; only its click handler is bound, and gameExitView is
    // the sole reference to it.
    view = Utils.findRequiredView(source, R.id.game_exit, "method 'ButtonAction'");
    gameExitView = view;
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
    FindGameActivity target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.game_view = null;
    target.game_point = null;
    target.game_stage = null;
    target.game_answer = null;
    target.scoreTxt = null;
    target.score_point = null;
    target.alertLayout = null;
    target.messegeTv = null;
    target.menuBtn1 = null;
    target.menuBtn2 = null;

    // Removing the listeners drops the anonymous listeners' hold on the activity, so the views no
    // longer lead back to it.
    menuBtn1View.setOnClickListener(null);
    menuBtn1View = null;
    menuBtn2View.setOnClickListener(null);
    menuBtn2View = null;
    gameExitView.setOnClickListener(null);
    gameExitView = null;
  }
}
