/*
 * Holds the image upload response: data carries file_url, the single result String, which stays
 * null if the response did not fill it.
 */
package com.dramevia.wk.model.bean.user;

import com.dramevia.wk.base.BaseBean;

/** 图片上传结果 */
public class UpPhotoBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String file_url;

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }
    }
}
