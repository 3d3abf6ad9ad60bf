/*
 * Hosts a five-tab bottom bar and swaps one shared content container between one fragment per tab
 * by hiding the visible fragment and then adding or showing the chosen one. onCreate wires the
 * radio buttons, adds the home fragment, and may then jump to the wodeFragment or gouwuFragment
 * tab based on an intent extra. preFragment records the visible fragment, and every switch reads
 * and updates it. A back press closes any progress HUD and finishes the activity only when pressed
 * a second time within two seconds.
 */
package com.example.tmglasses;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.tmglasses.fragment.GouwuFragment;
import com.example.tmglasses.fragment.WodeFragment;
import com.example.tmglasses.fragment.onefragment;
import com.example.tmglasses.fragment.sousuofragment;
import com.example.tmglasses.fragment.twofragment;
import com.example.tmglasses.utli.BaseActivity;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton mRadio_shouye;
    private RadioButton mRadio_shangchen;
    private RadioButton mRadio_gouwu;
    private RadioButton mRadio_sousuo;
    private RadioButton mRadio_wode;
    private FragmentManager fm;
    private FragmentTransaction tran;
    private onefragment mainFragment = new onefragment();
    private twofragment twofragment=new twofragment();
    private sousuofragment sousuofragment = new sousuofragment();
    private GouwuFragment gouwuFragment =new GouwuFragment() ;
    private WodeFragment wodeFragment = new WodeFragment();

    /**
     * The fragment now visible in the container; swichFragment hides it and compares the target
     * against it.
     */
    private Fragment preFragment;
    /**
     * Time of the last back press that showed the toast. Starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initview();
        // Must run before the intent check, because swichFragment needs preFragment set to the
        // home fragment to hide it.
        setDefaultFragment();
        Intent intent =getIntent();
        // An extra of 1 selects wodeFragment and 2 selects gouwuFragment; a missing extra (0) or
        // any other value leaves home showing.
        int intentExtra=intent.getIntExtra("type",0);
        if(intentExtra==1){
            mRadio_wode.setChecked(true);
            swichFragment(preFragment, wodeFragment);
        }else if(intentExtra==2){
            mRadio_gouwu.setChecked(true);
            swichFragment(preFragment, gouwuFragment);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private void setDefaultFragment() {

        mRadio_shouye.setChecked(true);
        fm = getFragmentManager();
        tran = fm.beginTransaction();
        // Replaces the field-initialised instance, so the home tab later shows this added fragment
        // rather than one that was never added.
        mainFragment = new onefragment();
        tran.add(R.id.main_framgemt, mainFragment);        
        preFragment = mainFragment; 
        tran.commit();
    }

    private void initview() {
        mRadio_shouye = (RadioButton) findViewById(R.id.Radio_shouye);
        mRadio_shangchen = (RadioButton) findViewById(R.id.Radio_shangchen);
        mRadio_gouwu = (RadioButton) findViewById(R.id.Radio_gouwu);
        mRadio_wode = (RadioButton) findViewById(R.id.Radio_wode);
        mRadio_sousuo = (RadioButton) findViewById(R.id.Radio_sousuo);
        mRadio_shouye.setOnClickListener(this);
        mRadio_shangchen.setOnClickListener(this);
        mRadio_gouwu.setOnClickListener(this);
        mRadio_sousuo.setOnClickListener(this);
        mRadio_wode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        fm = getFragmentManager();
        tran = fm.beginTransaction();
        switch (v.getId()) {         
        case R.id.Radio_shouye:
            swichFragment(preFragment, mainFragment);
            break;
        case R.id.Radio_shangchen:
            swichFragment(preFragment, twofragment);
            break;
        case R.id.Radio_sousuo:
            swichFragment(preFragment, sousuofragment);
            break;
        case R.id.Radio_gouwu:
            swichFragment(preFragment, gouwuFragment);
            break;  
        case R.id.Radio_wode:
            swichFragment(preFragment, wodeFragment);
            break;
        }

    }
    /**
     * Each call starts its own transaction. Selecting the tab that is already visible does
     * nothing. preFragment is updated before the commit, so the next switch hides this target.
     */
    public void swichFragment(Fragment from, Fragment to) {
        tran = getFragmentManager().beginTransaction();
        if (preFragment != to) {
            preFragment = to;
            // A fragment's first visit adds it to the container; later visits only show it again,
            // so its views and state are kept while it is hidden.
            if (!to.isAdded()) {
                tran.hide(from).add(R.id.main_framgemt, to).commit();
            } else {
                tran.hide(from).show(to).commit();
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeats from a held key, so holding back cannot act as
        // the confirming second press.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if(SVProgressHUD.isShowing(this)){
                SVProgressHUD.dismiss(this);
            }
            ExitApp();
            return true;
        }
        return false;
    }
    public void ExitApp(){
        // Example: a press at t=0 shows the toast. A press at t=1500 finishes the activity, but a
        // press at t=2500 shows the toast again and resets exitTime.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

}
