/*
 * Shows a two-pane product category browser: the left list holds top-level categories and the
 * right list shows the second-level children of the selected one. onActivityCreated reads
 * arguments, binds views and listeners, then requests the full category tree. The response
 * replaces mListHomeSortOneBean, picks the entry whose id matches mIntOnOneLevel, and fills the
 * right pane from that entry. selectPos ties both panes to the same list index, so it must be set
 * before initCategoryRightData runs. The toolbar buttons open back, scan, search or message pages,
 * and scanning first checks the camera permission.
 */
package com.valratia.user.ui.home;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.SortCategoryLeftAdapter;
import com.valratia.user.adapters.SortCategoryRightAdapter;
import com.valratia.user.bean.HomeSortOneBean;
import com.valratia.user.bean.HomeSortTwoBean;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class HomeSortFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "HomeSortFragment";

    private final static int REQUEST_SCAN = 100;

    private ImageView mIvBack;
    private ImageView mIvScan;
    private LinearLayout mLlSearch;
    private FrameLayout mFlMsg;
    private TextView mTvMsgCount;
    private ListView mLvCategoryLeft;
    private ListView mLvCategoryRight;
    private LinearLayout mLlNoData;
    private EmptyLayout mEmptyLayoutLoading;

    private SortCategoryLeftAdapter mSortCategoryLeftAdapter;
    private SortCategoryRightAdapter mSortCategoryRightAdapter;

    /**
     * Top-level categories; replaced by a new list on each successful response, so readers must go
     * through this field rather than keep their own reference.
     */
    private List<HomeSortOneBean> mListHomeSortOneBean;

    /**
     * Read from the "isFormHome" argument; when true the back arrow is hidden because the page is
     * a home tab.
     */
    private boolean isFormHome = true;

    /**
     * Id of the top-level category to preselect; starts from the "category_id" argument and
     * follows later taps, so a reload reselects the last tapped category.
     */
    private int mIntOnOneLevel = 0;

    private long mShopId = 0;

    /**
     * Index into mListHomeSortOneBean of the selected top-level category; initCategoryRightData
     * reads its picture URL through this index.
     */
    private int selectPos = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_sort, null);
        return view;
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

    /**
     * Shown again as a tab: restores the white status bar, shows the loading state and fetches the
     * categories again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
            initData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: arguments must be read before initView uses isFormHome, and views must
        // exist before listeners and the loading layout are used.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("isFormHome")) {
            isFormHome = bundle.getBoolean("isFormHome", true);
        }
        if (bundle != null && bundle.containsKey("category_id")) {
            mIntOnOneLevel = bundle.getInt("category_id");
        }
        if (bundle != null && bundle.containsKey("shopId")) {
            mShopId = bundle.getLong("shopId");
        }

    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mIvScan = (ImageView) view.findViewById(R.id.iv_scan);
        if (isFormHome) {
            mIvBack.setVisibility(View.GONE);
        } else {
            mIvBack.setVisibility(View.VISIBLE);
        }
        mLlSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        mFlMsg = (FrameLayout) view.findViewById(R.id.fl_msg);
        mTvMsgCount = (TextView) view.findViewById(R.id.tv_msg_count);
        mLvCategoryLeft = (MyListView) view.findViewById(R.id.lv_category);
        mLvCategoryRight = (ListView) view.findViewById(R.id.lv_category_right);
        mLlNoData = (LinearLayout) view.findViewById(R.id.ll_no_data);
        mEmptyLayoutLoading = (EmptyLayout) view.findViewById(R.id.view_empty_layout);

        // The left adapter starts on an empty list; parseCategoryData later swaps in the real data
        // through setNewData.
        mListHomeSortOneBean = new ArrayList<HomeSortOneBean>();
        mSortCategoryLeftAdapter = new SortCategoryLeftAdapter(getActivity(), mListHomeSortOneBean);
        mLvCategoryLeft.setAdapter(mSortCategoryLeftAdapter);

        mSortCategoryRightAdapter = new SortCategoryRightAdapter(getActivity(), this);
        mLvCategoryRight.setAdapter(mSortCategoryRightAdapter);

    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvScan.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);
        mFlMsg.setOnClickListener(this);

        // Tapping the error or empty layout retries the same request.
        mEmptyLayoutLoading.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestCategoryData();
            }
        });
        mLvCategoryLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LoggerUtil.d("item click", "curr：" + position + ", prev:"
                        + mSortCategoryLeftAdapter.getSelectedPosition());
                // Tapping the already selected row does nothing, so the right pane is not rebuilt
                // or scrolled back.
                if (mSortCategoryLeftAdapter.getSelectedPosition() == position) {
                    return;
                }
                // selectPos is set before initCategoryRightData because that method reads the
                // picture URL by this index; for example, with ids [5, 8, 12], tapping row 2 sets
                // selectPos to 2 and mIntOnOneLevel to 12.
                selectPos = position;
                mIntOnOneLevel = mListHomeSortOneBean.get(selectPos).getId();
                mSortCategoryLeftAdapter.setSelectedPosition(position);
                mSortCategoryLeftAdapter.notifyDataSetChanged();

                initCategoryRightData(mListHomeSortOneBean.get(selectPos).getId(), mListHomeSortOneBean.get(selectPos).getOneName(), mListHomeSortOneBean.get(selectPos).getOnTwoLevels());
            }
        });
    }

    private void initData() {
        requestCategoryData();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_scan:
                startScanActivity();
                break;
            case R.id.ll_search:
                bundle = new Bundle();
                bundle.putString("fromPage", "search");
                openPage("shop_goods_search", bundle, true);
                break;
            case R.id.fl_msg:
                // An empty session id means nobody is logged in, so the login page opens instead
                // of the message center; AppConstants.member must be non-null here.
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    openPage("message_center", new Bundle(), true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取分类数据(新)
     */
    private void requestCategoryData() {
        // The shop id comes from the logged-in member, and "normal" is passed through to the
        // request helper unchanged.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shopId", AppConstants.member.getShopId() + "");
        String url = AppConstants.category_all_level;
        HgdApi.getRequestInstance()
                .requestDataNew(mScCategory, params, url, "normal");
    }

    /**
     * Created with the fragment so requestCategoryData can use it from the first call; network
     * errors switch the loading layout to its retry state.
     */
    private StringCallback mScCategory = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parseCategoryData(response);
        }
    };

    /**
     * Expects a JSON object with a boolean "success" and, on success, an "items" array of
     * top-level categories. A missing "success" or "items" key throws, which the catch turns into
     * the error state. On failure, a non-empty "message" is shown as a toast before the error
     * state.
     */
    protected void parseCategoryData(String jsonResult) {
        try {
            JSONObject ret = new JSONObject(jsonResult);
            boolean success = ret.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mListHomeSortOneBean = gson.fromJson(ret.getString("items"),
                        new TypeToken<List<HomeSortOneBean>>() {
                        }.getType());
                initCategoryData();
            } else {
                String message = "";
                if (ret.has("message")) {
                    message = ret.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                }
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void initCategoryData() {
        // Empty or null items show the no-data state instead of the two panes.
        if (mListHomeSortOneBean != null && mListHomeSortOneBean.size() > 0) {
            mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mSortCategoryLeftAdapter.setNewData(mListHomeSortOneBean);
            int selectPosition = 0;
            // The loop does not break, so the last entry whose id equals mIntOnOneLevel wins; if
            // none match, index 0 is used. For example, ids [5, 8, 12] with mIntOnOneLevel 8 give
            // index 1.
            for (int i = 0; i < mListHomeSortOneBean.size(); i++) {
                // equals compares the boxed id with mIntOnOneLevel after autoboxing; a null id
                // would throw and end in the error state.
                if (mListHomeSortOneBean.get(i).getId().equals(mIntOnOneLevel)) {
                    // 默认选择的分类
                    selectPosition = i;
                    mSortCategoryLeftAdapter.setSelectedPosition(selectPosition);
                    mSortCategoryLeftAdapter.notifyDataSetChanged();
                }
            }

            selectPos = selectPosition;
            initCategoryRightData(mListHomeSortOneBean.get(selectPos).getId(), mListHomeSortOneBean.get(selectPos).getOneName(), mListHomeSortOneBean.get(selectPos).getOnTwoLevels());
        } else {
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NO_DATA);
        }
    }

    /**
     * 初始化右侧分类栏数据
     */
    private void initCategoryRightData(int oneId, String oneName, List<HomeSortTwoBean> oneTwoBeanList) {
        // The top-level category picture is passed to the right adapter, or an empty string when
        // it has none.
        String oneCategoryImageUrl = "";
        if (!TextUtils.isEmpty(mListHomeSortOneBean.get(selectPos).getPicUrl())) {
            oneCategoryImageUrl = mListHomeSortOneBean.get(selectPos).getPicUrl();
        }
        // Without children the right list is hidden and the no-data view appears in its place.
        if (oneTwoBeanList != null && oneTwoBeanList.size() > 0) {
            mLvCategoryRight.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
            mSortCategoryRightAdapter.setData(oneId, oneName, oneTwoBeanList, oneCategoryImageUrl);
        } else {
            mLvCategoryRight.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.VISIBLE);
        }
        // Scrolls the right pane to the top so a new category never opens partway down.
        mLvCategoryRight.setSelection(0);
    }

    /**
     * 扫一扫
     */
    @AfterPermissionGranted(REQUEST_SCAN)
    private void startScanActivity() {
        // With the permission already granted, the scan page opens at once. Otherwise the outcome
        // depends on CommonMethod.isRequestPermissions for the "CAMERA" key.
        String[] perms = {"android.permission.CAMERA"};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            // Already have permission, do the thing
            LoggerUtil.d(TAG, "hasPermissions");
            Bundle bundle = new Bundle();
            // The scan page receives the member's shop id and a fixed ScanMode value.
            bundle.putBoolean("isFromHome", false);
            bundle.putLong("shopId", AppConstants.member.getShopId());
            bundle.putInt("ScanMode", 768);
            openPage("scan_goods_code", bundle, true);
        } else {
            // When isRequestPermissions returns true, a confirm dialog explains why the camera is
            // needed before the system prompt is requested. When it returns false, only a toast
            // pointing to the app settings is shown.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA")) {
                //弹出提示告知一些权限需求
                String message = getString(R.string.scan_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", message, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the same REQUEST_SCAN code, so a grant re-enters startScanActivity
                        // through the annotation and opens the scanner.
                        EasyPermissions.requestPermissions(HomeSortFragment.this, getResources().getString(R.string.scan_permission_denied),
                                REQUEST_SCAN, perms);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining the dialog only shows a toast that tells the user to grant
                        // camera access in settings.
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机权限");
            }
        }
    }


    /**
     * Adds nothing beyond the superclass teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
