/*
 * Shows the user's card bag as three swipeable tabs: coupons, red packets and platform subsidies.
 * Once the activity exists, it reads an optional starting tab from the arguments, binds the views
 * and asks the server for per-type counts. Whether that request succeeds, fails or cannot be
 * parsed, it still builds the pager, so the tabs always appear; only their titles differ. The
 * titles carry counts when a parsed CardUserCensusBean is present and fall back to the plain
 * labels otherwise. The selected page decides couponType, which the record link passes on when it
 * opens the usage-record page.
 */
package com.valratia.user.ui.card;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.consumer.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.valratia.bean.CardUserCensusBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class CardBagFragment extends BaseFragment implements View.OnClickListener,OnTabSelectListener {

	private final static String TAG="CardBagFragment";

	private EmptyLayout mEmptyLayout;

	private ImageView mIvBack;
	private TextView mTvRecord;
	private SlidingTabLayout mTabLayout;

	private ViewPager mViewPager;
	private FragmentAdapter mFAdapter;
	/**
	 * The length of this array is the page count, and its entries are the tab titles used whenever
	 * no counts have been parsed.
	 */
	private String[] mStrTabs = new String[]{"优惠券","红包","平台补贴"};

	private CardUserCensusBean mCardCensusBean;

	/**
	 * Boxed so that null can mean the arguments held no "position" key, in which case the pager
	 * stays on its default tab.
	 */
	private Integer mIntJumpPosition;
	/**
	 * Starts as "COUPON" to match page 0, and is updated only in onPageSelected.
	 */
	private String couponType = "COUPON";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_card_bag, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setStatusBar();
	}

	private void setStatusBar() {
		StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
		StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			setStatusBar();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initBundleData runs first so the jump position is set before refreshData reads it.
		// initView must come before initListener, which attaches listeners to the bound views.
		initBundleData();
		initView(getView());
		initData();
		initListener();
	}

	private void initBundleData() {
		Bundle mBundle = getArguments();
		if (mBundle!=null) {
			if (mBundle.containsKey("position")){
				mIntJumpPosition =mBundle.getInt("position");
			}
		}
	}

	private void initView(View view) {
		mIvBack = (ImageView) view.findViewById(R.id.iv_back);
		mTvRecord = (TextView) view.findViewById(R.id.tv_record);
		mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);

		mTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_card);
		mViewPager = (ViewPager) view.findViewById(R.id.vp_card);
		// A limit of 1 keeps one page alive on each side of the current one. From the middle tab,
		// all three pages stay alive.
		mViewPager .setOffscreenPageLimit(1);
	}

	private void initData() {
		requestCardCountData();
	}

	private void initListener() {
		mIvBack.setOnClickListener(this);
		mTvRecord.setOnClickListener(this);
		mTabLayout.setOnTabSelectListener(this);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				// Keeps the tab strip in step when the user swipes rather than taps. It also sets
				// the type and label that the record link will use.
				mTabLayout.setCurrentTab(i);
				switch (i){
					case 1:
						couponType = "REDPACKET";
						mTvRecord.setText("红包使用记录");
						break;
					case 2:
						couponType = "PLATFORM";
						mTvRecord.setText("平台补贴使用记录");
						break;
					case 0:
						couponType = "COUPON";
						mTvRecord.setText("优惠券使用记录");
						break;
					default:
						couponType = "COUPON";
						mTvRecord.setText("优惠券使用记录");
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the error view shows the loading state and sends the count request
				// again.
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				requestCardCountData();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_back:
				popBack(null);
				break;
			case R.id.tv_record:
				Bundle bundle = new Bundle();
				// The record page receives the type of the tab that is currently selected, for
				// example "REDPACKET" while page 1 is showing.
				bundle.putString("couponType", couponType);
				openPage("coupon_record", bundle, true);
				break;
		}
	}

	private void requestCardCountData() {
		HashMap<String, String> intParams = new HashMap<>();
		// Asks only for counts of coupons received in the PERSONAL role.
		intParams.put("receiveRole", "PERSONAL");
		HgdApi.getRequestInstance().requestDataNew(mCallbackCouponCensus, intParams, "/api/v4/newCoupon/memberCouponListNum", "normal");
	}

	private void parseCouponCensus(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			LoggerUtil.d(TAG, "parserSearchRecordData response="+data);
			boolean isSuccess = jsonObject.getBoolean("success");
			Gson gson = new Gson();
			if (isSuccess){
				mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
				mCardCensusBean = gson.fromJson(jsonObject.getString("data"),CardUserCensusBean.class);
				refreshData();
			}else{
				// When the server reports failure, the pager is still built, using the plain
				// titles or any counts parsed earlier.
				refreshData();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parse error also builds the pager, so the screen never stays empty because of bad
			// JSON.
			refreshData();
		}
	}

	private void refreshData(){
		// The count may answer after the user has left; a detached page has no child manager.
		if (!isAdded()) {
			return;
		}
		// A new adapter is built on every refresh, so the titles are read again from the current
		// mCardCensusBean.
		mFAdapter = new FragmentAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mFAdapter);
		mTabLayout.setViewPager(mViewPager);
		// Runs after setViewPager so that the tab being selected already exists.
		if (mIntJumpPosition != null) {
			mTabLayout.setCurrentTab(mIntJumpPosition);
		}
	}

	private StringCallback mCallbackCouponCensus = new StringCallback() {

		@Override
		public void onError(Call call, Exception e, int id) {
			// A network error hides the empty view and shows the tabs without counts.
			mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			refreshData();
		}

		@Override
		public void onResponse(String response, int id) {
			mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			parseCouponCensus(response);
		}
	};

	/**
	 * Turns each page index into its tab fragment and gets titles from getTitle. Each fragment
	 * gets an empty Bundle as its arguments.
	 */
	private class FragmentAdapter extends FragmentPagerAdapter {

		public FragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			Fragment mFragment = null;
			Bundle mBundle = new Bundle();
			switch (i){
				case 0:
					mFragment = new CardCouponFragment();
					break;
				case 1:
					mFragment = new CardRedPacketFragment();
					break;
				case 2:
					mFragment = new CardPlatformSubsidyFragment();
					break;
			}
			mFragment.setArguments(mBundle);
			return mFragment;
		}

		@Override
		public int getCount() {
			return mStrTabs.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getTitle(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells ViewPager to treat every existing page as changed when the data
			// set changes, so the pages are rebuilt.
			return POSITION_NONE;
		}
	}

	@Override
	public void onTabSelect(int position) {
		LoggerUtil.d(TAG, "onTabSelect&position--->" + position);
	}

	@Override
	public void onTabReselect(int position) {
		LoggerUtil.d(TAG, "onTabReselect&position--->" + position);
	}

	private String getTitle(int position) {
		// For example, if COUPON is 3, position 0 reads "优惠券(3)". Any position other than 0 or 1
		// takes the platform count.
		if (mCardCensusBean != null) {
			if (position == 0) {
				return "优惠券(" + mCardCensusBean.getCOUPON() + ")";
			} else if (position == 1) {
				return "红包(" + mCardCensusBean.getREDPACKET() + ")";
			} else {
				return "平台补贴(" + mCardCensusBean.getPLATFORM() + ")";
			}
		} else {
			return mStrTabs[position];
		}
	}


}
