/*
 * Lists the user's orders in one state, chosen by the "tag" intent extra. The values "1", "2" and
 * "3" set the title bar text and pick the order action "nopayment", "receipt" or "over". iniData
 * posts that action with the stored token to the order endpoint and binds the parsed message list
 * to a dingdanAdapter. A loading HUD is raised before initview, so the request started there finds
 * it. Result "40000" swaps the list for an empty-state layout, and other codes show a re-login
 * prompt.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.dingdanAdapter;
import com.bean.dingdan.Root;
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

//待付款、待发货、已完成1页面
public class staypay extends BaseActivity implements View.OnClickListener{


    private ListView staypay_list;
    private LinearLayout barstay_back,statpay_lay;
    private TextView barstaypay_text;
    //待付款、待发货、已完成1页面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staypay);
        SVProgressHUD.showWithStatus(this, "加载中...");
        initview();

    }

    private void initview() {
        staypay_list = (ListView) findViewById(R.id.staypay_list);
        statpay_lay = (LinearLayout) findViewById(R.id.statpay_lay);
        barstaypay_text = (TextView) findViewById(R.id.barstaypay_text);
        // tag is compared by calling equals on the extra itself, so the extra must be present. Any
        // value other than the three codes sends no request and leaves the title as the layout
        // defines it.
        final String tag = getIntent().getStringExtra("tag");
        if (tag.equals("1")){
            barstaypay_text.setText("待支付");
            String action = "nopayment";
            iniData(action);
        }
        else if (tag.equals("2")){
            barstaypay_text.setText("待发货");
            String action = "receipt";
            iniData(action);
        }
        else if (tag.equals("3")){
            barstaypay_text.setText("已完成");
            String action = "over";
            iniData(action);
        }
        // The back bar is bound after the request starts; the callbacks never touch it.
        barstay_back = (LinearLayout) findViewById(R.id.barstay_back);
        barstay_back.setOnClickListener(this);
    }

    private void iniData( final String action) {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        final String token = SharedXmlUtil.getInstance(this).read(
                Key.TOKEN, null);
        // The token falls back to null when none has been saved.
        params.put("token", token);
        params.put("action", action);
        client.post(BuildConfig.SERVER + "/api/order.php", params,
                new AsyncHttpResponseHandler() {

                    private Root rt;

                    @Override
                    public void onSuccess(String content) {
                        System.out.println("aaaaaaaaa" + content);
                        if (AbStrUtil.isEmpty(content)) {
                            Toast.makeText(staypay.this, "返回空", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                Gson mgson = new Gson();
                                rt = mgson.fromJson(content, Root.class);
                                // On "10000" the list gets a new dingdanAdapter over msg each time
                                // this runs.
                                if (rt.getResult().equals("10000")) {
                                    SVProgressHUD.dismiss(staypay.this);

                                    dingdanAdapter lieAdapter = new dingdanAdapter(staypay.this, rt.getMsg());
                                    staypay_list.setAdapter(lieAdapter);

                                }
                                else if (rt.getResult().equals("40000")){
                                    SVProgressHUD.dismiss(staypay.this);
                                    statpay_lay.setVisibility(View.VISIBLE);
                                    staypay_list.setVisibility(View.GONE);
                                }
                                else{
                                    // Any other code shows a prompt to log in again, and the
                                    // screen stays open.
                                    SVProgressHUD.dismiss(staypay.this);
                                    SVProgressHUD.showInfoWithStatus(staypay.this,"登录过时,请重新登录",SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
                                }
                            } catch (JsonSyntaxException e) {
                                // Malformed JSON only clears the HUD; neither the list nor the
                                // empty-state layout is changed.
                                SVProgressHUD.dismiss(staypay.this);
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        // On failure the error HUD is shown directly over the loading one, without
                        // dismissing it first.
                        SVProgressHUD.showErrorWithStatus(staypay.this, "服务器加载数据错误", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.barstay_back:
                finish();
                break;
        }
    }
}
