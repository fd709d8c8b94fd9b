package com.zaldavan.mobile.jar.db;

import android.content.ContentValues;
import android.content.Context;

import com.zaldavan.mobile.jar.model.GPSInfo;
import com.zaldavan.mobile.jar.model.SCellInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 基站信息库: the local store of cells and the GPS positions found for them, one row per cell
 * (table CellPosition). A cell is known by its MCC, MNC, LAC, CID and radio type; a scan is known
 * when one of its cells is stored, and its locate time is the time stored with that cell.
 */
public class CellInfoHelper extends BaseDao {

	public CellInfoHelper(Context context) {
		super(context);
	}

	/** Whether a cell of this scan is in the store. */
	public boolean hasCellInfo(List<SCellInfo> cells) {
		return find(cells) != null;
	}

	/** The time stored with the first stored cell of this scan; 0 when none is stored. */
	public long getLocateTime(List<SCellInfo> cells) {
		CellPosition stored = find(cells);
		return stored == null ? 0 : stored.getTime();
	}

	/** Stores every cell of the scan with the GPS position. */
	public void saveCellInfo(List<SCellInfo> cells, GPSInfo gpsInfo) {
		List<CellPosition> rows = new ArrayList<CellPosition>();
		for (SCellInfo cell : cells) {
			CellPosition row = new CellPosition();
			row.setMCC(cell.getMCC());
			row.setMNC(cell.getMNC());
			row.setLAC(cell.getLAC());
			row.setCID(cell.getCID());
			row.setRadioType(cell.getRadioType());
			row.setTime(cell.getTime());
			row.longitude = gpsInfo.getLongitude();
			row.latitude = gpsInfo.getLatitude();
			rows.add(row);
		}
		saveAll(rows);
	}

	private CellPosition find(List<SCellInfo> cells) {
		for (SCellInfo cell : cells) {
			ContentValues musts = new ContentValues();
			musts.put("MCC", cell.getMCC());
			musts.put("MNC", cell.getMNC());
			musts.put("LAC", cell.getLAC());
			musts.put("CID", cell.getCID());
			musts.put("radioType", cell.getRadioType());
			CellPosition stored = (CellPosition) querySingle(CellPosition.class, musts);
			if (stored != null) {
				return stored;
			}
		}
		return null;
	}

	/** A stored cell with the position found for it. */
	private static class CellPosition extends SCellInfo {
		private String longitude;// 经度
		private String latitude;// 纬度
	}
}
