package com.valratia.view.indexlib.IndexBar.widget;

import android.text.TextUtils;

import com.valratia.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works out the pinyin and index tag of each row, and sorts rows by them.
 */
public class IndexBarDataHelper {
    /** Tag of rows whose text does not start with a letter; sorted last. */
    public static final String TAG_OTHER = "#";

    /**
     * Place names whose first character is read otherwise than its first dictionary reading
     * (e.g. 长 is "ZHANG" there, but 长沙 is "CHANGSHA").
     */
    private static final Map<String, String> NAME_READINGS = new HashMap<>();

    static {
        NAME_READINGS.put("长沙", "CHANGSHA");
        NAME_READINGS.put("长春", "CHANGCHUN");
        NAME_READINGS.put("长治", "CHANGZHI");
        NAME_READINGS.put("重庆", "CHONGQING");
        NAME_READINGS.put("厦门", "XIAMEN");
        NAME_READINGS.put("蚌埠", "BENGBU");
        NAME_READINGS.put("六安", "LUAN");
    }

    private final HanyuPinyinOutputFormat mFormat;

    public IndexBarDataHelper() {
        mFormat = new HanyuPinyinOutputFormat();
        mFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * Upper-case pinyin of the text: each Chinese character becomes its (first) reading, other
     * characters stay as they are. "杭州" gives "HANGZHOU".
     */
    private String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int start = 0;
        if (text.length() >= 2 && NAME_READINGS.containsKey(text.substring(0, 2))) {
            sb.append(NAME_READINGS.get(text.substring(0, 2)));
            start = 2;
        }
        for (int i = start; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (Exception e) {
                // not convertible: kept as it is below
            }
            if (readings != null && readings.length > 0) {
                sb.append(readings[0]);
            } else {
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }

    /**
     * Fills baseIndexPinyin and baseIndexTag of every row that needs pinyin.
     */
    IndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            if (!bean.isNeedToPinyin()) {
                continue;
            }
            String pinyin = toPinyin(bean.getTarget());
            bean.setBaseIndexPinyin(pinyin);
            String tag = pinyin.length() > 0 ? pinyin.substring(0, 1) : "";
            bean.setBaseIndexTag(tag.matches("[A-Z]") ? tag : TAG_OTHER);
        }
        return this;
    }

    /**
     * Fills pinyin and tags, then sorts: A to Z by pinyin, "#" rows last.
     */
    public IndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return this;
        }
        convert(datas);
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                boolean aOther = TAG_OTHER.equals(a.getBaseIndexTag());
                boolean bOther = TAG_OTHER.equals(b.getBaseIndexTag());
                if (aOther != bOther) {
                    return aOther ? 1 : -1;
                }
                return nullToEmpty(a.getBaseIndexPinyin()).compareTo(nullToEmpty(b.getBaseIndexPinyin()));
            }
        });
        return this;
    }

    private static String nullToEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }
}
