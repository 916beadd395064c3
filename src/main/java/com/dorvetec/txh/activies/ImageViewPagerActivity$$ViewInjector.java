/*
 * Binds the image pager and its page counter text view to ImageViewPagerActivity's fields, with
 * both views required to exist in the source. reset nulls both fields again.
 */
package com.dorvetec.txh.activies;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetec.txh.R;

public class ImageViewPagerActivity$$ViewInjector<T extends ImageViewPagerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageViewPager_hackyViewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.imageViewPager_hackyViewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.imageViewPager_text_count, "field 'msgCountText'");
    target.msgCountText = finder.castView(view, R.id.imageViewPager_text_count, "field 'msgCountText'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
    target.msgCountText = null;
  }
}
