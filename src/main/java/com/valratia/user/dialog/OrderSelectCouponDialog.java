/*
 * Shows a bottom dialog where the user picks at most one coupon, red packet or platform subsidy
 * for an order, depending on the type string COUPON, REDPACKET or PLATFORM. Each public
 * constructor sets the tab titles and two list adapters, then sends two requests to the same
 * endpoint through one shared request bean: one for usable items and one for unusable items. The
 * usable reply becomes a flat list with the earlier chosen id preselected. The unusable reply is
 * split into this-store and other-store groups, each led by a String header row. Ticking a
 * checkbox keeps a single selection, updates the note line and stores the bean that the confirm
 * button hands to the ChooseCallback.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.CouponResultBean;
import com.valratia.user.bean.RequestCouponBean;
import com.valratia.utils.Arith;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

// 传递参数对象 RequestCouponBean


/**
 * 订单选择优惠券的dialog。
 * 需要根据优惠券，红包，补贴 三种情况，设置不同的布局
 */

public class OrderSelectCouponDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the chosen bean on confirm; it must be set through setCouponCallBack before the
     * confirm button is tapped, because onClick calls it without a check.
     */
    private ChooseCallback chooseCallback;
    public void setCouponCallBack(ChooseCallback chooseCallback) {
        this.chooseCallback = chooseCallback;
    }

    private TextView mTvTitle;
    private ImageView mIvClose;
    private LinearLayout mLlableUse, mLlUnableUse;
    private TextView mTvCouponable, mTvCouponUnable;
    private View mLineLeft, mLineRight;
    private TextView mTvSelectNote, mTvConfirm;

    private LinearLayout mLlUse, mLlUnuse;
    private RecyclerView mRvUseCoupon, mRvUnuseCoupon;

    private CouponAdapter mUseCouponAdapter;
    private CouponAdapter mUnuseCouponAdapter;

    /**
     * Request body shared by both list requests. getCouponList overwrites its type and state and
     * serializes it at once, so the two calls do not mix. In the bean-taking constructor this
     * field holds the caller's own object, whose fields are therefore changed.
     */
    private RequestCouponBean couponBean = new RequestCouponBean();
    /**
     * Value handed over on confirm: the preselected or last tapped usable bean, or this empty bean
     * if neither happened.
     */
    private CouponResultBean resultBean = new CouponResultBean();
    /**
     * Both lists are List<Object> because the unusable one mixes String header rows with beans;
     * the usable one holds only CouponResultBean items.
     */
    private List<Object> useCouponList = new ArrayList<>();
    private List<Object> unUseCouponList = new ArrayList<>();

    /**
     * Scratch groups filled by parserUnUseCouponInfo: beans whose store id equals mLongShopId, and
     * all the others.
     */
    private List<CouponResultBean> storeUseList = new ArrayList<>();
    private List<CouponResultBean> storeunUseList = new ArrayList<>();


    // 这里需要类型判断 COUPON REDPACKET PLATFORM
    private String couponType;
    /**
     * Earlier chosen ids per type, 0 when none was given; only the one matching couponType is used
     * for preselection.
     */
    private long mLongShopId, mLongCouponId, mLongRedpacketId, mLongSubsidyId;


    /**
     * Only inflates and binds views. The public constructors must set couponType before calling
     * initData, which switches on it. requestWindowFeature has to run before setContentView, since
     * Android rejects window features once content is set.
     */
    private OrderSelectCouponDialog(Context context, int themeResId) {
        super(context, themeResId);
        View mContentView = View.inflate(context, R.layout.dialog_order_select_coupon, null);
        initView(mContentView);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(mContentView);

    }

    /**
     * 显示适用的优惠券
     *
     * @param context       上下文
     * @param typeId        优惠类型
     * @param id            店铺id
     * @param id2           选中状态优惠券id
     */
    public OrderSelectCouponDialog(Context context, String typeId, long id, long id2) {
        // typeId must not be null, because a switch on a null String throws. Only the coupon id is
        // recorded here: the red packet and subsidy ids stay 0, and the request body stays the
        // default bean with only type and state filled in. mLongShopId is then used only to split
        // the unusable list.
        this(context, R.style.DialogStyleBottom);
        this.couponType = typeId;
        mLongShopId = id;
        mLongCouponId = id2;
        initData();
        // 查询可用优惠券
        getCouponList("usable", useCallBack);
        // 查询不可用优惠券
        getCouponList("unusable", unUseCallBack);
    }

    /**
     * 根据请求参数对象显示适用的优惠券
     *
     * @param typeId            优惠类型
     * @param requestCouponBean 请求参数，含店铺id及已选中的各类型id
     */
    public OrderSelectCouponDialog(Context mContext, String typeId, RequestCouponBean requestCouponBean) {
        this(mContext, R.style.DialogStyleBottom);
        this.couponType = typeId;
        mLongShopId = requestCouponBean.getShopId();
        // A null id becomes 0, so with no earlier choice nothing is preselected unless the server
        // returns an item whose id is 0.
        mLongCouponId = (requestCouponBean.getCouponId() != null ? requestCouponBean.getCouponId() : 0l);
        mLongRedpacketId = (requestCouponBean.getRedPacketId() != null ? requestCouponBean.getRedPacketId() : 0l);
        mLongSubsidyId = (requestCouponBean.getSubsidyId() != null ? requestCouponBean.getSubsidyId() : 0l);
        couponBean = requestCouponBean;
        initData();
        getCouponList("usable", useCallBack);
        getCouponList("unusable", unUseCallBack);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the dialog to the bottom and stretches it to the display width; the edited
        // attributes are written back with setAttributes so they take effect.
        getWindow().setGravity(Gravity.BOTTOM); //设置弹出窗口的位置
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();    //设置dialog的宽度为当前手机屏幕的宽度
        getWindow().setAttributes(p);
    }

    private void initView(View mContentView) {
        mTvTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        mIvClose = (ImageView) mContentView.findViewById(R.id.iv_close);

        mLlableUse = (LinearLayout) mContentView.findViewById(R.id.ll_able);
        mTvCouponable = (TextView) mContentView.findViewById(R.id.tv_use_coupon);
        mLineLeft = mContentView.findViewById(R.id.line_left);

        mLlUnableUse = (LinearLayout) mContentView.findViewById(R.id.ll_unable);
        mTvCouponUnable = (TextView) mContentView.findViewById(R.id.tv_no_use_coupon);
        mLineRight = mContentView.findViewById(R.id.line_right);

        mTvSelectNote = (TextView) mContentView.findViewById(R.id.tv_select_note);

        mLlUse = (LinearLayout) mContentView.findViewById(R.id.ll_use_coupon);
        mRvUseCoupon = (RecyclerView) mContentView.findViewById(R.id.rv_use_coupon);
        mLlUnuse = (LinearLayout) mContentView.findViewById(R.id.ll_un_use_coupon);
        mRvUnuseCoupon = (RecyclerView) mContentView.findViewById(R.id.rv_un_use_coupon);

        mTvConfirm = (TextView) mContentView.findViewById(R.id.tv_confirm);


        // The close icon, both tab headers and the confirm button all route to this dialog's
        // onClick.
        mIvClose.setOnClickListener(this);
        mLlableUse.setOnClickListener(this);
        mLlUnableUse.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initData() {

        // A type string outside the three cases matches nothing and leaves the layout's own texts
        // in place.
        switch (couponType) {
            case "COUPON":
                mTvTitle.setText("优惠券");
                mTvCouponable.setText("可用优惠券");
                mTvCouponUnable.setText("不可用优惠券");
                break;
            case "REDPACKET":
                mTvTitle.setText("红包");
                mTvCouponable.setText("可用红包");
                mTvCouponUnable.setText("不可用红包");
                break;
            case "PLATFORM":
                mTvTitle.setText("平台补贴");
                mTvCouponable.setText("可用平台补贴");
                mTvCouponUnable.setText("不可用平台补贴");
                break;
        }

        // Each adapter gets its state string: "usable" cards show a checkbox, "unusable" cards
        // hide it.
        mUseCouponAdapter = new CouponAdapter(getContext(), "usable");
        mRvUseCoupon.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds 10dp on every side of each card; see ItemDecoration.
        mRvUseCoupon.addItemDecoration(new ItemDecoration(getContext()));
        mRvUseCoupon.setAdapter(mUseCouponAdapter);

        mUnuseCouponAdapter = new CouponAdapter(getContext(), "unusable");
        mRvUnuseCoupon.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvUnuseCoupon.addItemDecoration(new ItemDecoration(getContext()));
        mRvUnuseCoupon.setAdapter(mUnuseCouponAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            // Tab switch: shows one list and hides the other, then swaps the colours so the active
            // label is dark with a coloured underline and the other is grey with a white line.
            case R.id.ll_able:
                mLlUse.setVisibility(View.VISIBLE);
                mLlUnuse.setVisibility(View.GONE);
                // 改变优惠券的背景
                mTvCouponable.setTextColor(Color.parseColor("#333333"));
                mLineLeft.setBackgroundColor(Color.parseColor("#004B8E"));

                mTvCouponUnable.setTextColor(Color.parseColor("#999999"));
                mLineRight.setBackgroundColor(Color.parseColor("#ffffff"));

                break;
            case R.id.ll_unable:
                mLlUse.setVisibility(View.GONE);
                mLlUnuse.setVisibility(View.VISIBLE);
                mTvCouponable.setTextColor(Color.parseColor("#999999"));
                mLineLeft.setBackgroundColor(Color.parseColor("#ffffff"));

                mTvCouponUnable.setTextColor(Color.parseColor("#333333"));
                mLineRight.setBackgroundColor(Color.parseColor("#004B8E"));
                break;
            // Hands over resultBean even when nothing was picked, in which case it is the empty
            // bean from the field initializer.
            case R.id.tv_confirm:

                chooseCallback.myXuanZeResult(resultBean);
                dismiss();

                break;
        }
    }

    /**
     * 根据优惠券状态，获取对应状态的优惠券
     *
     * @param couponState
     * @param stringCallback
     */
    private void getCouponList(String couponState, StringCallback stringCallback) {
        // The shared bean gets type and state and is turned into JSON right away, so the second
        // call's changes come after the first string is built. The reply goes to the given
        // callback.
        Gson gson = new Gson();
        couponBean.setType(couponType);
        couponBean.setCouponState(couponState);
        String params = gson.toJson(couponBean);
        HgdApi.getRequestInstance().requestDataWithJson(stringCallback, params,
                "/api/v4/newCoupon/getCouponListByOrder", "normal");
    }

    /**
     * 可用优惠券的 回调
     */
    private StringCallback useCallBack = new StringCallback() {
        // Successful replies fill the usable list. Errors are ignored, so the tab simply stays
        // empty.
        @Override
        public void onResponse(String response, int id) {
            parserUseCouponInfo(response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    };


    /**
     * 不可用优惠券的 回调
     */
    private StringCallback unUseCallBack = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parserUnUseCouponInfo(response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    };

    /**
     * Expects a JSON object with a boolean "success", an "items" array and, on failure, a
     * "message" shown as a toast. Any parse error is printed and dropped, leaving the list
     * unchanged.
     */
    private void parserUseCouponInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<CouponResultBean> resultBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<CouponResultBean>>() {
                }.getType());
                // A null or empty item list changes nothing and shows no message.
                if (null != resultBeans && resultBeans.size() > 0) {
                    // 设置当前已使用的各类型优惠券
                    for (CouponResultBean bean : resultBeans) {
                        // Example: with type REDPACKET and mLongRedpacketId 42, the item with id
                        // 42 is flagged as selected.
                        switch (couponType) {
                            case "COUPON":
                                if (bean.getId() == mLongCouponId) {
                                    bean.setSelect(true);
                                }
                                break;
                            case "REDPACKET":
                                if (bean.getId() == mLongRedpacketId) {
                                    bean.setSelect(true);
                                }
                                break;
                            case "PLATFORM":
                                if (bean.getId() == mLongSubsidyId) {
                                    bean.setSelect(true);
                                }
                                break;
                        }
                        // Items the server already flagged count too; if several are selected, the
                        // last one in the list becomes resultBean.
                        if (bean.isSelect()) resultBean = bean;
                    }
                    // Appends instead of replacing; the adapter gets this same list object and is
                    // then told to redraw.
                    useCouponList.addAll(resultBeans);
                    mUseCouponAdapter.setData(useCouponList);
                    mUseCouponAdapter.notifyDataSetChanged();
                }
            } else {
                UIUtil.showToast(getContext(), jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据优惠类型，对当前店铺可用、不可用的优惠券进行分类展示。
     *
     * @param response
     */
    private void parserUnUseCouponInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<CouponResultBean> resultBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<CouponResultBean>>() {
                }.getType());
                if (null != resultBeans && resultBeans.size() > 0) {

                    for (CouponResultBean bean : resultBeans) {
                        // The store id is compared with equals against the boxed shop id; a match
                        // goes into the this-store group.
                        if (bean.getStoreId().equals(mLongShopId)) {
                            storeUseList.add(bean);
                        } else {
                            storeunUseList.add(bean);
                        }
                    }

                    // 不可用-本店可用
                    if (storeUseList.size() > 0) {
                        switch (couponType) {
                            case "COUPON":
                                unUseCouponList.add("本店可用优惠");
                                break;
                            case "REDPACKET":
                                unUseCouponList.add("本店可用红包");
                                break;
                            case "PLATFORM":
                                unUseCouponList.add("本店可用平台补贴");
                                break;
                        }
                        unUseCouponList.addAll(storeUseList);
                    }
                    // 不可用-本店不可用
                    if (storeunUseList.size() > 0) {
                        switch (couponType) {
                            case "COUPON":
                                unUseCouponList.add("本店不可用优惠");
                                break;
                            case "REDPACKET":
                                unUseCouponList.add("本店不可用红包");
                                break;
                            case "PLATFORM":
                                unUseCouponList.add("本店不可用平台补贴");
                                break;
                        }
                        unUseCouponList.addAll(storeunUseList);
                    }

                    mUnuseCouponAdapter.setData(unUseCouponList);
                    mUnuseCouponAdapter.notifyDataSetChanged();
                }
            } else {
                UIUtil.showToast(getContext(), jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 优惠券列表适配器
     */
    public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int VIEW_TYPE_TITLE = 1;
        public static final int VIEW_TYPE_GOODS = 2;

        private List<Object> mData = new ArrayList<>();
        private Context mContext;
        private String couponState;


        public CouponAdapter(Context mContext, String couponState) {
            this.mContext = mContext;
            this.couponState = couponState;
        }

        /**
         * Keeps the caller's list reference, so the caller fills that list and then calls
         * notifyDataSetChanged.
         */
        private void setData(List<Object> data) {
            this.mData = data;
        }

        /**
         * Any element that is neither a bean nor a String maps to -1, for which onCreateViewHolder
         * builds no holder.
         */
        @Override
        public int getItemViewType(int position) {
            if (isGroupShop(position)) {
                return VIEW_TYPE_GOODS;
            } else if (isGroupTitle(position)) {
                return VIEW_TYPE_TITLE;
            } else {
                return -1;
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_TITLE:
                    View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_title_layout, parent, false);
                    holder = new MyViewHolder1(view1);
                    break;
                case VIEW_TYPE_GOODS:
                    View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_coupon_layout, parent, false);
                    holder = new MyViewHolder2(view2);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder class mirrors the view type chosen in getItemViewType, so each row is
            // bound by the matching method.
            if (holder instanceof MyViewHolder1) {
                bindType1((MyViewHolder1) holder, position);
            } else if (holder instanceof MyViewHolder2) {
                bindType2((MyViewHolder2) holder, position);
            }
        }

        ///////////////////////////////////////////////////////////////////////////
        // 适配器
        ///////////////////////////////////////////////////////////////////////////

        /**
         * 绑定分组标题
         *
         * @param holder1
         * @param position
         */
        private void bindType1(MyViewHolder1 holder1, int position) {
            String title = (String) mData.get(position);
            holder1.mTvTitle.setText(title);
        }

        /**
         * 绑定优惠券详情
         *
         * @param holder2
         * @param position
         */
        private void bindType2(MyViewHolder2 holder2, int position) {
            // The card's left background follows couponType; an unknown type leaves the recycled
            // view's previous background.
            final CouponResultBean itemBean = (CouponResultBean) mData.get(position);
            // 判断优惠券的类型
            switch (couponType) {
                case "COUPON":
                    holder2.mLlLeft.setBackgroundResource(R.drawable.bg_card_coupon_left);
                    break;
                case "REDPACKET":
                    holder2.mLlLeft.setBackgroundResource(R.drawable.bg_card_red_packet_left);
                    break;
                case "PLATFORM":
                    holder2.mLlLeft.setBackgroundResource(R.drawable.bg_card_platform_left);
                    break;
            }
            holder2.mTvMoney.setText("" + Arith.doubleToString(itemBean.getMoney()));
            // A null or zero limit shows the no-threshold label; otherwise the formatted limit
            // goes into the "满%1$s可用" template.
            if (itemBean.getLimitMoney() == null || itemBean.getLimitMoney() == 0d) {
                holder2.mTvLimitMoney.setText("无门槛");
            } else {
                holder2.mTvLimitMoney.setText(String.format("满%1$s可用", Arith.doubleToString(itemBean.getLimitMoney())));
            }

            holder2.mTvCouponDesc.setText(itemBean.getDesc() == null ? "" : itemBean.getDesc());

            holder2.mTvUnUsableDesc.setText(itemBean.getUnusableDesc() == null ? "" : itemBean.getUnusableDesc());

            // Dated items convert their start and end strings to timestamps and then to
            // year-month-day strings joined by an em dash; long-valid items show a fixed label
            // instead.
            if (!itemBean.isLongValid()) {
                long start = MyTimeZoneUtil.getDataToTimestamp(itemBean.getUseStartTime());
                long end = MyTimeZoneUtil.getDataToTimestamp(itemBean.getUseEndTime());
                String starT = MyTimeZoneUtil.getYMDTime(start);
                String endT = MyTimeZoneUtil.getYMDTime(end);
                holder2.mTvDate.setText(starT + "\u2014" + endT);
            } else {
                holder2.mTvDate.setText("长期有效");
            }

            // APP and MINI together give the combined label, either one alone gives its own label,
            // and a null or empty list clears the text; a non-empty list with neither value sets
            // no text here.
            if (null != itemBean.getChannels() && itemBean.getChannels().size() > 0) {
                if (itemBean.getChannels().contains("APP") && itemBean.getChannels().contains("MINI")) {
                    holder2.mTvChannel.setText("APP/微信小程序可用");
                } else if (itemBean.getChannels().contains("APP")) {
                    holder2.mTvChannel.setText("APP可用");
                } else if (itemBean.getChannels().contains("MINI")) {
                    holder2.mTvChannel.setText("微信小程序可用");
                }
            } else {
                holder2.mTvChannel.setText("");
            }

            // Only the usable tab shows the checkbox and reacts to taps.
            holder2.mCbCoupon.setVisibility(couponState.equals("usable") ? View.VISIBLE : View.GONE);

            if (couponState.equals("usable")) {
                holder2.mCbCoupon.setChecked(itemBean.isSelect());
                if (itemBean.isSelect()) {
                    // Parsing already makes a preselected bean the confirm result, and binding it
                    // keeps it so.
                    resultBean = itemBean;
                }
                // itemSelect applies the checkbox state to this item and clears all others, and
                // notifyDataSetChanged rebinds every row so the other boxes uncheck. resultBean
                // takes this bean whether it was checked or unchecked; its select flag records
                // which. The note line then shows the count and the amount.
                holder2.mCbCoupon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemSelect(position, holder2.mCbCoupon.isChecked());
                        notifyDataSetChanged();
                        resultBean = itemBean;
                        isShowRemark(itemBean.isSelect(), itemBean);
                    }
                });
            }

        }

        /**
         * 根据用户的选择判断，是否显示选择了多少优惠券。
         *
         * @param isSelect
         * @param couponBeanCouponBean
         */
        private void isShowRemark(boolean isSelect, CouponResultBean couponBeanCouponBean) {
            // Builds HTML text: when selected, a count of 1 and the amount wrapped in a font
            // colour tag, which Html.fromHtml turns into a coloured span; otherwise a fixed count
            // of 0 and 0.00. The note becomes visible on the first tap and stays visible.
            String selectResult = "";
            switch (couponType) {
                case "COUPON":
                    if (isSelect) {
                        selectResult = "已选中优惠券1张，共抵扣 <font color=\"#EA5504\">\u00a5" + Arith.doubleToString(couponBeanCouponBean.getMoney()) + "</font>";
                    } else {
                        selectResult = "已选中优惠券0张，共抵扣\u00a50.00";
                    }
                    break;
                case "REDPACKET":
                    if (isSelect) {
                        selectResult = "已选中红包1张，共抵扣 <font color=\"#EA5504\">\u00a5" + Arith.doubleToString(couponBeanCouponBean.getMoney()) + "</font>";
                    } else {
                        selectResult = "已选中红包0张，共抵扣\u00a50.00";
                    }
                    break;
                case "PLATFORM":
                    if (isSelect) {
                        selectResult = "已选中平台补贴1张，共抵扣 <font color=\"#EA5504\">\u00a5" + Arith.doubleToString(couponBeanCouponBean.getMoney()) + "</font>";
                    } else {
                        selectResult = "已选中平台补贴0张，共抵扣\u00a50.00";
                    }
                    break;
            }

            mTvSelectNote.setVisibility(View.VISIBLE);
            mTvSelectNote.setText(Html.fromHtml(selectResult));
        }

        /**
         * 判断bean
         *
         * @param position
         * @return
         */
        private boolean isGroupShop(int position) {
            // True for coupon beans, which are drawn as card rows.
            Object data = mData.get(position);
            if (data instanceof CouponResultBean) {
                return true;
            }
            return false;
        }

        /**
         * 判断bean
         *
         * @param position
         * @return
         */
        private boolean isGroupTitle(int position) {
            // True for String entries, which are drawn as group headers.
            Object data = mData.get(position);
            if (data instanceof String) {
                return true;
            }
            return false;
        }

        /**
         * 实现单选
         *
         * @param itemIndex
         * @param state
         */
        private void itemSelect(int itemIndex, boolean state) {
            // Keeps a single choice. Example: with three beans, checking index 1 gives flags
            // false, true, false, and unchecking it leaves all false. The instanceof test looks at
            // the tapped element, so the casts on the other indices rely on the list holding only
            // beans, as the usable list does.
            boolean select = state;
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(itemIndex) instanceof CouponResultBean) {
                    if (i == itemIndex) {
                        ((CouponResultBean) mData.get(i)).setSelect(select);
                    } else {
                        ((CouponResultBean) mData.get(i)).setSelect(false);
                    }
                }
            }

        }

        /**
         * 标题视图
         */
        public class MyViewHolder1 extends ViewHolder {

            /**
             * Header text, filled from the String entry in bindType1.
             */
            private TextView mTvTitle;

            /**
             * Passes the adapter's context to the library ViewHolder along with the inflated
             * header row.
             */
            public MyViewHolder1(View itemView) {
                super(CouponAdapter.this.mContext, itemView);
                mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }

        /**
         * 优惠券视图
         */
        public class MyViewHolder2 extends ViewHolder {

            private LinearLayout mLlLeft;
            private TextView mTvMoney, mTvLimitMoney, mTvCouponDesc, mTvUnUsableDesc, mTvDate, mTvChannel;
            private CheckBox mCbCoupon;

            /**
             * Looks up every view of the card row once, so bindType2 only sets values on them.
             */
            public MyViewHolder2(View itemView) {
                super(CouponAdapter.this.mContext, itemView);
                mLlLeft = (LinearLayout) itemView.findViewById(R.id.ll_left);
                mTvMoney = (TextView) itemView.findViewById(R.id.tv_money);
                mTvLimitMoney = (TextView) itemView.findViewById(R.id.tv_limit_money);
                mTvCouponDesc = (TextView) itemView.findViewById(R.id.tv_card_desc);
                mTvUnUsableDesc = (TextView) itemView.findViewById(R.id.tv_un_usable);
                mTvDate = (TextView) itemView.findViewById(R.id.tv_use_date);
                mTvChannel = (TextView) itemView.findViewById(R.id.tv_channel);
                mCbCoupon = (CheckBox) itemView.findViewById(R.id.cb_coupon);
            }
        }
    }

    /**
     * 优惠券列表的间距
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {

        private Context mContext;

        public ItemDecoration(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The same 10dp is added on every side, so two neighbouring cards end up 20dp apart
            // vertically (10 below one plus 10 above the next).
            outRect.left = DensityUtils.dip2px(mContext, 10);
            outRect.right = DensityUtils.dip2px(mContext, 10);
            outRect.top = DensityUtils.dip2px(mContext, 10);
            outRect.bottom = DensityUtils.dip2px(mContext, 10);
        }
    }
}
