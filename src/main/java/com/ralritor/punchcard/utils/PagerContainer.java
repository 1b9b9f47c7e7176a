/*
 * FrameLayout wrapping a ViewPager so that neighbouring pages peek in at the sides and resize
 * while the user swipes. The pager comes from the first child after inflation, or a new one is
 * created. Builder.rebuild then injects the adapter, an optional SwipeRefreshLayout and an
 * optional CircleIndicator, and calls initializeFromBuilder. That applies padding, margin and the
 * adapter, and registers this container both as page listener and as the adapter's change
 * listener. On each change notification the pager setup is reapplied. onPageScrolled reads page
 * root views from the fragments list or by tag from a FragmentManager, and scales them.
 */
package com.ralritor.punchcard.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralritor.punchcard.main.activity.FragmentPagerAdapterExtended;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener, FragmentPagerAdapterExtended.FragmentAdapterChangeListener {

  public static final float BIG_SCALE = 0.99f;
  public static final float SMALL_SCALE = 0.80f;
  /**
   * Equals BIG_SCALE minus SMALL_SCALE, so scales interpolate exactly between the two.
   */
  public static final float DIFF_SCALE = 0.19f;

  private ViewPager mPager;
  private FragmentPagerAdapterExtended pagerAdapterExtended;
  private CircleIndicator viewPagerCircleIndicator;
  private SwipeRefreshLayout swipeRefreshLayout;
  private FragmentManager fragmentManager;
  private List<Fragment> fragments;

  public PagerContainer(Context context) {
    super(context);
    init();
  }

  public PagerContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    //Disable clipping of children so non-selected pages are visible
    setClipChildren(false);
    //Draw in a software layer so the unclipped children are rendered
    setLayerType(LAYER_TYPE_SOFTWARE, null);
  }

  /**
   * Needs onFinishInflate to have set mPager and the builder to have set a non-null adapter.
   */
  public void initializeFromBuilder() {
    pagerAdapterExtended.setOnChangeListener(this);
    setViewPager();
    setViewPagerIndicator();
  }

  public void setSelectedPosition(int position) {
    mPager.setCurrentItem(position);
  }

  @SuppressLint("MissingSuperCall")
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // A child that is not a ViewPager fails the cast and is reported as an IllegalStateException.
    if (getChildCount() > 0) {
      try {
        mPager = (ViewPager) getChildAt(0);
      } catch (Exception ex) {
        throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
      }
    } else {
      mPager = new ViewPager(getContext());

      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
          LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      mPager.setLayoutParams(layoutParams);
      addView(mPager);
    }
  }

  public ViewPager getViewPager() {
    return mPager;
  }

  /**
   * Used instead of the adapter's manager to look pages up by tag.
   */
  public void setFragmentManager(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
  }

  /**
   * The pager's pages in order; when set, pages are taken from this list instead of by tag.
   */
  public void setFragments(List<Fragment> fragments) {
    this.fragments = fragments;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    if (positionOffset >= 0f && positionOffset <= 1f) {

      try {
// get views from fragmentManager
        ViewGroup cur = getRootView(position);
        ViewGroup next = getRootView(position + 1);

//scale them accordingly
        cur.setScaleX(BIG_SCALE - DIFF_SCALE * positionOffset);
        cur.setScaleY(BIG_SCALE - DIFF_SCALE * positionOffset);
        next.setScaleX(SMALL_SCALE + DIFF_SCALE * positionOffset);
        next.setScaleY(SMALL_SCALE + DIFF_SCALE * positionOffset);
        // The page two before the current one is reset to small, in case a fast swipe skipped its
        // shrink.
        if (position > 1) {
          ViewGroup previous = getRootView(position - 2);
          if (previous != null) {
            previous.setScaleX(SMALL_SCALE);
            previous.setScaleY(SMALL_SCALE);
          }
        }
        ViewGroup nextNext = getRootView(position + 2);
        if (nextNext != null) {
          nextNext.setScaleX(SMALL_SCALE);
          nextNext.setScaleY(SMALL_SCALE);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onPageSelected(int position) {

  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // state change
    swipeRefreshStateChange(state);
  }

  private ViewGroup getRootView(int position) {
    if (fragments != null) {
      // With an explicit list, positions past its end return null rather than throwing.
      return position < fragments.size() ? (ViewGroup) fragments.get(position).getView() : null;
    }
    FragmentManager fm = fragmentManager != null ? fragmentManager : pagerAdapterExtended.getFragmentManager();
    // The tag follows the "android:switcher:<pagerId>:<position>" form that FragmentPagerAdapter
    // gives its fragments. A position with no such fragment makes findFragmentByTag return null,
    // and calling getView on it throws.
    return (ViewGroup) fm.findFragmentByTag(getFragmentTag(position)).getView();
  }

  private String getFragmentTag(int position) {
    return "android:switcher:" + mPager.getId() + ":" + position;
  }

  private void setViewPager() {
    // Keeping up to three pages on each side attached means the neighbours, and the page beyond
    // them, have views to scale.
    mPager.setOffscreenPageLimit(3);
    mPager.setClipToPadding(false);
    // Padding is in pixels; together with the negative page margin it lets adjacent pages overlap
    // the edges of the current one.
    mPager.setPadding(60, 0, 60, 0);
    mPager.setPageMargin(-70);
    mPager.setAdapter(pagerAdapterExtended);
    // Clearing all page listeners first stops repeated setup from registering this container
    // twice. The indicator is attached after this, so its own listener is added after the clear.
    mPager.clearOnPageChangeListeners();
    mPager.removeOnLayoutChangeListener(null);
    mPager.addOnPageChangeListener(this);
  }

  private void setViewPagerIndicator() {
    if (viewPagerCircleIndicator != null) {
      viewPagerCircleIndicator.setViewPager(mPager);
    }
  }

  private void swipeRefreshStateChange(int state) {
    if (swipeRefreshLayout != null) {
      // Pull-to-refresh is enabled only when the pager is idle, so a horizontal drag or settle
      // cannot start a refresh.
      boolean enable = state == ViewPager.SCROLL_STATE_IDLE;
      if (swipeRefreshLayout != null) {
        Log.d("toggle_refresh", Boolean.toString(enable));
        swipeRefreshLayout.setEnabled(enable);
      }
    }
  }

  @Override
  public void notifyChange() {
    // Called by the adapter on reload; reassigning the adapter and re-attaching the indicator
    // picks up the new page count.
    setViewPager();
    setViewPagerIndicator();
  }

  public static class Builder {

    private PagerContainer pagerContainer;
    private FragmentPagerAdapterExtended pagerAdapterExtended;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CircleIndicator viewPagerCircleIndicator;

    public Builder with(PagerContainer pagerContainer) {
      this.pagerContainer = pagerContainer;
      return this;
    }

    public Builder with(FragmentPagerAdapterExtended pagerAdapterExtended) {
      this.pagerAdapterExtended = pagerAdapterExtended;
      return this;
    }

    public Builder with(SwipeRefreshLayout swipeRefreshLayout) {
      this.swipeRefreshLayout = swipeRefreshLayout;
      return this;
    }

    public Builder with(CircleIndicator viewPagerCircleIndicator) {
      this.viewPagerCircleIndicator = viewPagerCircleIndicator;
      return this;
    }

    /**
     * pagerContainer and the adapter must have been set before this call; the refresh layout and
     * indicator may be left null.
     */
    public void rebuild() {
      pagerContainer.pagerAdapterExtended = pagerAdapterExtended;
      pagerContainer.swipeRefreshLayout = swipeRefreshLayout;
      pagerContainer.viewPagerCircleIndicator = viewPagerCircleIndicator;
      pagerContainer.initializeFromBuilder();
    }
  }

}
