/*
 * Lets the user create a new delivery address or edit an existing one, then submits it to the
 * server. The launching intent's "tag" extra chooses the mode: "1" pre-fills the fields from
 * extras and confirm calls updateAddress, while any other value starts empty and confirm calls
 * insertAddress. Tapping the region text opens the city picker for a result. onActivityResult
 * passes the picked names to lookupRegion, which stores the server's comma-separated province,
 * city and district values in fields that both submit methods read. The slide switch's callbacks
 * set sole, which is sent as is_default, and a success reply finishes the activity.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.Root;
import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.BaseActivity;
import com.example.tmglasses.utli.Key;
import com.example.tmglasses.utli.SharedXmlUtil;
import com.example.tmglasses.utli.SlideSwitch;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mrwujay.cascade.activity.city;

import org.apache.http.Header;

/* 收货地址
 * */
public class receive extends BaseActivity implements View.OnClickListener,SlideSwitch.SlideListener{
	private EditText receiving_name,receiving_address,receiving_tel;
	private Button receiving_confirm;
	private TextView receving_xuan;
	private LinearLayout receving_back;
	/**
	 * province, city and district hold the three parts of the lookupRegion reply, and they stay
	 * null until a lookup succeeds during this visit.
	 */
	String province;
	String city;
	String district;
	/**
	 * region keeps the raw comma-separated data string of the last successful lookup.
	 */
	String region;
	/**
	 * sole is set to "1" or "0" only by open() and close(), and it is sent as is_default; it stays
	 * null if neither callback has run.
	 */
	String sole;
	SlideSwitch slideSwitch;
	/**
	 * These are the region values that updateAddress actually sends, copied either from a fresh
	 * lookup or from the launching intent's extras.
	 */
	String addressProvince,addressCity,addressDistrict;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receiving);
		initview();
	}
	private void initview() {
		receving_xuan=(TextView) findViewById(R.id.receving_xuan);
		receving_xuan.setOnClickListener(this);
		receving_back=(LinearLayout) findViewById(R.id.receving_back);
		receving_back.setOnClickListener(this);
		receiving_confirm=(Button) findViewById(R.id.receiving_confirm);
		receiving_confirm.setOnClickListener(this);
		receiving_name=(EditText) findViewById(R.id.receiving_name);
		receiving_address=(EditText) findViewById(R.id.receiving_address);
		receiving_tel=(EditText) findViewById(R.id.receiving_tel);
		slideSwitch=(SlideSwitch) findViewById(R.id.slideSwitch);
		slideSwitch.setSlideListener(this);//设置监听
		Intent intent=getIntent();
		// Callers must supply "tag", because getStringExtra returns null when it is missing and
		// equals is called on it directly; sait passes "1" for edit and "0" for add.
		String id=intent.getStringExtra("tag");
		String is_default=intent.getStringExtra("is_default");
		if (id.equals("1")) {
			String consignee=intent.getStringExtra("consignee");
			String count=intent.getStringExtra("count");
			String address=intent.getStringExtra("address");
			String tel=intent.getStringExtra("tel");
			receiving_name.setText(consignee);
			// count is the concatenated province, city and district names built by the caller,
			// shown as the current region text.
			receving_xuan.setText(count);
			receiving_address.setText(address);
			receiving_tel.setText(tel);
			// Any is_default value other than "1" or "0" leaves the switch in the state it started
			// with.
			if (is_default.equals("1")) {
				slideSwitch.setState(true);
			}else if (is_default.equals("0")) {
				slideSwitch.setState(false);
			}
		} else {
			System.out.println("ddddddd");
		}
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.receving_back:
			finish();
			break;
		case R.id.receving_xuan://跳转到选择城市
			Intent intent=new Intent(this,
					city.class);
			// Request code 0 is not checked on return, since onActivityResult switches only on the
			// result code.
			startActivityForResult(intent, 0);
			break;
		case R.id.receiving_confirm:
			Intent intent1=getIntent();
			// The mode is read again from the launching intent, so a screen opened with tag "1"
			// always updates, and it needs the "address_id" extra.
			if (intent1.getStringExtra("tag").equals("1")) {//编辑地址
				String address_id=intent1.getStringExtra("address_id");
				updateAddress(address_id);
			} else {
				insertAddress();
			}
			break;
		}
	}
	/*
	 * 可编辑地址
	 * */
	private void updateAddress(String address_id) {
		System.out.println("dddddd"+province);
		// When no region was picked during this visit, province is still null and the region falls
		// back to the intent extras. sait fills those extras from the stored province, city and
		// district values, not the display names.
		if (isEmptyString(province)) {//编辑地址集合是空
			Intent intent1=getIntent();
			String Province_name=intent1.getStringExtra("Province_name");
			String City_name=intent1.getStringExtra("City_name");
			String District_name=intent1.getStringExtra("District_name");
			System.out.println("dddd"+Province_name+City_name+District_name);
			addressProvince=Province_name;
			addressCity=City_name;
			addressDistrict=District_name;
		}else {//集合里有数据
			addressProvince=province;
			addressCity=city;
			addressDistrict=district;
		}
		String name=receiving_name.getText().toString().trim();//姓名
		String address=receiving_address.getText().toString().trim();//详细地址
		String tel=receiving_tel.getText().toString().trim();//电话
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		String token =SharedXmlUtil.getInstance(receive.this).read(Key.TOKEN, null);
		params.put("a", "address");
		params.put("action", "update");
		params.put("address_id", address_id);
		params.put("token", token);
		params.put("consignee", name);
		params.put("address", address);
		params.put("tel", tel);
		params.put("is_default", sole);
		params.put("country", "1");
		params.put("province", addressProvince);
		params.put("city", addressCity);
		params.put("district",addressDistrict);
		System.out.println("rrrrrrrrrrrrrr"+addressProvince+addressCity+addressDistrict);
		client.post(BuildConfig.SERVER + "/api/user.php",params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				System.out.println("aaaaaaaaa"+content);
				logE("@@@@@@@@@@@@", content);
				if(AbStrUtil.isEmpty(content))
				{
					Toast.makeText(receive.this, "返回空",Toast.LENGTH_SHORT).show();
				}else{
					try{
						Gson mgson=new Gson();
						Root rt=mgson.fromJson(content, Root.class);
						// Only a result string equal to "10000" counts as success and closes the
						// screen; any other value shows a failure toast and keeps the form open.
						if(rt.getResult().equals("10000")){
							Toast.makeText(receive.this, "添加成功",Toast.LENGTH_SHORT).show();
							receive.this.finish();
						}else {
							Toast.makeText(receive.this, "添加失败",Toast.LENGTH_SHORT).show();
						}
					}catch(JsonSyntaxException e){
						e.printStackTrace();
					}
				}
			}


			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				SVProgressHUD.showErrorWithStatus(receive.this,"服务器加载数据错误",SVProgressHUD.SVProgressHUDMaskType.GradientCancel);

			}
		});
	}
	/*
	 * 新增地址
	 * */
	private void insertAddress() {
		String name=receiving_name.getText().toString().trim();//姓名
		String address=receiving_address.getText().toString().trim();//详细地址
		String tel=receiving_tel.getText().toString().trim();//电话
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		String token =SharedXmlUtil.getInstance(receive.this).read(Key.TOKEN, null);
		params.put("a", "address");
		params.put("action", "insert");
		params.put("token", token);
		params.put("consignee", name);
		params.put("address", address);
		params.put("tel", tel);
		params.put("is_default", sole);
		params.put("country", "1");
		// The region fields are sent as they stand, so they are null unless lookupRegion succeeded
		// after the user picked a region.
		params.put("province",province);
		params.put("city",city);
		params.put("district",district);
		client.post(BuildConfig.SERVER + "/api/user.php",params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				System.out.println("aaaaaaaaa"+content);
				logE("@@@@@@@@@@@@", content);
				if(AbStrUtil.isEmpty(content))
				{
					Toast.makeText(receive.this, "返回空",Toast.LENGTH_SHORT).show();
				}else{
					try{
						Gson mgson=new Gson();
						Root rt=mgson.fromJson(content, Root.class);
						// This success test is the same as in updateAddress, including its toast
						// text.
						if(rt.getResult().equals("10000")){
							Toast.makeText(receive.this, "添加成功",Toast.LENGTH_SHORT).show();
							receive.this.finish();
						}else {
							Toast.makeText(receive.this, "添加失败",Toast.LENGTH_SHORT).show();
						}
					}catch(JsonSyntaxException e){
						e.printStackTrace();
					}
				}
			}


			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				SVProgressHUD.showErrorWithStatus(receive.this,"服务器加载数据错误",SVProgressHUD.SVProgressHUDMaskType.GradientCancel);

			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled picker leaves the current region fields
		// unchanged.
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle=data.getExtras();
			// This local province shadows the field of the same name, so the field is written only
			// by lookupRegion.
			String province = bundle.getString("City");
			String cityname = bundle.getString("Cityname");
			String diqu = bundle.getString("Citydiqu");
			// Only the first two characters of the province and city names are sent. For example,
			// a five-character name keeps just its first two, and a name shorter than two
			// characters would throw here.
			String sprovince = province.substring(0, 2);
			String scity = cityname.substring(0, 2);
			System.out.println("eeeeeeeee"+sprovince+cityname+diqu);
			// An empty district stops here with a prompt, so no lookup runs and no fields change.
			if (diqu.length() == 0) {
				Toast.makeText(receive.this, "请选择地区",
						Toast.LENGTH_SHORT).show();
			} else {
				lookupRegion(sprovince, scity, diqu);
			}
			break;

		default:
			break;
		}
	}
	/*
	 * 返回地区
	 * */
	private void lookupRegion(final String province,final String city,final String citydiqu) {
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("action", "address_name");
		params.put("province", province);
		params.put("city", city);
		params.put("district", citydiqu);
		System.out.println("eeeeeeeee"+province+city+citydiqu);
		client.post(BuildConfig.SERVER + "/api/address.php",params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				System.out.println("aaaaaaaaa"+content);
				logE("@@@@@@@@@@@@", content);
				if(AbStrUtil.isEmpty(content))
				{
					Toast.makeText(receive.this, "返回空",Toast.LENGTH_SHORT).show();
				}else{
					try{
						Gson mgson=new Gson();
						Root rt=mgson.fromJson(content, Root.class);
						if(rt.getResult().equals("10000")){
							// The visible text is rebuilt from the trimmed two-character prefixes
							// plus the district, not the full picked names.
							receving_xuan.setText(province+city+citydiqu);
							region=rt.getData();
							// The data string must have at least three comma-separated parts. For
							// example, "x,y,z" sets province to x, city to y and district to z.
							String[] areas = region.split(",");
							receive.this.province=areas[0];
							receive.this.city=areas[1];
							receive.this.district=areas[2];
						}else if(rt.getResult().equals("40002")){
							Toast.makeText(receive.this, "选择失败",Toast.LENGTH_SHORT).show();
						}
					}catch(JsonSyntaxException e){
						e.printStackTrace();
					}
				}
			}


			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				SVProgressHUD.showErrorWithStatus(receive.this,"服务器加载数据错误",SVProgressHUD.SVProgressHUDMaskType.GradientCancel);

			}
		});
	}
	/**
	 * Writes long text to Logcat in 2000-character pieces. A message of exactly 2000 characters
	 * goes out in one call, because the test includes equality.
	 */
	public static void logE(String label, String msg) {// 为了让Logcat可以全部显示长文本
		int p = 2000;
		long length = msg.length();
		if (length < p || length == p)
			Log.e(label, msg);
		else {
			// Each pass logs the leading 2000 characters and strips them before testing the
			// remaining length again.
			while (msg.length() > p) {
				// 剩余的文本还是大于规定长度
				String logContent = msg.substring(0, p);
				msg = msg.replace(logContent, "");
				Log.e(label, logContent);
			}
			// 打印剩余文本
			Log.e(label, msg);
		}
	}
	/**
	 * open() and close() are SlideSwitch listener callbacks that map the switch state to the
	 * is_default value "1" or "0".
	 */
	@Override
	public void open() {
		sole="1";
	}
	@Override
	public void close() {
		sole="0";
	}
	/**
	 * Treats null, the empty string and whitespace-only text as empty.
	 */
	public static  boolean isEmptyString(String msg){
        return (msg == null || msg.trim().length() == 0);
    }
}
