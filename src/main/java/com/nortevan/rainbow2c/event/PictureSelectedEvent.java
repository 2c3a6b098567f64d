/*
 * Wraps the list of chosen PhotoInfo items given at construction; the getter hands back that same
 * list reference.
 */
package com.nortevan.rainbow2c.event;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

/**
 * 携带所选图片列表
 */

public class PictureSelectedEvent {
  private List<PhotoInfo> mResultList;

  public List<PhotoInfo> getResultList() {
    return mResultList;
  }

    public PictureSelectedEvent(List<PhotoInfo> resultList) {
        mResultList = resultList;

    }
}
