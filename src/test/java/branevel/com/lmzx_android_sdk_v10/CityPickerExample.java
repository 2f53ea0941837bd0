/*
 * Drives CityChoseAct as an app would and prints what comes back instead of asserting it. The
 * observer is registered before the activity starts, so the answer to the pick is captured. The
 * finally block tears down the observer and the gateway stub whatever happens. Both waiting loops
 * share one ten-second deadline and do not fail when it passes; the later steps then run on
 * whatever had loaded.
 */
package branevel.com.lmzx_android_sdk_v10;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import branevel.com.lmzx_android_sdk_v10.ui.CityChoseAct;
import branevel.com.lmzx_android_sdk_v10.util.callback.ObservableManager;
import branevel.com.lmzx_android_sdk_v10.widget.sortlistview.CityItem;
import stubs.gateway.GatewayServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Example caller of the SDK's city picker, run outside the default test run:
 * mvn -B test -Dtest=CityPickerExample -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the gateway stub, opens the housing-fund list with 杭州 preselected, picks 成都 from the
 * list and prints what ObservableManager hands back under the picker's observer key.
 */
@RunWith(RobolectricTestRunner.class)
public class CityPickerExample {
    @Test
    @SuppressWarnings("unchecked")
    public void pickACity() throws Exception {
        GatewayServer gateway = GatewayServer.start(0);
        // The picker's network calls reach the stub through this property.
        System.setProperty("lmzx.gateway", gateway.url());
        final Map<String, Object> answer = new HashMap<>();
        // putAll copies the answer's entries into the local map, which the second loop watches.
        ObservableManager.getInstance().registerObserver("NewInsuLogin", data -> answer.putAll((Map<String, Object>) data));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityChoseAct.class)
                    .putExtra("insurance", "1").putExtra("city", "杭州");
            CityChoseAct act = Robolectric.buildActivity(CityChoseAct.class, intent).setup().get();
            ListView list = act.findViewById(R.id.country_lvcountry);
            long end = System.currentTimeMillis() + 10_000;
            while (list.getAdapter() == null && System.currentTimeMillis() < end) {
                // idle runs the tasks posted to the main looper; the sleep gives background
                // network work time to post its results.
                shadowOf(getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("Screen: " + ((TextView) act.findViewById(R.id.titleCenterText)).getText());
            StringBuilder rows = new StringBuilder();
            int chengdu = -1;
            // Position 0 is the hot-city header and the last position is the city-count footer, so
            // only the rows in between are cities.
            for (int i = 1; i < list.getCount() - 1; i++) {
                CityItem city = (CityItem) list.getItemAtPosition(i);
                rows.append(city.getSortLetter()).append(' ').append(city.getAreaName())
                        .append("yes".equals(city.getSelectedFlag()) ? "(chosen)" : "").append("  ");
                if ("成都".equals(city.getAreaName())) {
                    chengdu = i;
                }
            }
            System.out.println("Hot cities: " + act.hotCities);
            System.out.println("List: " + rows);
            // chengdu stays -1 if 成都 isn't in the list. The position already counts the header, as
            // the adapter expects.
            list.performItemClick(list.getAdapter().getView(chengdu, null, list), chengdu, chengdu);
            while (answer.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("ObservableManager received: city=" + answer.get("city")
                    + " placehold=" + JSON.toJSONString(answer.get("placehold")));
            System.out.println("Picker finishing: " + act.isFinishing());
        } finally {
            ObservableManager.getInstance().removeObserver("NewInsuLogin");
            gateway.stop();
        }
    }
}
