/*
 * Comparator for sorting the city rows into the order the letter headers and side index expect.
 */
package branevel.com.lmzx_android_sdk_v10.widget.sortlistview;

import java.util.Comparator;

/** Orders cities by sort letter ("#" last), then by pinyin, ignoring case. */
public class PinyinComparator implements Comparator<CityItem> {
    @Override
    public int compare(CityItem a, CityItem b) {
        boolean aHash = "#".equals(a.getSortLetter());
        boolean bHash = "#".equals(b.getSortLetter());
        if (aHash != bHash) {
            return aHash ? 1 : -1;
        }
        // Plain compareTo, so case matters here, unlike the pinyin step; e.g. "A" sorts before
        // "B".
        int byLetter = a.getSortLetter().compareTo(b.getSortLetter());
        if (byLetter != 0) {
            return byLetter;
        }
        // String.valueOf turns a null pinyin into "null", so a row without pinyin sorts instead of
        // throwing.
        return String.valueOf(a.getPinyin()).compareToIgnoreCase(String.valueOf(b.getPinyin()));
    }
}
