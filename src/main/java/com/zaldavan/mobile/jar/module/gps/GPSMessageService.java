/*
 * Locates the phone from its serving and neighbouring cell towers, and falls back to a GPS fix
 * when that set of cells is not yet stored. Cell changes arrive from a PhoneStateListener and from
 * a polling Runnable, and both go through handleCellLocation, which builds a fresh cellInfos
 * batch. For a known batch it sends the stored locate time to MessageHandles.clientHandler; for an
 * unknown one it starts location updates. The first fix saves the batch that cellInfos holds at
 * that moment together with its coordinates, then stops updates. Clients reach the service only
 * through the static handlers in MessageHandles, since onBind returns null.
 */
package com.zaldavan.mobile.jar.module.gps;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.widget.Toast;

import com.zaldavan.mobile.jar.db.CellInfoHelper;
import com.zaldavan.mobile.jar.model.GPSInfo;
import com.zaldavan.mobile.jar.model.SCellInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 手机GSM基站定位GPS定位
 * </p>
 */

@SuppressLint("HandlerLeak")
public class GPSMessageService extends Service implements LocationListener {

	public static final String TAG = GPSMessageService.class.getName();

	private LocationManager locationManager;
	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneListener;
	private Context context;
	private String provider;
	/**
	 * Latest batch of cells, replaced on every handled cell location; handleLocation saves it and
	 * ServiceHandler reads its first entry.
	 */
	private List<SCellInfo> cellInfos;
	private CellInfoHelper cellHelper;

	private int refreshInterval = 10 * 60 * 1000; // 定位间隔
	/**
	 * Created during field setup, so it posts to the looper of the thread that constructs the
	 * service.
	 */
	private Handler handler = new Handler();
	/**
	 * Each run reposts itself, so the single post in onCreate keeps the cell location polled every
	 * refreshInterval (10 × 60 × 1000 = 600000 ms, ten minutes) until onDestroy removes it. Polled
	 * values go through the same listener path as pushed changes.
	 */
	private Runnable cellPoller = new Runnable() {
		public void run() {
			CellLocation location = telephonyManager.getCellLocation();
			if (location != null) {
				phoneListener.onCellLocationChanged(telephonyManager.getCellLocation());
			}
			handler.postDelayed(cellPoller, refreshInterval);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; callers talk to the service through MessageHandles.serviceHandler and
		// MessageHandles.clientHandler instead.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.cellHelper = new CellInfoHelper(getApplicationContext());
		this.context = getApplicationContext();
		// The listener must exist before telephonyManager.listen registers it, and cellHelper must
		// exist before any callback can reach handleCellLocation.
		createPhoneListener();
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_LOCATION);
		// The first poll runs one second after creation; each later poll reposts itself.
		handler.postDelayed(cellPoller, 1000);
		// Publishing this handler lets clients send requests 1000 and 2000 (see ServiceHandler).
		MessageHandles.serviceHandler = new ServiceHandler();
	}

	/**
	 * 创建基站监听器
	 */
	private void createPhoneListener() {
		phoneListener = new PhoneStateListener() {
			@Override
			public void onCellLocationChanged(CellLocation location) {
				// Pushed changes and polled values both end here, so both rebuild cellInfos.
				GPSMessageService.this.handleCellLocation(location);
				super.onCellLocationChanged(location);
			}

			public void onServiceStateChanged(ServiceState serviceState) {
				super.onServiceStateChanged(serviceState);
			}

			public void onSignalStrengthsChanged(SignalStrength signalStrength) {
				super.onSignalStrengthsChanged(signalStrength);
			}
		};
	}

	/**
	 * 解析运营商代码
	 * 
	 * @param networkOperator
	 * @param info
	 */
	private void parseOperator(String networkOperator, SCellInfo info) {
		// An operator shorter than five characters (for example empty when not registered) gets
		// the defaults "460" and "0".
		if (networkOperator == null || networkOperator.length() < 5) {
			info.setMCC("460");
			info.setMNC("0");
		} else {
			String mcc = networkOperator.substring(0, 3);
			if (mcc != null && mcc.length() > 0) {
				// Parsing to int drops leading zeros: "46001" gives MCC "460" and MNC "1".
				int mcc_num = Integer.parseInt(mcc);
				info.setMCC("" + mcc_num);
			} else {
				info.setMCC("460");
			}

			String mnc = networkOperator.substring(3, 5);
			if (mnc != null && mnc.length() > 0) {
				int mnc_num = Integer.parseInt(mnc);
				info.setMNC("" + mnc_num);
			} else {
				info.setMNC("0");
			}
		}
	}

