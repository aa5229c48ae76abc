/*
 * Holds the plugin's process-wide state, reachable through the static app reference set in the
 * constructor: request beans, display flags, card and device lists, signature data and a database
 * adapter. onCreate opens the qd_plugin_info database, builds the one-entry version header and may
 * turn on ACRA logging. cleanApp closes the database, restores each field it touches to its
 * default and then calls onCreate again, so it starts a fresh session on the same object. Static
 * helpers read the cell ID and the plugin version string, and getQdLocation packs the current
 * location into a JSON string.
 */
package com.prilalix.qdpayplugin;

import android.app.Application;
import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.baidu.location.BDLocation;
import com.prilalix.form.ReversedCredentials;
import com.prilalix.loc.QDlocation;
import com.prilalix.qdpayplugin.bean.BankCardNumberBean;
import com.prilalix.qdpayplugin.bean.ClientDeviceNumberBean;
import com.prilalix.qdpayplugin.bean.ClientQueryBean;
import com.prilalix.qdpayplugin.bean.ClientSkydownloadBean;
import com.prilalix.qdpayplugin.bean.ClientTransferBean;
import com.prilalix.qdpayplugin.bean.ClientTransferBeanV2;
import com.prilalix.qdpayplugin.bean.ConsumeBean;
import com.prilalix.qdpayplugin.bean.RepaymentBean;
import com.prilalix.qdpayplugin.bean.RepaymentBeanV2;
import com.prilalix.qdpayplugin.db.DbAdapter;
import com.prilalix.qdpayplugin.util.PayUtils;
import com.prilalix.qdpayplugin.util.RingBuffer;
import com.prilalix.qdpayplugin.util.resource.StringRes;
import com.prilalix.qdpayplugin.ui.view.repayment.RepaymentForm;
import com.prilalix.qdpayplugin.ui.view.transfer.TransferInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application入口，在AndroidManifest.xml 中添.application.name= 实现进入插件时，
 * 首先执
 * onCreate方法首先加载配置文件
 */

public class QDPayPluginApp extends Application {

	public QDPayPluginApp() {
		// The static app field is set here, so it is filled as soon as the system builds the
		// Application. Callers anywhere in the plugin reach this one instance through it.
		app = this;
	}

	/**
	 * Passed to DbAdapter.open along with the database name in onCreate.
	 */
	private static final int DB_VERSION = 4;// 数据库的版本号
	public static QDPayPluginApp app;
	private ClientQueryBean clientQueryBean;// 查询Bean
	private ClientTransferBean clientTransferBean;// 转账信息Bean
	private ConsumeBean clientConsumeBean;// 消费Bean
	private ClientSkydownloadBean clientSkydownloadBean;// 远程下载参数Bean
	private RepaymentBean clientRepaymentBean;// 还款接口bean
	private ClientDeviceNumberBean clientDeviceNumberBean;// 设备号Bean
	private RepaymentBeanV2 clientRepaymentBeanV2;// 还款接口bean(V2)
	private ClientTransferBeanV2 clientTransferBeanV2;// 转账接口bean(V2)
	
	private RepaymentForm qdRepaymentViewBean;//设置还款组件信息bean
	private TransferInfo qdTransferViewBean;//设置转账组件信息bean

	private BankCardNumberBean clientBankCardNumberBean;// 银行插卡操作结果
	private JSONArray availableBankCardList;// 有效银行插卡列表
	private String bankCardUnavailableMsg;// 银行插卡无效消息

	private String guid;
	private List header; // 设置通讯头

	private int elfin_type = 1; // 插件分格类型
	private String appSign;// 签名信息
	public String appVersion = "";// 插件版本号
	private int clientReqType;// 客户端请求类型
	private String cardNum; // 卡号
	private String inputNumTemp; // 用于返回时，存储输入的金额
	private DbAdapter dbAdapter; // 数据库适配器

	public String appOrderid; // 支付平台请求插件传送的商户订单号

