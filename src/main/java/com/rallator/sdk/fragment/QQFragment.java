/*
 * Lets the user bind or change a QQ number stored under bind_qq in the xdsdk_info preferences.
 * checkIsBind fills the form from the stored number. The submit button's text also serves as the
 * mode: 立即绑定 means validate and send, and any other text means clear the field for a new number.
 * Sending posts the signed token and number through HttpTool with this fragment as listener.
 * onHttpStart opens a loading dialog that the success and error callbacks cancel.
 */
package com.rallator.sdk.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rallator.sdk.activity.InfoActivity;
import com.rallator.sdk.bean.BaseBean;
import com.rallator.sdk.inter.HttpCallBackListener;
import com.rallator.sdk.params.BindQQParams;
import com.rallator.sdk.tools.DesTool;
import com.rallator.sdk.tools.GsonUtils;
import com.rallator.sdk.tools.Helper;
import com.rallator.sdk.tools.HttpTool;
import com.rallator.sdk.tools.LoginCheckVild;
import com.rallator.sdk.tools.ToastTool;

/**
 * qq绑定fragment类
 */
public class QQFragment extends Fragment implements View.OnClickListener,
        HttpCallBackListener {
    /**
     * Its label is read in onClick to choose between sending and resetting the form.
     */
    private Button submit;
    public SharedPreferences sharedPreferences;
    private TextView hasbang;
    private EditText edit_qq;
    /**
     * Set only in onHttpStart, so the success and error callbacks rely on the start callback
     * having run first.
     */
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(
                Helper.getLayoutId(getActivity(), "xdsy_fragment_bindqq"), null,
                false);
        sharedPreferences = getActivity().getSharedPreferences("xdsdk_info",
                Context.MODE_PRIVATE);
        hasbang = (TextView) v.findViewById(Helper.getResId(getActivity(),
                "xdsy_hasbang_qq_view"));
        Button back = (Button) v.findViewById(Helper.getResId(getActivity(),
                "xdsy_bindpqq_back"));
        submit = (Button) v.findViewById(Helper.getResId(getActivity(),
                "xdsy_bindqq_submit"));
        edit_qq = (EditText) v.findViewById(Helper.getResId(getActivity(),
                "xdsy_bindqq_edit"));
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        checkIsBind();
        return v;
    }

    /** 点击提交 */
    protected void onSubmitClick() {
        // A number that LoginCheckVild.isQQ rejects gets a toast and no request.
        if (LoginCheckVild.isQQ(edit_qq.getText().toString())) {
            // 请求网络
            doBindQQTask();
        } else {
            ToastTool.showToast(getActivity(), "qq号码格式错误", 2500);
        }
    }

    /** 绑定QQ时请求网络 */
    private void doBindQQTask() {
        BindQQParams params = new BindQQParams();
        params.setToken(sharedPreferences.getString("token", ""));
        params.setQq(edit_qq.getText().toString());
        // The same serialized params form both the signed text and the posted body.
        String sign = DesTool.getSign(getActivity(),GsonUtils.GsonString(params), sharedPreferences);
        String url = "https://api.example/v3/user/setinfo?sign=" + sign;
        // This fragment receives all three callbacks; requestCode is not checked.
        HttpTool.getInstance().postJson(url, GsonUtils.GsonString(params), this);
    }

    /** 绑定QQ的请求数据成功 */
    protected void getBindDataSuccess(String data) {
        dialog.cancel();
        BaseBean bean = GsonUtils.GsonToBean(data, BaseBean.class);
        // errno 1 is success, 2 goes to the token-error path, and any other value shows the
        // server's msg.
        if (bean.errno == 1) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // Committed before the UI update, which reads the number back from the store.
            edit.putString("bind_qq", edit_qq.getText().toString());
            edit.commit();
            edit_qq.setEnabled(false);
            hasbang.setVisibility(View.VISIBLE);
            String mes = "<font color=#333333> " + "您已绑定QQ号:"
                    + "</font><font color=#ff0000>"
                    + sharedPreferences.getString("bind_qq", "") + "</font>";
            hasbang.setText(Html.fromHtml(mes));
            submit.setText("更换QQ");
            ToastTool.showToast(getActivity(), "QQ绑定成功！", 2500);
        } else if (bean.errno == 2) {
            Helper.showTokenErro(getActivity());
        } else {
            ToastTool.showToast(getActivity(), bean.msg, 2500);
        }
    }

    /** 点击返回 */
    protected void onBackClick() {
        // Restores the form from the stored number first, so a change that was started but not
        // sent is dropped on leaving.
        checkIsBind();
        ((InfoActivity) getActivity())
                .setCurFragment(InfoActivity.PAGE_USER_CENTER);
    }

    // 判断是否绑定QQ
    private void checkIsBind() {
        // An empty or missing bind_qq means nothing is bound.
        if (!sharedPreferences.getString("bind_qq", "").equals("")) {
            submit.setText("更换QQ");
            edit_qq.setEnabled(false);
            hasbang.setVisibility(View.VISIBLE);
            String mes = "<font color=#333333> " + "您已绑定QQ号:"
                    + "</font><font color=#ff0000>"
                    + sharedPreferences.getString("bind_qq", "") + "</font>";
            hasbang.setText(Html.fromHtml(mes));
            edit_qq.setText(sharedPreferences.getString("bind_qq", ""));
        } else {
            hasbang.setVisibility(View.GONE);
            submit.setText("立即绑定");
            edit_qq.setEnabled(true);
            edit_qq.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Helper
                .getResId(getActivity(), "xdsy_bindpqq_back"))
            onBackClick();
        if (v.getId() == Helper.getResId(getActivity(),
                "xdsy_bindqq_submit")) {
            // Compared with the exact label set in checkIsBind and in the else branch below.
            if (submit.getText().toString().equals("立即绑定")) {
                onSubmitClick();
            } else {
                // Resets to send mode without touching the stored bind_qq, which changes only
                // after a new bind succeeds.
                submit.setText("立即绑定");
                edit_qq.setEnabled(true);
                edit_qq.setText("");
            }
        }
    }

    @Override
    public void onHttpStart(int requestCode) {
        dialog = Helper.loadingDialog(getActivity(), "正在提交数据...");
    }

    @Override
    public void onHttpSuccess(int requestCode, String data) {
        getBindDataSuccess(data);
    }

    @Override
    public void onHttpError(int requestCode, String msg) {
        dialog.cancel();
        // A failure leaves the form and the stored number as they were.
        ToastTool.showToast(getActivity(), "请求失败:" + msg, 2500);
    }
}
