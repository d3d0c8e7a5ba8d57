/*
 * Shows bargain-activity goods in a RecyclerView and runs one shared once-a-second countdown for
 * all of them. setData works out each item's remaining milliseconds, replaces the list and starts
 * the ticker on handler. Each tick takes a second off every item and stores its formatted text.
 * notifyData then writes that text straight into the holders that bindType1 has registered. When a
 * registered item in status 2 or 3 drops below one second, the ticker stops and
 * mCallback.refreshAndJump gets that position. mCallback must be set before any item is clicked or
 * any timer runs out, and cancelAllTimers stops the ticker until the next setData.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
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

public class ShopCutGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ShopCutGoodsAdapter";

    /**
     * The list given to setData is kept by reference, not copied, so addData appends into the
     * caller's list. Each bean's countTime and time fields hold the ticker's state.
     */
    private List<CutAreaGoodsBean> mDataArrayList = new ArrayList<>();

    private Context mContext;

    private CutAreaGoodsCallback mCallback;

    public ShopCutGoodsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the adapter. Ticks, bean updates and view writes all run there.
     */
    Handler handler = new Handler();
    /**
     * Each tick shows the remaining time as it was before this tick, then takes one second off.
     * After that it schedules itself again and then refreshes visible timers.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < mDataArrayList.size(); i++) {
                long differTime = mDataArrayList.get(i).getCountTime();
                mDataArrayList.get(i).setTime(format(differTime));
                // Time is only subtracted while at least a second is left, so countTime never
                // goes negative. For example, 2500 shows 00:02 and becomes 1500, then shows 00:01
                // and becomes 500, then stays at 500.
                if (differTime >= 1000L) {
                    mDataArrayList.get(i).setCountTime(differTime - 1000L);
                }
            }
            // 对齐到下一个整秒再执行
            long updateTimeMillis = SystemClock.uptimeMillis();
            // For example, at uptime 12345 ms the next tick is 12345 + (1000 - 345) = 13000. At
            // exactly 13000 it is 14000, so the gap is never zero.
            long nextUpdateTimeMillis = updateTimeMillis + (1000 - (updateTimeMillis % 1000));
            // Posting before notifyData matters: if notifyData finds an expired item, its
            // removeCallbacksAndMessages cancels this very post and the countdown stops.
            handler.postAtTime(runnable, nextUpdateTimeMillis);
            notifyData();
        }
    };

    private void startTimeTask() {
        // Clearing the queue first stops a repeated setData from leaving two self-rescheduling
        // runnables, which would make each second count down twice.
        handler.removeCallbacksAndMessages(null);
        handler.post(runnable);
    }

    /**
     * Each item with both endTime and currentTime gets countTime = endTime - currentTime, so 65000
     * shows as 01:05 on the first tick. Items missing either keep their current countTime.
     * Clearing myViewHolderList drops registrations until rows are bound again, and the ticker
     * restarts at once.
     */
    public void setData(List<CutAreaGoodsBean> dataArrayList) {
        for (int i = 0; i < dataArrayList.size(); i++) {
            if (dataArrayList.get(i).getEndTime() != null && dataArrayList.get(i).getCurrentTime() != null) {
                dataArrayList.get(i).setCountTime(dataArrayList.get(i).getEndTime() - dataArrayList.get(i).getCurrentTime());
            }
        }
        this.mDataArrayList = dataArrayList;
        myViewHolderList.clear();
        startTimeTask();
    }

    /**
     * Works out countTime the same way, but neither notifies the adapter nor restarts the ticker.
     * A running ticker counts the new items down from its next tick, because it walks
     * mDataArrayList.
     */
    public void addData(List<CutAreaGoodsBean> dataArrayList) {
        for (int i = 0; i < dataArrayList.size(); i++) {
            if (dataArrayList.get(i).getEndTime() != null && dataArrayList.get(i).getCurrentTime() != null) {
                dataArrayList.get(i).setCountTime(dataArrayList.get(i).getEndTime() - dataArrayList.get(i).getCurrentTime());
            }
        }
        this.mDataArrayList.addAll(dataArrayList);
    }

    public void setCallback(CutAreaGoodsCallback callback) {
        this.mCallback = callback;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one layout, so viewType is ignored.
        View viewType1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_cut_goods, parent, false);
        return new MyViewHolder1(viewType1);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindType1((MyViewHolder1) holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    private void bindType1(MyViewHolder1 myHolder, int position) {
        LoggerUtil.d(TAG, "position=" + position);
        // The holder remembers its data index so notifyData can find its bean, and the contains
        // check keeps a recycled holder from being registered twice.
        myHolder.setDataPosition(position);
        if (!myViewHolderList.contains(myHolder)) {
            myViewHolderList.add(myHolder);
        }
        CutAreaGoodsBean item = mDataArrayList.get(position);
        if (!MyTextUtils.isEmpty(item.getPictureUrl())) {
            myHolder.mIvHead.setImageURI(item.getPictureUrl());
        } else {
            myHolder.mIvHead.setImageResource(R.drawable.default_list_fail);
        }
        myHolder.mTvLowPrice.setText("¥"+Arith.doubleToString(item.getLowestPrice()));
        myHolder.mTvStock.setText("库存："+item.getRemainStockNum());
        // Status 1 hides the timer and shows the original price. Statuses 2 and 3 show the
        // countdown and current price, and 4 shows the sold-out mask and hides the button. Any
        // other value changes none of these views, so a reused holder keeps what it showed before.
        switch (item.getCustomerActivityStatus()){
            case 1://待发起
                myHolder.mLlMaskRushOut.setVisibility(View.GONE);
                myHolder.mLlTimer.setVisibility(View.GONE);
                myHolder.mTvNowOrOriginalHint.setText("原价：");
                myHolder.mTvNowOrOriginal.setText("¥"+Arith.doubleToString(item.getOriginalPrice()));
                myHolder.mTvNowOrOriginal.setTextColor(Color.parseColor("#FF515151"));
                myHolder.mTvCutBtn.setVisibility(View.VISIBLE);
                myHolder.mTvCutBtn.setText("发起砍价");
                myHolder.mTvCutNum.setText("需要"+item.getRequiredNum()+"人就能砍到底价");
                break;
            case 2://进行中
                myHolder.mLlMaskRushOut.setVisibility(View.GONE);
                myHolder.mLlTimer.setVisibility(View.VISIBLE);
                myHolder.mTvTimeTitle.setText("距结束");
                myHolder.mTvTime.setText(item.getTime()+"");
                myHolder.mTvNowOrOriginalHint.setText("当前价：");
                myHolder.mTvNowOrOriginal.setText("¥"+Arith.doubleToString(item.getCurrentPrice()));
                myHolder.mTvNowOrOriginal.setTextColor(Color.parseColor("#FFF42E00"));
                myHolder.mTvCutBtn.setVisibility(View.VISIBLE);
                myHolder.mTvCutBtn.setText("找人帮砍");
                // Helpers still needed is requiredNum minus currentNum, so 5 required and 3 so far
                // gives 2.
                myHolder.mTvCutNum.setText("还需"+(item.getRequiredNum()-item.getCurrentNum())+"人就能砍到底价");
                break;
            case 3://降至底价
                myHolder.mLlMaskRushOut.setVisibility(View.GONE);
                myHolder.mLlTimer.setVisibility(View.VISIBLE);
                myHolder.mTvTimeTitle.setText("底价限时");
                myHolder.mTvTime.setText(item.getTime()+"");
                myHolder.mTvNowOrOriginalHint.setText("当前价：");
                myHolder.mTvNowOrOriginal.setText("¥"+Arith.doubleToString(item.getCurrentPrice()));
                myHolder.mTvNowOrOriginal.setTextColor(Color.parseColor("#FFF42E00"));
                myHolder.mTvCutBtn.setVisibility(View.VISIBLE);
                myHolder.mTvCutBtn.setText("立即购买");
                myHolder.mTvCutNum.setText("已有"+item.getActivityCount()+"人参与砍价");
                break;
            case 4://已抢完
                myHolder.mLlMaskRushOut.setVisibility(View.VISIBLE);
                myHolder.mLlTimer.setVisibility(View.GONE);
                myHolder.mTvNowOrOriginalHint.setText("原价：");
                myHolder.mTvNowOrOriginal.setText("¥"+Arith.doubleToString(item.getOriginalPrice()));
                myHolder.mTvNowOrOriginal.setTextColor(Color.parseColor("#FF515151"));
                myHolder.mTvCutBtn.setVisibility(View.GONE);
                myHolder.mTvCutNum.setText("已有"+item.getActivityCount()+"人参与砍价");
                break;
            default:
                break;

        }
        // The listener captures position at bind time and passes it to mCallback when the row is
        // tapped.
        myHolder.mClMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerUtil.d(TAG, "position=" + position);
                mCallback.goToDetail(position);
            }
        });

    }

    /**
     * Holders bound since the last setData, each carrying its data index. notifyData writes
     * countdown text into these directly instead of asking the adapter to rebind.
     */
    private List<MyViewHolder1> myViewHolderList = new ArrayList();

    private void notifyData() {
        for (int i = 0; i < myViewHolderList.size(); i++) {
            // Only statuses 2 and 3 show a timer, so only they are refreshed and only they can
            // trigger expiry.
            if (mDataArrayList.get(myViewHolderList.get(i).position).getCustomerActivityStatus() == 2
                    || mDataArrayList.get(myViewHolderList.get(i).position).getCustomerActivityStatus() == 3) {
                myViewHolderList.get(i).mTvTime.setText(mDataArrayList.get(myViewHolderList.get(i).position).getTime() + "");
                // Below 1000 ms the ticker has stopped subtracting, so this is the expiry point.
                // Clearing the handler stops further ticks, but the loop goes on, so each other
                // registered expired item also reaches refreshAndJump in this pass.
                if (mDataArrayList.get(myViewHolderList.get(i).position).getCountTime() < 1000L) {
                    LoggerUtil.d(TAG, "refreshAndJump notifyData=" + i);
                    LoggerUtil.d(TAG, "refreshAndJump position.getCountTime() =" + myViewHolderList.get(i).position  + ";" + mDataArrayList.get(myViewHolderList.get(i).position).getCountTime());
                    handler.removeCallbacksAndMessages(null);
                    mCallback.refreshAndJump(myViewHolderList.get(i).position);
                }
            }

        }
    }

    /* 毫秒转化为天、时、分、秒 */

    public static String format(long ms) {
        // Splits ms into whole days, hours, minutes and seconds, zero-padding each to two digits;
        // leftover milliseconds are not in the result. With days the text is dd天hh:mm:ss, with
        // hours but no days hh:mm:ss, otherwise mm:ss. For example 90061000 gives 01天01:01:01,
        // 3725000 gives 01:02:05 and 65000 gives 01:05.
        long day = ms / (24 * 60 * 60 * 1000);
        ms = ms - (day * (24 * 60 * 60 * 1000));
        long hour = ms / (60 * 60 * 1000);
        ms = ms - (hour * (60 * 60 * 1000));
        long minute = ms / (60 * 1000);
        ms = ms - (minute * (60 * 1000));
        long second = ms / 1000;
        ms = ms - (second * 1000);
        String dayStr = (day < 10 ? "0" + day : "" + day); // 天
        String hourStr = (hour < 10 ? "0" + hour : "" + hour); // 小时
        String minuteStr = (minute < 10 ? "0" + minute : "" + minute);// 分钟
        String secondStr = (second < 10 ? "0" + second : "" + second);// 秒
        String milliSecondStr = (ms < 10 ? "0" + ms : "" + ms);// 毫秒
        milliSecondStr = (ms < 100 ? "0" + milliSecondStr : "" + milliSecondStr);
        if (day > 0) {
            return dayStr + "天" + hourStr + ":" + minuteStr + ":" + secondStr;
        } else {
            if (hour > 0) {
                return hourStr + ":" + minuteStr + ":" + secondStr;
            } else {
                return minuteStr + ":" + secondStr;
            }
        }
    }

    /**
     * Stops the ticker by clearing every pending message on handler. Countdowns stay frozen until
     * setData starts it again.
     */
    public void cancelAllTimers() {
        if (runnable != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    public class MyViewHolder1 extends RecyclerView.ViewHolder {
        private SimpleDraweeView mIvHead;
        private LinearLayout mLlMaskRushOut;
        private LinearLayout mLlTimer;
        private TextView mTvTimeTitle;
        private TextView mTvTime;
        private TextView mTvLowPrice;
        private TextView mTvNowOrOriginalHint;
        private TextView mTvNowOrOriginal;
        private TextView mTvStock;
        private TextView mTvCutNum;
        private TextView mTvCutBtn;
        private ConstraintLayout mClMain;

        /**
         * Index into mDataArrayList, set by bindType1 and read by notifyData.
         */
        private int position;

        public MyViewHolder1(View itemView) {
            super(itemView);
            mClMain = itemView.findViewById(R.id.cl_main);
            mIvHead = itemView.findViewById(R.id.iv_content);
            mLlMaskRushOut = itemView.findViewById(R.id.ll_mask_rush_out);
            mLlTimer = itemView.findViewById(R.id.ll_timer);
            mTvTimeTitle = itemView.findViewById(R.id.tv_time_title);
            mTvTime = itemView.findViewById(R.id.tv_time);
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


}
