/*
 * Edit screen for the name and ID number before they are submitted. onCreate keeps only the type 2
 * rows from its arguments and hands them to a BaseInfoEditAdapter, and the symbol button appends
 * to the ID row. Saving checks row 0 as the name and row 1 as the ID number, asks for
 * confirmation, then posts an id-to-value map; on success it posts BaseInfoModifyBean and closes.
 * Until a successful save sets directFinish, both back and finish ask before leaving.
 */
package com.renletec.finance.personal.data.baseinfo;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletec.finance.HttpConfigP;
import com.renletec.finance.R;
import com.renletec.finance.kit.base.RecyclerFragment;
import com.renletec.finance.kit.bean.Cell;
import com.renletec.finance.kit.callback.RequestPostCallBack;
import com.renletec.finance.personal.data.BaseInfoModifyBean;
import com.renletec.finance.sign.Register3Fragment;
import com.ralledex.mk_utils.ToastUtil;
import com.ralledex.mk_view.BaseRecyclerAdapter;
import com.ralledex.mk_view.DividerItemDecoration;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BaseInfoEditFragment extends RecyclerFragment {

    public static final String ARG_DATA_INVOKER = "arg_data_invoker";

    private LinearLayout mSymbolLinearLayout;
    private TextView mSymbolTextView;

    /**
     * Index of the ID number row in the filtered list; the adapter's numeric input, the symbol bar
     * and the save check all use it.
     */
    public static final int ID_POSITION = 1;

    @Override
    protected DividerItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    /**
     * The cast lets putParcelableArrayList accept the list; a List that is not an ArrayList would
     * throw ClassCastException here.
     */
    public static BaseInfoEditFragment newInstance(List<BaseInfoCell.DataInvoker> dataInvokers) {
        Bundle args = new Bundle();
        BaseInfoEditFragment fragment = new BaseInfoEditFragment();
        args.putParcelableArrayList(ARG_DATA_INVOKER, (ArrayList) dataInvokers);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<BaseInfoCell.DataInvoker> data =  getArguments().getParcelableArrayList(ARG_DATA_INVOKER);
        // Walks backwards so a removal never shifts a row not yet visited. For types 1, 2, 2, 1 it
        // removes indices 3 and 0 and keeps the two type 2 rows in order.
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i).type != 2) {
                data.remove(i);
            }
        }
        getRecyclerAdapter().addItems(data);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base_info_edit;
    }

    @Override
    protected BaseRecyclerAdapter createRecyclerAdapter() {
        return new BaseInfoEditAdapter()
                .setOnRecyclerViewSymbolListener(show -> {
                    if (show) {
                        mSymbolLinearLayout.setVisibility(View.VISIBLE);
                    } else {
                        mSymbolLinearLayout.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Nothing to fetch, because every row comes from the arguments in onCreate.
     */
    @Override
    protected void load() {

    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        mSymbolLinearLayout = (LinearLayout)v.findViewById(R.id.symbolLinearLayout);
        mSymbolTextView = (TextView)v.findViewById(R.id.symbolTextView);
        mSymbolTextView.setOnClickListener(v1 -> {
            ((BaseInfoEditAdapter)getRecyclerAdapter()).addIDEditSymbol(ID_POSITION);
        });
    }

    @Override
    protected String getToolBarTitle() {
        return "实名认证";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tool_bar_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ic_menu_save) {
            // Reads the argument list again and relies on onCreate's filtering to leave the name
            // at index 0 and the ID number at index 1.
            List<BaseInfoCell.DataInvoker> data =  getArguments().getParcelableArrayList(ARG_DATA_INVOKER);

            if(data==null||data.size()<2) {
                ToastUtil.showDataError(getActivity());
                return true;
            }

            String name = data.get(0).value;
            String idNumber = data.get(1).value;

            // The name must be non-empty and pass Register3Fragment.isChineseCharacters.
            if(TextUtils.isEmpty(name)||!Register3Fragment.isChineseCharacters(name)){
                ToastUtil.showToast(getActivity(),"请输入真实姓名!");
                return true;
            }

            // Only the length is checked, so a 17-character ID is rejected but any 18 characters
            // pass.
            if(idNumber.length() !=18){
                ToastUtil.showToast(getActivity(),"请输入18位身份证号码!");
                return true;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("提示")
                    .setMessage("为了保障您的账户安全，基础信息提交后即不可修改,如有问题，请联系星河客服")
                    .setPositiveButton("提交", (dialog, which) -> {
                        // The request body is the id-to-value map from buildEntity, built from the
                        // same list just checked.
                        postData(HttpConfigP.BASE_INFO,
                                BaseInfoCell.buildEntity(getActivity(),data),new RequestPostCallBack(this){

                                    @Override
                                    public void commitData2Fragment(Cell cell) {
                                        EventBus.getDefault().post(new BaseInfoModifyBean());
                                        ToastUtil.showToast(BaseInfoEditFragment.this.getActivity(),cell.message);
                                        // directFinish must be set before finish(); otherwise the
                                        // override below would show the unsaved-data dialog
                                        // instead of closing.
                                        BaseInfoEditFragment.this.directFinish = true;
                                        BaseInfoEditFragment.this.finish();
                                    }
                                });
                    })
                    .setNegativeButton("取消", null)
                    .create()
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onBackPressed() {
        // Same rule as finish(): leave at once after a save, otherwise confirm first.
        if (directFinish) {
            super.finish();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("资料未保存,确定退出吗?")
                    .setPositiveButton("退出", (dialog, which) -> {
                        // Calls the base finish directly, bypassing this class's override so the
                        // dialog does not show again.
                        BaseInfoEditFragment.super.finish();
                    })
                    .setNegativeButton("取消", null)
                    .create()
                    .show();
        }
    }

    /**
     * False until a save succeeds; while it is false, back and finish both ask before leaving.
     */
    public boolean directFinish;

    @Override
    public void finish() {
        if (directFinish) {
            super.finish();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("资料未保存,确定退出吗?")
                    .setPositiveButton("退出", (dialog, which) -> {
                        BaseInfoEditFragment.super.finish();
                    })
                    .setNegativeButton("取消", null)
                    .create()
                    .show();
        }
    }
}
