/*
 * Binds a list of web address strings to rows that each have a label and a delete button, and
 * forwards taps to a single listener. The list is held by reference, so changes the owning dialog
 * makes are what the next binds display. Each click handler reads the holder's current adapter
 * position at click time and passes it, with the string at that index, to onItemClick or onDel.
 */
package com.alverix.selectserver.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.consumer.R;

import java.util.List;

public class NetDialogAdapter extends RecyclerView.Adapter<NetDialogAdapter.ViewHolder> {
    /**
     * Not copied; the owning dialog adds to and removes from this same list object.
     */
    private List<String> datas;
    private NetDialogAdapter.OnItemClickListener onItemClickListener;

    public NetDialogAdapter(List<String> datas, NetDialogAdapter.OnItemClickListener onItemClickListener) {
        this.datas = datas;
        this.onItemClickListener = onItemClickListener;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String url);

        void onDel(View view, int position, String url);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        Button mBtnDel;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.item_net_url_tv_name);
            mBtnDel = itemView.findViewById(R.id.item_net_url_btn_delete);

        }
    }

    @NonNull
    @Override
    public NetDialogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_item_net_url, parent, false);
        return new NetDialogAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NetDialogAdapter.ViewHolder holder, final int position) {
        holder.tv.setText(datas.get(position));
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int current = holder.getAdapterPosition();
                // Clicks that arrive while the row has no adapter position, such as during its
                // removal, are ignored.
                if (onItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(holder.itemView, current, datas.get(current));
                }
            }
        });
        holder.mBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int current = holder.getAdapterPosition();
                if (onItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    onItemClickListener.onDel(holder.itemView, current, datas.get(current));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return datas == null ? 0 : datas.size();
    }
}