	/**
	 * 处理基站位置变更事件
	 * 
	 * @param location
	 */
	private void handleCellLocation(CellLocation location) {
		// A null location (no phone radio, or none known yet) is skipped, as cellPoller skips it.
		if (location == null) {
			return;
		}
		cellInfos = new ArrayList<SCellInfo>();
		long time = System.currentTimeMillis();
		String networkOperator = telephonyManager.getNetworkOperator();
		if (location instanceof GsmCellLocation) { // 基站定位为GSM
			SCellInfo scell = new SCellInfo();
			scell.setLAC(((GsmCellLocation) location).getLac());
			scell.setCID(((GsmCellLocation) location).getCid());
			this.parseOperator(networkOperator, scell);
			scell.setTime(System.currentTimeMillis());
			scell.setRadioType("gsm");
			// The serving cell is kept only when both LAC and CID are known (not -1); neighbour
			// entries are added without this check.
			if (scell.getLAC() != -1 && scell.getCID() != -1) {
				cellInfos.add(scell);
			}
			// SDK 29 dropped neighbouring cells: getNeighboringCellInfo gives null, read as none.
			List<NeighboringCellInfo> neighborCells = telephonyManager.getNeighboringCellInfo();
			if (neighborCells == null) neighborCells = new ArrayList<NeighboringCellInfo>();
			for (NeighboringCellInfo neighbor : neighborCells) {
				SCellInfo cell = new SCellInfo();
				this.parseOperator(networkOperator, cell);
				cell.setLAC(neighbor.getLac());
				cell.setCID(neighbor.getCid());
				cell.setTime(time);
				cell.setRadioType("gsm");
				cellInfos.add(cell);
			}
		} else {
			// 基站定位为CDMA
			SCellInfo cell = new SCellInfo();
			CdmaCellLocation cdma = (CdmaCellLocation) location;
			// Not registered, the operator is empty; the MCC then takes parseOperator's default.
			String mcc = networkOperator != null && networkOperator.length() >= 3
					? networkOperator.substring(0, 3) : "460";
			// For CDMA the base station id stands in the CID slot, the network id in the LAC slot
			// and the system id in the MNC slot.
			cell.setCID(cdma.getBaseStationId());
			cell.setLAC(cdma.getNetworkId());
			cell.setMCC(mcc);
			cell.setMNC(String.valueOf(cdma.getSystemId()));
			cell.setTime(time);
			cell.setRadioType("cdma");
			if (cell.getLAC() != -1 && cell.getCID() != -1) {
				cellInfos.add(cell);
			}
			List<NeighboringCellInfo> neighborCells = telephonyManager.getNeighboringCellInfo();
			if (neighborCells == null) neighborCells = new ArrayList<NeighboringCellInfo>();
			for (NeighboringCellInfo neighbor : neighborCells) {
				SCellInfo neighborCell = new SCellInfo();
				neighborCell.setMCC(mcc);
				neighborCell.setMNC(String.valueOf(cdma.getSystemId()));
				neighborCell.setLAC(neighbor.getLac());
				neighborCell.setCID(neighbor.getCid());
				neighborCell.setTime(time);
				neighborCell.setRadioType("cdma");
				cellInfos.add(neighborCell);
			}
		}

		// A known batch is answered with its stored locate time under the key "time" in message
		// 1000; nothing is sent if no client handler is set.
		if (cellHelper.hasCellInfo(cellInfos)) {// 如果基站信息库存在
			Bundle bundle = new Bundle();
			bundle.putLong("time", cellHelper.getLocateTime(cellInfos));
			if (MessageHandles.clientHandler != null) {
				Message message = MessageHandles.clientHandler.obtainMessage(1000, bundle);
				MessageHandles.clientHandler.sendMessage(message);
			}
		} else {// 如果不存在，再用GPS定位
			// The manager is set only here, which is why stopLocating and ServiceHandler check it
			// for null.
			this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
			this.startLocating();
		}
	}

