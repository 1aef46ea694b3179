package com.welvador.activetest.holder;

/**
 * Three shared slots, one per browse site. A site thread writes its slot and a browse task reads
 * and clears it on another thread, so the slot is volatile.
 */
public class BrowseHolderHolder {
    private static final BrowseHolderHolder instance1 = new BrowseHolderHolder();
    private static final BrowseHolderHolder instance2 = new BrowseHolderHolder();
    private static final BrowseHolderHolder instance3 = new BrowseHolderHolder();
    private volatile BrowseHolder browseHolder;

    private BrowseHolderHolder() {
    }

    public static BrowseHolderHolder getInstance1() {
        return instance1;
    }

    public static BrowseHolderHolder getInstance2() {
        return instance2;
    }

    public static BrowseHolderHolder getInstance3() {
        return instance3;
    }

    public final BrowseHolder getBrowseHolder() {
        return browseHolder;
    }

    public final void setBrowseHolder(BrowseHolder browseHolder) {
        this.browseHolder = browseHolder;
    }
}
