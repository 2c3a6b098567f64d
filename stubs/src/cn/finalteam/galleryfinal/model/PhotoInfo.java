// Stand-in for cn.finalteam.galleryfinal.model.PhotoInfo (library not served by any registry).
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

/** One picked picture: the absolute path of its file. */
public class PhotoInfo implements Serializable {
    private final String mPhotoPath;

    public PhotoInfo(String photoPath) {
        mPhotoPath = photoPath;
    }

    public String getPhotoPath() {
        return mPhotoPath;
    }
}
