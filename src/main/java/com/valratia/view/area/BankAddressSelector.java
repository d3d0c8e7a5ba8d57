/*
 * Builds a two-step picker in which the user chooses a province and then a city, with each list
 * fetched from the bank-region endpoint. Network replies are parsed with Gson and posted as
 * handler messages. Only the handler installs the lists, restores the checked rows from the stored
 * codes and switches tabs; it then refreshes tab visibility, the progress bar and the sliding
 * indicator. Nothing loads until getSelectedArea stores the preset province and city codes and
 * starts the province load. A city tap reports the chosen pair to the selection listener.
 */
package com.valratia.view.area;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.bean.BankCityBean;
import com.valratia.bean.BankProvinceBean;
import com.valratia.core.util.LoggerUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.CommonMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Not a View itself: the constructor inflates the layout once, and the host places getView() in a
 * window. Row taps on either tab's list come to onItemClick, which branches on tabIndex.
 */
public class BankAddressSelector implements AdapterView.OnItemClickListener {
    private static final String TAG = "AddressSelector";
    private static final int INDEX_INVALID = -1;
    private static final int INDEX_TAB_PROVINCE = 0;
    private static final int INDEX_TAB_CITY = 1;
    private static final int INDEX_TAB_COUNTY = 2;
    private static final int INDEX_TAB_STREET = 3;
    private static final int WHAT_PROVINCES_PROVIDED = 0;
    private static final int WHAT_CITIES_PROVIDED = 1;
    private static final int WHAT_COUNTIES_PROVIDED = 2;
    private static final int WHAT_STREETS_PROVIDED = 3;
    private final LayoutInflater inflater;
    /**
     * Decides which list the ListView shows and which tab is disabled. It becomes the city tab
     * only when a non-empty city list arrives or the city tab is clicked.
     */
    private int tabIndex = 0;
    private OnDialogCloseListener dialogCloseListener;
    private OnBankAddressSelectedListener listener;
    // index of the selected province in provinces
    private int provinceIndex = INDEX_INVALID;
    // index of the selected city in cities
    private int cityIndex = INDEX_INVALID;
    private onSelectorAreaPositionListener selectorAreaPositionListener;
    private List<BankProvinceBean> provinces;
    private List<BankCityBean> cities;
    private Context context;
    /**
     * These hold colour resource ids, not colour values. A value of 0 means unset, and tab text is
     * recoloured only once both are non-zero.
     */
    private int selectedColor;
    private int unSelectedColor;
    private BankAddressSelector.CityAdapter cityAdapter;
    private BankAddressSelector.ProvinceAdapter provinceAdapter;
    private ListView listView;
    private View view;
    private View mViewIndicator;
    private LinearLayout mLlTab;
    private ProgressBar progressBar;
    private TextView mTvProvince, mTvCity;
    private ImageView mIvClose;

    /**
     * Inflates the views and builds the adapters but loads no data; both lists stay empty until
     * getSelectedArea starts the province load.
     */
    public BankAddressSelector(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initViews();
        initAdapters();
    }

    private void initViews() {
        // Inflated without a parent, so the root's layout_ attributes are not applied here and the
        // host decides the size.
        view = inflater.inflate(R.layout.dialog_bank_address_selector, null);
        progressBar = view.findViewById(R.id.pb_loading);
        mIvClose = view.findViewById(R.id.iv_close);
        listView = view.findViewById(R.id.lv_data);
        mViewIndicator = view.findViewById(R.id.view_indicator);

        mLlTab = view.findViewById(R.id.ll_tab);
        mTvProvince = view.findViewById(R.id.tv_province);
        mTvCity = view.findViewById(R.id.tv_city);
        // Tab clicks only swap the shown adapter and never fetch; the list forwards row taps to
        // onItemClick.
        mTvProvince.setOnClickListener(new OnProvinceTabClickListener());
        mTvCity.setOnClickListener(new OnCityTabClickListener());
        listView.setOnItemClickListener(this);
        mIvClose.setOnClickListener(new onCloseClickListener());

        // Moves the indicator under the province tab, since tabIndex starts at 0.
        updateIndicator();
    }

