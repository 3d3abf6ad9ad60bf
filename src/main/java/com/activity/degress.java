/*
 * Collects an eyeglass prescription and submits it as a shopping-list entry. Each row click opens
 * dushu for a result, with a "log" extra and a request code from 0 to 6 naming the field.
 * onActivityResult writes the returned "yanzhi" text into that row's TextView, or restores the
 * row's placeholder. The degerees_pingguang button reads all seven values, rejects unset required
 * fields and pulls numbers out of parentheses; when the sign check passes, addhttp posts them with
 * the stored token and the "chanid" goods id to shopping.php. The degress_que_bt button instead
 * forwards the launching intent's extras to pingguang.
 */
package com.activity;

import com.example.tmglasses.BuildConfig;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltefen.Root;
import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.tmglasses.R;
import com.example.tmglasses.utli.AbStrUtil;
import com.example.tmglasses.utli.Key;
import com.example.tmglasses.utli.SharedXmlUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class degress extends Activity implements View.OnClickListener {
    /**
     * Row containers used only as click targets; each one opens dushu for one prescription field.
     */
    private LinearLayout degrees_duzuo, degerees_kuang,degrees_duyou,degrees_tongju,degress_sanzuo,degrees_sanyou,degrees_zhouzou,degress_zhouyou;
    /**
     * Value displays; each prescription field starts with, or falls back to, a placeholder text
     * that the submit check compares against to spot an unset field, while degress_jia shows the
     * price.
     */
    private TextView degrees_text_zuodu,degrees_text_youdu,degrees_text_tong,degrees_text_sanzuo,degrees_text_sanyou
	,degress_text_zhouzuo,degrees_text_zhouyou,degress_jia;
    private Button degress_que_bt,degerees_pingguang;
	/**
	 * Holds the latest "yanzhi" returned by dushu, whichever field it was for; onActivityResult
	 * reuses it for every request code.
	 */
	String zuodu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.degrees);
		initview();
	}
    //初始化
	private void initview() {
		degrees_duzuo = (LinearLayout) findViewById(R.id.degrees_duzuo);
		degrees_duzuo.setOnClickListener(this);
		degerees_kuang = (LinearLayout) findViewById(R.id.degerees_kuang);
		degerees_kuang.setOnClickListener(this);
		degrees_duyou = (LinearLayout) findViewById(R.id.degrees_duyou);
		degrees_duyou.setOnClickListener(this);
		degrees_tongju = (LinearLayout) findViewById(R.id.degrees_tongju);
		degrees_tongju.setOnClickListener(this);
		degress_sanzuo = (LinearLayout) findViewById(R.id.degress_sanzuo);
		degress_sanzuo.setOnClickListener(this);
		degrees_sanyou = (LinearLayout) findViewById(R.id.degrees_sanyou);
		degrees_sanyou.setOnClickListener(this);
		degrees_zhouzou = (LinearLayout) findViewById(R.id.degrees_zhouzou);
		degrees_zhouzou.setOnClickListener(this);
		degress_zhouyou = (LinearLayout) findViewById(R.id.degress_zhouyou);
		degress_zhouyou.setOnClickListener(this);
		
		degrees_text_zuodu =  (TextView) findViewById(R.id.degrees_text_zuodu);
		degrees_text_youdu = (TextView) findViewById(R.id.degrees_text_youdu);
		degrees_text_tong = (TextView) findViewById(R.id.degrees_text_tong);
		degrees_text_sanzuo = (TextView) findViewById(R.id.degrees_text_sanzuo);
		degrees_text_sanyou = (TextView) findViewById(R.id.degrees_text_sanyou);
		degress_text_zhouzuo = (TextView) findViewById(R.id.degress_text_zhouzuo);
		degrees_text_zhouyou = (TextView) findViewById(R.id.degrees_text_zhouyou);
		
		degress_que_bt = (Button) findViewById(R.id.degress_que_bt);
		degress_que_bt.setOnClickListener(this);
		degerees_pingguang = (Button) findViewById(R.id.degerees_pingguang);
		degerees_pingguang.setOnClickListener(this);
		
		//价格
		String jiage =getIntent().getStringExtra("jia");
		// The price is the "jia" string extra of the intent that opened this screen, set once
		// here.
		degress_jia = (TextView) findViewById(R.id.degress_jia);
		degress_jia.setText(jiage);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes land here and close the screen, so tapping outside
		// the rows dismisses it.
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		//左眼度数
		case R.id.degrees_duzuo:
			
			// The "log" extra and the request code carry the same number so onActivityResult can
			// route the answer back: 0 left power, 1 right power, 2 pupil distance, 3 and 4 left
			// and right astigmatism, 5 and 6 left and right axis.
			startActivityForResult(new Intent(degress.this, dushu.class).putExtra("log", "0"),0);
			break;
         //右眼度数
		case R.id.degrees_duyou:
			startActivityForResult(new Intent(degress.this, dushu.class).putExtra("log", "1"),1);
			break;
		//瞳距
		case R.id.degrees_tongju:
			startActivityForResult(new Intent(degress.this, dushu.class).putExtra("log", "2"),2);
			break;
		//左散光
		case R.id.degress_sanzuo:
			startActivityForResult(new Intent(degress.this, dushu.class).putExtra("log", "3"),3);
			break;
		//右散光
		case R.id.degrees_sanyou:
			startActivityForResult(new Intent(degress.this, dushu.class).putExtra("log", "4"),4);
			break;
		//左轴位
		case R.id.degrees_zhouzou:
			startActivityForResult(new Intent(degress.this, dushu.class).putExtra("log", "5"),5);
			break;
		//右轴位
		case R.id.degress_zhouyou:
			startActivityForResult(new Intent(degress.this, dushu.class).putExtra("log", "6"),6);
			break;
		case R.id.degress_que_bt:
			// Copies every extra of the intent that opened this screen, so pingguang gets the same
			// goods data but none of the prescription values picked here.
			startActivity(new Intent(degress.this,pingguang.class).putExtras(getIntent()));
			break;
		//校验并提交所选度数
		case R.id.degerees_pingguang:
			 // Texts are read as displayed, so a row that was never picked still shows its
			 // placeholder.
			 String zdu = degrees_text_zuodu.getText().toString();
           String youdu = degrees_text_youdu.getText().toString();
           String tong = degrees_text_tong.getText().toString();
           String zsan =  degrees_text_sanzuo.getText().toString();
           String ysan =  degrees_text_sanyou.getText().toString();
           String zzhou =  degress_text_zhouzuo.getText().toString();
           String yzhou =  degrees_text_zhouyou.getText().toString();
           // Power for both eyes and the pupil distance are required: a placeholder or empty text
           // shows a toast, and break leaves the switch so nothing is sent.
           if(zdu.equals("左眼度数")||zdu.length()==0){
          	 Toast.makeText(degress.this, "请选择度数",Toast.LENGTH_SHORT).show();
          	 break;
           }
           if(youdu.equals("右眼度数")||youdu.length()==0){
          	 Toast.makeText(degress.this, "请选择度数",Toast.LENGTH_SHORT).show();
          	 break;
           }
           if(tong.equals("请选择")||tong.length()==0){
          	 Toast.makeText(degress.this, "请选择瞳距",Toast.LENGTH_SHORT).show();
          	 break;
           }
           String zsan_result;
           // Astigmatism is optional and becomes "0" when unset; a picked value must contain a
           // parenthesised number, and only the text between the first "(" and the first ")" is
           // kept, e.g. "x(-0.75)" gives "-0.75".
           if(zsan.equals("左眼散光(无)")||zsan.length()==0){
          	 zsan_result = "0";
           }else{
          	 zsan_result = zsan.substring(zsan.indexOf("(")+1, zsan.indexOf(")"));
           }
           String ysan_result;
           if(ysan.equals("右眼散光(无)")||ysan.length()==0){
          	 ysan_result = "0"; 
           }else{
          	 ysan_result = ysan.substring(ysan.indexOf("(")+1, ysan.indexOf(")"));
           }
           String zuozhou_result;
           // Axis values are optional too, default to "0", and are sent exactly as displayed, with
           // no parenthesis parsing.
           if(zzhou.equals("左眼轴位")||zzhou.length()==0){
          	 zuozhou_result="0";
           }else{
          	 zuozhou_result = zzhou;
           }
           String yzhou_result;
           if(yzhou.equals("右眼轴位")||yzhou.length()==0){
          	 yzhou_result = "0";
           }else{
          	 yzhou_result = yzhou;
           }
           
           // Both powers have passed the required check, so they are parsed the same way and must
           // contain a "(...)" pair.
           String zdu_result = zdu.substring(zdu.indexOf("(")+1, zdu.indexOf(")"));
           String ydu_result = youdu.substring(youdu.indexOf("(")+1, youdu.indexOf(")"));
           
           // The first character of each extracted power is taken as its sign.
           String zdu_result1 = zdu_result.substring(0, 1);
           String ydu_result1 = ydu_result.substring(0, 1);
           // The request goes out when the left power starts with "-" or the right one starts with
           // "+": left "-1.00" with right "-2.00" is sent, while left "+1.00" with right "-2.00"
           // matches neither and only shows the no-match toast.
           if(zdu_result1.equals("-")||ydu_result1.equals("+")){
	       	 addhttp(zdu_result, ydu_result, tong, zsan_result, ysan_result, zuozhou_result, yzhou_result);
	       	 }else{
	       		 Toast.makeText(degress.this, "没有匹配的眼镜",Toast.LENGTH_SHORT).show();
	       	 }
           // Printed after the decision, so these lines appear whether or not a request was sent.
           System.out.println("eeeeeeeeee" +zdu_result);
           System.out.println("eeeeeeeeee" +ydu_result);
           System.out.println("eeeeeeeeeeee" +tong);
           System.out.println("eeeeeeeeeeee" +zsan_result);
           System.out.println("eeeeeeeeeeee" +ysan_result);
           System.out.println("eeeeeeeeeeee" +zuozhou_result);
           System.out.println("eeeeeeeeeee" +yzhou_result);
		}
	}
	
	
	@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// Each block acts only on an OK result with its own request code; a missing "yanzhi"
			// puts the placeholder back, which the submit check then treats as unset.
			if (resultCode == RESULT_OK && requestCode == 0) {
				zuodu = data.getStringExtra("yanzhi");
				if(zuodu!=null){
					degrees_text_zuodu.setText(zuodu);
				}else{
					degrees_text_zuodu.setText("左眼度数");
				}
			}
			
		
			if (resultCode == RESULT_OK && requestCode == 1) {
				zuodu = data.getStringExtra("yanzhi");
				if(zuodu!=null){
					degrees_text_youdu.setText(zuodu);
				}else{
					degrees_text_youdu.setText("右眼度数");
				}
			}
			
		
			if (resultCode == RESULT_OK && requestCode == 2) {
				zuodu = data.getStringExtra("yanzhi");
				if(zuodu!=null){
					degrees_text_tong.setText(zuodu);
				}else{
					degrees_text_tong.setText("请选择");
				}
			}
			
		
			if (resultCode == RESULT_OK && requestCode == 3) {
				zuodu = data.getStringExtra("yanzhi");
				if(zuodu!=null){
					degrees_text_sanzuo.setText(zuodu);
				}else{
					degrees_text_sanzuo.setText("左眼散光(无)");
				}
			}
			
			
			if (resultCode == RESULT_OK && requestCode == 4) {
				zuodu = data.getStringExtra("yanzhi");
				if(zuodu!=null){
					degrees_text_sanyou.setText(zuodu);
				}else{
					degrees_text_sanyou.setText("右眼散光(无)");
				}
			}
			
		
			if (resultCode == RESULT_OK && requestCode == 5) {
				zuodu = data.getStringExtra("yanzhi");
				if(zuodu!=null){
					degress_text_zhouzuo.setText(zuodu);
				}else{
					degress_text_zhouzuo.setText("左眼轴位");
				}
			}
			
		
			if (resultCode == RESULT_OK && requestCode == 6) {
				zuodu = data.getStringExtra("yanzhi");
				if(zuodu!=null){
					degrees_text_zhouyou.setText(zuodu);
				}else{
					degrees_text_zhouyou.setText("右眼轴位");
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		
		//提交配镜参数
		private void addhttp(String zdu_result, String ydu_result, String tong, String zsan_result, String ysan_result, String zuozhou_result, String yzhou_result) {
			AsyncHttpClient client=new AsyncHttpClient();
	         RequestParams params=new RequestParams();
	         params.put("action", "shopping_list");
	         // The token is read through SharedXmlUtil under Key.TOKEN, with null as the default
	         // when none was stored, and is sent as is.
	         String token = SharedXmlUtil.getInstance(degress.this).read(Key.TOKEN, null);
	         Intent intent = getIntent();
	         // The goods id is the "chanid" extra of the launching intent, the same intent whose
	         // extras the other button forwards to pingguang.
	         String id = intent.getStringExtra("chanid");
	         intent.getStringExtra("number");
	         params.put("token",token);
	         params.put("goods_id",id);
	         // Fields prefixed y_ carry the right eye and z_ the left; the pupil distance is sent
	         // only once, as y_tongju.
	         params.put("y_dushu", ydu_result);
	     	 params.put("y_tongju", tong);
	     	 params.put("y_sanguang", ysan_result);
	     	 params.put("y_zhouwei", yzhou_result);
	     	 params.put("z_dushu", zdu_result);
	     	 params.put("z_sanguang", zsan_result);
	     	 params.put("z_zhouwei", zuozhou_result);
	     	 // Both xiajiaguang fields are sent as empty strings, since this screen collects no
	     	 // value for them.
	     	 params.put("y_xiajiaguang", "");
	     	 params.put("z_xiajiaguang", "");
	     	 client.post(BuildConfig.SERVER + "/api/shopping.php", params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String content) {
					System.out.println("aaaaaaaaa" +content);
					if(AbStrUtil.isEmpty(content)){
		    			 Toast.makeText(degress.this, "返回空", Toast.LENGTH_SHORT).show();
		    		 }else{
		    			 try {
		    				 Gson mgson = new Gson();
		    				 Root rt=mgson.fromJson(content, Root.class);
		    				 // Result "10000" counts as success; in either branch the HUD shows
		    				 // the server's data text.
		    				 if(rt.getResult().equals("10000")){
		    					 SVProgressHUD.showSuccessWithStatus(degress.this, rt.getData());
		    				 }else{
		    					 SVProgressHUD.showErrorWithStatus(degress.this, rt.getData());
		    				 }
		    			 } catch (JsonSyntaxException e) {
		    				// A body that is not valid JSON for Root ends here with a generic
		    				// error HUD using the cancellable gradient mask.
		    				SVProgressHUD.showErrorWithStatus(degress.this, "服务器加载数据错误",SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
		    			 }
		    		 }
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Any transport failure or non-success HTTP status gets the same error HUD as
					// a parse failure.
					SVProgressHUD.showErrorWithStatus(degress.this, "服务器加载数据错误",SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
				}
			});
	}
}
