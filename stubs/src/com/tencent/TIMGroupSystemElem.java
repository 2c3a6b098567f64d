// Stand-in for the Tencent IM SDK (com.tencent TIM*): a group system notice element.
package com.tencent;

public class TIMGroupSystemElem extends TIMElem {
    private final TIMGroupSystemElemType mSubtype;

    public TIMGroupSystemElem(TIMGroupSystemElemType subtype) {
        mSubtype = subtype;
    }

    public TIMGroupSystemElemType getSubtype() {
        return mSubtype;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }
}
