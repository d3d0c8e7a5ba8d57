/*
 * Renders a flat list of trade bill rows in which month header rows and bill rows are mixed; each
 * row's type field chooses which of two holders is created and bound. Data comes in through
 * setData as the caller's own list. Clicks go to the callback set with setCallback, headers to
 * groupContentClick and bills to childContentClick, each with the row's current adapter position.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;
import com.valratia.user.bean.SellerTradeBillItem;
import com.valratia.user.callback.SellerTradeBillCallback;
import com.valratia.utils.Arith;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Trade bills under month headers. Each row's type field picks its view: SECTION rows show the
 * month, ITEM rows one bill. Clicks go to the callback with the row position.
 */
public class TradeBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty, but setData may replace it with null, which getItemCount reports as zero rows.
     */
    private List<SellerTradeBillItem> mDataList = new ArrayList<>();
    private SellerTradeBillCallback mCallback;
    /**
     * One formatter per adapter, used only while binding; it shows month, day, hour and minute,
     * without the year.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    public TradeBillAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list; the caller notifies.
     */
    public void setData(List<SellerTradeBillItem> dataList) {
        this.mDataList = dataList;
    }

    public void setCallback(SellerTradeBillCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for positions below getItemCount, so a null list never reaches this line.
        return mDataList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Only SECTION gets the header layout; every other type value falls through to the bill
        // layout.
        if (viewType == SellerTradeBillItem.SECTION) {
            return new GroupHolder(inflater.inflate(R.layout.item_trade_bill_group, parent, false));
        }
        return new BillHolder(inflater.inflate(R.layout.item_trade_bill, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        SellerTradeBillItem item = mDataList.get(position);
        if (holder instanceof GroupHolder) {
            ((GroupHolder) holder).mTvGroupName.setText(item.groupName);
            // The listener reads getAdapterPosition at click time rather than the bound position,
            // so a row that has moved since binding reports where it is now; setCallback must have
            // been called before any row is clicked.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.groupContentClick(holder.getAdapterPosition());
                }
            });
        } else {
            BillHolder billHolder = (BillHolder) holder;
            // A null type description shows as empty text rather than "null".
            billHolder.mTvType.setText(item.getTypeDesc() == null ? "" : item.getTypeDesc());
            // The server's signed text ("+12.00") wins; without it the bare amount is shown.
            String money = item.getMoneyText();
            if (TextUtils.isEmpty(money)) {
                money = item.getTradeMoney() == null ? "" : Arith.doubleToString(item.getTradeMoney());
            }
            billHolder.mTvMoney.setText(money);
            // getCreateTime is taken as epoch milliseconds.
            billHolder.mTvTime.setText(mSdf.format(new Date(item.getCreateTime())));
            // Blank unless both the pay mode and its text are present.
            billHolder.mTvMode.setText(item.getPayMode() == null || item.getPayMode().getText() == null ? "" : item.getPayMode().getText());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.childContentClick(holder.getAdapterPosition());
                }
            });
        }
    }

    private static class GroupHolder extends RecyclerView.ViewHolder {
        TextView mTvGroupName;

        GroupHolder(View itemView) {
            super(itemView);
            mTvGroupName = itemView.findViewById(R.id.tv_group_name);
        }
    }

    private static class BillHolder extends RecyclerView.ViewHolder {
        TextView mTvType;
        TextView mTvMoney;
        TextView mTvTime;
        TextView mTvMode;

        BillHolder(View itemView) {
            super(itemView);
            mTvType = itemView.findViewById(R.id.tv_trade_type);
            mTvMoney = itemView.findViewById(R.id.tv_trade_money);
            mTvTime = itemView.findViewById(R.id.tv_trade_time);
            mTvMode = itemView.findViewById(R.id.tv_trade_mode);
        }
    }
}
