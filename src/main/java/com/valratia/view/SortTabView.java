package com.valratia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valratia.user.bean.SearchLevelBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Drop-down category filter: first-level categories on the left, the third-level categories of
 * the one tapped on the right. Tapping a third-level category chooses it; "重置" clears the choice
 * (reported with -1 positions and no level). The choice is kept, by id, when new levels arrive.
 * A tap on the dimmed area below closes the view without a choice.
 */
public class SortTabView extends LinearLayout {

    private final TabNameAdapter mLeftAdapter;
    private final TabNameAdapter mRightAdapter;
    private List<SearchLevelBean> mLevels = new ArrayList<>();
    /** The first-level category shown on the right. */
    private int mLeftPos;
    /** Ids of the chosen first- and third-level categories, or null when none is chosen. */
    private String mSelectedLevelId;
    private String mSelectedThreeId;
    private ChooseLevelCallBack mChooseCallback;

    public SortTabView(Context context) {
        this(context, null);
    }

    public SortTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;

        LinearLayout panel = new LinearLayout(context);
        panel.setBackgroundColor(Color.WHITE);
        mLeftAdapter = new TabNameAdapter(false, position -> {
            mLeftPos = position;
            refresh();
        });
        mRightAdapter = new TabNameAdapter(false, this::onThreeLevelClick);
        RecyclerView left = list(context, mLeftAdapter);
        left.setBackgroundColor(Color.parseColor("#FFF5F5F5"));
        panel.addView(left, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        panel.addView(list(context, mRightAdapter), new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (300 * density)));

        TextView reset = new TextView(context);
        reset.setText("重置");
        reset.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        reset.setTextColor(Color.parseColor("#FF333333"));
        reset.setGravity(Gravity.CENTER);
        reset.setBackgroundColor(Color.parseColor("#FFF5F5F5"));
        reset.setOnClickListener(v -> {
            mSelectedLevelId = null;
            mSelectedThreeId = null;
            refresh();
            if (mChooseCallback != null) {
                mChooseCallback.selectResult(-1, null, -1);
            }
        });
        addView(reset, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));

        View empty = new View(context);
        empty.setBackgroundColor(Color.parseColor("#66000000"));
        empty.setOnClickListener(v -> setVisibility(GONE));
        addView(empty, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setCallBack(ChooseLevelCallBack callback) {
        this.mChooseCallback = callback;
    }

    /** Shows the view with new categories. null shows none. */
    public void upData(List<SearchLevelBean> levels) {
        mLevels = levels == null ? new ArrayList<>() : levels;
        mLeftPos = 0;
        for (int i = 0; i < mLevels.size(); i++) {
            if (String.valueOf(mLevels.get(i).getId()).equals(mSelectedLevelId)) {
                mLeftPos = i;
            }
        }
        refresh();
        setVisibility(VISIBLE);
    }

    /** Shows the view again with the categories it has. */
    public void showTabView() {
        setVisibility(VISIBLE);
    }

    private void onThreeLevelClick(int position) {
        SearchLevelBean level = mLevels.get(mLeftPos);
        mSelectedLevelId = String.valueOf(level.getId());
        mSelectedThreeId = String.valueOf(level.getOnThreeLevels().get(position).getId());
        refresh();
        if (mChooseCallback != null) {
            mChooseCallback.selectResult(mLeftPos, level, position);
        }
    }

    /** Marks the first-level category shown and, in it, the chosen third-level one. */
    private void refresh() {
        List<String> leftNames = new ArrayList<>();
        for (int i = 0; i < mLevels.size(); i++) {
            leftNames.add(String.valueOf(mLevels.get(i).getOneName()));
        }
        mLeftAdapter.setNames(leftNames, Collections.singleton(mLeftPos));

        List<String> rightNames = new ArrayList<>();
        Set<Integer> rightSelected = new HashSet<>();
        if (mLeftPos < mLevels.size() && mLevels.get(mLeftPos).getOnThreeLevels() != null) {
            SearchLevelBean level = mLevels.get(mLeftPos);
            boolean chosenLevel = String.valueOf(level.getId()).equals(mSelectedLevelId);
            for (int i = 0; i < level.getOnThreeLevels().size(); i++) {
                rightNames.add(String.valueOf(level.getOnThreeLevels().get(i).getThreeName()));
                if (chosenLevel && String.valueOf(level.getOnThreeLevels().get(i).getId()).equals(mSelectedThreeId)) {
                    rightSelected.add(i);
                }
            }
        }
        mRightAdapter.setNames(rightNames, rightSelected);
    }

    private static RecyclerView list(Context context, TabNameAdapter adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        return list;
    }

    public interface ChooseLevelCallBack {
        /**
         * @param childCheckPos  position of the first-level category, or -1 when cleared
         * @param levelInfo      that category, or null when cleared
         * @param threeLevelPos  position of the chosen one in levelInfo.getOnThreeLevels(), or -1
         */
        void selectResult(int childCheckPos, SearchLevelBean levelInfo, int threeLevelPos);
    }
}