	/**
	 * Filled by SaveSignClickListener with the signing activity's ring buffer, which SignActivity
	 * creates with room for three committed point arrays.
	 */
	public RingBuffer loopArray; // 点排列转dencode前的数据
	/**
	 * Coordinate pairs of the saved signature, ending in the pair -1, -1 appended by
	 * SignActivity.buildSignData.
	 */
	public int[] finalSign;// 点排列转dencode后的数据
	/**
	 * Has one permit, so only one holder at a time gets through acquire. cleanApp replaces it with
	 * a new one-permit semaphore instead of releasing the old one.
	 */
	public Semaphore middlewareRequestSemaphore = new Semaphore(1); // 中间件请求锁
	private String swipeCardNumber = ""; // 刷卡卡号
	private boolean showInputPhoneNo = true; // 输入手机号输入框是否显示
	private boolean showUserSign = true; // 签名是否显示
	private boolean showPayeeName = true; // 账户是否显示
	private boolean showPayAmount = true; // 金额是否显示
    /**
     * 60 * 1000 gives 60000. cleanApp sets it back to this value.
     */
    private int network_timeout = 60 * 1000;// 网络超时时间
    private String deviceinfo = "";  // 设备信息
    
    
	/**
	 * Stays 0 after cleanApp until a caller sets a limit.
	 */
	private float maxMoney;// 最大限制金额，比如硬件支付刷卡最大金额限制
	private String moneyTooMuchMsg;// 最大限制金额消息
	private JSONArray eqDeviceNumberList;// 硬件设备号操作结果
	private String eqNumberUnavailableMsg;// 硬件设备号错误消息
	private int eqstyle = 1;
	
	/**
	 * 清楚上一次的缓存
	 */
	public void cleanApp() {
		// The adapter is closed before being dropped, because the onCreate call at the end of this
		// method opens a new one.
		if (dbAdapter != null) {
			dbAdapter.close();
			dbAdapter = null;
		}

		header = null;
		appSign = null;
		elfin_type = 1;
		clientReqType = 0;
		inputNumTemp = null;
		guid = null;
		cardNum = null;
		qdTransferViewBean = null;
		appOrderid = null;
		// Set to null here, but onCreate at the end of this method reads the version resource
		// again and assigns it anew.
		appVersion = null;
		loopArray = null;
		finalSign = null;
		// A new semaphore with one permit takes the place of the old one, so a permit held from
		// the last session does not block the next.
		middlewareRequestSemaphore = new Semaphore(1);
		clientQueryBean = null;
		clientConsumeBean = null;
		clientSkydownloadBean = null;
		clientTransferBean = null;
		clientRepaymentBean = null;
		qdRepaymentViewBean = null;

		clientBankCardNumberBean = null;
		availableBankCardList = null;
		bankCardUnavailableMsg = null;

		maxMoney = 0;
		moneyTooMuchMsg = null;

		eqDeviceNumberList = null;
		eqNumberUnavailableMsg = null;

		showInputPhoneNo = true;
		showUserSign = true;
		showPayeeName = true;
		showPayAmount = true;

        network_timeout = 60 * 1000;
        deviceinfo = "";
        swipeCardNumber = "";
        
        clientTransferBeanV2 = null;
        clientRepaymentBeanV2 = null;
        clientDeviceNumberBean = null;
        eqstyle = 1;
		
		// Running onCreate again rebuilds the database adapter, the version header and appVersion,
		// which the lines above cleared.
		onCreate();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		PayUtils.log("QDPayPluginApp.onCreate()");
		setDbAdapter(new DbAdapter());
		// The adapter has to exist before open is called, so setDbAdapter comes first.
		getDbAdapter().open(this, "qd_plugin_info", DB_VERSION);
		List header = new ArrayList();
		// 创建Header头信息
		ReversedCredentials reversedCredentials = new ReversedCredentials();
		reversedCredentials.setSecond("CLIENT_VERSION");
		appVersion = getPayMentVersion(this, getPackageName());
		// With a version string of 1.0.0 the header entry holds first "android_1.0.0" and second
		// "CLIENT_VERSION".
		reversedCredentials.setFirst("android_" + appVersion);
		header.add(reversedCredentials);
		// The list replaces any earlier header, so after cleanApp it again holds just this one
		// entry.
		setHeader(header);
		 String qdlog = PayUtils.getMetaDataString("qdlog", this);
		// Only the meta-data value "on", in any letter case, turns on ACRA. A missing value or any
		// other text leaves it off.
		if(qdlog!= null && "on".equalsIgnoreCase(qdlog)){
			// 注册ACRA日志记录
		     org.acra.ACRA.init(this);
		}
		
	}

	public JSONArray getAvailableBankCardList() {
		return availableBankCardList;
	}

	public void setAvailableBankCardList(JSONArray availableBankCardList) {
		this.availableBankCardList = availableBankCardList;
	}

	public int getNetwork_timeout() {
		return network_timeout;
	}

	public void setNetwork_timeout(int network_timeout) {
		this.network_timeout = network_timeout;
	}

	public String getDeviceinfo() {
		return deviceinfo;
	}

	public void setDeviceinfo(String deviceinfo) {
		this.deviceinfo = deviceinfo;
	}
	
	public String getBankCardUnavailableMsg() {
		return bankCardUnavailableMsg;
	}

	public void setBankCardUnavailableMsg(String bankCardUnavailableMsg) {
		this.bankCardUnavailableMsg = bankCardUnavailableMsg;
	}

	public JSONArray getEqDeviceNumberList() {
		return eqDeviceNumberList;
	}