	/**
	 * 开始gps定位
	 */
	public void startLocating() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
		criteria.setAltitudeRequired(false);// 不获取海拔信息
		criteria.setBearingRequired(false);// 不获取方位信息
		criteria.setCostAllowed(true);// 是否允许付费
		criteria.setPowerRequirement(Criteria.POWER_LOW);// 使用省电模式
		// With enabledOnly true the result is null when no matching provider is enabled, and then
		// no updates are requested.
		provider = this.locationManager.getBestProvider(criteria, true); // 获得当前的位置提供者
		if (provider == null) {
			Toast.makeText(this, "provider==null", Toast.LENGTH_LONG).show();
		} else {
			// Updates at most every 100 ms and only after at least 1000 m of movement; this
			// service receives them through onLocationChanged.
			this.locationManager.requestLocationUpdates(provider, 100, 1000, this);
		}
	}

	/**
	 * 停止gps定位
	 * 
	 */
	private void stopLocating() {
		if (this.locationManager != null) {
			this.locationManager.removeUpdates(this); // 停止定位
		}
	}

	/**
	 * 处理gps定位信息
	 * 
	 * @param currentLocation
	 */
	private void handleLocation(Location currentLocation) {
		if (currentLocation != null) {
			double geoLatitude = currentLocation.getLatitude();// 纬度
			double geoLongitude = currentLocation.getLongitude();// 经度

			GPSInfo gpsInfo = new GPSInfo();
			// Coordinates are stored as their default double string form.
			gpsInfo.setLongitude(geoLongitude + "");
			gpsInfo.setLatitude(geoLatitude + "");
			String message = "\u3010\u533b\u7597\u76d1\u7ba1\u3011-GPS\u5b9a\u4f4d\u7ecf\u5ea6=" + geoLatitude
					+ "\uff0c\u7eac\u5ea6=" + geoLongitude;
			System.out.println(message);
			Toast.makeText(GPSMessageService.this, message, Toast.LENGTH_LONG).show();
			// The fix is stored against whatever batch cellInfos holds when it arrives, then
			// updates stop, so one fix is saved for each started lookup.
			this.cellHelper.saveCellInfo(this.cellInfos, gpsInfo);
			this.stopLocating();
		} else {
			// A null location leaves updates running, so a later fix can still be saved.
			Toast.makeText(GPSMessageService.this, "currentLocation==null", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * service销毁
	 * 
	 */
	@Override
	public void onDestroy() {
		// Teardown stops GPS updates, the poller and the phone listener, so none of them calls
		// back into the destroyed service.
		this.stopLocating();
		handler.removeCallbacks(cellPoller);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	/**
	 * 位置信息改变事件
	 * 
	 * @param location
	 */
	@Override
	public void onLocationChanged(Location location) {
		this.handleLocation(location);
	}

	/**
	 * provider更改事件
	 * 
	 * @param provider
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * provider更改事件
	 * 
	 * @param provider
	 */
	@Override
	public void onProviderEnabled(String provider) {
	}

	/**
	 * 定位状态改变事件
	 * 
	 * @param provider
	 * @param status
	 * @param extras
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * 对外部消息提供者提供响应的服务，当接受外部消息时，通过此响应方法处理
	 */
	public class ServiceHandler extends Handler {

		@Override
		public void handleMessage(Message message) {
			// Both handled request codes expect a Bundle in obj; the reply to 2000 reuses that
			// same Bundle.
			Bundle data = (Bundle) message.obj;
			switch (message.what) {
			case 1000:// 开启GPS定位
				String providerName = data.getString("PROVIDER");
				if (locationManager != null) {
					// Resumes updates from the named provider only once a cell lookup has created
					// the location manager.
					locationManager.requestLocationUpdates(providerName, 100, 1000, GPSMessageService.this);
				}
				break;
			case 2000:// 请求基站位置信息
				if (cellInfos != null && cellInfos.size() > 0) {
					// Only the first entry of the latest batch is returned: the serving cell when
					// it passed the LAC/CID check, otherwise the first neighbour.
					data.putSerializable("scell", cellInfos.get(0));
				} else {
					data.putSerializable("scell", null);
				}
				Message response = MessageHandles.clientHandler.obtainMessage(2000, data);
				MessageHandles.clientHandler.sendMessage(response);
				break;
			default:
				break;
			}
		}
	}
}
