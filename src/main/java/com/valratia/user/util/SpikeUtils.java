/*
 * Turns flash-sale session records into tab titles of the form "time|state", one for each
 * recognised session, in input order.
 */
package com.valratia.user.util;

import com.valratia.user.bean.SpikeTimeBean;

import java.util.ArrayList;
import java.util.List;

public class SpikeUtils {
    /**
     * 获取秒杀场次标题
     */
    public static List<String> getSpikeTitle(List<SpikeTimeBean> data) {
        List<String> title = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Codes 1 to 5 map to 08:00, 12:00, 18:00, 20:00 and 22:00; any other code adds
            // nothing, so the result can be shorter than data and indexes need not line up.
            switch (data.get(i).getSpikeTime()) {
                case 1:
                    // Status 0 gives "即将开始" and any other status gives "正在秒杀"; for example, code 3
                    // with status 1 gives "18:00|正在秒杀".
                    title.add("08:00|" + (data.get(i).getStatus() == 0 ? "即将开始" : "正在秒杀"));
                    break;
                case 2:
                    title.add("12:00|" + (data.get(i).getStatus() == 0 ? "即将开始" : "正在秒杀"));
                    break;
                case 3:
                    title.add("18:00|" + (data.get(i).getStatus() == 0 ? "即将开始" : "正在秒杀"));
                    break;
                case 4:
                    title.add("20:00|" + (data.get(i).getStatus() == 0 ? "即将开始" : "正在秒杀"));
                    break;
                case 5:
                    title.add("22:00|" + (data.get(i).getStatus() == 0 ? "即将开始" : "正在秒杀"));
                    break;
            }
        }
        return title;
    }
}
