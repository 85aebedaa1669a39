/*
 * Lists the user's saved passengers from the gettrainlinkman endpoint, lets one row be selected
 * and returns it to the caller, and supports deleting a row or opening the add screen. Each list
 * reply is parsed by parserData into dataInfo, and setData hands it to a new adapter together with
 * the shared isSelected map. An event of type 7 reloads the list. Confirming returns the selected
 * row's map as a SerializableMap under "ContactsListActivity" with RESULT_OK.
 */
package com.synerel.housekeeper.yms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.housekeeper.yms.BaseActivity;
import com.synerel.housekeeper.yms.MyApplication;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.adapter.ContactsListAdapter;
import com.synerel.housekeeper.yms.bean.MessageEvent;
import com.synerel.housekeeper.yms.bean.URLData;
import com.synerel.housekeeper.yms.callback.OnClickDeleteListenter;
import com.synerel.housekeeper.yms.utils.HelpClass;
import com.synerel.housekeeper.yms.utils.HelpInfo;
import com.synerel.housekeeper.yms.utils.PreferencesUtils;
import com.synerel.housekeeper.yms.utils.SerializableMap;
import com.synerel.housekeeper.yms.utils.ToastUtil;
import com.synerel.housekeeper.yms.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yms.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yms.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yms.utils.okhttp.UrlConfigManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsListActivity extends BaseActivity {
	private TextView text_contactslist;
	private ListView listview_contactslist;
	private ContactsListAdapter adapter;

	/**
	 * Static, so one map is shared by every instance of this screen and outlives each of them;
	 * setData resets only the keys 0 to size-1 of the current list.
	 */
	private static HashMap<Integer, Boolean> isSelected = new HashMap<>();
	/**
	 * One map per element of the list array; adapter positions index into it for both confirm and
	 * delete.
	 */
	private ArrayList<HashMap<String,String>> dataInfo = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_contacts_list);
		EventBus.getDefault().register(this);
		setTitleShow("常用乘客");
		setRightBtnShow("确定");
	}

    protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		text_contactslist = (TextView) findViewById(R.id.text_contactslist);
		listview_contactslist = (ListView) findViewById(R.id.listview_contactslist);
		text_contactslist.setOnClickListener(this);
		// head_btn_right is the header button labelled "确定" by setRightBtnShow in onCreate.
		head_btn_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.head_btn_right://确定

				// A selector position of -1, which setData sets, means nothing is chosen, so
				// confirming without a selection only shows a toast.
				if(adapter!=null&&adapter.getSelectorPosition()>=0){
					Intent intent = new Intent();
					SerializableMap serializableMap = new SerializableMap();
					serializableMap.setHashMap(dataInfo.get(adapter.getSelectorPosition()));
					Bundle bundle = new Bundle();
					bundle.putSerializable("ContactsListActivity",serializableMap);
					intent.putExtras(bundle);
					setResult(RESULT_OK,intent);
					finish();
				}else{
					ToastUtil.showShort(ContactsListActivity.this,"请先选中联系人");
				}
				break;
			case R.id.text_contactslist://前往添加联系人

				Intent intent = new Intent(this,AddContactsActivity.class);
				// Started without a result; the list is refreshed only when a type 7 event
				// arrives.
				intent.putExtra("type",1);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void loadData() {
		super.loadData();

		HttpUtilNew.send(ContactsListActivity.this, UrlConfigManager.getURLData(ContactsListActivity.this, "gettrainlinkman"), new RequestParams(), new RequestCallBack<String>() {
			@Override
			public void onFailure(Exception e, String s) {
				ToastUtil.showShort(ContactsListActivity.this,"网络异常,请稍后尝试");
			}

			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.optInt("result")==0){
						parserData(response);
					}else if(jsonObject.optInt("result")==97){
						String loginName = PreferencesUtils.getString(ContactsListActivity.this,"cardno","");
						String loginPass = PreferencesUtils.getString(ContactsListActivity.this,"cardpwd","");
						//用保存的卡号和密码重新登录
						HelpInfo.tosumbitData(ContactsListActivity.this, 2, loginName, loginPass);
					}else{
						ToastUtil.showShort(ContactsListActivity.this,jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void parserData(String response) {
		// An empty reply is ignored and leaves the current list shown.
		if(!TextUtils.isEmpty(response)){
			try {
				JSONObject jsonObject = new JSONObject(response);
				// A reply without a list array throws here, leaving dataInfo and the adapter
				// unchanged.
				JSONArray listArray = jsonObject.getJSONArray("list");
				// Each parse starts a new list, so reloading does not pile duplicate rows onto the
				// old ones.
				dataInfo = new ArrayList<>();
				for(int i = 0;i<listArray.length();i++){
					JSONObject dataobject = listArray.getJSONObject(i);
					HashMap<String,String> map = HelpClass.getMap(dataobject);
					dataInfo.add(map);
				}
				setData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Marks every current row unselected, then binds a new adapter to the list view and wires row
	 * deletion to DeleteContactsData.
	 */
	private void setData() {
		for (int i = 0; i < dataInfo.size(); i++) {
			isSelected.put(i, false);
		}
		adapter = new ContactsListAdapter();
		adapter.setmMatchInfoData(this,dataInfo,isSelected,listview_contactslist);
		listview_contactslist.setAdapter(adapter);
		// The selection is cleared each time the list is rebuilt, so a stale index cannot be
		// returned.
		adapter.setSelectorPosition(-1);
		adapter.setOnClickDeleteListenter(new OnClickDeleteListenter() {
			@Override
			public void onItemClick(View view, int position) {
				DeleteContactsData(position);
			}
		});
	}

	//eventbus的
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void MessageEventBus(MessageEvent messageEvent){
		int type = messageEvent.getType();
		switch (type){
			// Type 7 reloads the list from the server; other event types are ignored.
			case 7:
				loadData();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		MyApplication.getInstance().removeActivity(this);
	}

	/**
	 * Posts the id of the row at position to deltrainlinkman. On result 0 the reply itself goes
	 * through parserData, so the rows are rebuilt from a list array in that reply; without one,
	 * the rows shown stay unchanged.
	 */
	private void DeleteContactsData(final int position) {
		URLData urlData = UrlConfigManager.getURLData(this, "deltrainlinkman");
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", dataInfo.get(position).get("id"));
		HttpUtilNew.send(ContactsListActivity.this, urlData, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(Exception error, String msg) {
				ToastUtil.showShort(ContactsListActivity.this,"网络异常,请稍后尝试");
			}
			@Override
			public void onResponse(String responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					if(jsonObject.optInt("result")==0){
						parserData(responseInfo);
					}else if(jsonObject.optInt("result")==97){
						String loginName = PreferencesUtils.getString(ContactsListActivity.this,"cardno","");
						String loginPass = PreferencesUtils.getString(ContactsListActivity.this,"cardpwd","");
						//用保存的卡号和密码重新登录
						HelpInfo.tosumbitData(ContactsListActivity.this, 2, loginName, loginPass);
					}else{
						ToastUtil.showShort(ContactsListActivity.this,jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
