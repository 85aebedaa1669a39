/*
 * Shows an order confirmation screen for goods named by intent extras, loads the order's items and
 * goods amount, lets the user pick a delivery address, adds freight to the total once an address
 * is known, and submits the order to start payment. An address arrives either as a JSON event
 * message or as a map from the address picker, and both paths fill addressinfo and then request
 * postage. goodsinfo holds the order's top-level fields and is read when the freight reply comes
 * back. The submit reply chooses between an in-app WeChat payment and an H5 page loaded in the
 * embedded WebView.
 */
package com.synerel.housekeeper.yms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synerel.housekeeper.yms.BaseActivity;
import com.synerel.housekeeper.yms.MyApplication;
import com.synerel.housekeeper.yms.R;
import com.synerel.housekeeper.yms.adapter.OrderRecyclerViewAdapter;
import com.synerel.housekeeper.yms.bean.MessageEvent;
import com.synerel.housekeeper.yms.bean.URLData;
import com.synerel.housekeeper.yms.utils.AppInstallUtils;
import com.synerel.housekeeper.yms.utils.H5WebUtils;
import com.synerel.housekeeper.yms.utils.HelpClass;
import com.synerel.housekeeper.yms.utils.HelpInfo;
import com.synerel.housekeeper.yms.utils.PreferencesUtils;
import com.synerel.housekeeper.yms.utils.SerializableMap;
import com.synerel.housekeeper.yms.utils.ToastUtil;
import com.synerel.housekeeper.yms.utils.WXPayUtils;
import com.synerel.housekeeper.yms.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yms.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yms.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yms.utils.okhttp.UrlConfigManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmationOrderActivity1 extends BaseActivity {
	private RecyclerView recycleview_order;
	private TextView tv_Totalprice;
	private Button cart_shopp_moular;
	private RelativeLayout addressInfo;
	private TextView ReceivePersonNameAndPhone;
	private TextView ReceivePersonAddress;
	private TextView toSetReceiveAddress;
	private TextView text_defaultadress;
	private RelativeLayout hasAddrssInfo;
	private ImageView localPicture;
	private WebView charge_web;
	private TextView total_detail_txt;
	private EditText edittext_Remarkscontents;

	/**
	 * Replaced by the map HelpClass.getMap builds from the orderinfo response; getPostage and
	 * initData read its sumprice key as the goods amount.
	 */
	private HashMap<String,String> goodsinfo = new HashMap<>();
	/**
	 * Chosen delivery address, empty until one arrives; initData uses its emptiness to choose
	 * between showing the address and showing the "set address" prompt, and its id is sent as
	 * addressid for postage and submission.
	 */
	private HashMap<String,String> addressinfo = new HashMap<>();
	/**
	 * One map per element of the response's goods array, shown by the order list adapter.
	 */
	private ArrayList<HashMap<String,String>> dataInfo = new ArrayList<>();
	/**
	 * Request code for the address picker, matched in onActivityResult.
	 */
	private int REQUECODE = 10;
	private String fatherGoodsId,otherId;
	/**
	 * Overwritten by the nums extra in initVariables; sent as the quantity in the orderinfo,
	 * postage and submit requests.
	 */
	private String nums = "1";
	/**
	 * Stays 0 when the intent has no "type" extra; sent as the buy parameter on submission.
	 */
	private int type ;
	private String goodsid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_confirmation_order);
		EventBus.getDefault().register(this);
		setTitleShow("确认订单");
		//请求收货地址
		HelpInfo.toAddressLoad(this, "getcartaddress");

	}

    protected void initVariables() {
		super.initVariables();
		// Both extras are optional; without them type stays 0 and goodsid stays null in the submit
		// request.
		if(getIntent().hasExtra("type")){
			type = getIntent().getIntExtra("type",-1);
		}
		if(getIntent().hasExtra("goodsid")){
			goodsid = getIntent().getStringExtra("goodsid");
		}
    	// These ids and the quantity identify the goods for the orderinfo, postage and submit
    	// requests alike.
    	fatherGoodsId = getIntent().getStringExtra("fatherGoodsId");
    	otherId = getIntent().getStringExtra("otherId");

    	nums = getIntent().getStringExtra("nums");
    }

    protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		recycleview_order = (RecyclerView) findViewById(R.id.recycleview_order);
		tv_Totalprice = (TextView) findViewById(R.id.tv_Totalprice);
		cart_shopp_moular = (Button) findViewById(R.id.cart_shopp_moular);

		//收货地址布局
		addressInfo = (RelativeLayout) findViewById(R.id.addressInfo);
		ReceivePersonNameAndPhone = (TextView) findViewById(R.id.ReceivePersonNameAndPhone);
		ReceivePersonAddress = (TextView) findViewById(R.id.ReceivePersonAddress);
		toSetReceiveAddress = (TextView) findViewById(R.id.toSetReceiveAddress);
		text_defaultadress = (TextView) findViewById(R.id.text_defaultadress);
		hasAddrssInfo = (RelativeLayout) findViewById(R.id.hasAddrssInfo);
		localPicture = (ImageView) findViewById(R.id.localPicture);
		charge_web = (WebView) findViewById(R.id.charge_web);
		total_detail_txt = (TextView) findViewById(R.id.total_detail_txt);
		edittext_Remarkscontents = (EditText) findViewById(R.id.edittext_Remarkscontents);

		// The activity itself is the listener; both taps are dispatched by view id in onClick.
		addressInfo.setOnClickListener(this);
		cart_shopp_moular.setOnClickListener(this);

		// The WebView is prepared here so that tosumbitData can load an H5 payment page into it.
		H5WebUtils.initWebVeiw(ConfirmationOrderActivity1.this, charge_web);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.addressInfo:
				Intent intent = new Intent(this,ReceiptaddressActivity.class);
				// The picker gets type "1" as a string extra and is started for a result under
				// REQUECODE.
				intent.putExtra("type","1");
				startActivityForResult(intent,REQUECODE);
				break;
			case R.id.cart_shopp_moular://提交订单
				// Submission goes ahead only when WeChat is installed, even though the server may
				// answer with an H5 payment instead.
				if(AppInstallUtils.isWeChatAppInstalled(this)){
					tosumbitData();
				}else{
					Toast.makeText(ConfirmationOrderActivity1.this,"请先安装微信客户端",Toast.LENGTH_LONG).show();
				}

				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the address picker is handled; a cancelled picker leaves
		// the current address as it was.
		if(REQUECODE==requestCode){
			if(RESULT_OK==resultCode){
				Bundle bundle = data.getExtras();
				// The picker returns the address as a SerializableMap under the key
				// "ConfirmationOrderActivity"; its map replaces addressinfo, so later submissions
				// send the new id.
				SerializableMap serializableMap = (SerializableMap) bundle.get("ConfirmationOrderActivity");
				addressinfo = serializableMap.getHashMap();
				hasAddrssInfo.setVisibility(View.VISIBLE);
				toSetReceiveAddress.setVisibility(View.GONE);
				// An isdefault value of "1" shows the default-address badge; any other value hides
				// it.
				if("1".equals(addressinfo.get("isdefault"))){
					text_defaultadress.setVisibility(View.VISIBLE);
				}else{
					text_defaultadress.setVisibility(View.GONE);
				}
				localPicture.setImageResource(R.mipmap.fighttreasurereceiptaddress1);
				String receiverNameAndPhone = "收货人："+addressinfo.get("linkman")+"    "+addressinfo.get("tel");
				ReceivePersonNameAndPhone.setText(receiverNameAndPhone);

				String receiverAddress = addressinfo.get("province")+addressinfo.get("city")+addressinfo.get("area")+addressinfo.get("address");
				ReceivePersonAddress.setText(receiverAddress);
				String addressId = addressinfo.get("id");
				// A new address can change the freight, so postage is requested again for the new
				// id.
				getPostage(addressId);
			}
		}
	}

	/**
	 * Posts the goods ids, quantity and address id to the postage endpoint. On result 0 it shows
	 * the goods-and-freight breakdown and replaces the total with sumprice plus freight; for
	 * example, a sumprice of "98.5" and a freight of 10 give ￥108.50.
	 */
	private void getPostage(String addressId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("c_father_goods_id", fatherGoodsId);
		params.addBodyParameter("c_goods_id", otherId);
		params.addBodyParameter("nums", nums);
		params.addBodyParameter("addressid", addressId);

		HttpUtilNew.send(ConfirmationOrderActivity1.this, UrlConfigManager.getURLData(ConfirmationOrderActivity1.this, "postage"), params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String s) {
				ToastUtil.showShort(ConfirmationOrderActivity1.this,"网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.optInt("result")==0){
						// optDouble yields NaN for a missing or non-numeric freight, which skips the total.
						if(goodsinfo.get("sumprice")!=null&&!Double.isNaN(jsonObject.optDouble("freight"))){
							double total = Double.parseDouble(goodsinfo.get("sumprice"))+jsonObject.optDouble("freight");
							// The pattern keeps at least one integer digit and exactly two
							// decimals, so 0.5 is shown as "0.50".
							DecimalFormat df = new DecimalFormat( "#0.00");
							tv_Totalprice.setText("￥"+df.format(total));
						}
						// The breakdown is set even when the total was skipped, using the raw
						// sumprice and freight strings.
						total_detail_txt.setText("(商品金额￥"+goodsinfo.get("sumprice")+",  运费￥"+jsonObject.optString("freight")+")");
					}else{
						// getString throws when msg is missing, which lands in the catch and shows
						// nothing.
						ToastUtil.showShort(ConfirmationOrderActivity1.this,jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        });
	}

	/**
	 * Requests the order info. Result 0 parses the goods and amount, result 97 logs in again with
	 * the card number and password saved in preferences, and any other result toasts the server's
	 * msg.
	 */
	@Override
	protected void loadData() {
		super.loadData();
		RequestParams params = new RequestParams();
		params.addBodyParameter("c_father_goods_id", fatherGoodsId);
		params.addBodyParameter("c_goods_id", otherId);
		params.addBodyParameter("nums", nums);
		HttpUtilNew.send(ConfirmationOrderActivity1.this, UrlConfigManager.getURLData(ConfirmationOrderActivity1.this, "orderinfo"), params, new RequestCallBack<String>() {
			@Override
			public void onFailure(Exception e, String s) {
				ToastUtil.showShort(ConfirmationOrderActivity1.this,"网络异常，请稍后尝试");
			}

			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.optInt("result")==0){
						parserData(response);
					}else if(jsonObject.optInt("result")==97){
						String loginName = PreferencesUtils.getString(ConfirmationOrderActivity1.this,"cardno","");
						String loginPass = PreferencesUtils.getString(ConfirmationOrderActivity1.this,"cardpwd","");
						//用保存的卡号和密码重新登录
						HelpInfo.tosumbitData(ConfirmationOrderActivity1.this, 2, loginName, loginPass);
					}else{
						ToastUtil.showShort(ConfirmationOrderActivity1.this,jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
    }


    //解析订单信息
    private void parserData(String response) {
		try {
			// goodsinfo is replaced by the map of the whole response, and each element of goods is
			// appended to dataInfo before initData redraws.
			JSONObject jsonObject = new JSONObject(response);
			goodsinfo = HelpClass.getMap(jsonObject);
			// getJSONArray throws when goods is missing, so initData is skipped for that reply.
			JSONArray dataArray = jsonObject.getJSONArray("goods");
			for(int i =0;i<dataArray.length();i++){
				JSONObject goodsObject = dataArray.getJSONObject(i);
				HashMap<String,String> map = HelpClass.getMap(goodsObject);
				dataInfo.add(map);
			}
			initData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Called after the order info is parsed and after each address message, so whichever of the
	 * two arrives last triggers getPostage with both the goods amount and the address id known.
	 */
	private void initData() {
		if(dataInfo.size()>0){

			OrderRecyclerViewAdapter recyclerViewAdapter = new OrderRecyclerViewAdapter(this, dataInfo);
			LinearLayoutManager layoutManager = new LinearLayoutManager(this);
			recycleview_order.setLayoutManager(layoutManager);
			// The vertical orientation is set on the manager after it is attached, still before
			// the adapter is set.
			layoutManager.setOrientation(layoutManager.VERTICAL);
			recycleview_order.setAdapter(recyclerViewAdapter);
			// Shows the goods amount without freight; a later postage reply replaces it with the
			// full total.
			tv_Totalprice.setText("￥"+goodsinfo.get("sumprice"));
		}
		if(goodsinfo.size()>0){
			tv_Totalprice.setText("￥"+goodsinfo.get("sumprice"));
		}
		if(addressinfo.size()>0){
			// Postage is requested before the views are filled; its reply comes back
			// asynchronously.
			getPostage(addressinfo.get("id"));
			hasAddrssInfo.setVisibility(View.VISIBLE);
			toSetReceiveAddress.setVisibility(View.GONE);
			// The picture is hidden when an address is shown here, while the picker path sets its
			// image and leaves its visibility unchanged.
			localPicture.setVisibility(View.GONE);
			String receiverNameAndPhone = "收货人："+addressinfo.get("linkman")+"    "+addressinfo.get("tel");
			ReceivePersonNameAndPhone.setText(receiverNameAndPhone);

			String receiverAddress = addressinfo.get("province")+addressinfo.get("city")+addressinfo.get("area")+addressinfo.get("address");
			ReceivePersonAddress.setText(receiverAddress);
			if("1".equals(addressinfo.get("isdefault"))){
				text_defaultadress.setVisibility(View.VISIBLE);
			}else{
				text_defaultadress.setVisibility(View.GONE);
			}
		}else{
			// With no address, the details are hidden and the prompt and picture are shown.
			hasAddrssInfo.setVisibility(View.GONE);
			toSetReceiveAddress.setVisibility(View.VISIBLE);
			localPicture.setVisibility(View.VISIBLE);
			localPicture.setImageResource(R.mipmap.fighttreasurereceiptaddress1);
		}
	}

	//提交数据
	public void tosumbitData() {
		// Posts the order to the wpsaddorder endpoint with the buy type, ids, quantity, address id
		// and trimmed remark, then starts whichever payment the reply names.
		URLData urlData = UrlConfigManager.getURLData(this, "wpsaddorder");
		RequestParams params = new RequestParams();
		params.addBodyParameter("buy", ""+type);
		params.addBodyParameter("goodsid", goodsid);
		params.addBodyParameter("c_father_goods_id", fatherGoodsId);
		params.addBodyParameter("nums", nums);
		// Sends a null addressid when no address has been chosen yet.
		params.addBodyParameter("addressid", addressinfo.get("id"));
		params.addBodyParameter("c_goods_id", otherId);
		params.addBodyParameter("orderdes", edittext_Remarkscontents.getText().toString().trim());

		HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(Exception error, String msg) {
				Toast.makeText(ConfirmationOrderActivity1.this, "网络异常，请稍后尝试", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onResponse(String responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					if(jsonObject.optInt("result")==0){
						// paytype "wecapp" builds an in-app WeChat payment and "h5" loads a page;
						// any other value does nothing, and a missing paytype throws into the
						// catch.
						if("wecapp".equals(jsonObject.getString("paytype"))){
							WXPayUtils.WXPayBuilder wxPayBuilder = new WXPayUtils.WXPayBuilder();
							//传入app id
							wxPayBuilder.setAppId(jsonObject.getString("appid"))
							//传入partner id
									.setPartnerId(jsonObject.getString("sellerid"))
									//传入prepay id
									.setPrepayId(jsonObject.getString("prepay_id"))
									//传入随机字符串nonceStr
									.setNonceStr(jsonObject.getString("nonceStr"))
									//传入时间戳
									.setTimeStamp(jsonObject.getString("timeStamp"))
									//传入package
									.setPackageValue("Sign=WXPay")//参数是固定不变的
									.build()
									//直接支付
									.toWXPayAndSign(ConfirmationOrderActivity1.this,jsonObject.getString("appid"),jsonObject.getString("sign"),jsonObject.getString("orderno"));
						}else if("h5".equals(jsonObject.getString("paytype"))){
							String url = jsonObject.getString("url");
							Map<String,String> map = new HashMap<>();
							map.put("Referer","http://"+jsonObject.get("referer"));
							charge_web.loadUrl(url,map);
						}
					}else{
						ToastUtil.showShort(ConfirmationOrderActivity1.this,jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	//eventbus的
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void MessageEventBus(MessageEvent messageEvent){
		// Runs on the main thread, so it can update views directly; only type 111, which carries
		// address JSON, is handled and other types are ignored.
		int type = messageEvent.getType();

		switch (type){
			case 111:
				String requestaddressinfo = messageEvent.getMessage();
				parseraddressData(requestaddressinfo);
				break;
		}
	}

	//解析我的收货地址
	private void parseraddressData(String requestaddressinfo) {
		try {
			JSONObject jsonObject = new JSONObject(requestaddressinfo);
			// The address is taken from the info object; if info is missing, the exception leaves
			// the previous address in place.
			addressinfo =  HelpClass.getMap(jsonObject.getJSONObject("info"));
			//刷新数据
			initData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the register call in onCreate, so this instance no longer receives events once
		// destroyed.
		EventBus.getDefault().unregister(this);
		MyApplication.getInstance().removeActivity(this);
	}
}
