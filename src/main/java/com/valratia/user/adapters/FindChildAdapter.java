/*
 * Backs an AdapterView with a list of article records, showing each one's title, comment, like and
 * read counts and its image. setList copies incoming records into an internal list and notifies
 * observers. getView uses the ViewHolder pattern: it inflates and looks up views only when there
 * is no view to recycle, then reuses the holder stored in the view's tag.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.consumer.R;
import com.valratia.core.util.Constants;
import com.valratia.core.util.DispLengthUtil;
import com.valratia.user.db.orm.ArticleBean;
import com.valratia.user.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class FindChildAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter and refilled in place by setList, so callers' later changes to their
     * own list are not seen.
     */
    private List<ArticleBean> list = new ArrayList<>();

    public FindChildAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument keeps the current contents but still triggers a refresh. Any other list
     * replaces all items.
     */
    public void setList(List<ArticleBean> list) {
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so ids are not stable across setList calls.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        //优化ViewHolder
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            //找到填充器,并动态创建一个布局
            view = LayoutInflater.from(context).
                    inflate(R.layout.item_find_child, null);
            //查找界面控件
            holder.iv_pic = (ImageView) view.findViewById(R.id.iv_item_findchild);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_item_findchild_title);
            holder.tv_like = (TextView) view.findViewById(R.id.tv_item_findchild_like);
            holder.tv_read = (TextView) view.findViewById(R.id.tv_item_findchild_read);
            holder.tv_comment = (TextView) view.findViewById(R.id.tv_item_findchild_comment);
            //打包控件
            view.setTag(holder);
        } else {
            //拿holder
            holder = (ViewHolder) view.getTag();
        }

        // Items added through setList could be null, so binding is skipped for them.
        ArticleBean bean = (ArticleBean) getItem(i);
        if (bean != null) {
            holder.tv_title.setText(bean.getArticle_name());
            // Each count is followed by its label, such as 12 followed by the word for comments.
            holder.tv_comment.setText(bean.getArticle_comment_cnt()+"评论");
            holder.tv_like.setText(bean.getArticle_collect_cnt()+"喜欢");
            holder.tv_read.setText(bean.getArticle_read_cnt()+"阅读");
            // The image is loaded only when an image object is present, using its detail URL.
            if (bean.getArticle_img() != null) {
                int screenWidth = Constants.getScreenWidth();
                int dipToPx = DispLengthUtil.dipToPx(30);
                int dynamicWidth = screenWidth - dipToPx;
                GlideUtils.displayNativeWithUrl(holder.iv_pic,bean.getArticle_img().getDetail_url());
            }
        }

        return view;
    }

    /**
     * Holds the looked-up child views, so findViewById runs once per inflated row and not on every
     * bind.
     */
    static class ViewHolder {
        private ImageView iv_pic;
        private TextView tv_title, tv_read, tv_like, tv_comment;
    }

}
