/*
 * Connects DefaultWebView fields and click handlers to views in its layout through Butter Knife.
 * The constructor looks up each view by id, stores it in the activity's fields, and attaches
 * debounced listeners that call SearchMenu or BottomMenu. unbind reverses all of this.
 * Construction must happen after the layout is set, and unbind may run only once.
 */
package com.project.sejong.expert.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.sejong.expert.R;

public class DefaultWebView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private DefaultWebView target;

  /**
   * The clicked views are kept so that unbind can detach their listeners.
   */
  private View searchCloseView;
  private View menu1View;
  private View menu2View;
  private View menu3View;
  private View menu4View;
  private View menu5View;

  @UiThread
  public DefaultWebView_ViewBinding(DefaultWebView target) {
    // With no root given, lookups start from the window's decor view, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DefaultWebView_ViewBinding(final DefaultWebView target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field name if the id is missing or has the wrong
    // type. A layout change therefore surfaces here rather than as a later null.
    target.mBottomMenu = Utils.findRequiredViewAsType(source, R.id.bottomMenu, "field 'mBottomMenu'", LinearLayout.class);
    target.search_layout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'search_layout'", LinearLayout.class);
    target.search_webView = Utils.findRequiredViewAsType(source, R.id.searchWeb_layout, "field 'search_webView'", WebView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", LinearLayout.class);
    target.progressMs = Utils.findRequiredViewAsType(source, R.id.progressMs, "field 'progressMs'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'webView'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.search_close, "method 'SearchMenu'");
    searchCloseView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so rapid taps
    // reach SearchMenu once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SearchMenu(p0);
      }
    });
    // All five menu views share BottomMenu, which receives the tapped view to tell them apart.
    view = Utils.findRequiredView(source, R.id.menu1, "method 'BottomMenu'");
    menu1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BottomMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu2, "method 'BottomMenu'");
    menu2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BottomMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu3, "method 'BottomMenu'");
    menu3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BottomMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu4, "method 'BottomMenu'");
    menu4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BottomMenu(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu5, "method 'BottomMenu'");
    menu5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.BottomMenu(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultWebView target = this.target;
    // A second unbind throws here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomMenu = null;
    target.search_layout = null;
    target.search_webView = null;
    target.progressLayout = null;
    target.progressMs = null;
    target.webView = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the activity.
    searchCloseView.setOnClickListener(null);
    searchCloseView = null;
    menu1View.setOnClickListener(null);
    menu1View = null;
    menu2View.setOnClickListener(null);
    menu2View = null;
    menu3View.setOnClickListener(null);
    menu3View = null;
    menu4View.setOnClickListener(null);
    menu4View = null;
    menu5View.setOnClickListener(null);
    menu5View = null;
  }
}
