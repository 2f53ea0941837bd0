/*
 * Bean for the city-list answer; only "data" is mapped, so any other key the gateway sends has no
 * field here.
 */
package branevel.com.lmzx_android_sdk_v10.bean.response;

import java.util.List;

/** The gateway's city list (types 111 and 4): {"data": [{"areaName", "areaCode", "sortLetter"}, ...]}. */
public class InsuCityResp {
    /**
     * Null when the answer has no "data" array; each entry is one city.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String areaName;
        private String areaCode;
        /**
         * Stored as sent; nothing here derives it from areaName.
         */
        private String sortLetter;

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getSortLetter() {
            return sortLetter;
        }

        public void setSortLetter(String sortLetter) {
            this.sortLetter = sortLetter;
        }
    }
}
