/*
 * Shows the detail screen for one product, named by the "product_id" intent extra. onCreate binds
 * the views, then posts a pro_info request whose JSON reply fills the name, prices, sales and
 * comment figures, favourite icon, action button label and image carousel; it also stores the real
 * screen size in the shared Constants. A background thread posts message 1 to mHandler every three
 * seconds so the ViewPager advances one page, and onPageSelected moves the highlighted dot in
 * llPoints by taking the page modulo pictures.size(). onClick changes the quantity within 1..10,
 * opens other screens with the product id, or calls tianjia and addhttp, which post favourite and
 * cart requests and show the server's data text in SVProgressHUD.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.eltefen.Msg;
import com.eltefen.Pic_ce;
import com.eltefen.Root;
import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.BaseActivity;
import com.example.tmglasses.utli.Key;
import com.example.tmglasses.utli.SharedXmlUtil;
import com.example.tmglasses.utli.ViewPagerAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.seu.magiccamera.activity.CameraActivity;
import com.seu.magiccamera.common.utils.Constants;

import java.util.List;

import org.apache.http.Header;

/**
 * NewApi is suppressed because initConstants calls Display.getRealSize, which needs a newer API
 * level than the lint check assumes.
 */
@SuppressLint("NewApi")
public class detalis extends BaseActivity implements OnClickListener,OnPageChangeListener {

    private LinearLayout bardealis_back;
    private ImageView detalis_img;

    private TextView detalis_name;
    private TextView detalis_jia;
    private TextView detalis_jia1;
    private TextView detalis_jia2;

    private TextView details_xiao;
    private TextView details_ren;
    private TextView details_num;
    private TextView deatlis_pinglun;
    private LinearLayout details_miao;
    private LinearLayout detalist_comment;
    private Button details_jian;
    private Button details_jia;
    private Button detalist_add;
    private Button detalist_shidai;
    private LinearLayout detalist_tuan;
    private Button detalist_men;

    private ViewPager viewpage;
    private LinearLayout llPoints;
    /**
     * Set only by a successful pro_info reply; onPageSelected divides by its size to map a page
     * index back to a dot.
     */
    private List<Pic_ce> pictures;
    /**
     * Index of the dot currently drawn with dot_focus; it starts at 0 to match the first dot
     * highlighted after loading.
     */
    private int prePosition = 0;
    /**
     * Page index read by mHandler just before advancing to the next page.
     */
    private int position;
    // cleared in onDestroy to end the auto-scroll thread
    private volatile boolean isLoop = true;

