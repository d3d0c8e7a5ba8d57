/*
 * Binds a list of server address strings to rows with a label and a delete button, sending taps to
 * one listener. Because the list is shared with the owning dialog, its edits show up once the
 * adapter is notified or rows are rebound. Click handlers fetch the holder's live adapter position
 * and hand it, with the matching string, to onItemClick or onDel.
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

public class ServerDialogAdapter extends RecyclerView.Adapter<ServerDialogAdapter.ViewHolder> {
    /**
     * The dialog's own list, kept by reference and edited by the dialog directly.
     */
    private List<String> datas;
    private OnItemClickListener onItemClickListener;

    public ServerDialogAdapter(List<String> datas, OnItemClickListener onItemClickListener) {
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
            tv = itemView.findViewById(R.id.item_server_url_tv_name);
            mBtnDel = itemView.findViewById(R.id.item_server_url_btn_delete);

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_item_server_url, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tv.setText(datas.get(position));
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int current = holder.getAdapterPosition();
                // Taps on a row that has no adapter position, such as one being removed, are
                // dropped.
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
        // A null list is reported as empty.
        return datas == null ? 0 : datas.size();
    }
}
