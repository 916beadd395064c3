/*
 * Full-screen image browser that pages through the relative image paths given in the PARAM_URLS
 * extra. It opens on the PARAM_URL entry when that entry is in the array. The page counter text
 * "(current/total)" is set in initViewValue and updated in onPageSelected, and both use count,
 * which is taken from the array length.
 */
package com.dorvetec.txh.activies;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorvetec.txh.R;
import com.dorvetec.txh.custom.photoview.PhotoView;
import com.dorvetec.txh.http.constant.HttpConstant;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片浏览 
 */
public class ImageViewPagerActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	public static final String PARAM_URLS = "urls";
	public static final String PARAM_URL = "url";
	// 查看的图片数组
	private String[] urls = null;
	// 选中的图片
	private String selectUrl = null;

	@InjectView(R.id.imageViewPager_hackyViewpager)
	ViewPager mViewPager;
	@InjectView(R.id.imageViewPager_text_count)
	TextView msgCountText;

	/**
	 * Stays 1 when no array is passed, so the counter then reads "(1/1)".
	 */
	int count = 1;
	/**
	 * -1 means the selected url was not found in the array or no array was given.
	 */
	int index = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagepager);
		ButterKnife.inject(this);
		// The page listener is attached before the adapter and current item are set.
		initEvent();
		urls = getIntent().getStringArrayExtra(PARAM_URLS);
		selectUrl = getIntent().getStringExtra(PARAM_URL);
		initViewValue();
	}

	protected void initViewValue() {
		mViewPager.setAdapter(new SamplePagerAdapter(urls));
		if (urls != null) {
			count = urls.length;
			int i = 0;
			// The first matching entry wins. With urls {a, b, a}, selecting "a" gives index 0 and
			// "(1/3)", and selecting "b" gives index 1 and "(2/3)".
			for (String url : urls) {
				if (url != null && url.equals(selectUrl)) {
					index = i;
					break;
				}
				i++;
			}
		}
		if (index != -1) {
			mViewPager.setCurrentItem(index);
			msgCountText.setText(String.format("(%s/%s)", index + 1, count));
		} else {
			msgCountText.setText(String.format("(%s/%s)", 1, count));
		}
	}

	protected void initEvent() {
		mViewPager.setOnPageChangeListener(this);
	}

	class SamplePagerAdapter extends PagerAdapter {
		public String[] urls;

		public SamplePagerAdapter(String[] urls) {
			this.urls = urls;
		}

		@Override
		public int getCount() {
			return urls == null ? 0 : urls.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Each page gets a new PhotoView, and the path is prefixed with
			// HttpConstant.imageServerUrl before loading.
			PhotoView photoView = new PhotoView(container.getContext());
			String uri = urls[position];
			ImageLoader.getInstance().displayImage(
					HttpConstant.imageServerUrl + uri, photoView);
			container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			photoView.setOnClickListener(ImageViewPagerActivity.this);
			photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object removed here is the PhotoView that instantiateItem returned.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key object.
			return view == object;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// position is zero-based, so page 0 of 3 shows "(1/3)".
		msgCountText.setText(String.format("(%s/%s)", position + 1, count));
	}

	@Override
	public void onClick(View v) {
	}

}
