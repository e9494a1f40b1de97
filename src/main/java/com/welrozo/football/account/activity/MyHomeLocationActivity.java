/*
 * Lets the user pick a location from a two-level list of provinces and their areas, with a header
 * row showing the city reported for the device. The province list is first filled from the
 * application's cached city list. Shortly after creation the device coordinates and the stored
 * data version are sent, and the reply may replace the list and the cache and updates the header.
 * A choice is stored in preferences and returned through the launching intent with RESULT_OK. The
 * province and area lists share the screen by swapping visibility, and back returns from areas to
 * provinces.
 */
package com.welrozo.football.account.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.core.util.AppLogger;
import com.base.logic.component.callback.DefaultCallback;
import com.welrozo.football.HuPuApp;
import com.welrozo.football.R;
import com.welrozo.football.account.adapter.CityListAdapter;
import com.welrozo.football.account.adapter.CityListAdapter2;
import com.welrozo.football.account.api.UserApi;
import com.welrozo.football.activity.SocketRoomActivity;
import com.welrozo.football.data.CategoryItem;
import com.welrozo.football.data.CityList;
import com.welrozo.framework.android.ui.ResponseListener;
import com.welrozo.framework.android.ui.activity.BaseActivity;
import com.welrozo.framework.android.util.PrefsUtil;

import java.util.ArrayList;