	public void setEqDeviceNumberList(JSONArray eqDeviceNumberList) {
		this.eqDeviceNumberList = eqDeviceNumberList;
	}

	public boolean isShowInputPhoneNo() {
		return showInputPhoneNo;
	}

	public void setShowInputPhoneNo(boolean showInputPhoneNo) {
		this.showInputPhoneNo = showInputPhoneNo;
	}

	public boolean isShowUserSign() {
		return showUserSign;
	}

	public void setShowUserSign(boolean showUserSign) {
		this.showUserSign = showUserSign;
	}
	
	public boolean isShowPayeeName() {
		return showPayeeName;
	}

	public void setShowPayeeName(boolean showPayeeName) {
		this.showPayeeName = showPayeeName;
	}

	public boolean isShowPayAmount() {
		return showPayAmount;
	}

	public void setShowPayAmount(boolean showPayAmount) {
		this.showPayAmount = showPayAmount;
	}

	public String getEqNumberUnavailableMsg() {
		return eqNumberUnavailableMsg;
	}

	public void setEqNumberUnavailableMsg(String eqNumberUnavailableMsg) {
		this.eqNumberUnavailableMsg = eqNumberUnavailableMsg;
	}

	public float getMaxMoney() {
		return maxMoney;
	}

	public void setMaxMoney(float maxMoney) {
		this.maxMoney = maxMoney;
	}

	public String getMoneyTooMuchMsg() {
		return moneyTooMuchMsg;
	}

	public void setMoneyTooMuchMsg(String moneyTooMuchMsg) {
		this.moneyTooMuchMsg = moneyTooMuchMsg;
	}


	public BankCardNumberBean getClientBankCardNumberBean() {
		return clientBankCardNumberBean;
	}

	public void setClientBankCardNumberBean(
			BankCardNumberBean clientBankCardNumberBean) {
		this.clientBankCardNumberBean = clientBankCardNumberBean;
	}

	public RepaymentBean getClientRepaymentBean() {
		return clientRepaymentBean;
	}

	public void setClientRepaymentBean(RepaymentBean clientRepaymentBean) {
		this.clientRepaymentBean = clientRepaymentBean;
	}

	public void setClientQueryBean(ClientQueryBean clientQueryBean) {
		this.clientQueryBean = clientQueryBean;
	}

	public ClientQueryBean getClientQueryBean() {
		return clientQueryBean;
	}

	public void setClientTransferBean(ClientTransferBean clientTransferBean) {
		this.clientTransferBean = clientTransferBean;
	}

	public ClientTransferBean getClientTransferBean() {
		return clientTransferBean;
	}

	public void setClientConsumeBean(ConsumeBean clientConsumeBean) {
		this.clientConsumeBean = clientConsumeBean;
		// String concatenation turns a null bean into the text "null", so this log line also runs
		// when the bean is cleared.
		PayUtils.log(clientConsumeBean + "");
	}

	public ConsumeBean getClientConsumeBean() {
		return clientConsumeBean;
	}

	public void setClientSkydownloadBean(
			ClientSkydownloadBean clientSkydownloadBean) {
		this.clientSkydownloadBean = clientSkydownloadBean;
	}

