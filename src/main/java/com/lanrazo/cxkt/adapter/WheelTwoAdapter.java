/*
 * Adapts a list of strings to the picker library's WheelAdapter by handing count, lookup and
 * search to the list.
 */
package com.lanrazo.cxkt.adapter;

import com.bigkoo.pickerview.adapter.WheelAdapter;

import java.util.List;

/**
 * 滚轮的字符串列表
 */
public class WheelTwoAdapter implements WheelAdapter<String> {
    private List<String> items;

    public WheelTwoAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        return items.get(index);
    }

    @Override
    public int indexOf(String o) {
        // Returns -1 when the string is not in the list, as List.indexOf does.
        return items.indexOf(o);
    }
}
