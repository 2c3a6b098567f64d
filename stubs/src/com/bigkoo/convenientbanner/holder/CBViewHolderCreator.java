// Stand-in for com.bigkoo.convenientbanner.holder.CBViewHolderCreator (library not served by any registry).
package com.bigkoo.convenientbanner.holder;

/**
 * Makes one {@link Holder} per banner page. ConvenientBanner calls it once for every page it builds.
 */
public interface CBViewHolderCreator {
    /** Returns a new {@link Holder} for one page. */
    Object createHolder();
}