    /**
     * Takes a colour resource id, which is resolved with getResources().getColor each time the
     * tabs are recoloured.
     */
    public void setTextSelectedColor(int red) {
        this.selectedColor = red;
    }

    public void setTextUnSelectedColor(int color) {
        this.unSelectedColor = color;
    }

    public void setTextSize(float textSize) {
        mTvProvince.setTextSize(textSize);
        mTvCity.setTextSize(textSize);
    }

    public void setBackgroundColor(int bgColor) {
        // bgColor is a resource id; only the String overload of the indicator setter parses a
        // colour string instead.
        mLlTab.setBackgroundColor(context.getResources().getColor(bgColor));
    }


    public void setIndicatorBackgroundColor(int bgColor) {
        mViewIndicator.setBackgroundColor(context.getResources().getColor(bgColor));
    }

    public void setIndicatorBackgroundColor(String bgColor) {
        mViewIndicator.setBackgroundColor(Color.parseColor(bgColor));
    }


    private void initAdapters() {
        this.provinceAdapter = new BankAddressSelector.ProvinceAdapter();
        this.cityAdapter = new BankAddressSelector.CityAdapter();
    }

    private void updateIndicator() {
        // Posted to the view's queue rather than run at once, so the tab position and width are
        // read when the runnable runs. A tabIndex other than 0 or 1 leaves the indicator where it
        // is.
        view.post(new Runnable() {
            @Override
            public void run() {
                switch (tabIndex) {
                    case INDEX_TAB_PROVINCE:
                        buildIndicatorAnimatorTowards(mTvProvince).start();
                        break;
                    case INDEX_TAB_CITY:
                        buildIndicatorAnimatorTowards(mTvCity).start();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Slides the indicator from its current X to the tab's X while resizing it from its current
     * layout width to the tab's measured width. Both animations play together on one
     * fast-out-slow-in curve. The width is applied by rewriting the layout params on every frame.
     * For example, a 120px indicator moving to an 80px tab passes through the int widths between
     * 120 and 80 as it slides.
     */
    private AnimatorSet buildIndicatorAnimatorTowards(TextView tab) {
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator translation = ObjectAnimator.ofFloat(mViewIndicator, "X",
                new float[]{mViewIndicator.getX(), tab.getX()});
        animatorList.add(translation);

        final ViewGroup.LayoutParams params = mViewIndicator.getLayoutParams();
        ValueAnimator widthAnimation = ValueAnimator.ofInt(params.width, tab.getMeasuredWidth());
        widthAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.width = (Integer) animation.getAnimatedValue();
                mViewIndicator.setLayoutParams(params);
            }
        });
        animatorList.add(widthAnimation);
        AnimatorSet animation = new AnimatorSet();
        animation.setInterpolator(new FastOutSlowInInterpolator());
        animation.playTogether(animatorList);
        return animation;
    }


    /**
     * A tab is shown only when its list has items, so the city tab stays hidden until a non-empty
     * city reply arrives. The current tab is disabled, so tapping it again does nothing.
     */
    private void updateTabsVisibility() {
        mTvProvince.setVisibility(CommonMethod.notEmpty(provinces) ? View.VISIBLE : View.GONE);
        mTvCity.setVisibility(CommonMethod.notEmpty(cities) ? View.VISIBLE : View.GONE);
        mTvProvince.setEnabled(tabIndex != INDEX_TAB_PROVINCE);
        mTvCity.setEnabled(tabIndex != INDEX_TAB_CITY);
        if (selectedColor != 0 && unSelectedColor != 0) {
            updateTabTextColor();
        }
    }

    /**
     * Tabs other than the current one get selectedColor and the current one gets unSelectedColor.
     * For example, on the city tab the province text uses selectedColor.
     */
    private void updateTabTextColor() {
        if (tabIndex != INDEX_TAB_PROVINCE) {
            mTvProvince.setTextColor(context.getResources().getColor(selectedColor));
        } else {
            mTvProvince.setTextColor(context.getResources().getColor(unSelectedColor));
        }
        if (tabIndex != INDEX_TAB_CITY) {
            mTvCity.setTextColor(context.getResources().getColor(selectedColor));
        } else {
            mTvCity.setTextColor(context.getResources().getColor(unSelectedColor));
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (tabIndex) {
            case INDEX_TAB_PROVINCE:
                LoggerUtil.d(TAG, "INDEX_TAB_PROVINCE");
                BankProvinceBean province = provinceAdapter.getItem(position);
                // Picking a province drops the earlier city's code, name and index, so a later
                // report cannot pair the new province with the old city.
                provincePosition = position;
                mStrProvinceId = province.code;
                mTvProvince.setText(province.name);
                mTvCity.setText("请选择");
                mStrCityId = null;
                mStrCityName = null;
                // The request is sent before the list is cleared. This order is harmless because
                // the reply only reaches cities through a handler message, and the new request
                // number makes any reply to an earlier province be dropped.
                retrieveCitiesWith(province.code);
                cities = null;
                cityAdapter.notifyDataSetChanged();
                // Moving provinceIndex to the tapped row makes the adapter's check mark follow at
                // once. No selection callback fires for a province-only choice.
                provinceIndex = position;
                cityIndex = INDEX_INVALID;
                provinceAdapter.notifyDataSetChanged();
                break;

            case INDEX_TAB_CITY:
                // A city tap completes the choice. The indices are updated before callbackInternal
                // so it reads this city and the current province from the lists.
                BankCityBean city = cityAdapter.getItem(position);
                cityPosition = position;
                mStrCityId = city.code;
                mStrCityName = city.name;
                mTvCity.setText(city.name);
                cityIndex = position;
                cityAdapter.notifyDataSetChanged();
                callbackInternal();
                if (selectorAreaPositionListener != null) {
                    // Reports provinceIndex, the row in provinces, together with the tapped city
                    // row.
                    selectorAreaPositionListener.selectorAreaPosition(provinceIndex, cityPosition);
                }
                break;
        }
    }


    /**
     * Created with the looper of the thread that builds the selector, so every list swap and view
     * update runs there whichever thread sent the message. msg.obj carries the parsed list, which
     * is empty on any failure.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_PROVINCES_PROVIDED://省份
                    provinces = (List<BankProvinceBean>) msg.obj;
                    // Restores the check mark for a preset or earlier province by matching codes,
                    // ignoring case. The loop does not stop early, so if codes repeat the last
                    // match wins; with no match, provinceIndex keeps its earlier value.
                    if (!TextUtils.isEmpty(mStrProvinceId) && provinces != null && provinces.size() > 0) {
                        for (int i = 0; i < provinces.size(); i++) {
                            if (provinces.get(i).code.equalsIgnoreCase(mStrProvinceId)) {
                                provinceIndex = i;
                            }
                        }
                    }

                    provinceAdapter.notifyDataSetChanged();
                    listView.setAdapter(provinceAdapter);
                    // This runs only on the first province message after getSelectedArea was given
                    // a province. Clearing the flag keeps later province messages from refetching.
                    // The preset province's cities are fetched at once, and that reply checks the
                    // preset city through mStrCityId.
                    if (hasProvince) {
                        hasProvince = false;
                        cities = null;
                        cityAdapter.notifyDataSetChanged();
                        cityIndex = INDEX_INVALID;
                        LoggerUtil.d(TAG, "provinceCode=" + mStrProvinceId);
                        LoggerUtil.d(TAG, "provinceIndex=" + provinceIndex);
                        provinceAdapter.notifyDataSetChanged();
                        retrieveCitiesWith(mStrProvinceId);
                    }
                    break;
                case WHAT_CITIES_PROVIDED://城市
                    cities = (List<BankCityBean>) msg.obj;
                    // Uses the same code match as for provinces, so a preset or earlier chosen
                    // city keeps its check mark after the list reloads.
                    if (!TextUtils.isEmpty(mStrCityId) && cities != null && cities.size() > 0) {
                        for (int i = 0; i < cities.size(); i++) {
                            if (cities.get(i).getCode().equalsIgnoreCase(mStrCityId)) {
                                cityIndex = i;
                            }
                        }
                    }

                    cityAdapter.notifyDataSetChanged();
                    // An empty city list, which is also what any failure delivers, leaves the
                    // province list and tab on screen.
                    if (CommonMethod.notEmpty(cities)) {
                        listView.setAdapter(cityAdapter);
                        tabIndex = INDEX_TAB_CITY;
                    }
                    break;
                default:
                    break;
            }
            // Runs after every message, so tab visibility, the progress bar and the indicator
            // follow the lists just installed.
            updateTabsVisibility();
            updateProgressVisibility();
            updateIndicator();
            return true;
        }
    });

    /**
     * Shows the progress bar, then serves the cached province list if an earlier successful parse
     * filled it, and otherwise fetches. Either way the list arrives as a handler message, so both
     * cases pass through the same handler code.
     */
    private void retrieveProvinces() {
        this.progressBar.setVisibility(View.VISIBLE);

        if (mListProvinceData != null && mListProvinceData.size() > 0) {
            handler.sendMessage(Message.obtain(handler, WHAT_PROVINCES_PROVIDED, mListProvinceData));
        } else {
            requestProvinceData();
        }
    }

    /**
     * Cities are not cached, so each call fetches again. The bar shown here is hidden only once a
     * non-empty list is in the list view.
     */
    private void retrieveCitiesWith(String provinceCode) {
        this.progressBar.setVisibility(View.VISIBLE);
        requestCityData(provinceCode);
    }

    //回调
    private void callbackInternal() {
        // Passes null for a level with no list or no selection, so listeners must accept a null
        // province or city.
        if (listener != null) {
            BankProvinceBean province = null;
            if (provinces != null && provinceIndex != INDEX_INVALID) {
                province = provinces.get(provinceIndex);
            }

            BankCityBean city = null;
            if (cities != null && cityIndex != INDEX_INVALID) {
                city = cities.get(cityIndex);
            }
            listener.onAddressSelected(province, city);
        }
    }

    private void updateProgressVisibility() {
        // Hides the bar only when the adapter now shown has rows, so an empty reply leaves it
        // visible. Before any adapter is set, the bar is left as it is.
        final ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int count = adapter.getCount();
            progressBar.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * Returns the inflated root the host must place in a window; the dialog uses it as its content
     * view.
     */
    public View getView() {
        return view;
    }

    public OnBankAddressSelectedListener getOnAddressSelectedListener() {
        return listener;
    }

    public void setOnAddressSelectedListener(OnBankAddressSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        this.dialogCloseListener = listener;
    }

    public void setOnSelectorAreaPositionListener(onSelectorAreaPositionListener listener) {
        this.selectorAreaPositionListener = listener;
    }

    public interface OnDialogCloseListener {
        void dialogClose();
    }

    public interface onSelectorAreaPositionListener {
        void selectorAreaPosition(int provincePositon, int cityPosition);
    }

    /**
     * Switches back to the province list without refetching and scrolls to the checked row, if
     * there is one.
     */
    class OnProvinceTabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            tabIndex = INDEX_TAB_PROVINCE;
            listView.setAdapter(provinceAdapter);
            if (provinceIndex != INDEX_INVALID) {
                listView.setSelection(provinceIndex);
            }
            updateTabsVisibility();
            updateIndicator();
        }
    }

    /**
     * Shows the city list as last loaded; this tab is only visible when that list has rows.
     */
    class OnCityTabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            tabIndex = INDEX_TAB_CITY;
            listView.setAdapter(cityAdapter);
            if (cityIndex != INDEX_INVALID) {
                listView.setSelection(cityIndex);
            }
            updateTabsVisibility();
            updateIndicator();
        }
    }