    /**
     * Static, so each new detalis instance replaces it; other classes reach it through
     * getHttpQueue, while this class's own requests use AsyncHttpClient.
     */
    static RequestQueue queue;
    private String chanid;
    private String pantuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detalist);
        initview();
        // initview must run first because the asynchronous reply handler writes straight into the
        // views it binds.
        http();
        initConstants();
    }


    /**
     * getRealSize reports the full physical display, including system bars, and the values go into
     * static fields shared with the camera package.
     */
    private void initConstants() {
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(outSize);
        Constants.mScreenWidth = outSize.x;
        Constants.mScreenHeight = outSize.y;
    }


    private void initview() {
        details_jian = (Button) findViewById(R.id.details_jian);
        details_jian.setOnClickListener(this);

        details_jia = (Button) findViewById(R.id.details_jia);
        details_jia.setOnClickListener(this);

        details_num = (TextView) findViewById(R.id.details_num);
        detalis_name = (TextView) findViewById(R.id.detalis_name);

        detalis_jia = (TextView) findViewById(R.id.detalis_jia);
        detalis_jia1 = (TextView) findViewById(R.id.detalis_jia1);
        detalis_jia2 = (TextView) findViewById(R.id.detalis_jia2);

        details_xiao = (TextView) findViewById(R.id.details_xiao);
        details_ren = (TextView) findViewById(R.id.details_ren);
        deatlis_pinglun = (TextView) findViewById(R.id.deatlis_pinglun);

        detalis_img = (ImageView) findViewById(R.id.detalis_img);
        detalis_img.setOnClickListener(this);

        detalist_tuan = (LinearLayout) findViewById(R.id.detalist_tuan);
        detalist_tuan.setOnClickListener(this);


        details_miao = (LinearLayout) findViewById(R.id.details_miao);
        details_miao.setOnClickListener(this);

        detalist_comment = (LinearLayout) findViewById(R.id.detalist_comment);
        detalist_comment.setOnClickListener(this);

        detalist_add = (Button) findViewById(R.id.detalist_add);
        detalist_add.setOnClickListener(this);

        viewpage = (ViewPager) findViewById(R.id.viewpage);
        llPoints = (LinearLayout) findViewById(R.id.fragment_taimung_viewpage_point);

        viewpage.setOnPageChangeListener(this);

        // The thread sleeps before each post, so the first page turn comes three seconds after
        // creation; an interrupt is only logged and the loop carries on until isLoop is false.
        new Thread() {
            public void run() {
                while (isLoop) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(1); //每3秒发送一次消息，翻到下一页
                }
            }

            ;
        }.start();


         // One Volley queue per creation, published through the static field for getHttpQueue.
         queue = Volley.newRequestQueue(this);

        bardealis_back = (LinearLayout) findViewById(R.id.bardealis_back);
        bardealis_back.setOnClickListener(this);
        detalist_men = (Button) findViewById(R.id.detalist_men);
        detalist_men.setOnClickListener(this);
        detalist_shidai = (Button) findViewById(R.id.detalist_shidai);
        detalist_shidai.setOnClickListener(this);

    }

    /**
     * Built as a field on the main thread with no Looper argument, so handleMessage runs on the UI
     * thread where the ViewPager may be changed; any message other than 1 is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    position = viewpage.getCurrentItem();
                    // How far this can advance depends on the ViewPagerAdapter's page count;
                    // onPageSelected's modulo maps large page numbers back to a dot, e.g. page 7
                    // with 3 pictures lights dot 1.
                    viewpage.setCurrentItem(position + 1);
                    break;
            }
        }

        ;
    };

    /**
     * Loads the product details; the token read below is null when none has been stored, and it is
     * sent as is.
     */
    private void http() {
        String  token= SharedXmlUtil.getInstance(this).read(Key.TOKEN, null);
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        Intent intent=getIntent();
        String id= intent.getStringExtra("product_id");
        params.put("p_id",id);
        params.put("token", token);
        params.put("action","pro_info");
        System.out.println("ddddhttp://203.0.113.10:8080/api/product.php");

        client.post(BuildConfig.SERVER + "/api/product.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                System.out.println("dddddddddd"+content);
                // An empty body only shows a toast saying the reply was empty; the views keep
                // their layout defaults.
                if(AbStrUtil.isEmpty(content)){
                    Toast.makeText(detalis.this, "返回为空", Toast.LENGTH_SHORT).show();
                }else{
                    try{
                        Gson mgson=new Gson();
                        Root rt=mgson.fromJson(content, Root.class);
                        // "10000" is the success code; any other result leaves the screen
                        // unchanged without a message.
                        if (rt.getResult().equals("10000")){

                            List<Msg> msg=rt.getMsg();
                            // Only the first Msg entry is shown; the pictures below also come from
                            // that entry.
                            detalis_name.setText(msg.get(0).getGoods_name());
                            detalis_jia.setText(msg.get(0).getShop_price());
                            detalis_jia1.setText(msg.get(0).getShop_price());
                            detalis_jia2.setText(msg.get(0).getMarket_price());
                            // setFlags replaces the whole flag set of this view's paint with
                            // strike-through, marking the market price as the old price.
                            detalis_jia2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            details_xiao.setText(String.valueOf(msg.get(0).getXiao()));
                            details_ren.setText(msg.get(0).getComment());
                            deatlis_pinglun.setText(msg.get(0).getGood_lv());
                            // An is_tuan of "0" hides the group-buy row; any other value shows it.
                            if (msg.get(0).getIs_tuan().equals("0")){
                             detalist_tuan.setVisibility(View.GONE);
                            }else {
                                detalist_tuan.setVisibility(View.VISIBLE);
                            }
                            // A collect_goods of "0" shows the unselected favourite icon and "1"
                            // the selected one; any other value leaves the layout's drawable.
                            if (msg.get(0).getCollect_goods().equals("0")){

                                detalis_img.setImageDrawable(getResources().getDrawable(R.drawable.shoucang));
                            }else if (msg.get(0).getCollect_goods().equals("1")){

                                detalis_img.setImageDrawable(getResources().getDrawable(R.drawable.xuanzhong));
                            }

                            // The label set here decides what the add button does: onClick
                            // compares it with "加入购物车" (add to cart), and any other text, such as
                            // "选择度数" (choose degree), opens the degree screen.
                            if (msg.get(0).getOr_is().equals("0")){
                                detalist_add.setText("选择度数");
                            }else {
                                detalist_add.setText("加入购物车");
                            }



                         pictures= rt.getMsg().get(0).getPic_ce();

                            ViewPagerAdapter adapter = new ViewPagerAdapter(detalis.this,pictures);
                            viewpage.setAdapter(adapter);
                            // Old dots are removed first so a repeated reply does not add a second
                            // set.
                            llPoints.removeAllViews();
                            System.out.println("ccccccccccccccccc"+pictures.size());

                            // One dot per picture; a new View and LayoutParams are needed each
                            // time, sized 15 by 15 pixels with a 10 pixel left gap.
                            for(int i = 0; i<pictures.size(); i++) {
                                //每次都要new一个出来然后在设置参数，不能重复使用一个对象记得
                                        View view = new View(detalis.this);
                                        view.setBackgroundResource(R.drawable.dot_blur);
                                        LayoutParams params = new LayoutParams(15, 15);
                                        params.leftMargin = 10;
                                        view.setLayoutParams(params);
                                        llPoints.addView(view);
                            }
                            //从0开始  默认给第一个图片设置高亮
                            if (pictures.size() > 0) {
                                llPoints.getChildAt(0).setBackgroundResource(R.drawable.dot_focus);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON is only printed, so the screen stays unfilled with no
                        // message to the user.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                // Network or HTTP failure shows a toast saying the server fetch failed.
                Toast.makeText(detalis.this,
                        "服务器获取失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The auto-scroll thread stops only after its current sleep, so one more page-turn message
        // can arrive within three seconds.
        isLoop = false;
        super.onDestroy();
    }

    public static RequestQueue getHttpQueue() {
        return queue;
    }
    @Override
    public void onClick(View v) {
        // Read on every tap; the plus and minus cases parse it as an integer, so details_num must
        // hold digits.
        String aadnumber=details_num.getText().toString();
        switch (v.getId()){
            case R.id.bardealis_back:
                finish();
                break;
            case R.id.detalis_img:

                tianjia();
                break;
            case R.id.details_jian:
                int cutdifficultynum =Integer.parseInt(aadnumber);
                // Keeps the quantity in 1..10: at 1 the minus tap only shows a toast, at 10 the
                // plus tap does, and otherwise the value moves by one, e.g. 5 becomes 6.
                if (cutdifficultynum <=1){
                    Toast.makeText(detalis.this, "亲，数量不能小于1", Toast.LENGTH_SHORT).show();
                }else {
                    cutdifficultynum -- ;
                    details_num.setText(String.valueOf(cutdifficultynum));
                }

                break;
            case R.id.details_jia:
                int adddifficultynum =Integer.parseInt(aadnumber);
                if (adddifficultynum >=10){
                    Toast.makeText(detalis.this, "亲，数量不能大于10", Toast.LENGTH_SHORT).show();
                }else {
                    adddifficultynum ++ ;
                    details_num.setText(String.valueOf(adddifficultynum));
                }
                break;
            case R.id.details_miao:
                // The description screen receives the product id under "p_id".
                String id= getIntent().getStringExtra("product_id");
                Intent intent=new Intent(this,describe.class);
                intent.putExtra("p_id",id);
                startActivity(intent);
                break;
            case R.id.detalist_comment:
                // The comment screen also receives the id under "p_id".
                String id1= getIntent().getStringExtra("product_id");
                Intent intent2=new Intent(this,comment.class);
                intent2.putExtra("p_id",id1);
                startActivity(intent2);
                break;
            case R.id.detalist_add:
                String litext=detalist_add.getText().toString();
                if (litext.equals("加入购物车")){
                    addhttp();
                }else {
                    // The degree screen gets the quantity text, the product id under "chanid" and
                    // the shop price text as "jia".
                    String number = details_num.getText().toString();
                    String jia = detalis_jia1.getText().toString();
                    String chanid = getIntent().getStringExtra("product_id");
                    startActivity(new Intent(this, degress.class).putExtra("number",number).putExtra("chanid",chanid).putExtra("jia",jia));
                }
                break;
            case R.id.detalist_shidai:
                String id5= getIntent().getStringExtra("product_id");
                // The camera screen receives the product id under its original key.
                startActivity(new Intent(this, CameraActivity.class).putExtra("product_id",id5));
                break;
            case R.id.detalist_men:
                startActivity(new Intent(this,mendian.class));
                break;
            case R.id.detalist_tuan:
                // The group-buy screen receives the product id under "tuan_id".
                String id2= getIntent().getStringExtra("product_id");
                Intent  intent5=new Intent(this,tuan_detsils.class);
                intent5.putExtra("tuan_id",id2);
                startActivity(intent5);
                break;
        }
    }
    /**
     * Posts add_collection for this product; on "10000" the icon switches to the selected drawable
     * and the server's data text is shown. Each tap posts the same action, whatever the icon
     * shows.
     */
    private void tianjia() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        String token = SharedXmlUtil.getInstance(this).read(Key.TOKEN,null);

        Intent intent=getIntent();
        String id=intent.getStringExtra("product_id");
        params.put("action","add_collection");
        params.put("token",token);
        params.put("goods_id",id);
        client.post(BuildConfig.SERVER + "/api/collection.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                System.out.println("aaaaaaaaa"+content);
                if(AbStrUtil.isEmpty(content)){
                    Toast.makeText(detalis.this,"返回空",Toast.LENGTH_SHORT).show();
                }else{
                    try{
                        Gson mgson = new Gson();
                        Root rt = mgson.fromJson(content, Root.class);
                        if(rt.getResult().equals("10000")){
                            detalis_img.setImageDrawable(getResources().getDrawable(R.drawable.xuanzhong));
                            SVProgressHUD.showSuccessWithStatus(detalis.this, rt.getData());
                        }else{
                            SVProgressHUD.showErrorWithStatus(detalis.this, rt.getData());
                        }
                    } catch (JsonSyntaxException e) {
                        // A reply that is not valid JSON gets the same HUD error as a network
                        // failure.
                        SVProgressHUD.showErrorWithStatus(detalis.this, "服务器加载数据错误", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                SVProgressHUD.showErrorWithStatus(detalis.this, "服务器加载数据错误", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);

            }
        });
    }

    /**
     * Posts shopping_list with the product id and the quantity text as num; the HUD shows the
     * server's data text for both success and error codes.
     */
    private void addhttp() {
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("action","shopping_list");
        String  token= SharedXmlUtil.getInstance(this).read(Key.TOKEN, null);
        Intent intent=getIntent();
        String id=intent.getStringExtra("product_id");
        String aadnumber=details_num.getText().toString();
        params.put("token", token);
        params.put("goods_id",id);
        params.put("num",aadnumber);
        client.post(BuildConfig.SERVER + "/api/shopping.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                System.out.println("aaaaaaaaa" + content);
                if (AbStrUtil.isEmpty(content)) {
                    Toast.makeText(detalis.this, "返回空", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Gson mgson = new Gson();
                        Root rt = mgson.fromJson(content, Root.class);
                        if (rt.getResult().equals("10000")) {
                            SVProgressHUD.showSuccessWithStatus(detalis.this, rt.getData());
                        } else {
                            SVProgressHUD.showErrorWithStatus(detalis.this, rt.getData());
                        }
                    } catch (JsonSyntaxException e) {
                        SVProgressHUD.showErrorWithStatus(detalis.this, "服务器加载数据错误", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                SVProgressHUD.showErrorWithStatus(detalis.this, "服务器加载数据错误", SVProgressHUD.SVProgressHUDMaskType.GradientCancel);

            }
        });
    }


    /**
     * Required by OnPageChangeListener; scroll state changes need no handling here.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
    /**
     * Required by OnPageChangeListener; intermediate scroll offsets are not used.
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }
    @Override
    public void onPageSelected(int position) {

        // Worked example with 3 pictures and prePosition 0: selecting page 4 focuses dot 1, blurs
        // dot 0 and stores 1 as prePosition.
        llPoints.getChildAt(position % pictures.size()).setBackgroundResource(R.drawable.dot_focus);
        llPoints.getChildAt(prePosition).setBackgroundResource(R.drawable.dot_blur);
        prePosition = position % pictures.size();

    }
}
