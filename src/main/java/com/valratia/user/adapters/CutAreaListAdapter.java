/*
 * Shows bargain goods in a RecyclerView and runs one shared countdown for all of them. setData
 * works out each bean's remaining milliseconds as end time minus current time, replaces the list
 * and starts a Handler loop. Each tick writes the formatted time into every bean, takes 1000 ms
 * off, reposts itself on the next whole second and pushes the new text straight into the holders
 * recorded during binding. When a status 2 or 3 item shown in a recorded holder falls under one
 * second, the loop stops and the callback's refreshAndJump gets that position. The callback must
 * be set before a click or an expiry reaches it.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.core.util.LoggerUtil;
import com.valratia.user.bean.CutAreaGoodsBean;
import com.valratia.user.callback.CutAreaGoodsCallback;
import com.valratia.utils.Arith;
import com.valratia.utils.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class CutAreaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CutAreaListAdapter";
    private Context mContext;
    /**
     * Holds the list given to setData itself, not a copy, so the timer's setTime and setCountTime
     * calls change the caller's beans; addData appends to it.
     */
    private List<CutAreaGoodsBean> mDataArrayList = new ArrayList<>();
    private CutAreaGoodsCallback mCallback;

    public CutAreaListAdapter(Context mContext) {
        this.mContext = mContext;

    }

    /**
     * Clearing every pending message first means a second setData restarts the loop instead of
     * running two ticks a second; post runs the first tick right away rather than after a second.
     */
    private void startTimeTask() {
        //防止重复执行
        handler.removeCallbacksAndMessages(null);
        //启动
        handler.post(runnable);
    }

    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the
     * adapter, and every tick runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * The text stored by setTime is formatted before the decrement, so the first tick shows the
     * full remaining time, while notifyData, run at the end, sees the already reduced count.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < mDataArrayList.size(); i++) {
                long countTime = mDataArrayList.get(i).getCountTime();
                mDataArrayList.get(i).setTime(format(countTime));
                // The value drops only while it is at least 1000 ms, so this loop never takes it
                // below zero. 1500 becomes 500 and then stays 500.
                if (countTime >= 1000) {
                    mDataArrayList.get(i).setCountTime(countTime - 1000);
                }
            }
            //1秒递归调用
            long now = SystemClock.uptimeMillis();
            // Rounds up to the next multiple of 1000 on the uptime clock: now 12345 gives 13000,
            // and now 13000 gives 14000, so a tick never reposts for the same instant and ticks
            // land on whole seconds even when one ran late.
            long next = now + (1000 - now % 1000);
            handler.postAtTime(runnable, next);
            // notifyData runs after the repost, so when it clears the handler the tick just posted
            // is removed too.
            notifyData();
        }
    };

    /**
     * Beans lacking an end or current time keep whatever count they already had. The holder list
     * is cleared because recorded positions index the old list; holders rejoin it when they are
     * bound again.
     */
    public void setData(List<CutAreaGoodsBean> dataArrayList) {
        for (int i = 0; i < dataArrayList.size(); i++) {
            if (dataArrayList.get(i).getEndTime() != null && dataArrayList.get(i).getCurrentTime() != null) {
                long currentTime = dataArrayList.get(i).getCurrentTime();
                long endTime = dataArrayList.get(i).getEndTime();
                // For example end 90000 and current 30000 give 60000 ms, shown as 01:00. An end
                // before the current time gives a negative count, which the tick never lowers and
                // notifyData treats as expired for status 2 or 3.
                dataArrayList.get(i).setCountTime(endTime - currentTime);
            }
        }
        mDataArrayList = dataArrayList;
        myViewHolderList.clear();
        startTimeTask();
    }

    /**
     * Appends without restarting the loop or clearing holders; a running loop picks the new beans
     * up on its next tick, and if the loop is stopped their counts stay as computed here.
     */
    public void addData(List<CutAreaGoodsBean> dataArrayList) {
        for (int i = 0; i < dataArrayList.size(); i++) {
            if (dataArrayList.get(i).getEndTime() != null && dataArrayList.get(i).getCurrentTime() != null) {
                long currentTime = dataArrayList.get(i).getCurrentTime();
                long endTime = dataArrayList.get(i).getEndTime();
                dataArrayList.get(i).setCountTime(endTime - currentTime);
            }
        }
        mDataArrayList.addAll(dataArrayList);
    }


    public void setCallback(CutAreaGoodsCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one layout and holder type exist, which onBindViewHolder relies on when it casts.
        MyViewHolder1 holder = new MyViewHolder1(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cut_goods_area, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindType1((MyViewHolder1) holder, i);
    }


    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    private void bindType1(MyViewHolder1 holder, int position) {
        LoggerUtil.d(TAG, "position=" + position);
        // The data index is stored on the holder because notifyData reads it on every tick; the
        // contains check keeps a recycled holder from being listed twice, and a rebound holder
        // simply gets its new position.
        holder.setDataPosition(position);
        if (!myViewHolderList.contains(holder))
            myViewHolderList.add(holder);
        CutAreaGoodsBean bean = mDataArrayList.get(position);

        if (!MyTextUtils.isEmpty(bean.getPictureUrl())) {
            holder.mIvHead.setImageURI(bean.getPictureUrl());
        } else {
            holder.mIvHead.setImageResource(R.drawable.default_list_fail);
        }
        holder.mTvGoodsName.setText("" + bean.getGoodsName());
        holder.mTvSpecName.setText(TextUtils.isEmpty(bean.getSkuName()) ? "" : bean.getSkuName());
        holder.mTvLowPrice.setText("¥" + Arith.doubleToString(bean.getLowestPrice()));
        holder.mTvStock.setText("库存：" + bean.getRemainStockNum());
        //根据当前活动的状态 返回底价，剩余时间，活动参与人数最少帮砍人数，截止时间距离
        switch (bean.getCustomerActivityStatus()) {
            case 1://未发起砍价
                holder.mLlMaskRushOut.setVisibility(View.GONE);
                holder.mLlTimer.setVisibility(View.GONE);
                holder.mTvNowOrOriginalHint.setText("原价：");
                holder.mTvNowOrOriginal.setText("¥" + Arith.doubleToString(bean.getOriginalPrice()));
                holder.mTvNowOrOriginal.setTextColor(Color.parseColor("#FF949494"));
                holder.mTvCutBtn.setVisibility(View.VISIBLE);
                holder.mTvCutBtn.setText("发起砍价");
                holder.mTvCutNum.setText("需要" + bean.getRequiredNum() + "人就能砍到底价");
                break;
            case 2://活动开始，底价未达到
                holder.mLlMaskRushOut.setVisibility(View.GONE);
                holder.mLlTimer.setVisibility(View.VISIBLE);
                holder.mTvTimeTitle.setText("距结束");
                // Shows the text the last tick stored; later ticks update mTvTime through
                // notifyData without rebinding.
                holder.mTvTime.setText("" + bean.getTime());
                holder.mTvNowOrOriginalHint.setText("当前价：");
                holder.mTvNowOrOriginal.setText("¥" + Arith.doubleToString(bean.getCurrentPrice()));
                holder.mTvNowOrOriginal.setTextColor(Color.parseColor("#FFF42E00"));
                holder.mTvCutBtn.setVisibility(View.VISIBLE);
                holder.mTvCutBtn.setText("找人帮砍");
                // Helpers still needed is required minus current count, for example 5 required and
                // 2 joined gives 3.
                holder.mTvCutNum.setText("还需" + (bean.getRequiredNum() - bean.getCurrentNum()) + "人就能砍到底价");
                break;
            case 3://活动开始，底价达到
                holder.mLlMaskRushOut.setVisibility(View.GONE);
                holder.mLlTimer.setVisibility(View.VISIBLE);
                holder.mTvTimeTitle.setText("底价限时");
                holder.mTvTime.setText("" + bean.getTime());
                holder.mTvNowOrOriginalHint.setText("当前价：");
                holder.mTvNowOrOriginal.setText("¥" + Arith.doubleToString(bean.getCurrentPrice()));
                holder.mTvNowOrOriginal.setTextColor(Color.parseColor("#FFF42E00"));
                holder.mTvCutBtn.setVisibility(View.VISIBLE);
                holder.mTvCutBtn.setText("立即购买");
                holder.mTvCutNum.setText("已有" + bean.getActivityCount() + "人参与砍价");
                break;
            case 4://活动结束
                holder.mLlMaskRushOut.setVisibility(View.VISIBLE);
                holder.mLlTimer.setVisibility(View.GONE);
                holder.mTvNowOrOriginalHint.setText("原价：");
                holder.mTvNowOrOriginal.setText("¥" + Arith.doubleToString(bean.getOriginalPrice()));
                holder.mTvNowOrOriginal.setTextColor(Color.parseColor("#FF949494"));
                // The button text is left unchanged here; statuses 1 to 3 set it again when a
                // recycled holder is reused.
                holder.mTvCutBtn.setVisibility(View.GONE);
                holder.mTvCutNum.setText("已有" + bean.getActivityCount() + "人参与砍价");
                break;
        }
        //条目View 点击事件
        holder.mClMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerUtil.d(TAG, "position=" + position);
                mCallback.goToDetail(position);
            }
        });


    }

    /**
     * Holders seen by bindType1 since the last setData, each at most once; the tick writes timer
     * text into them directly.
     */
    private List<MyViewHolder1> myViewHolderList = new ArrayList<>();

    /**
     * Looks up each recorded holder's bean by its stored position and refreshes the time only for
     * statuses 2 and 3. Trace: a count of 1500 shows 00:01, drops to 500, and here 500 is under
     * 1000, so all handler messages are removed and refreshAndJump fires. The loop keeps going
     * after that, so several expiring holders can each trigger refreshAndJump in one pass.
     */
    private void notifyData() {
        for (int i = 0; i < myViewHolderList.size(); i++) {
            if (mDataArrayList.get(myViewHolderList.get(i).position).getCustomerActivityStatus() == 2 || mDataArrayList.get(myViewHolderList.get(i).position).getCustomerActivityStatus() == 3) {
                myViewHolderList.get(i).mTvTime.setText("" + mDataArrayList.get(myViewHolderList.get(i).position).getTime());
                if(mDataArrayList.get(myViewHolderList.get(i).position).getCountTime()<1000){
                    LoggerUtil.d(TAG, "refreshAndJump notifyData=" + i);
                    LoggerUtil.d(TAG, "refreshAndJump position.getCountTime() =" + myViewHolderList.get(i).position+";"+mDataArrayList.get(myViewHolderList.get(i).position).getCountTime() );
                    handler.removeCallbacksAndMessages(null);
                    mCallback.refreshAndJump(myViewHolderList.get(i).position);
                }

            }
        }
    }

    /**
     * Caches the row's views once per inflated layout; position holds the data index set at bind
     * time and read by notifyData.
     */
    public class MyViewHolder1 extends RecyclerView.ViewHolder {
        private ConstraintLayout mClMain;
        private SimpleDraweeView mIvHead;

        private LinearLayout mLlMaskRushOut;
        private LinearLayout mLlTimer;
        private TextView mTvTimeTitle;
        private TextView mTvTime;
        private TextView mTvGoodsName;
        private TextView mTvSpecName;
        private TextView mTvLowPrice;
        private TextView mTvNowOrOriginalHint;
        private TextView mTvNowOrOriginal;
        private TextView mTvStock;
        private TextView mTvCutNum;
        private TextView mTvCutBtn;
        private int position;

        public MyViewHolder1(View itemView) {
            super(itemView);

            mClMain = itemView.findViewById(R.id.cl_main);
            mIvHead = itemView.findViewById(R.id.iv_content);

            mLlMaskRushOut = itemView.findViewById(R.id.ll_mask_rush_out);
            mLlTimer = itemView.findViewById(R.id.ll_timer);
            mTvTimeTitle = itemView.findViewById(R.id.tv_time_title);
            mTvTime = itemView.findViewById(R.id.tv_time);

            mTvGoodsName = itemView.findViewById(R.id.tv_name);
            mTvSpecName = itemView.findViewById(R.id.tv_spec_name);
            mTvLowPrice = itemView.findViewById(R.id.tv_low_price);
            mTvNowOrOriginalHint = itemView.findViewById(R.id.tv_original_price_hint);
            mTvNowOrOriginal = itemView.findViewById(R.id.tv_original_price);
            mTvStock = itemView.findViewById(R.id.tv_stock);
            mTvCutNum = itemView.findViewById(R.id.tv_cut_num);
            mTvCutBtn = itemView.findViewById(R.id.tv_stop);


        }

        private void setDataPosition(int position) {
            this.position = position;
        }

    }

    /**
     * Splits the milliseconds into days, hours, minutes and seconds by repeated subtraction and
     * pads each value below 10 with a leading zero; leftover milliseconds are not part of the
     * result. Leading units are dropped when zero: 65000 gives 01:05, 3661000 gives 01:01:01, and
     * 90061000 gives 01天01:01:01.
     */
    public static String format(long ms) {
        long ss = 1000;
        long mi = ss * 60;
        long hh = mi * 60;
        long dd = hh * 24;

        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        String strDay = day < 10 ? "0" + day : "" + day; //天
        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;//毫秒
        strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : "" + strMilliSecond;
        if (day > 0) {
            return strDay + "天" + strHour + ":" + strMinute + ":" + strSecond;
        } else if (hour > 0) {
            return strHour + ":" + strMinute + ":" + strSecond;
        } else {
            return strMinute + ":" + strSecond;
        }
    }

    /**
     * Removes every pending tick so the loop stops; only a later setData starts it again.
     */
    public void cancelAllTimers() {
        if (runnable != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
