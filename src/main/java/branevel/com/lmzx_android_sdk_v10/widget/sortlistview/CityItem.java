package branevel.com.lmzx_android_sdk_v10.widget.sortlistview;

import android.widget.ImageView;

/** One row of the city list. selectedFlag "yes" marks the city as the chosen one. */
public class CityItem {
    private String areaName;
    private String areaCode;
    private String sortLetter;
    private String sortKey;
    private String pinyin;
    private String selectedFlag = "no";
    private ImageView chosenIcon;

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

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /** Pinyin with capitalised syllables, e.g. "BeiJing". */
    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSelectedFlag() {
        return selectedFlag;
    }

    public void setSelectedFlag(String selectedFlag) {
        this.selectedFlag = selectedFlag;
    }

    /** The check mark of a hot city's label, set for hot cities only. */
    public ImageView getChosenIcon() {
        return chosenIcon;
    }

    public void setChosenIcon(ImageView chosenIcon) {
        this.chosenIcon = chosenIcon;
    }

    @Override
    public String toString() {
        return areaName + "(" + areaCode + ")";
    }
}
