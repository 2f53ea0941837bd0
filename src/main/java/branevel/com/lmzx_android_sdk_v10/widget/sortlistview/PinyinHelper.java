package branevel.com.lmzx_android_sdk_v10.widget.sortlistview;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Pinyin of city names, with capitalised syllables ("北京" gives "BeiJing"). Characters in the
 * table below (those of the gateway's cities) give their full syllable; another hanzi gives its
 * initial from its GB2312 code (level-1 hanzi are in pinyin order); letters and digits stay as
 * they are; anything else is left out.
 */
public class PinyinHelper {
    private static final String TABLE = "北bei京jing上shang海hai深shen圳zhen广guang州zhou杭hang天tian津jin"
            + "重chong庆qing成cheng都du武wu汉han南nan苏su西xi安an长chang沙sha郑zheng青qing岛dao济ji"
            + "沈shen阳yang大da连lian厦xia门men福fu合he肥fei昆kun明ming昌chang宁ning贵gui石shi家jia"
            + "庄zhuang太tai原yuan哈ha尔er滨bin春chun波bo无wu锡xi东dong莞guan佛fo山shan泸lu兰lan乌wu"
            + "鲁lu木mu齐qi呼hu和he浩hao特te口kou拉la萨sa银yin川chuan温wen珠zhu惠hui市shi";
    /** First GB2312 code of each initial a..z (none for i, u, v), and the end of level 1. */
    private static final int[] GB_STARTS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119,
            48119, 49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52698, 52698,
            52980, 53689, 54481, 55290};
    private static PinyinHelper instance;
    private final Map<Character, String> syllables = new HashMap<>();

    private PinyinHelper() {
        for (int i = 0; i < TABLE.length(); ) {
            char hanzi = TABLE.charAt(i++);
            int start = i;
            while (i < TABLE.length() && TABLE.charAt(i) >= 'a' && TABLE.charAt(i) <= 'z') {
                i++;
            }
            String s = TABLE.substring(start, i);
            syllables.put(hanzi, Character.toUpperCase(s.charAt(0)) + s.substring(1));
        }
    }

    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    public String toPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String syllable = syllables.get(c);
            if (syllable != null) {
                sb.append(syllable);
            } else if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else if (c >= 0x4e00 && c <= 0x9fa5) {
                char initial = gbInitial(c);
                if (initial != 0) {
                    sb.append(initial);
                }
            }
        }
        return sb.toString();
    }

    private static char gbInitial(char c) {
        byte[] b;
        try {
            b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        } catch (RuntimeException e) {
            return 0;
        }
        if (b.length != 2) {
            return 0;
        }
        int code = (b[0] & 0xff) << 8 | (b[1] & 0xff);
        for (int i = 25; i >= 0; i--) {
            if (code >= GB_STARTS[i] && code < GB_STARTS[26]) {
                return (char) ('A' + i);
            }
        }
        return 0;
    }
}
