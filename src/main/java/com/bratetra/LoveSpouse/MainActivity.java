package com.bratetra.LoveSpouse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.LoveSpouse.base.BaseActivity;
import com.bratetra.LoveSpouse.common.adapter.FriendAdapter;
import com.bratetra.LoveSpouse.common.bean.FriendBean;
import com.bratetra.LoveSpouse.common.utils.HttpRequestUtil;
import com.bratetra.LoveSpouse.common.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private RecyclerView friendList;
    private FriendAdapter friendAdapter;
    private final List<FriendBean> friends = new ArrayList<>();
    private LocalBroadcastManager localBroadcastManager;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    @Override
    protected int setViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void findView() {
        friendList = (RecyclerView) findViewById(R.id.friend_list);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        friendAdapter = new FriendAdapter(this, friends);
        friendList.setLayoutManager(new LinearLayoutManager(this));
        friendList.setAdapter(friendAdapter);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(refreshReceiver, new IntentFilter("refresh_friend_state"));
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void loadData() {
        HttpRequestUtil.httpGetRequest("/index.php?g=App&m=Diyapp&a=friendList&userid=" + PreferenceUtil.getString("userid", ""), true, new HttpRequestUtil.ResponseListener() {
            @Override
            public void getResponseData(String response) {
                try {
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    friends.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        friends.add(new FriendBean(item.getString("id"), item.getString("frienduserid"),
                                item.getString("nickname"), item.getString("icon")));
                    }
                    friendAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void returnException(Exception e, String msg) {
                Toast.makeText(MainActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void upgradeTap(View view) {
        startActivity(new Intent(this, UpgradeActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(refreshReceiver);
    }
}