    /**
     * Only notifies the listener; closing the window is up to it.
     */
    class onCloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (dialogCloseListener != null) {
                dialogCloseListener.dialogClose();
            }
        }
    }

    /**
     * Reads the outer provinces field directly, so the list changes by replacing that field and
     * calling notifyDataSetChanged. getItem expects a non-null list and a position within range.
     */
    class ProvinceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return provinces == null ? 0 : provinces.size();
        }

        @Override
        public BankProvinceBean getItem(int position) {
            return provinces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are reused through the holder stored in the tag, so text, enabled state and check
         * mark are set again for every row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_address_area, parent, false);
                holder = new Holder();
                holder.textView = convertView.findViewById(R.id.tv_name);
                holder.imageViewCheckMark = convertView.findViewById(R.id.iv_check);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            BankProvinceBean province = getItem(position);
            holder.textView.setText(province.name);

            // A row is checked when its code equals the selected province's code, ignoring case,
            // not when positions match. The checked row's text is disabled.
            boolean checked = provinceIndex != INDEX_INVALID
                    && provinces.get(provinceIndex).code.equalsIgnoreCase(province.code);
            holder.textView.setEnabled(!checked);
            holder.imageViewCheckMark.setVisibility(checked ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class Holder {
            TextView textView;
            ImageView imageViewCheckMark;
        }
    }

    /**
     * Mirrors ProvinceAdapter over the cities field, with the same reuse and check rules.
     */
    class CityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cities == null ? 0 : cities.size();
        }

        @Override
        public BankCityBean getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BankAddressSelector.CityAdapter.Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_address_area, parent, false);
                holder = new BankAddressSelector.CityAdapter.Holder();
                holder.textView = convertView.findViewById(R.id.tv_name);
                holder.imageViewCheckMark = convertView.findViewById(R.id.iv_check);
                convertView.setTag(holder);
            } else {
                holder = (BankAddressSelector.CityAdapter.Holder) convertView.getTag();
            }

            BankCityBean city = getItem(position);
            holder.textView.setText(city.name);

            // Compares codes the same way, so after a reload the row holding the chosen city's
            // code is checked.
            boolean checked = cityIndex != INDEX_INVALID
                    && cities.get(cityIndex).code.equalsIgnoreCase(city.code);
            holder.textView.setEnabled(!checked);
            holder.imageViewCheckMark.setVisibility(checked ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class Holder {
            TextView textView;
            ImageView imageViewCheckMark;
        }
    }


    /**
     * Hold the codes of the preset or last chosen province and city, which are used to find the
     * rows to check when a list arrives. The preset province code is also the one sent for the
     * first city fetch.
     */
    private String mStrProvinceId;
    private String mStrCityId;

    /**
     * Holds the province list from the last successful reply, so a later retrieveProvinces skips
     * the network.
     */
    private List<BankProvinceBean> mListProvinceData;
    private String mStrCityName;
    /**
     * provincePosition is set on a province tap and cityPosition on a city tap; hosts can read
     * both.
     */
    public int provincePosition, cityPosition;
    /**
     * Sent as aprValue with every city request; getSelectedArea sets it.
     */
    private String mStrAprValue;
    // Number of the latest city request; replies to earlier ones are ignored.
    private volatile int cityRequestSeq;

    /**
     * 请求省份数据
     */
    private void requestProvinceData() {

        HashMap<String, String> params = new HashMap<>();
        // The province request sends no parameters; city requests use the same path and add code
        // and aprValue.
        HgdApi.getRequestInstance().requestDataNew(mScProvince, params, "/api/v4/pingan/getBankRegion", "normal");
    }

    /**
     * A transport error still delivers an empty list, so the handler runs and the view refreshes.
     */
    private StringCallback mScProvince = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            Log.d(TAG, "province request error");
            ArrayList<BankProvinceBean> provinceList = new ArrayList<>();
            handler.sendMessage(Message.obtain(handler, WHAT_PROVINCES_PROVIDED, provinceList));
        }

        @Override
        public void onResponse(String response, int id) {
            parseProvinceData(response);
        }
    };

    /**
     * 解析省份数据
     */
    private void parseProvinceData(String response) {
        // Expects an object with a boolean success and an items array. A missing key, bad JSON or
        // a Gson failure falls to the catch and yields an empty list. Only a successful parse
        // fills the cache.
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean isSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                mListProvinceData = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<BankProvinceBean>>() {
                }.getType());
                handler.sendMessage(Message.obtain(handler, WHAT_PROVINCES_PROVIDED, mListProvinceData));
            } else {
                ArrayList<BankProvinceBean> provinceList = new ArrayList<>();
                handler.sendMessage(Message.obtain(handler, WHAT_PROVINCES_PROVIDED, provinceList));
            }
        } catch (Exception e) {
            ArrayList<BankProvinceBean> provinceList = new ArrayList<>();
            handler.sendMessage(Message.obtain(handler, WHAT_PROVINCES_PROVIDED, provinceList));
        }

    }

    /**
     * 请求城市数据
     */
    private void requestCityData(String provinceCode) {
        // Numbers each request, and a reply is passed on only if no later request has started. For
        // example, province A sends request 1 and then B sends 2; A's late reply carries 1 and is
        // dropped, so it cannot overwrite B's cities.
        final int seq = ++cityRequestSeq;
        HashMap<String, String> params = new HashMap<>();
        params.put("aprValue", mStrAprValue);
        params.put("code", "" + provinceCode);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (seq == cityRequestSeq) {
                    mScCity.onError(call, e, id);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (seq == cityRequestSeq) {
                    mScCity.onResponse(response, id);
                }
            }
        }, params, "/api/v4/pingan/getBankRegion", "normal");
    }

    /**
     * Only replies that passed the request-number check reach this callback, and errors again
     * yield an empty list.
     */
    private StringCallback mScCity = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ArrayList<BankCityBean> cityList = new ArrayList<>();
            handler.sendMessage(Message.obtain(handler, WHAT_CITIES_PROVIDED, cityList));
        }

        @Override
        public void onResponse(String response, int id) {
            parseCityData(response);
        }
    };

    /*
     * 解析城市数据
     */
    private void parseCityData(String response) {
        // Follows the same parsing rules as for provinces, except that the city list is not
        // cached.
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean isSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                List<BankCityBean> cityList = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<BankCityBean>>() {
                }.getType());
                handler.sendMessage(Message.obtain(handler, WHAT_CITIES_PROVIDED, cityList));
            } else {
                ArrayList<BankCityBean> cityList = new ArrayList<>();
                handler.sendMessage(Message.obtain(handler, WHAT_CITIES_PROVIDED, cityList));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ArrayList<BankCityBean> cityList = new ArrayList<>();
            handler.sendMessage(Message.obtain(handler, WHAT_CITIES_PROVIDED, cityList));
        }
    }


    /**
     * 判断已选地址
     */
    private boolean hasProvince;//判断是否有省份
    private boolean hasCity;//判断是否有城市

    /**
     * Loading starts only here. The method first logs the codes held before this call, then stores
     * aprValue for city requests. For each non-null bean it stores the code and shows the name; a
     * null bean leaves that level's earlier values. For example, passing province P and city C
     * loads provinces, checks P, loads P's cities, checks C and opens the city tab.
     */
    public void getSelectedArea(String aprValue, BankProvinceBean provinceBean, BankCityBean cityBean) {
        LoggerUtil.d("数据", "getSelectedArea省份id=" + mStrProvinceId);
        LoggerUtil.d("数据", "getSelectedArea城市id=" + mStrCityId);
        mStrAprValue = aprValue;
        if (provinceBean != null) {//判断是否有省份
            hasProvince = true;
            mStrProvinceId = provinceBean.getCode();
            mTvProvince.setText(provinceBean.getName());
        }
        if (cityBean != null) {//判断是否有城市
            hasCity = true;
            mStrCityId = cityBean.getCode();
            mStrCityName = cityBean.getName();
            mTvCity.setText(mStrCityName);
        }
        retrieveProvinces();
    }
}