public class MyHomeLocationActivity extends SocketRoomActivity implements
		BaseActivity.FlingListener {

	ListView provinceListView;
	CityListAdapter2 provinceAdapter;

	ListView cityListView;
	CityListAdapter cityAdapter;
	private TextView locationTextView;

	ArrayList<CategoryItem> provinces = new ArrayList<CategoryItem>();
	/**
	 * Index into provinces, taken from the list position minus one for the header; -1 means the
	 * header.
	 */
	int selectedProvince = -1;

	boolean locationLoaded;
	/**
	 * City name from the server reply; it stays null until the reply arrives, so a header tap
	 * before then saves nothing.
	 */
	String currentCity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setOnFlingListener(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_myhome_location);

		provinceListView = (ListView) findViewById(R.id.location_list);
		View headerView = this.getLayoutInflater().inflate(
				R.layout.layout_myhome_location_head, null);
		locationTextView = (TextView) headerView
				.findViewById(R.id.tv_location);

		setOnClickListener(R.id.btn_back);

		// The header is added before setAdapter, which older ListView versions require.
		provinceListView.addHeaderView(headerView);

		provinceAdapter = new CityListAdapter2(this);
		provinceListView.setAdapter(provinceAdapter);

		provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The header occupies position 0, so position 3 selects provinces index 2.
				selectedProvince = position - 1;
				if (position == 0) {
					saveLocation(currentCity, currentCity);
				}
				if (selectedProvince >= 0) {
					ArrayList<String> citys = provinces.get(selectedProvince).areas;
					// A province with areas opens the area list; one without areas is saved
					// directly, using its name for both values.
					if (citys.size() > 0) {

						provinceListView.setVisibility(View.GONE);
						cityListView.setVisibility(View.VISIBLE);
						cityAdapter.setItems(provinces.get(selectedProvince).areas);
					} else {

						saveLocation(provinces.get(selectedProvince).name,
								provinces.get(selectedProvince).name);
					}

				}

			}
		});

		cityListView = (ListView) findViewById(R.id.location_area_list);
		cityAdapter = new CityListAdapter(this);
		cityListView.setAdapter(cityAdapter);

		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// 保存所选地区
				saveLocation(
						provinces.get(selectedProvince).name
								+ ","
								+ provinces.get(selectedProvince).areas.get(position),
						provinces.get(selectedProvince).name);

			}
		});

		// Filling from the cache lets the list show before the network reply arrives.
		provinces = HuPuApp.getInstance().getCityList();
		provinceAdapter.setCities(provinces);

		// Posted on the main thread 10 ms later, so the request runs after onCreate has returned.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				requestLocation();
			}
		}, 10);

	}

	// 保存
	private void saveLocation(String nickname, String city) {
		// Saves and exits only when both values are non-empty; otherwise the screen stays open.
		if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(city)) {
			// 保存现在的地址

			PrefsUtil.put("loaction_province", city);
			getIntent().putExtra("location", nickname);
			setResult(RESULT_OK, getIntent());
			exitActivity();
		}
	}

	private ResponseListener locationCallback = new DefaultCallback() {
		public void onSuccess(int statusCode, Object result) {
			super.onSuccess(statusCode, result);
			if (result != null) {
				switch (statusCode) {
				case 1753:
					if (result instanceof CityList) {
						locationLoaded = true;
						CityList cityList = (CityList) result;
						// An empty city list keeps the current list and cache, but the current
						// city and data version are still applied.
						if (cityList.cities.size() > 0) {
							provinces.clear();
							provinces.addAll(cityList.cities);
							// 保存下来
							HuPuApp.getInstance().saveCityList(cityList.cities);
						}

						currentCity = cityList.current;
						provinceAdapter.setCities(provinces);
						locationTextView.setText(cityList.current);// 显示当前定位城市

						// The stored version is sent with the next location request.
						PrefsUtil.put("loaction_city_version",
								cityList.dataVersion);

					}

					break;
				}
			}
		}

	};

	/**
	 * Returns {latitude, longitude} or null, trying the last known GPS fix first (returned at
	 * once), then the last known network fix, then the CDMA base station of the current cell.
	 */
	private double[] getDeviceLocation(Context context) {

		double userLocation[] = null;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			Log.e("location", "LocationManager is null");
		} else {
			Location lastKnown = null;

			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				lastKnown = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (lastKnown != null) {
					double la = lastKnown.getLatitude();// 纬度
					double lo = lastKnown.getLongitude();// 经度
					AppLogger.errorDefault("gps userLocation="
							+ userLocation);
					userLocation = new double[]{la, lo};
					return userLocation;
				}

			} else {
				lastKnown = null;
			}

			if (locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				lastKnown = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			// Holds either the network fix or null when neither provider gave one.
			if (lastKnown != null) {
				double la = lastKnown.getLatitude();// 纬度
				double lo = lastKnown.getLongitude();// 经度
				AppLogger.errorDefault("net  userLocation=" + userLocation);
				userLocation = new double[]{la, lo};

			} else {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				// The cell lookup is tried only on CDMA phones; on other phone types the result
				// stays null.
				if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
					CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) tm
							.getCellLocation();
					if (cdmaCellLocation != null) {
						// Raw base-station values are divided by 14400.0; a raw 576000 gives 40.0.
						double cdmla = (cdmaCellLocation
								.getBaseStationLatitude()) / 14400.0; // 纬度
						double cdmlo = (cdmaCellLocation
								.getBaseStationLongitude()) / 14400.0; // 经度
						AppLogger.errorDefault("cdma  userLocation="
								+ userLocation);
						userLocation = new double[]{cdmla, cdmlo};
					}
				}
			}

		}

		return userLocation;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back first closes the area list and returns to the provinces, exiting only from the
			// province list.
			if (cityListView.getVisibility() == View.VISIBLE) {
				cityListView.setVisibility(View.GONE);
				provinceListView.setVisibility(View.VISIBLE);
			} else {
				exitActivity();
			}
		}
		return false;
	}

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_back:
			if (cityListView.getVisibility() == View.VISIBLE) {
				cityListView.setVisibility(View.GONE);
				provinceListView.setVisibility(View.VISIBLE);
			} else {
				exitActivity();
			}
			break;
		case R.id.btn_submit:

			requestLocation();
			break;
		default:
			break;
		}
	}

	/**
	 * With no fix the request still goes out with 0, 0, so a city list can still arrive, and the
	 * header shows a failure text; the version defaults to 0 when none is stored.
	 */
	private void requestLocation() {
		double[] location = getDeviceLocation(MyHomeLocationActivity.this);
		int version = PrefsUtil.getInt(
				"loaction_city_version", 0);
		if (location != null && location.length == 2) {
			UserApi.updateLocation(MyHomeLocationActivity.this, version,
					location[0], location[1], locationCallback);
		} else {
			UserApi.updateLocation(MyHomeLocationActivity.this, version, 0, 0,
					locationCallback);
			locationTextView.setText("无法获取定位信息");
		}
	}

	private void exitActivity() {
		finish();

		this.overridePendingTransition(R.anim.in_form_center,
				R.anim.ft_push_right_out);
	}

	@Override
	public void onFlingLeft() {
	}

	/**
	 * A right fling exits the same way as back; a left fling does nothing.
	 */
	@Override
	public void onFlingRight() {
		exitActivity();
	}
}
