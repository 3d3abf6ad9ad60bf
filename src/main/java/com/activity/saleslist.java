/*
 * Shows the goods of one activity in a list. The screen reads an "actid" extra from its launching
 * intent and posts it with action "activity_info" to the group-list endpoint. It then feeds the
 * parsed message list into a LieAdapter. A loading HUD is raised in onCreate before the request
 * goes out, and each branch of the response callbacks dismisses it, replacing it with an info or
 * error HUD when there is nothing to show. The back bar only finishes the activity.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.LieAdapter;
import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.tmglasses.R;
import com.example.tmglasses.beanchan.Root;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class saleslist extends BaseActivity implements View.OnClickListener{



    private ListView saleslist_list;
    private LinearLayout barsaleslist_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saleslist);
        initview();
        // The HUD goes up after the views are bound and before the request starts, so the async
        // callbacks have one to dismiss.
        SVProgressHUD.showWithStatus(saleslist.this, "加载中...");
        iniData();
    }

    private void initview() {
        saleslist_list = (ListView) findViewById(R.id.saleslist_list);
        barsaleslist_back = (LinearLayout) findViewById(R.id.barsaleslist_back);
        barsaleslist_back.setOnClickListener(this);
    }

    private void iniData() {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        // The id comes only from the launching intent's "actid" extra; this screen has no other
        // source for it.
        final String actid = getIntent().getStringExtra("actid");
        params.put("action", "activity_info");
        params.put("activity_id", actid);
        client.post(BuildConfig.SERVER + "/api/group_list.php", params,
                new AsyncHttpResponseHandler() {

                    // Holds the parsed response. It is a field of the anonymous handler, so each
                    // request gets its own.
                    private Root rt;

                    @Override
                    public void onSuccess(String content) {
                        System.out.println("aaaaaaaaa" + content);
                        if (AbStrUtil.isEmpty(content)) {
                            SVProgressHUD.dismiss(saleslist.this);
                            Toast.makeText(saleslist.this, "返回空", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                Gson mgson = new Gson();
                                rt = mgson.fromJson(content, Root.class);
                                // Only result "10000" fills the list. Any other result just hides
                                // the HUD and leaves the list as it was, which is empty on first
                                // load.
                                if (rt.getResult().equals("10000")) {
                                    SVProgressHUD.dismiss(saleslist.this);
                                    // A null or zero-size msg list shows a "no goods" info HUD
                                    // instead of attaching an empty adapter.
                                    if (rt.getMsg() == null || rt.getMsg().size() == 0) {
                                        SVProgressHUD.dismiss(saleslist.this);
                                        SVProgressHUD.showInfoWithStatus(saleslist.this, "暂无商品", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);

                                    } else {
                                        SVProgressHUD.dismiss(saleslist.this);
                                        LieAdapter lieAdapter = new LieAdapter(saleslist.this, rt.getMsg());
                                        saleslist_list.setAdapter(lieAdapter);
                                    }

                                } else {
                                    SVProgressHUD.dismiss(saleslist.this);
                                }
                            } catch (JsonSyntaxException e) {
                                // Malformed JSON only clears the HUD; the list stays empty and the
                                // stack trace goes to the log.
                                SVProgressHUD.dismiss(saleslist.this);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        // A network or HTTP failure swaps the loading HUD for an error HUD with a
                        // cancel-style gradient mask.
                        SVProgressHUD.dismiss(saleslist.this);
                        SVProgressHUD.showErrorWithStatus(saleslist.this, "服务器加载数据错误", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.barsaleslist_back:
                finish();
                break;
        }
    }
}
