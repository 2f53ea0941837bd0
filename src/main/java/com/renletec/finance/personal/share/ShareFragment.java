/*
 * Shows a three-column grid of share targets and sends a link to QQ or WeChat when one is tapped.
 * The link, title, summary and image URL come from fragment arguments set by newInstance. If the
 * image URL argument is empty, the built-in defaults are used instead. load adds the targets in a
 * fixed order, and the click handler relies on that order to pick the SDK call. QQ results come
 * back through BaseUiListener as toasts. The WeChat path only sends the request.
 */
package com.renletec.finance.personal.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.renletec.finance.R;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.ralledex.mk_utils.ToastUtil;
import com.ralledex.mk_view.BaseRecyclerAdapter;
import com.ralledex.mk_view.DividerItemDecoration;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class ShareFragment extends RecyclerFragment {
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public static final String ARG_IMGURL = "arg_imgurl";
    public static final String ARG_URL = "arg_url";
    public static final String ARG_TITLE = "arg_title";
    public static final String ARG_TEXT = "arg_text";
    /**
     * Defaults used when the arguments carry no image URL. QQ also shares the image URL; WeChat
     * uses a local launcher icon.
     */
    public String imgURL = "https://www.finance.example/assets/pic/index-phone1.png";
    public String url = "https://www.finance.example";
    public String title = "示例金融";
    public String text = "专注于为年轻人提供培训+服务类消费分期，让你用最轻松的方式，享受最多样精彩的生活。再也不需要担心现金流暂时不充裕而无法尽兴。";

    public static ShareFragment newInstance(String imgURL, String url, String title, String text) {
        Bundle args = new Bundle();
        ShareFragment fragment = new ShareFragment();
        args.putString(ARG_IMGURL, imgURL);
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the image URL is tested, so all four values move together. If the image URL is
        // empty, a non-empty url or title is ignored. If it is set, a missing title becomes null.
        if (!TextUtils.isEmpty(getArguments().getString(ARG_IMGURL))) {
            imgURL = getArguments().getString(ARG_IMGURL);
            url = getArguments().getString(ARG_URL);
            title = getArguments().getString(ARG_TITLE);
            text = getArguments().getString(ARG_TEXT);
        }
    }

    @Override
    protected DividerItemDecoration getItemDecoration() {
        return new GridItemDecoration(getContext(), 1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_share;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        // Three columns, so the two targets fill part of the first row.
        return new GridLayoutManager(getContext(), 3);
    }

    @Override
    protected BaseRecyclerAdapter createRecyclerAdapter() {

        // Position 0 is the QQ entry added first in load. Any other position goes to WeChat.
        // Reordering load without changing this swaps the actions.
        return new ShareAdapter().setOnRecyclerViewListener(position -> {
            if (position == 0) {
                shareQQ(imgURL, url, title, text);
            } else {
                shareWechat(url, title, text);
            }
        });
    }

    @Override
    public void load() {
        List<ShareBean> beans = new ArrayList<>();
        beans.add(new ShareBean(R.drawable.ic_share_qq, "QQ分享"));
        beans.add(new ShareBean(R.drawable.ic_share_wechat, "微信分享"));

        getRecyclerAdapter().addItems(beans);
    }

    public void shareQQ(String imgURL, String url, String title, String text) {
        // Builds a QQ SDK instance on each tap with the application context. The bundle keys are
        // the fields the SDK reads for a shared link.
        Tencent tencent = Tencent.createInstance(QQ_APP_ID, getActivity().getApplicationContext());

        final Bundle bundle = new Bundle();
        // 分享的链接URL
        bundle.putString("targetUrl", url);
        // 分享时显示的标题
        bundle.putString("title", title);
        // 分享的图片URL
        bundle.putString("imageUrl", imgURL);
        bundle.putString("summary", text);
        bundle.putString("share_qq_ext_str", "示例金融" + QQ_APP_ID);

        tencent.shareToQQ(getActivity(), bundle, new BaseUiListener());
    }

    /**
     * Maps each of the three QQ result callbacks to a toast: success, error or cancel.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            showResult("分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            showResult("分享错误");
        }

        @Override
        public void onCancel() {
            showResult("分享取消");
        }
    }

    private void showResult(String s) {
        ToastUtil.showToast(getActivity(), s);
    }

    private void shareWechat(String url, String title, String text) {
        // Builds a WeChat API client and registers the app id on each tap, before any request is
        // sent.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(getActivity(), WECHAT_APP_ID, false);
        iwxapi.registerApp(WECHAT_APP_ID);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = text;

        // The thumbnail is always the app launcher icon. The imgURL field is not used on this
        // path.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.renletec_ic_launcher);
        msg.setThumbImage(thumb);
        thumb.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds, as a string, tags the request so each tap gets a
        // distinct transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Sends to a chat session rather than the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        iwxapi.sendReq(req);
    }
}
