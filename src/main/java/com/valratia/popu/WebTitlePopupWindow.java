/*
 * Full-screen dropdown list of WebTitleBean names. It highlights the entry whose name matches the
 * current one and reports a tapped entry through ChooseCallback. Construction flips the triangle
 * icon to the up arrow, inflates and shows the popup, and wires the empty area to close it; any
 * dismissal resets the icon to the down arrow through onDismiss. The inner adapter keeps one
 * Boolean flag per item, and that flag decides the highlight color.
 */
package com.valratia.popu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.bean.WebTitleBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WebTitlePopupWindow {
    private Context mContext;
    private View mVBottomView;
    public PopupWindow popupWindow;
    private LayoutInflater inflater;
    private View mPaiXuTypeView;
    private RecyclerView mRvMain;
    /**
     * Name of the current selection; items with an equal name start highlighted.
     */
    private String mStrName;
    private TextView mTvName;
    private WebTitleAdapter mWebTitleAdapter;
    private List<WebTitleBean> mListWebTitleBean;
    private ChooseCallback mChooseCallback;
    private View mViewEmpty;
    /**
     * Must be non-null, because initWinDow and both close paths set its image without a check.
     */
    private ImageView mIvTriangle = null;

    public WebTitlePopupWindow(Context context, String mStrName, List<WebTitleBean> listWebTitleBean,TextView tvName, View view, ImageView ivTriangle) {
        this.mContext = context;
        this.mStrName = mStrName;
        this.mListWebTitleBean = listWebTitleBean;
        this.mTvName = tvName;
        this.mVBottomView = view;
        this.mIvTriangle = ivTriangle;
        initWinDow();
        setData();
        onClick();
    }

    public void setCallBack(ChooseCallback chooseCallback) {
        this.mChooseCallback = chooseCallback;
    }

    private void initWinDow() {
        // The icon turns to the up arrow as soon as the popup is built, and onDismiss turns it
        // back.
        mIvTriangle.setImageResource(R.mipmap.arrow_to_up);
        inflater = LayoutInflater.from(mContext.getApplicationContext());

        mPaiXuTypeView = inflater.inflate(R.layout.popuwindow_drop_down, null);
        popupWindow = new PopupWindow(mPaiXuTypeView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mRvMain = (RecyclerView) mPaiXuTypeView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
        mViewEmpty = mPaiXuTypeView.findViewById(R.id.view_empty);
    }

    private void setData() {
        mWebTitleAdapter = new WebTitleAdapter(mContext, mListWebTitleBean);
        mRvMain.setAdapter(mWebTitleAdapter);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);//设置PopupWindow可触摸
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvTriangle.setImageResource(R.mipmap.arrow_to_bottom);
            }
        });
        // Outside touches do not dismiss, so the view_empty area and the list items are what close
        // the popup.
        popupWindow.setOutsideTouchable(false);//设置非PopupWindow区域不可触摸
        popupWindow.showAsDropDown(mVBottomView, 0, 0);
    }

    private void onClick() {
        mViewEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mIvTriangle.setImageResource(R.mipmap.arrow_to_bottom);
            }
        });
    }

    private class WebTitleAdapter extends CommonAdapter<WebTitleBean> {
        /**
         * One flag per item, in list order; true selects the highlight color in convert.
         */
        private List<Boolean> isClicksFaceValue;

        /**
         * Built once from the list at construction, so the list must not grow afterwards or
         * get(position) in convert runs past the end. A null or empty mStrName leaves every flag
         * false, and if several items share the name, all of them are marked.
         */
        private void initData(List<WebTitleBean> list) {
            isClicksFaceValue = new ArrayList<Boolean>();
            for (int i = 0; i < list.size(); i++) {
                isClicksFaceValue.add(i, false);
                if (!TextUtils.isEmpty(mStrName) && mStrName.equals(list.get(i).getName())) {
                    isClicksFaceValue.set(i, true);
                }
            }
        }


        public WebTitleAdapter(Context context, List<WebTitleBean> mListWebTitleBean) {
            super(context, R.layout.item_web_title, mListWebTitleBean);
            initData(mListWebTitleBean);

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, WebTitleBean item, final int position) {
            // Prefixing an empty string turns a null name into the text null instead of failing.
            holder.setText(R.id.tv_name, "" + item.getName());
            if (isClicksFaceValue.get(position)) {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#E85555"));
            } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#ff303030"));
            }


            myViewClick(holder, item, position);
        }

        /**
         * A tap clears every flag and then sets the tapped one, so exactly one item is
         * highlighted; tapping index 2 of four leaves false, false, true, false. The list is then
         * redrawn, the choice goes to mChooseCallback (which must already be set), and the popup
         * closes.
         */
        public void myViewClick(final ViewHolder holder, final WebTitleBean item, final int position) {
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < isClicksFaceValue.size(); i++) {
                        isClicksFaceValue.set(i, false);
                    }
                    isClicksFaceValue.set(position, !isClicksFaceValue.get(position));
                    notifyDataSetChanged();
                    mChooseCallback.myXuanZeResult(item);
                    popupWindow.dismiss();
                }
            });
        }

    }


}
