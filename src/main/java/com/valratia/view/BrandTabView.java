package com.valratia.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valratia.user.bean.BrandBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Drop-down brand filter: a grid of brands, any number of which may be chosen. "确定" reports the
 * chosen ids and names, each joined with ","; "重置" clears the choice and reports empty strings.
 * The choice is kept, by id, when new brands arrive. A tap on the dimmed area below closes the
 * view without a choice.
 */
public class BrandTabView extends LinearLayout {

    private final TabNameAdapter mAdapter;
    private List<BrandBean> mBrands = new ArrayList<>();
    /** Ids of the chosen brands, in the order chosen. */
    private final Set<String> mSelectedIds = new LinkedHashSet<>();
    private ChooseLevelCallBack mChooseCallback;

    public BrandTabView(Context context) {
        this(context, null);
    }

    public BrandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;

        mAdapter = new TabNameAdapter(true, position -> {
            String id = String.valueOf(mBrands.get(position).getBrandId());
            if (!mSelectedIds.remove(id)) {
                mSelectedIds.add(id);
            }
            refresh();
        });
        RecyclerView grid = new RecyclerView(context);
        grid.setBackgroundColor(Color.WHITE);
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        grid.setAdapter(mAdapter);
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (260 * density)));

        LinearLayout buttons = new LinearLayout(context);
        TextView reset = button(context, "重置", Color.parseColor("#FF333333"), Color.parseColor("#FFF5F5F5"));
        reset.setOnClickListener(v -> {
            mSelectedIds.clear();
            refresh();
            if (mChooseCallback != null) {
                mChooseCallback.selectResult("", "");
            }
        });
        TextView confirm = button(context, "确定", Color.WHITE, Color.parseColor("#FFFF8A00"));
        confirm.setOnClickListener(v -> confirm());
        buttons.addView(reset, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        buttons.addView(confirm, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(buttons, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));

        View empty = new View(context);
        empty.setBackgroundColor(Color.parseColor("#66000000"));
        empty.setOnClickListener(v -> setVisibility(GONE));
        addView(empty, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setCallBack(ChooseLevelCallBack callback) {
        this.mChooseCallback = callback;
    }

    /** Shows the view with new brands; chosen brands that are no longer listed are dropped. */
    public void upData(List<BrandBean> brands) {
        mBrands = brands == null ? new ArrayList<>() : brands;
        Set<String> ids = new HashSet<>();
        for (BrandBean brand : mBrands) {
            ids.add(String.valueOf(brand.getBrandId()));
        }
        mSelectedIds.retainAll(ids);
        refresh();
        setVisibility(VISIBLE);
    }

    /** Shows the view again with the brands it has. */
    public void showTabView() {
        setVisibility(VISIBLE);
    }

    private void confirm() {
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String id : mSelectedIds) {
            for (BrandBean brand : mBrands) {
                if (String.valueOf(brand.getBrandId()).equals(id)) {
                    ids.add(id);
                    names.add(brand.getBrandName());
                    break;
                }
            }
        }
        if (mChooseCallback != null) {
            mChooseCallback.selectResult(TextUtils.join(",", ids), TextUtils.join(",", names));
        }
    }

    private void refresh() {
        List<String> names = new ArrayList<>();
        Set<Integer> selected = new HashSet<>();
        for (int i = 0; i < mBrands.size(); i++) {
            names.add(String.valueOf(mBrands.get(i).getBrandName()));
            if (mSelectedIds.contains(String.valueOf(mBrands.get(i).getBrandId()))) {
                selected.add(i);
            }
        }
        mAdapter.setNames(names, selected);
    }

    private static TextView button(Context context, String text, int textColor, int background) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(textColor);
        button.setBackgroundColor(background);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    public interface ChooseLevelCallBack {
        /**
         * @param brandId   chosen brand ids joined with ",", or "" when cleared
         * @param brandName their names joined with ",", or "" when cleared
         */
        void selectResult(String brandId, String brandName);
    }
}
