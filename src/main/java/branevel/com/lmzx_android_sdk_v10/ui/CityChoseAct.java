/*
 * Lets the user pick a city from a server-supplied list and hands the choice to observers before
 * closing. There are two modes. A non-empty "insurance" extra selects the housing-fund mode;
 * otherwise the screen runs in social-security mode. onCreate styles the title bar and calls
 * loadCities. The HTTP callback for that call builds allCities off the UI thread and posts message
 * 4, and handleMessage then runs initListViews to sort the list, add the hot-city header and the
 * count footer, and wire the side bar. A tap in the main list, the hot-city header or the search
 * popup goes to selectCity, which fetches the city's detail into cityPlaceHold and posts 20, 8736
 * or 555. handleMessage uses that code to pick allCities, hotCities or filteredCities, reads the
 * city at the index in arg1, publishes it under observerKey and finishes. Because these messages
 * carry indexes into shared lists, the lists must keep their order between a tap and its reply.
 */
package branevel.com.lmzx_android_sdk_v10.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import branevel.com.lmzx_android_sdk_v10.R;
import branevel.com.lmzx_android_sdk_v10.bean.citychose.GroupData;
import branevel.com.lmzx_android_sdk_v10.bean.response.CityPlaceHold;
import branevel.com.lmzx_android_sdk_v10.bean.response.InsuCityResp;
import branevel.com.lmzx_android_sdk_v10.net.OKhttpManager;
import branevel.com.lmzx_android_sdk_v10.net.RequestFactory;
import branevel.com.lmzx_android_sdk_v10.util.ColorUtils;
import branevel.com.lmzx_android_sdk_v10.util.SharedpreferenceUtils;
import branevel.com.lmzx_android_sdk_v10.util.StatusBarUtils;
import branevel.com.lmzx_android_sdk_v10.util.StringUtils;
import branevel.com.lmzx_android_sdk_v10.util.callback.ObservableManager;
import branevel.com.lmzx_android_sdk_v10.widget.MyTouchListview;
import branevel.com.lmzx_android_sdk_v10.widget.sortlistview.CityAdapter;
import branevel.com.lmzx_android_sdk_v10.widget.sortlistview.CityItem;
import branevel.com.lmzx_android_sdk_v10.widget.sortlistview.PinyinComparator;
import branevel.com.lmzx_android_sdk_v10.widget.sortlistview.PinyinHelper;
import branevel.com.lmzx_android_sdk_v10.widget.sortlistview.SideBar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class CityChoseAct extends BaseActivity implements View.OnClickListener, SectionIndexer {
    /**
     * Filled by the detail reply in selectCity and sent with the chosen city under the "placehold"
     * key; it is null until a reply arrives.
     */
    public CityPlaceHold cityPlaceHold;
    public EditText searchEdit;
    public TextView cancelText;
    public ImageView deleteIcon;
    public RelativeLayout borderLayout;
    public ImageView noResultIcon;
    public LinearLayout header2Layout;
    public PopupWindow popupWindow;
    public View popupView;
    /**
     * City name passed in by the caller. Cities whose name equals it exactly are marked selected,
     * both in the main list and in the hot-city header.
     */
    public String city;
    public LinearLayout topView;
    private TextView dialogText;
    private CityAdapter cityAdapter;
    public RelativeLayout titleBar;
    public TextView titleCenterText;
    public ImageView titleLeftBackIcon;
    public TextView titleLeftBackText;
    public LinearLayout leftOperatorBar;
    public MyTouchListview popListView;
    public List<CityItem> cityList = new ArrayList<>();
    /**
     * Search matches built by filterCities, in the HashSet's iteration order. CityListAdapter rows
     * and message 555 index into this list.
     */
    private List<CityItem> filteredCities = new ArrayList<>();
    private ListView cityListView;
    private SideBar sideBar;
    /**
     * Index into hotCities, set by onClick just before selectCity. It stays -1 until a hot-city
     * label is clicked.
     */
    public int hotCityIndex = -1;
    private int firstVisibleItem = -1;
    private PinyinHelper pinyinHelper = PinyinHelper.getInstance();
    /**
     * Every city from the server reply. The HTTP callback replaces it wholesale and initListViews
     * sorts it. Message 20, the side bar and the scroll listener all index into it.
     */
    private List<CityItem> allCities = new ArrayList<>();
    private List<GroupData> groupDataList = new ArrayList<>();
    public PinyinComparator pinyinComparator = new PinyinComparator();
    /**
     * Key the chosen city is published under; only observers registered with NewInsuLogin's simple
     * class name receive it.
     */
    public String observerKey = NewInsuLogin.class.getSimpleName();
    /**
     * Hot cities in the order they occur in the sorted allCities, kept parallel to the header
     * labels; onClick's fixed indexes point into it.
     */
    public List<CityItem> hotCities = new ArrayList<>();
    /**
     * A non-empty value selects the housing-fund mode: its title, request types 4 and 20, and five
     * hot cities. An empty or missing extra selects the social-security mode: types 111 and 114,
     * and three hot cities.
     */
    public String insurance = "";

    /**
     * Reads the two extras, styles the title bar, then starts the city request; the list views are
     * built only once message 4 comes back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(branevel.com.lmzx_android_sdk_v10.R.layout.ac_city_chose);
        insurance = getIntent().getStringExtra("insurance");
        city = getIntent().getStringExtra("city");

        titleBar = (RelativeLayout) findViewById(R.id.lloperatortitle2);
        titleCenterText = (TextView) titleBar.findViewById(R.id.titleCenterText);
        titleLeftBackIcon = (ImageView) titleBar.findViewById(R.id.titleLeftBackIcon);
        titleLeftBackText = (TextView) titleBar.findViewById(R.id.titleLeftBackText);
        leftOperatorBar = (LinearLayout) titleBar.findViewById(R.id.leftOperatorBar);
        leftOperatorBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The title reads "housing-fund city list" when insurance is set and "social-security city
        // list" otherwise.
        if (!StringUtils.isEmpty(insurance)) {
            setTitle("公积金城市列表");
            titleCenterText.setText("公积金城市列表");
        } else {
            setTitle("社保城市列表");
            titleCenterText.setText("社保城市列表");
        }
        ColorUtils.setBannerStyle(this);
        int bannerStyle = SharedpreferenceUtils.getBannerStyle(this);
        Log.i("backcolor", bannerStyle + "");
        // The stored banner style is either this style resource id, which means use title_color,
        // or a color int that is applied directly to the status bar and the title bar.
        if (R.style.TextAppearance_AppCompat_Light_SearchResult_Title == bannerStyle) {
            StatusBarUtils.setWindowStatusBarColor(this, getResources().getColor(R.color.title_color));
            titleBar.setBackgroundColor(getResources().getColor(R.color.title_color));
        } else {
            StatusBarUtils.setWindowStatusBarColor(this, bannerStyle);
            titleBar.setBackgroundColor(bannerStyle);
        }
        ColorUtils.setBannerTextStyle(this, new View[]{this.backIcon, this.backText, this.moreIcon, this.moreText, this.titleView});
        ColorUtils.setBannerTextStyle(this, new View[]{this.titleCenterText, this.titleLeftBackText, this.titleLeftBackIcon});
        loadCities();
    }

    /**
     * Marks each city whose name contains the given text, so a short name also marks longer names
     * that include it. A null or empty city marks nothing. Flags that are already "yes" are never
     * cleared.
     */
    public void markSelected(String city, List<CityItem> cities) {
        if (!StringUtils.isEmpty(city)) {
            for (int i = 0; i < cities.size(); i++) {
                CityItem cityItem = cities.get(i);
                if (cityItem.getAreaName().contains(city)) {
                    cityItem.setSelectedFlag("yes");
                }
            }
        }
    }

    /**
     * Same as markSelected but needs the whole name to be equal. Used on the full list after the
     * reply and on hotCities when the header is built.
     */
    public void markExactSelected(String city, List<CityItem> cities) {
        if (!StringUtils.isEmpty(city)) {
            for (int i = 0; i < cities.size(); i++) {
                CityItem cityItem = cities.get(i);
                if (city.equals(cityItem.getAreaName())) {
                    cityItem.setSelectedFlag("yes");
                }
            }
        }
    }

    /**
     * Posts the city-list request to the stored gateway root, or to the fixed gateway URL when
     * none is stored. The reply lands in responseCallback.
     */
    public void loadCities() {
        String rootUrl = SharedpreferenceUtils.getEnv(this);
        if (StringUtils.isEmpty(rootUrl)) {
            rootUrl = "https://api.sdk-gateway.example/api/gateway";
        }
        // Built first as type 4 (housing fund), then replaced by type 111 when insurance is empty.
        Request request = RequestFactory.createRequest(4, rootUrl, this, new HashMap<String, String>());
        if (StringUtils.isEmpty(insurance)) {
            request = RequestFactory.createRequest(111, rootUrl, this, new HashMap<String, String>());
        }
        OKhttpManager.createManager().post2SDK(this, request, responseCallback);
    }

    /**
     * Runs on the HTTP thread, so all view work is passed to uiHandler. On failure case 4 never
     * runs and no list is built; a toast tells the user.
     */
    Callback responseCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CityChoseAct.this, "网络错误", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Decodes the whole body with the platform default charset.
            String result = new String(response.body().bytes());
            System.out.println("CityChoseAct onResponse result===" + result);
            Message.obtain(uiHandler, 4004, null).sendToTarget();
            InsuCityResp resp = JSONObject.parseObject(result, InsuCityResp.class);
            // buildCityList never returns null, so allCities is replaced by a fresh list on each
            // reply and never appended to.
            if (allCities != null) {
                allCities = buildCityList(resp.getData());
            }
            // The flags are set here, on the HTTP thread, before message 4 is sent, so
            // initListViews already sees them.
            markExactSelected(city, allCities);
            Message message = uiHandler.obtainMessage();
            // Message 4 makes handleMessage build the list views on the UI thread.
            message.what = 4;
            uiHandler.sendMessage(message);
        }
    };

    /**
     * Codes 20, 555 and 8736 come only from selectCity replies, with an index into allCities,
     * filteredCities or hotCities in arg1. Each of these builds a map with "city" and "placehold",
     * hands it to observers and closes the screen.
     */
    @Override
    public void handleMessage(Message msg) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        switch (msg.what) {
            case 4:
                initListViews();
                // The loading dialog is hidden one second after the list is set up.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();
                    }
                }, 1000);
                break;
            case 20:
                // The index is resolved against allCities only now, so it refers to the sorted
                // order that was shown when the row was tapped.
                map.put("city", allCities.get(msg.arg1));
                map.put("placehold", cityPlaceHold);
                ObservableManager.getInstance().doLogic(observerKey, map);
                finish();
                break;
            case 555:
                map.put("city", filteredCities.get(msg.arg1));
                map.put("placehold", cityPlaceHold);
                ObservableManager.getInstance().doLogic(observerKey, map);
                finish();
                break;
            case 8736:
                // Makes the hot city's check icon visible before the map is sent and the screen
                // closes.
                showChosenIcon(msg.arg1);
                map.put("city", hotCities.get(msg.arg1));
                map.put("placehold", cityPlaceHold);
                ObservableManager.getInstance().doLogic(observerKey, map);
                finish();
                break;
        }
    }

    /**
     * Shows the check icon that addHotCities attached to this hot city. The index must lie within
     * hotCities.
     */
    private void showChosenIcon(int index) {
        CityItem cityItem = hotCities.get(index);
        if (cityItem != null) {
            cityItem.getChosenIcon().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns each reply entry into a CityItem holding name, code, pinyin and a one-letter group. An
     * entry whose pinyin comes back empty is dropped, and null data yields an empty list. Example:
     * a pinyin starting with "b" gives group "B"; one starting with a digit gives "#".
     */
    private List<CityItem> buildCityList(List<InsuCityResp.DataBean> data) {
        List<CityItem> cityItems = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                CityItem cityItem = new CityItem();
                cityItem.setAreaName(data.get(i).getAreaName());
                cityItem.setAreaCode(data.get(i).getAreaCode());
                String pinyin = pinyinHelper.toPinyin(data.get(i).getAreaName());
                if (!StringUtils.isEmpty(pinyin)) {
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {
                        cityItem.setSortLetter(sortString.toUpperCase());
                    } else {
                        cityItem.setSortLetter("#");
                    }
                    cityItem.setAreaCode(data.get(i).getAreaCode());
                    // These two names are forced into groups C and L, whatever letter their pinyin
                    // starts with.
                    if (data.get(i).getAreaName().contains("重庆")) {
                        cityItem.setSortLetter("C");
                    }
                    if (data.get(i).getAreaName().contains("泸州")) {
                        cityItem.setSortLetter("L");
                    }
                    // The sort key is copied from the reply entry's own sort letter, not derived
                    // from the pinyin.
                    cityItem.setSortKey(data.get(i).getSortLetter());
                    cityItem.setPinyin(pinyin);
                    cityItems.add(cityItem);
                }
            }

        }
        return cityItems;
    }

    /**
     * The count is allCities.size() at call time. It is called only for a non-empty list, before
     * the adapter is set.
     */
    public void addCountFooter() {
        View footer = LayoutInflater.from(this).inflate(R.layout.ac_city_tail, null);
        cityListView.addFooterView(footer);
        TextView tvText = (TextView) footer.findViewById(R.id.tv_count_city);
        tvText.setText("共" + allCities.size() + "座城市");
    }

    /**
     * Runs on the UI thread each time message 4 is handled. Sorting comes before the adapter and
     * the header are built, so the rows, the side-bar lookup and every index use one order.
     */
    private void initListViews() {
        sideBar = (SideBar) findViewById(branevel.com.lmzx_android_sdk_v10.R.id.sidrbar);
        dialogText = (TextView) findViewById(branevel.com.lmzx_android_sdk_v10.R.id.dialog);
        sideBar.setTextView(dialogText);
        borderLayout = (RelativeLayout) this.findViewById(branevel.com.lmzx_android_sdk_v10.R.id.border);
        topView = (LinearLayout) this.findViewById(branevel.com.lmzx_android_sdk_v10.R.id.llTopView);
        header2Layout = (LinearLayout) findViewById(branevel.com.lmzx_android_sdk_v10.R.id.llHeader2);
        deleteIcon = (ImageView) header2Layout.findViewById(R.id.ivDelete);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchBar();
            }
        });
        ColorUtils.setTextColor(this, new View[]{header2Layout.findViewById(R.id.textCancer)});
        sideBar.setOnTouchingLetterChangedListener(new SideBar.LetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // Looks up the first row for the letter's char code. The header count is added
                // because ListView positions include the hot-city header; if the first C city is
                // at index 5, selection goes to row 6.
                int position = cityAdapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    cityListView.setSelection(position + cityListView.getHeaderViewsCount());
                }
            }
        });
        cityListView = (ListView) this.findViewById(branevel.com.lmzx_android_sdk_v10.R.id.country_lvcountry);
        // Row 0 is the hot-city header, so list position p maps to allCities index p - 1; the row
        // after the last city is the count footer.
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id1) {
                // Excludes the header at position 0 and the footer at position allCities.size() +
                // 1.
                if (position >= 1 && position <= allCities.size()) {
                    ImageView ivChosen = (ImageView) view.findViewById(R.id.ivchosen);
                    TextView text = (TextView) view.findViewById(R.id.title);
                    // Marks the tapped row at once, before the detail reply arrives.
                    ivChosen.setVisibility(View.VISIBLE);
                    text.setTextColor(getResources().getColor(R.color.title_color));
                    if (position >= 1) {
                        selectCity(position - 1, allCities, false, false);
                    }
                }
            }
        });

        // hotCities order, onClick's fixed indexes and message 20's index all follow the order set
        // here.
        Collections.sort(allCities, pinyinComparator);
        cityAdapter = new CityAdapter(this, allCities);
        // An empty reply gets neither the footer nor the hot-city header.
        if (allCities == null || allCities.size() == 0) {
        } else {
            addCountFooter();
        }
        cityListView.setAdapter(cityAdapter);
        if (allCities != null && allCities.size() > 0) {
            // The header is added after the adapter is set and becomes list position 0.
            addHotCities();
        }


        cityListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int section = getSectionForPosition(firstVisibleItem);
                int nextSecPosition = getSectionForPosition(firstVisibleItem + 1);
                int nextSection = getPositionForSection(nextSecPosition);
                // Keeps the first visible row position in the field of the same name.
                CityChoseAct.this.firstVisibleItem = firstVisibleItem;

            }
        });
    }

    /**
     * Swaps the top bar for the search header, clears the field, opens the popup, and wires the
     * text watcher, the delete icon, the editor action and the cancel text.
     */
    private void showSearchBar() {
        topView.setVisibility(View.GONE);
        header2Layout.setVisibility(View.VISIBLE);
        cancelText = (TextView) header2Layout.findViewById(R.id.textCancer);
        header2Layout = (LinearLayout) findViewById(R.id.llHeader2);
        searchEdit = (EditText) header2Layout.findViewById(R.id.etSearchContentw);
        searchEdit.setText("");
        showSearchPopup();
        searchEdit.addTextChangedListener(new TextWatcher() {
            public String previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s + "";
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon shows only while there is text. Every change reruns the search,
                // including an empty query, which ends with no matches.
                if (searchEdit.getText().toString().equals("")) {
                    deleteIcon.setVisibility(View.GONE);
                } else {
                    deleteIcon.setVisibility(View.VISIBLE);
                }
                searchCities(searchEdit.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text reruns the search with an empty query. resetSearch then
                // dismisses and drops whatever popup that left, so dismissPopup afterwards has
                // nothing to close.
                searchEdit.setText("");
                resetSearch();
                dismissPopup();
            }
        });
        // Returning false lets the editor's default handling go on.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Send, done or an Enter key-down each run a search. An empty field shows a toast
                // asking for search text instead.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && KeyEvent.KEYCODE_ENTER == event
                        .getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (!StringUtils.isEmpty(searchEdit.getText().toString())) {
                        applySearch(searchEdit.getText().toString());
                    } else {
                        Toast.makeText(CityChoseAct.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }

        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the top bar, closes the popup and hides the keyboard.
                hideSearch();
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            }
        });
    }

    /**
     * Every text change goes straight to applySearch, which filters and shows the popup.
     */
    private void searchCities(String query) {
        applySearch(query);
    }

    /**
     * Builds the popup once and reuses it until resetSearch drops it. It hides the no-result
     * views, anchors the popup under topView, and gives the field focus and the keyboard.
     */
    private void showSearchPopup() {
        if (popupWindow == null) {
            popupView = LayoutInflater.from(this).inflate(branevel.com.lmzx_android_sdk_v10.R.layout.ac_pop_listview, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popListView = (MyTouchListview) popupView.findViewById(branevel.com.lmzx_android_sdk_v10.R.id.poplistview);
            noResultIcon = (ImageView) popupView.findViewById(R.id.ivNoResult);
        }
        popupView.findViewById(R.id.textNoResult).setVisibility(View.GONE);
        noResultIcon.setVisibility(View.GONE);
        // Lets the keyboard stay in use while the full-screen popup is up.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAsDropDown(topView);
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the popup's root closes search. Returning false leaves the event
                // unconsumed.
                hideSearch();
                return false;
            }
        });
        // Any dismissal of this popup, including one from resetSearch or back, restores the top
        // bar through hideSearch. A popup built by showSearchResults has no such listener.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideSearch();
            }
        });
        searchEdit.requestFocus();
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(searchEdit, 0);
    }

    /**
     * Restores the top bar and hides the search header. It keeps popupWindow and filteredCities,
     * so the next showSearchPopup reuses the popup.
     */
    public void hideSearch() {
        topView.setVisibility(View.VISIBLE);
        header2Layout.setVisibility(View.GONE);
        dismissPopup();
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Collects cities whose name contains the condition, plus, for an all-letter condition, those
     * whose pinyin starts with it or whose pinyin capitals equal it. The result replaces
     * filteredCities.
     */
    public void filterCities(List<CityItem> originList, String compareCondition) {
        // The HashSet keeps a city once even when it matches by name, by prefix and by initials.
        // The resulting order is the set's, not the sorted list's.
        Set<CityItem> matched = new HashSet<>();
        for (int i = 0; i < originList.size(); i++) {
            CityItem cityItem = originList.get(i);
            if (cityItem.getAreaName().contains(compareCondition)) {
                matched.add(cityItem);
            }
            // Pinyin tests run only for an all-ASCII-letter query. For a pinyin such as "BeiJing",
            // "bei" matches by prefix and "bj" matches by initials.
            if (compareCondition.matches("^[A-Za-z]+$")) {
                if (matchPrefix((cityItem.getPinyin()).toLowerCase(), compareCondition.toLowerCase())) {
                    matched.add(cityItem);
                }
                if (matchInitials(cityItem.getPinyin(), compareCondition.toLowerCase())) {
                    matched.add(cityItem);
                }

            }
        }
        filteredCities.clear();
        filteredCities = new ArrayList<>(matched);
        // An empty query matches every name through contains(""), so the list is cleared here to
        // show nothing.
        if (StringUtils.isEmpty(compareCondition)) {
            filteredCities.clear();
        }
        // Notifies the main list's adapter; the popup gets a new adapter in showSearchResults.
        cityAdapter.notifyDataSetChanged();
    }

    // Collects the upper-case letters of the pinyin and compares them with the condition
    private boolean matchInitials(String pinyin, String condition) {
        // Bytes use the default charset. Bytes of non-ASCII characters never fall in 'A'..'Z', so
        // only ASCII capitals are kept.
        ByteArrayInputStream bin = new ByteArrayInputStream(pinyin.getBytes());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int value = bin.read();
        while (value != -1) {
            char ch = (char) value;
            if (ch >= 'A' && ch <= 'Z') {
                out.write(value);

            }
            value = bin.read();
        }
        try {
            out.close();
            bin.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String upcase = out.toString();
        // Tests whole-string equality, not a prefix: for capitals "BJ", "bj" matches but "b" does
        // not.
        return upcase.toLowerCase().equals(condition.toLowerCase());
    }

    /**
     * The comparison is case-sensitive; filterCities lowercases both sides first. A condition
     * longer than the pinyin never matches, and an empty one always does.
     */
    public boolean matchPrefix(String pinyin, String condition) {
        boolean matched = false;
        if (pinyin.length() >= condition.length()) {
            String substring = pinyin.substring(0, condition.length());
            if (substring.equals(condition)) {
                matched = true;
            }
        }
        return matched;
    }

    /**
     * Empties the search matches; any popup adapter still counts its rows from this list.
     */
    public void clearFiltered() {
        filteredCities.clear();
    }

    /**
     * Runs on each text change and on the editor action. Filtering must come first, because
     * showSearchResults reads filteredCities.
     */
    private void applySearch(String query) {
        filterCities(allCities, query);
        showSearchResults();
    }

    /**
     * Inflates the header with five labels and fills hotCities by scanning the sorted allCities
     * for names containing fixed city names. The housing-fund mode uses five names; the
     * social-security mode uses three and hides rows lin4 and lin5. Because the scan follows
     * sorted order, hotCities ends up in that order, not in label order.
     */
    private void addHotCities() {
        View v = LayoutInflater.from(this).inflate(branevel.com.lmzx_android_sdk_v10.R.layout.ac_hotcity, null);
        TextView hotcity1 = (TextView) v.findViewById(branevel.com.lmzx_android_sdk_v10.R.id.hotcity1);
        TextView hotcity2 = (TextView) v.findViewById(R.id.hotcity2);
        TextView hotcity3 = (TextView) v.findViewById(R.id.hotcity3);
        TextView hotcity4 = (TextView) v.findViewById(R.id.hotcity4);
        TextView hotcity5 = (TextView) v.findViewById(R.id.hotcity5);
        // All five labels route to this activity's onClick, including the two that are hidden in
        // the social-security mode.
        hotcity1.setOnClickListener(this);
        hotcity2.setOnClickListener(this);
        hotcity3.setOnClickListener(this);
        hotcity4.setOnClickListener(this);
        hotcity5.setOnClickListener(this);
        ArrayList<TextView> hotCityLabels = new ArrayList<>();
        int i;
        // Each matching city is appended together with its check icon and label, and a name
        // matching none is skipped. If two names contain the same term, both are added, and
        // onClick's fixed indexes no longer match the labels.
        for (i = 0; i < allCities.size(); i++) {
            CityItem cityItem = allCities.get(i);
            String name = cityItem.getAreaName();
            if (!StringUtils.isEmpty(insurance)) {
                if (name.contains("北京")) {
                    cityItem.setChosenIcon((ImageView) v.findViewById(R.id.imgChoose1));
                    hotCities.add(cityItem);
                    // hotCityLabels stays parallel to hotCities, so hotCityLabels.get(i) is the
                    // label for hotCities.get(i).
                    hotCityLabels.add(hotcity1);
                } else if (name.contains("上海")) {
                    cityItem.setChosenIcon((ImageView) v.findViewById(R.id.imgChoose2));
                    hotCities.add(cityItem);
                    hotCityLabels.add(hotcity2);
                } else if (name.contains("深圳")) {
                    cityItem.setChosenIcon((ImageView) v.findViewById(R.id.imgChoose3));
                    hotCities.add(cityItem);
                    hotCityLabels.add(hotcity3);
                } else if (name.contains("广州")) {
                    cityItem.setChosenIcon((ImageView) v.findViewById(R.id.imgChoose4));
                    hotCities.add(cityItem);
                    hotCityLabels.add(hotcity4);
                } else if (name.contains("杭州")) {
                    cityItem.setChosenIcon((ImageView) v.findViewById(R.id.imgChoose5));
                    hotCities.add(cityItem);
                    hotCityLabels.add(hotcity5);
                }
            } else {
                v.findViewById(R.id.lin4).setVisibility(View.GONE);
                v.findViewById(R.id.lin5).setVisibility(View.GONE);
                if (name.contains("北京")) {
                    cityItem.setChosenIcon((ImageView) v.findViewById(R.id.imgChoose1));
                    hotCities.add(cityItem);
                    hotCityLabels.add(hotcity1);
                } else if (name.contains("上海")) {
                    cityItem.setChosenIcon((ImageView) v.findViewById(R.id.imgChoose2));
                    hotCities.add(cityItem);
                    hotCityLabels.add(hotcity2);
                } else if (name.contains("深圳")) {
                    cityItem.setChosenIcon((ImageView) v.findViewById(R.id.imgChoose3));
                    hotCities.add(cityItem);
                    hotCityLabels.add(hotcity3);
                }
            }

        }
        // Exact-name match against the passed city; each matched label turns title_color.
        markExactSelected(city, hotCities);
        for (i = 0; i < hotCities.size(); i++) {
            if ("yes".equals(hotCities.get(i).getSelectedFlag())) {
                hotCityLabels.get(i).setTextColor(getResources().getColor(R.color.title_color));
            }
        }
        // The header goes in after setAdapter and occupies list position 0.
        cityListView.addHeaderView(v);
    }

    /**
     * Asks for the city's detail by areaCode: type 114 for social security, 20 for housing fund.
     * The reply picks the message by source list. On failure nothing is selected and a toast
     * tells the user.
     */
    private void selectCity(final int position, final List<CityItem> list, final boolean isPopWindow, final boolean isHeadView) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("areaCode", list.get(position).getAreaCode());
        String rootUrl = SharedpreferenceUtils.getEnv(this);
        if (StringUtils.isEmpty(rootUrl)) {
            rootUrl = "https://api.sdk-gateway.example/api/gateway";
        }
        Request request = null;
        if (StringUtils.isEmpty(insurance)) {
            request = RequestFactory.createRequest(114, rootUrl, this, map);
        } else {
            request = RequestFactory.createRequest(20, rootUrl, this, map);
        }
        OKhttpManager.createManager().post2SDK(this, request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Logs the failure's message and cause.
                Log.i("cityError", e.getMessage() + e.getCause());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CityChoseAct.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = new String(response.body().bytes());
                // The reply is parsed into the shared field on the HTTP thread before the message
                // is sent, so handleMessage publishes this reply.
                cityPlaceHold = JSONObject.parseObject(result, CityPlaceHold.class);
                // The message code decides which list handleMessage reads, and the index is
                // resolved only when the message is handled. For header clicks arg1 is
                // hotCityIndex, the same value onClick passed in as position.
                if (isPopWindow) {
                    Message message = new Message();
                    message.what = 555;
                    message.arg1 = position;
                    uiHandler.sendMessage(message);
                } else {
                    if (!isHeadView) {
                        Message message = new Message();
                        message.what = 20;
                        message.arg1 = position;
                        uiHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 8736;
                        message.arg1 = hotCityIndex;
                        uiHandler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * Clears the matches and drops the popup, so the next search builds a fresh one. Dismissing a
     * popup built by showSearchPopup also runs hideSearch through its dismiss listener.
     */
    public void resetSearch() {
        clearFiltered();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Rebuilt here when resetSearch cleared the popup.
     */
    public void showSearchResults() {
        if (popupView == null || popupWindow == null) {
            popupView = LayoutInflater.from(this).inflate(branevel.com.lmzx_android_sdk_v10.R.layout.ac_pop_listview, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popListView = (MyTouchListview) popupView.findViewById(branevel.com.lmzx_android_sdk_v10.R.id.poplistview);
            noResultIcon = (ImageView) popupView.findViewById(R.id.ivNoResult);
        }
        // With no matches, the no-result icon and text show and the list is hidden. Otherwise a
        // fresh CityListAdapter reads filteredCities.
        if (filteredCities.size() == 0) {
            noResultIcon.setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.textNoResult).setVisibility(View.VISIBLE);
            popListView.setVisibility(View.GONE);
        } else {
            CityListAdapter itemAdapter = new CityListAdapter();
            popListView.setAdapter(itemAdapter);
            noResultIcon.setVisibility(View.GONE);
            popupView.findViewById(R.id.textNoResult).setVisibility(View.GONE);
            popListView.setVisibility(View.VISIBLE);
        }
        // Set on every call, since a popup rebuilt above starts without these settings.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAsDropDown(topView);
    }

    /**
     * Maps a label id to a hotCities index. In the housing-fund mode the indexes assume hotCities
     * holds one city per label, sorted Beijing, Guangzhou, Hangzhou, Shanghai, Shenzhen; so label
     * 2 (Shanghai) maps to 3 and label 4 (Guangzhou) maps to 1. In the social-security mode,
     * Beijing, Shanghai and Shenzhen map to 0, 1 and 2.
     */
    @Override
    public void onClick(View v) {
        if (!StringUtils.isEmpty(insurance)) {
            if (v.getId() == branevel.com.lmzx_android_sdk_v10.R.id.hotcity1) {
                hotCityIndex = 0;
            } else if (v.getId() == R.id.hotcity2) {
                hotCityIndex = 3;
            } else if (v.getId() == R.id.hotcity3) {
                hotCityIndex = 4;
            } else if (v.getId() == R.id.hotcity4) {
                hotCityIndex = 1;
            } else if (v.getId() == R.id.hotcity5) {
                hotCityIndex = 2;
            }
        } else {
            if (v.getId() == branevel.com.lmzx_android_sdk_v10.R.id.hotcity1) {
                hotCityIndex = 0;
            } else if (v.getId() == R.id.hotcity2) {
                hotCityIndex = 1;
            } else if (v.getId() == R.id.hotcity3) {
                hotCityIndex = 2;
            }
        }
        // An id that matches no label leaves hotCityIndex at its previous value.
        selectCity(hotCityIndex, hotCities, false, true);
    }

    /**
     * No section labels are supplied; SectionIndexer lookups go through the two methods below.
     */
    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    /**
     * Scans for the first city whose sort letter's first character has the given char code, e.g.
     * 'C' (67). It returns an allCities index with no header offset, or -1 when none matches.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < allCities.size(); i++) {
            String sortStr = allCities.get(i).getSortLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the char code of the city's sort letter, e.g. 66 for "B". The position is an
     * allCities index, and -1 comes back only for an empty list.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (allCities != null && allCities.size() != 0) {
            return allCities.get(position).getSortLetter().charAt(0);
        } else {
            return -1;
        }
    }

    /**
     * Shows filteredCities in the search popup. Items and ids are not used, and each row is
     * inflated fresh instead of reusing convertView.
     */
    class CityListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filteredCities == null ? 0 : filteredCities.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(CityChoseAct.this).inflate(R.layout.ac_city_type, null);
            TextView tvItem0 = (TextView) convertView.findViewById(R.id.tvItem0);
            CityItem cityItem = filteredCities.get(position);
            // Non-letter queries matched by name, so the name contains the query and indexOf
            // cannot be -1. Letter queries matched by pinyin may not occur in the name, so those
            // rows show the plain name.
            if (!searchEdit.getText().toString().matches("^[A-Za-z]+$")) {
                String name = cityItem.getAreaName();
                // Example: name 广州市 and query 州 give prefix 广 and suffix 市, rendered with 州 in
                // blue.
                String prefix = name.substring(0, name.indexOf(searchEdit.getText().toString()));
                String suffix = name.replace(prefix + searchEdit.getText().toString(), "");
                CharSequence ch = Html.fromHtml(prefix + "<font color=#3071F2>" + searchEdit.getText().toString() + "</font>" + suffix);
                tvItem0.setText(ch);
            } else {
                tvItem0.setText(cityItem.getAreaName());
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the filteredCities index; the reply comes back as message 555.
                    selectCity(position, filteredCities, true, false);
                }
            });
            convertView.setFocusable(false);
            return convertView;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back first closes a showing search popup and clears the matches. Only when no popup is
     * showing does it close the screen.
     */
    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            resetSearch();
        } else {
            finish();
        }
    }
}
