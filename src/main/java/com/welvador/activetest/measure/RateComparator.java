/*
 * Raw Comparator that casts both arguments to DataHolder and orders them by ascending rate, so
 * sorting puts the lowest rate first; any other argument type throws ClassCastException.
 */
package com.welvador.activetest.measure;

import com.welvador.nvcore.bean.DataHolder;

import java.util.Comparator;

public final class RateComparator implements Comparator {
    @Override
	public final int compare(Object obj1, Object obj2) {
        DataHolder item1=(DataHolder)obj1;
        DataHolder item2=(DataHolder)obj2;
        if(item1.getRate() > item2.getRate()){
            return 1;
        }else if(item1.getRate() < item2.getRate()){
            return -1;
        } else {
            return 0;
        }
    }

}
