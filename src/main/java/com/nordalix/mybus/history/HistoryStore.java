package com.nordalix.mybus.history;

import android.content.Context;

import com.nordalix.mybus.defines.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * The search histories (one HistoryList per kind) and the map collections, stored as blobs in the
 * app database (AppConfig.loadBlobFromTable / saveBlobToTable).
 */
public class HistoryStore {
	public static final int TYPE_BUS_NUMBER = 1;
	public static final int HISTORY_TYPE_STATION = 2;
	public static final int HISTORY_TYPE_ZHANZHAN = 3;
	public static final int ROUTE_HISTORY = 4;
	public static final int POI_HISTORY = 5;
	/** Phone numbers (taxi calls). */
	public static final int SORT_BY_DIRECT = 6;
	/** Web favourites. */
	public static final int SORT_BY_WALK = 7;

	private static final String MAP_COLLECTION_FIELD = "mapcollection";

	private final Context context;
	private final int type;

	private HistoryStore(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	/** The store of one history kind. */
	public static HistoryStore getStore(Context context, int type) {
		return new HistoryStore(context, type);
	}

	/** The store of the map collections. */
	public static HistoryStore getInstance(Context context) {
		// Kind 0 is used only for the table name. The collections live in the "mapcollection"
		// field.
		return new HistoryStore(context, 0);
	}

	/**
	 * Reloads from the database on every call.
	 */
	public Vector<HistoryItem> getItems() {
		return load(context, type).getItems();
	}

	public Vector<MapCollectionItem> getCollections() {
		return loadMapCollections(context);
	}

	/**
	 * Every kind shares the "history" table. The field tells the kinds apart; kind 3 is stored
	 * under "history_3".
	 */
	public static String getTableName(int type) {
		return "history";
	}

	public static String getFieldName(int type) {
		return "history_" + type;
	}

	public static HistoryList load(Context context, int type) {
		byte[] b = AppConfig.loadBlobFromTable(context, getTableName(type), getFieldName(type));
		// A missing or empty blob reads as an empty list.
		if (b == null || b.length == 0)
			return new HistoryList();
		return HistoryList.fromBytes(b);
	}

	private static void store(Context context, int type, HistoryList list) {
		AppConfig.saveBlobToTable(context, getTableName(type), getFieldName(type), list.toBytes());
	}

	/**
	 * Puts the item first; an entry with the same title is replaced, and the list keeps at most
	 * AppConfig.maxHistoryCount entries.
	 */
	public static void add(Context context, HistoryItem item, int type) {
		HistoryList list = load(context, type);
		Vector<HistoryItem> items = list.getItems();
		// Walks backwards so removing an element does not skip the one after it. A null title
		// throws here.
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.elementAt(i).getTitle().equals(item.getTitle()))
				items.removeElementAt(i);
		}
		items.insertElementAt(item, 0);
		// Trims from the end, so the oldest entries go. For example, with a limit of 10, adding an
		// 11th entry drops the last one.
		while (items.size() > AppConfig.maxHistoryCount)
			items.removeElementAt(items.size() - 1);
		list.setItems(items);
		store(context, type, list);
	}

	/** Removes the entries with the item's title. */
	public static void removeItem(Context context, int type, HistoryItem item) {
		HistoryList list = load(context, type);
		Vector<HistoryItem> items = list.getItems();
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.elementAt(i).getTitle().equals(item.getTitle()))
				items.removeElementAt(i);
		}
		list.setItems(items);
		store(context, type, list);
	}

	public static void clearHistory(Context context, int type) {
		store(context, type, new HistoryList());
	}

	public static Vector<MapCollectionItem> loadMapCollections(Context context) {
		Vector<MapCollectionItem> v = new Vector<MapCollectionItem>();
		byte[] b = AppConfig.loadBlobFromTable(context, getTableName(0), MAP_COLLECTION_FIELD);
		if (b == null || b.length == 0)
			return v;
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
			// Layout: an int count, then for each record an int length followed by that many
			// bytes. A read error stops the loop, and the records read so far are returned.
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				byte[] rec = new byte[in.readInt()];
				in.readFully(rec);
				v.addElement(MapCollectionItem.fromBytes(rec));
			}
		} catch (Exception e) {
		}
		return v;
	}

	/** Adds a point to the map collections (an entry with the same name is replaced). */
	public static void saveMapCollection(Context context, MapCollectionItem item) {
		Vector<MapCollectionItem> v = loadMapCollections(context);
		for (int i = v.size() - 1; i >= 0; i--) {
			// String.valueOf turns a null stored name into "null" instead of throwing.
			if (String.valueOf(v.elementAt(i).getName()).equals(item.getName()))
				v.removeElementAt(i);
		}
		// Unlike add, the number of collections is not capped.
		v.insertElementAt(item, 0);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bos);
			out.writeInt(v.size());
			for (int i = 0; i < v.size(); i++) {
				byte[] rec = v.elementAt(i).toBytes();
				out.writeInt(rec.length);
				out.write(rec);
			}
			out.flush();
			// A write error drops the save silently.
			AppConfig.saveBlobToTable(context, getTableName(0), MAP_COLLECTION_FIELD, bos.toByteArray());
		} catch (Exception e) {
		}
	}
}
