// Stand-in for the Tencent IM SDK (com.tencent TIM*): a custom element (bytes and a description).
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private byte[] mData = new byte[0];
    private String mDesc = "";

    public void setData(byte[] data) {
        mData = data;
    }

    public byte[] getData() {
        return mData;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getDesc() {
        return mDesc;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