	public ClientSkydownloadBean getClientSkydownloadBean() {
		return clientSkydownloadBean;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public List getHeader() {
		return header;
	}

	public void setHeader(List header) {
		this.header = header;
	}

	public String getAppSign() {
		return appSign;
	}

	public void setAppSign(String appSign) {
		this.appSign = appSign;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public int getClientReqType() {
		return clientReqType;
	}

	public void setClientReqType(int clientReqType) {
		this.clientReqType = clientReqType;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getInputNumTemp() {
		return inputNumTemp;
	}

	public void setInputNumTemp(String inputNumTemp) {
		this.inputNumTemp = inputNumTemp;
	}

	public DbAdapter getDbAdapter() {
		return dbAdapter;
	}

	public void setDbAdapter(DbAdapter dbAdapter) {
		this.dbAdapter = dbAdapter;
	}

	/**
	 * Reads the string resource named paymentPluginVersion in the given package and trims it. If
	 * the lookup or the read throws, the result stays "1.0.0".
	 */
	public static String getPayMentVersion(Context context, String packageName) {
		String version = "1.0.0";
		try {
			int strid = StringRes.getStringId(packageName,
					"paymentPluginVersion");
			version = context.getString(strid);
			version = version.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	public String getSwipeCardNumber() {
		return swipeCardNumber;
	}

	public void setSwipeCardNumber(String swipeCardNumber) {
		this.swipeCardNumber = swipeCardNumber;
	}

	/**
	 * 获取基站信息
	 * 
	 * @param context
	 * @return int
	 */
	public static int getCellID(Context context) {
		// The results are the GSM cell ID for a GSM location, 0 for a CDMA location, -2 for any
		// other location including null, and 0 if a call throws, for example when the telephony
		// service is missing.
		int cellId = 0;
		try {
			TelephonyManager mobile = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			CellLocation cellLocation = mobile.getCellLocation();

			if (cellLocation instanceof GsmCellLocation) {
				cellId = ((GsmCellLocation) cellLocation).getCid();
			} else if (cellLocation instanceof CdmaCellLocation) {
				cellId = 0;
			} else {
				cellId = -2;
			}
			return cellId;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 获取经纬度信息 <br/>
	 * 返回JSON字符串，包含latitude、longitude、altitude、cellID、radius、code、
	 * province、city、district、addr
	 * 
	 * @return String
	 */
	public String getQdLocation() {
		String latitude = ""; // 纬度
		String longitude = "";// 经度
		String altitude = ""; // 高度
		String radius = "";// 定位精度
		String code = ""; // 返回码
		String addr = "";// 地址信息
		String province = "";// 省
		String city = "";// 市
		String district = "";// 区
		BDLocation bdLocation;
		try {
			// With no location yet from QDlocation the method returns an empty string instead of
			// JSON.
			if ((bdLocation = QDlocation.getInstance().getBDLocation()) == null)
				return "";
			latitude = bdLocation.getLatitude() + "";
			longitude = bdLocation.getLongitude() + "";
			altitude = bdLocation.getAltitude() + "";
			// The cell ID comes from the telephony service, not from the location object, and is
			// added to the JSON as a string.
			int cellID = getCellID(getApplicationContext());

			code = bdLocation.getLocType() + "";
			// Radius stays an empty string when the location has no radius value.
			if (bdLocation.hasRadius()) {
				radius = PayUtils.nullToEmpty(bdLocation.getRadius() + "");
			}
			// For any other location type the province, city, district and addr fields stay empty
			// strings. The code field still holds the type, for example "61".
			if (bdLocation.getLocType() == 161) {//网络定位成功才转换具体信息
				province = bdLocation.getProvince();
			    city = bdLocation.getCity();
				district = bdLocation.getDistrict();
				addr = bdLocation.getAddrStr();
			}
			// Each value is stored as a string, including the numbers, for example latitude "31.2"
			// and cellID "-2".
			JSONObject localObject2 = new JSONObject();
			localObject2.put("latitude", latitude);
			localObject2.put("longitude", longitude);
			localObject2.put("altitude", altitude);
			localObject2.put("cellID", cellID+"");
			localObject2.put("radius", radius);
			localObject2.put("code", code);
			localObject2.put("province", province);
			localObject2.put("city", city);
			localObject2.put("district", district);
			localObject2.put("addr", addr);
			return localObject2.toString();
		} catch (JSONException e2) {
			e2.printStackTrace();
		} catch (Throwable e3) {
			e3.printStackTrace();
		}
		// Reached only after an exception, so callers get the same empty string as when there is
		// no location.
		return "";
	}

    public int getElfin_type() {
			return elfin_type;
	}

	public void setElfin_type(int elfin_type) {
			this.elfin_type = elfin_type;
	}

	public TransferInfo getQdTransferViewBean() {
		return qdTransferViewBean;
	}

	public void setQdTransferViewBean(TransferInfo qdTransferViewBean) {
		this.qdTransferViewBean = qdTransferViewBean;
	}

	public RepaymentForm getQdRepaymentViewBean() {
		return qdRepaymentViewBean;
	}

	public void setQdRepaymentViewBean(RepaymentForm qdRepaymentViewBean) {
		this.qdRepaymentViewBean = qdRepaymentViewBean;
	}

	public RepaymentBeanV2 getClientRepaymentBeanV2() {
		return clientRepaymentBeanV2;
	}

	public void setClientRepaymentBeanV2(RepaymentBeanV2 clientRepaymentBeanV2) {
		this.clientRepaymentBeanV2 = clientRepaymentBeanV2;
	}

	public ClientTransferBeanV2 getClientTransferBeanV2() {
		return clientTransferBeanV2;
	}

	public void setClientTransferBeanV2(ClientTransferBeanV2 clientTransferBeanV2) {
		this.clientTransferBeanV2 = clientTransferBeanV2;
	}

	public ClientDeviceNumberBean getClientDeviceNumberBean() {
		return clientDeviceNumberBean;
	}

	public void setClientDeviceNumberBean(
			ClientDeviceNumberBean clientDeviceNumberBean) {
		this.clientDeviceNumberBean = clientDeviceNumberBean;
	}

	public int getEqstyle() {
		return eqstyle;
	}

	public void setEqstyle(int eqstyle) {
		this.eqstyle = eqstyle;
	}
}
