/*
 * Collects an after-sales message and posts it to the user endpoint. The user picks one of five
 * radio categories, types a subject and a body, and taps submit. The radio group listener keeps
 * the field zhong in step with the checked button as a string code from "1" to "5". It starts at
 * "1" because server_liuyan is pre-checked in initview. Submit checks that the trimmed subject and
 * body are non-empty, then http sends them with the stored token under "message" and reports the
 * parsed outcome through HUD messages.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bean.pingl.Root;
import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.BaseActivity;
import com.example.tmglasses.utli.Key;
import com.example.tmglasses.utli.SharedXmlUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

//售后服务页面
public class server extends BaseActivity implements View.OnClickListener{
    private LinearLayout server_back;
    private RadioButton server_liuyan,server_qiugou,server_xunwen,server_shouhuo,server_tousu;
    /**
     * The category code sent as comment_rank: server_liuyan "1", server_tousu "2", server_xunwen
     * "3", server_shouhuo "4", server_qiugou "5". The default matches the button checked in
     * initview.
     */
    String  zhong="1";
    private EditText server_zhu,server_content;
    private Button fraall_submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serve);
        initview();
    }

    private void initview() {
        server_back = (LinearLayout) findViewById(R.id.server_back);
        server_back.setOnClickListener(this);
        server_liuyan = (RadioButton) findViewById(R.id.server_liuyan);
        // The button is checked before the listener is attached, so no change event fires for it
        // and zhong keeps its initial "1".
        server_liuyan.setChecked(true);
        server_xunwen = (RadioButton) findViewById(R.id.server_xunwen);
        server_shouhuo = (RadioButton) findViewById(R.id.server_shouhuo);
        server_qiugou = (RadioButton) findViewById(R.id.server_qiugou);
        server_tousu = (RadioButton) findViewById(R.id.server_tousu);
        server_group = (RadioGroup) findViewById(R.id.server_group);
        //radiogroup的监听
        server_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // 赋值操作
                if (i == server_liuyan.getId()) {
                    zhong = "1";
                } else if (i == server_tousu.getId()) {
                    zhong = "2";
                    server_liuyan.setChecked(false);
                } else if (i == server_xunwen.getId()) {
                    zhong = "3";
                    server_liuyan.setChecked(false);
                } else if (i == server_shouhuo.getId()) {
                    zhong = "4";
                    server_liuyan.setChecked(false);
                } else if (i == server_qiugou.getId()) {
                    zhong = "5";
                    server_liuyan.setChecked(false);
                } else {
                    // Reached for any checked id outside the five buttons, such as the -1 a
                    // RadioGroup reports when its check is cleared. In that case zhong keeps its
                    // previous value.
                    Toast.makeText(server.this, "请选择评价星数", Toast.LENGTH_SHORT).show();
                }
            }
        });
        fraall_submit = (Button) findViewById(R.id.fraall_submit);
        fraall_submit.setOnClickListener(this);
        server_zhu = (EditText) findViewById(R.id.server_zhu);
        server_content = (EditText) findViewById(R.id.server_content);
    }
    /**
     * Declared after initview but assigned there; it is used only to attach the listener.
     */
    RadioGroup server_group;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.server_back:
                finish();
                break;
            case R.id.fraall_submit:
                String em = server_zhu.getText().toString().trim();
                String content = server_content.getText().toString().trim();
                System.out.println("dddddddd" + zhong);
                // Validation runs in order: an empty subject is reported first, then an empty
                // body. http runs only when both have text. The category needs no check, since
                // zhong only ever holds one of the five codes.
                if (em.length() == 0) {
                    Toast.makeText(this, "请输入主题", Toast.LENGTH_SHORT).show();
                } else if (content.length() == 0) {
                    Toast.makeText(this, "请填写您的留言", Toast.LENGTH_SHORT).show();
                } else {
                    http(zhong, em, content);
                }
                break;
        }
    }

    private void http(String zhong, final String em, final String content) {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // The token falls back to null when none has been saved; no login check is made before
        // posting.
        final String token = SharedXmlUtil.getInstance(this).read(
                Key.TOKEN, null);
        params.put("a", "message");
        params.put("token", token);
        params.put("title", em);
        params.put("comment_rank", zhong);
        params.put("content", content);


        client.post(BuildConfig.SERVER + "/api/user.php", params,
                new AsyncHttpResponseHandler() {

                    private Root rt;

                    @Override
                    public void onSuccess(String content) {
                        System.out.println("aaaaaaaaa" + content);
                        if (AbStrUtil.isEmpty(content)) {
                            Toast.makeText(server.this, "返回空", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                Gson mgson = new Gson();
                                rt = mgson.fromJson(content, Root.class);
                                // On "10000" a success HUD is shown. The form fields are not
                                // cleared and the screen stays open.
                                if (rt.getResult().equals("10000")) {
                                    SVProgressHUD.showSuccessWithStatus(server.this, "提交成功！");
                                } else {
                                    // Any other result shows the response's data field as the info
                                    // text.
                                    SVProgressHUD.showInfoWithStatus(server.this, rt.getData(), SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                // Malformed JSON and transport failures both end in the same error
                                // HUD.
                                SVProgressHUD.showErrorWithStatus(server.this, "服务器加载数据错误", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
                            }

                        }

                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        SVProgressHUD.showErrorWithStatus(server.this, "服务器加载数据错误", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
                    }
                });
    }


}
