/*
 * Runs CityChoseAct against the gateway stub. setUp starts the stub, points lmzx.gateway at it and
 * collects into received every answer published under the picker's observer key; tearDown undoes
 * all three, so each test starts clean. open starts the activity with the insurance and city
 * extras a caller passes, and waits until the list has loaded. The tests cover the social-security
 * list with its side bar and search, a failed list load, and a hot-city pick in the housing-fund
 * list.
 */
package branevel.com.lmzx_android_sdk_v10.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import branevel.com.lmzx_android_sdk_v10.R;
import branevel.com.lmzx_android_sdk_v10.bean.response.CityPlaceHold;
import branevel.com.lmzx_android_sdk_v10.util.callback.ObservableManager;
import branevel.com.lmzx_android_sdk_v10.widget.sortlistview.CityItem;
import branevel.com.lmzx_android_sdk_v10.widget.sortlistview.SideBar;
import stubs.gateway.GatewayServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J33: the city picker against the gateway stub, started as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class CityChoseActTest {
    private GatewayServer gateway;
    /**
     * Filled by the observer callback. Tests poll it with waitFor because answers arrive only
     * after network work.
     */
    private final List<Object> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        gateway = GatewayServer.start(0);
        System.setProperty("lmzx.gateway", gateway.url());
        ObservableManager.getInstance().registerObserver("NewInsuLogin", received::add);
    }

    @After
    public void tearDown() {
        ObservableManager.getInstance().removeObserver("NewInsuLogin");
        System.clearProperty("lmzx.gateway");
        gateway.stop();
    }

    private CityChoseAct open(String insurance, String city) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityChoseAct.class)
                .putExtra("insurance", insurance).putExtra("city", city);
        CityChoseAct act = Robolectric.buildActivity(CityChoseAct.class, intent).setup().get();
        ListView list = act.findViewById(R.id.country_lvcountry);
        waitFor(() -> list.getAdapter() != null);
        return act;
    }

    /**
     * Polls the condition for up to ten seconds and fails the test with "timed out" once the
     * deadline passes. Each round runs pending main-looper tasks, then sleeps 20 ms so background
     * work can finish. An interrupt becomes an AssertionError.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Leaves out position 0, the header, and the last position, the footer; the rest are city rows
     * in list order.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 1; i < list.getCount() - 1; i++) {
            names.add(((CityItem) list.getItemAtPosition(i)).getAreaName());
        }
        return names;
    }

    @Test
    public void socialSecurityListSearchAndPick() {
        // An empty insurance extra opens the social-security list, as the title check shows; 上海 is
        // the city passed in.
        CityChoseAct act = open("", "上海");
        assertEquals("社保城市列表", ((TextView) act.findViewById(R.id.titleCenterText)).getText().toString());
        ListView list = act.findViewById(R.id.country_lvcountry);
        List<String> names = names(list);
        // 42 cities, not counting the header and the footer.
        assertEquals(42, names.size());
        assertEquals(Arrays.asList("北京", "长春", "长沙", "成都", "重庆", "大连"), names.subList(0, 6));
        String previous = "";
        // Positions 1 to names.size() are the city rows; their sort letters, compared as strings,
        // must never go down.
        for (int i = 1; i <= names.size(); i++) {
            String letter = ((CityItem) list.getItemAtPosition(i)).getSortLetter();
            assertTrue(previous.compareTo(letter) <= 0);
            previous = letter;
        }
        // The hot cities, and the city passed in marked in the header and in the list.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        View header = adapter.getView(0, null, list);
        assertEquals(Arrays.asList("北京", "上海", "深圳"), Arrays.asList(act.hotCities.get(0).getAreaName(),
                act.hotCities.get(1).getAreaName(), act.hotCities.get(2).getAreaName()));
        assertEquals(View.GONE, header.findViewById(R.id.lin4).getVisibility());
        int titleColor = act.getResources().getColor(R.color.title_color);
        // 上海, the second hot city, is the city passed in, so its label gets title_color.
        assertEquals(titleColor, ((TextView) header.findViewById(R.id.hotcity2)).getCurrentTextColor());
        // Adding 1 turns an index in names into a list position past the header.
        int shanghai = names.indexOf("上海") + 1;
        assertEquals(View.VISIBLE, adapter.getView(shanghai, null, list).findViewById(R.id.ivchosen).getVisibility());
        // Position 1 is 北京, which is not the chosen city, so its mark stays hidden.
        assertEquals(View.GONE, adapter.getView(1, null, list).findViewById(R.id.ivchosen).getVisibility());
        View footer = adapter.getView(list.getCount() - 1, null, list);
        assertEquals("共42座城市", ((TextView) footer.findViewById(R.id.tv_count_city)).getText().toString());
        // Tapping the count footer picks nothing.
        list.performItemClick(footer, list.getCount() - 1, 0);
        assertTrue(received.isEmpty());
        // Touching S on the side bar shows the letter and brings the first S city to the top.
        SideBar bar = act.findViewById(R.id.sidrbar);
        // The y coordinate falls in the middle of band 18, counting from 0, of 27 equal bands down
        // the bar; the next check expects that band to be S.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 18.5f / 27, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals("S", ((TextView) act.findViewById(R.id.dialog)).getText().toString());
        // This holds only while 上海 is the first S city in the list.
        assertEquals(shanghai, list.getFirstVisiblePosition());
        // Lifting the finger ends the touch begun above.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 0, 0));

        // Search: pinyin initials, no match, then a match again.
        act.findViewById(R.id.llTopView).performClick();
        // Pinyin initials: "hz" must match 杭州 and 惠州.
        act.searchEdit.setText("hz");
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, act.popListView.getVisibility());
        // A set, because only which cities match is checked, not their order.
        HashSet<String> found = new HashSet<>();
        for (int i = 0; i < act.popListView.getAdapter().getCount(); i++) {
            found.add(((TextView) act.popListView.getAdapter().getView(i, null, act.popListView)
                    .findViewById(R.id.tvItem0)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("杭州", "惠州")), found);
        // With no match, the popup list hides and the no-result icon and text show.
        act.searchEdit.setText("xyz");
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, act.popListView.getVisibility());
        assertEquals(View.VISIBLE, act.noResultIcon.getVisibility());
        assertEquals(View.VISIBLE, act.popupView.findViewById(R.id.textNoResult).getVisibility());
        // A single character matches by name. The no-result text goes away and exactly one city
        // remains, the 沈阳 picked below.
        act.searchEdit.setText("沈");
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, act.popupView.findViewById(R.id.textNoResult).getVisibility());
        assertEquals(1, act.popListView.getAdapter().getCount());

        // Picking the result asks the gateway for that city and hands both to the caller.
        act.popListView.getAdapter().getView(0, null, act.popListView).performClick();
        // The answer arrives only after the gateway request for the city completes, hence the
        // wait.
        waitFor(() -> !received.isEmpty());
        Map<?, ?> answer = (Map<?, ?>) received.get(0);
        assertEquals("沈阳", ((CityItem) answer.get("city")).getAreaName());
        CityPlaceHold placehold = (CityPlaceHold) answer.get("placehold");
        // The answer bundles the picked CityItem with the stub's placeholder response for that
        // city.
        assertEquals("0000", placehold.getCode());
        assertEquals("210100", placehold.getData().getAreaCode());
        assertEquals("请输入沈阳社保账号或身份证号", placehold.getData().getLoginForm().get(0).getPlaceholder());
        // Handing over the answer also finishes the picker.
        assertTrue(act.isFinishing());
    }

    @Test
    public void listLoadFailureIsShown() {
        // Nothing listens on port 1, so the list request fails. tearDown clears this property
        // along with the rest.
        System.setProperty("lmzx.gateway", "http://127.0.0.1:1/api/gateway");
        Robolectric.buildActivity(CityChoseAct.class, new Intent(RuntimeEnvironment.getApplication(),
                CityChoseAct.class).putExtra("insurance", "").putExtra("city", "")).setup();
        waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        // The last dialog shown must be closed once the error appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void housingFundHotCityPick() {
        // Insurance "1" opens the housing-fund list with 杭州 passed in; it holds the same 42
        // cities.
        CityChoseAct act = open("1", "杭州");
        assertEquals(42, names((ListView) act.findViewById(R.id.country_lvcountry)).size());
        // hotcity2 is the second hot city, 上海. A hot-city tap goes through the same gateway
        // request and answer as a list pick.
        act.findViewById(R.id.hotcity2).performClick();
        waitFor(() -> !received.isEmpty());
        Map<?, ?> answer = (Map<?, ?>) received.get(0);
        assertEquals("上海", ((CityItem) answer.get("city")).getAreaName());
        CityPlaceHold placehold = (CityPlaceHold) answer.get("placehold");
        assertEquals("上海", placehold.getData().getAreaName());
        // The housing-fund placeholder for 上海 carries three login fields.
        assertEquals(3, placehold.getData().getLoginForm().size());
        assertTrue(act.isFinishing());
    }
}
