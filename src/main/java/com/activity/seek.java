/*
 * Searches goods by keyword and shows the matches in a grid. The first keyword comes from the
 * "name" intent extra and is queried as soon as the grid is bound; tapping the search bar queries
 * again with the trimmed text of the search box. Each query posts action "search" to the search
 * endpoint. On a "10000" result it builds a LieAdapter that is both attached to the grid and kept
 * in a field. Pull-to-refresh does not contact the server: it waits 2000 ms through a Handler,
 * attaches that stored adapter again and stops the spinner.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.adapter.LieAdapter;
import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.tmglasses.R;
import com.example.tmglasses.beanchan.Root;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.BaseActivity;
import com.example.tmglasses.utli.MyGridView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

//搜索页面
public class seek extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * The only message code sent to mHandler; handleMessage ignores any other.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    private EditText et_search;
    private LinearLayout seek_lay,seek_back1;
    private MyGridView seek_listview;
    /**
     * The last adapter built from a search, or null after an empty result. The refresh handler
     * reuses it.
     */
    private LieAdapter lieAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek);
        initview();
    }

    private void initview() {
        seek_listview = (MyGridView) findViewById(R.id.seek_listview);
        String name = getIntent().getStringExtra("name");
        // The request starts before et_search and the swipe layout are looked up. The callbacks
        // touch only seek_listview and the HUD, and seek_listview is already bound at this point.
        iniData(name);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setText(name);
        seek_lay = (LinearLayout) findViewById(R.id.seek_lay);
        seek_lay.setOnClickListener(this);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setOnRefreshListener(seek.this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        seek_back1 = (LinearLayout) findViewById(R.id.seek_back1);
        seek_back1.setOnClickListener(this);
    }

    private void iniData( final String keyword) {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("action", "search");
        // No length check is made here, so an empty or null keyword is posted as-is.
        params.put("txt", keyword);
        client.post(BuildConfig.SERVER + "/api/search.php", params,
                new AsyncHttpResponseHandler() {
                    private Root rt;

                    @Override
                    public void onSuccess(String content) {
                        System.out.println("aaaaaaaaa" + content);
                        if (AbStrUtil.isEmpty(content)) {
                            Toast.makeText(seek.this, "返回空", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                Gson mgson = new Gson();
                                rt = mgson.fromJson(content, Root.class);
                                if (rt.getResult().equals("10000")) {
                                    SVProgressHUD.dismiss(seek.this);
                                    if (rt.getMsg()==null || rt.getMsg().size()==0) {
                                        // An empty result clears both the field and the grid, so a
                                        // later refresh keeps the grid empty instead of restoring
                                        // older matches.
                                        lieAdapter = null;
                                        seek_listview.setAdapter(null);
                                        SVProgressHUD.showInfoWithStatus(seek.this, "暂无商品", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);

                                    }else {
                                        lieAdapter = new LieAdapter(seek.this, rt.getMsg());
                                        seek_listview.setAdapter(lieAdapter);
                                    }
                                } else {
                                    // Other result codes only dismiss the HUD; the grid keeps
                                    // whatever the previous search showed.
                                    SVProgressHUD.dismiss(seek.this);
                                }
                            } catch (JsonSyntaxException e) {
                                // Malformed JSON shows an error HUD and leaves lieAdapter
                                // untouched.
                                SVProgressHUD.showErrorWithStatus(seek.this, "服务器加载数据错误", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                        SVProgressHUD.showErrorWithStatus(seek.this, "服务器加载数据错误", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.seek_lay:
                // The text is trimmed, so whitespace-only input is sent as an empty keyword.
                String nei = et_search.getText().toString().trim();
                iniData(nei);
                break;
            case R.id.seek_back1:
                finish();
                break;

        }
    }

    @Override
    public void onRefresh() {
        // No new query is made. The refresh spinner stays for 2000 ms, then REFRESH_COMPLETE
        // attaches the stored adapter again.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // Setting the same adapter again rebuilds the grid from it; when lieAdapter is
                    // null the grid is cleared.
                    seek_listview.setAdapter(lieAdapter);
                    mSwipeLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }

    };
}
