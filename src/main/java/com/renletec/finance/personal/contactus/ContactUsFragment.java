/*
 * Lists company contact entries and acts on taps. load requests the company info and builds either
 * one phone row or nine rows, depending on the ARG_TEL argument from newInstance, then asks for
 * runtime permissions and closes the screen on denial. handleItemClick picks an action by the
 * row's title, so titles built in load must match the strings tested there.
 */
package com.renletec.finance.personal.contactus;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.renletec.finance.HttpConfig;
import com.renletec.finance.kit.base.permissions.IPermissions;
import com.renletec.finance.kit.base.permissions.PermissionsRecyclerFragment;
import com.renletec.finance.kit.callback.RequestGetCallBack;
import com.renletec.finance.personal.cell.RenletecCompanyInfoCell;
import com.ralledex.mk_utils.ToastUtil;
import com.ralledex.mk_view.BaseRecyclerAdapter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class ContactUsFragment extends PermissionsRecyclerFragment {

    public static final String ARG_TEL = "arg_tel";

    /**
     * load reads the flag back through getArguments, so the fragment must be created through this
     * method.
     */
    public static ContactUsFragment newInstance(boolean isTel) {

        Bundle args = new Bundle();
        args.putBoolean(ARG_TEL, isTel);
        ContactUsFragment fragment = new ContactUsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getToolBarTitle() {
        return "联系我们";
    }

    @Override
    protected BaseRecyclerAdapter createRecyclerAdapter() {
        // Clicks pass only the position; handleItemClick reads the bean back from this same
        // adapter.
        return new ContactUsAdapter().setOnRecyclerViewListener(position -> ContactUsFragment.this.handleItemClick(position));
    }

    // Opens the map, dialer, mail client, browser or QQ depending on the clicked entry
    final void handleItemClick(int position) {
        ContactUsBean bean = (ContactUsBean) getRecyclerAdapter().getItem(position);

        // Exact matches cover the address, website and QQ rows, substring matches cover 电话 and 邮箱,
        // so 合作电话 and 合作邮箱 share the phone and mail branches; 微信公众号 and 邮编 match nothing, so
        // tapping them does nothing.
        if ("公司地址".equals(bean.title)) {
            // A URI that fails to parse and a missing app both end in the same install prompt
            // toast.
            try {
                // Intent.getIntent parses this intent: URI and targets the map app package; the
                // address goes in encoded as the query; location, radius and region are fixed.
                startActivity(Intent.getIntent("intent://map/place/search?query=" + Uri.encode(bean.summary) + "&location=28.204055632862,113.41117785465&radius=1000&region=长沙"
                        + "&src=" + "yourCompanyName|" + "yourAppName" + "#Intent;" + "scheme=bdapp;package=com.baidu.BaiduMap;end"));
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast(getActivity(), "请下载安装百地图！");
                e.printStackTrace();
            } catch (URISyntaxException e) {
                ToastUtil.showToast(getActivity(), "请下载安装百地图！");
                e.printStackTrace();
            }
        } else if (bean.title.contains("电话")) {
            try {
                Intent intent = new Intent();
                // ACTION_CALL places the call directly instead of opening the dialer, which is why
                // load requests CALL_PHONE.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + bean.summary));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (bean.title.contains("邮箱")) {
            Intent data = new Intent(Intent.ACTION_SEND);
            data.setType("text/plain");
            // EXTRA_EMAIL expects an array of addresses, so the single address goes in as a
            // one-element array.
            data.putExtra(Intent.EXTRA_EMAIL, new String[]{bean.summary});
            data.putExtra(Intent.EXTRA_SUBJECT, "致示例公司！");
            data.putExtra(Intent.EXTRA_TEXT, "告诉我们!");
            // The chooser makes the user pick a mail app on each send instead of falling back to a
            // saved default.
            data = Intent.createChooser(data, "选择发送邮箱");
            startActivity(data);
        } else if ("公司网站".equals(bean.title)) {
            // For this title, summary is the fixed https address set in load.
            Uri uri = Uri.parse(bean.summary);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(browserIntent);
        } else if ("QQ客服".equals(bean.title)) {
            try {
                Intent qqIntent = new Intent();
                qqIntent.setAction(Intent.ACTION_VIEW);
                // The summary, 10001 as set in load, goes into the uin parameter of the chat URI.
                qqIntent.setData(Uri.parse(String.format("mqqwpa://im/chat?chat_type=wpa&uin=%s", bean.summary)));
                startActivity(qqIntent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast(getActivity(), "请下载安装QQ！");
                e.printStackTrace();
            } catch (Exception e) {
                ToastUtil.showToast(getActivity(), "请下载安装QQ！");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void load() {
        // applyData2Fragment receives the parsed RenletecCompanyInfoCell and builds every row from
        // it.
        getData(HttpConfig.RENLETEC_COMPANY_INFO, RenletecCompanyInfoCell.class, new RequestGetCallBack<RenletecCompanyInfoCell>(this) {

            @Override
            public void applyData2Fragment(RenletecCompanyInfoCell cell) {
                List<ContactUsBean> contactUsBeans = new ArrayList<>();

                // With ARG_TEL true only the customer phone row is built; otherwise nine rows, and
                // the first three carry the service hours as their description.
                if (ContactUsFragment.this.getArguments().getBoolean(ARG_TEL)) {
                    contactUsBeans.add(new ContactUsBean("电话", cell.kf_tel, "服务时间:周一至周六9:30-18:00(节假日除外)"));
                } else {
                    contactUsBeans.add(new ContactUsBean("微信公众号", cell.weixin, "服务时间:周一至周六9:30-18:00(节假日除外)"));
                    contactUsBeans.add(new ContactUsBean("QQ客服", "10001", "服务时间:周一至周六9:30-18:00(节假日除外)"));
                    contactUsBeans.add(new ContactUsBean("电话", cell.kf_tel, "服务时间:周一至周六9:30-18:00(节假日除外)"));
                    // From here on rows use the two-argument constructor, so their describe stays
                    // null and the adapter hides it.
                    contactUsBeans.add(new ContactUsBean("客服邮箱", cell.kf_email));
                    contactUsBeans.add(new ContactUsBean("合作电话", cell.cooperation_tel));
                    contactUsBeans.add(new ContactUsBean("合作邮箱", cell.cooperation_email));

                    contactUsBeans.add(new ContactUsBean("公司地址", cell.address));
                    contactUsBeans.add(new ContactUsBean("公司网站", "https://www.company.example"));
                    contactUsBeans.add(new ContactUsBean("邮编", cell.youbian));
                }
                ContactUsFragment.this.getRecyclerAdapter().addItems(contactUsBeans);
            }
        });

        // CALL_PHONE among these backs the ACTION_CALL used for the phone rows.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Denial shows a toast and calls finish, grant only shows a toast, and hasPermissions does
        // nothing.
        checkPermissions(false, permissions, new IPermissions() {
            @Override
            public void hasPermissions() {

            }

            @Override
            public void deniedPermissions() {
                ToastUtil.showToast(getActivity(), "获取权限失败！");
                ContactUsFragment.this.finish();
            }

            @Override
            public void grantedPermissions() {
                ToastUtil.showToast(getActivity(), "获取权限成功！");
            }
        });
    }
}
