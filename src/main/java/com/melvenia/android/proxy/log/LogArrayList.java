/*
 * Buffers LogNode records in one static Vector and groups them by node type. Batches of up to 20
 * same-type nodes are joined with "@@". A batch is either uploaded through DataSynchronizationBiz
 * or stored through CommandBiz, and is removed from the buffer only when that call returns true.
 * Every public method holds the vector's lock, so the batch sent and the batch deleted are the
 * same nodes.
 */
package com.melvenia.android.proxy.log;

import com.melvenia.android.dataSynchronization.DataSynchronizationBiz;
import com.melvenia.android.model.biz.CommandBiz;
import com.melvenia.common.FileManager;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.dataprovider.ActionConfigDP;
import com.brinevik.android.help.PrintLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Vector;

public class LogArrayList {
	/**
	 * Insertion order decides which nodes form each batch.
	 */
	private static Vector<LogNode> list = new Vector<LogNode>();

	/**
	 * 加载一个node
	 * 
	 * @param node
	 */
	public static void AddLog(LogNode node) {
		synchronized (list) {
			list.add(node);
			PrintLog.i("AddLog", node.getNodeContent());
			int type = node.getNodeType();
			ArrayList<LogNode> logarray = GetLogByType(type);
			// GetLogByType stops at 20, so this fires once a type reaches 20 pending nodes. If the
			// upload fails, the nodes stay buffered, and each later add of that type tries again.
			if (logarray.size() == 20) {
				PrintLog.i("Synchronization", "定数");
				if (startDataSynchronizationLocal(type, logarray)) {
					DelLogByType(type);
				}
			}

		}
	}

	/**
	 * 保存日志到DB
	 */
	public static void SaveList2DB() {
		synchronized (list) {
			if (list.size() != 0) {
				// Walks consecutive type numbers starting at OPERATION_LOG, one per enum constant,
				// so enum values must stay 0..n-1. Each type is persisted in batches of 20, and
				// nodes whose batch fails to persist stay buffered.
				LogNodeEnum[] nodeTypes = LogNodeEnum.values();
				int type = LogNodeEnum.OPERATION_LOG.toInt();
				boolean saved = true;
				for (int i = 0; i < nodeTypes.length; i++) {
					while (GetLogByType(type).size() != 0) {
						if (!SaveList2DBByType(type)) {
							saved = false;
							break;
						}
						DelLogByType(type);
					}
					type++;
				}
				// clear runs only when every batch was stored. It also drops any node whose type
				// lies outside the walked range.
				if (saved) {
					list.clear();
				}
			}
		}

	}

	/**
	 * 定时开始上传日志
	 */
	public static void startDataSynchronizationLocal() {
		// Each call sends at most one batch of 20 per type, and only for types 0 and 1.
		synchronized (list) {
			PrintLog.i("Synchronization","定时");
			// 上传日志
			int type = LogNodeEnum.OPERATION_LOG.toInt();
			if (startDataSynchronizationLocal(type, GetLogByType(type))) {
				DelLogByType(type);
			}
			int type2 = LogNodeEnum.QUALITY_INDICATORS.toInt();
			if (startDataSynchronizationLocal(type2, GetLogByType(type2))) {
				DelLogByType(type2);
			}
		}
	}

	/**
	 * 上传本地日志接口
	 * 
	 * @param type
	 * @param logarray
	 */

	private static boolean startDataSynchronizationLocal(int type,
			ArrayList<LogNode> logarray) {
		if (logarray != null && logarray.size() != 0) {
			// 网络接口
			DataSynchronizationBiz biz = new DataSynchronizationBiz();
			String StrLog = "";
			for (LogNode node : logarray) {
				// Compares against the last element by identity so that only the final entry has
				// no separator. Contents "a", "b", "c" give "a@@b@@c".
				if (node == logarray.get(logarray.size() - 1)) {
					StrLog = StrLog + node.getNodeContent();
				} else {
					StrLog = StrLog + node.getNodeContent() + "@@";
				}
			}
			// The node type becomes an action id through GetActionByType. ActionConfigDP turns
			// that id into a name, and ParamConfig turns the name into the upload URL.
			String ActionName = ActionConfigDP.getActionMap(GetActionByType(type));
			return biz.Synchronization(
					ParamConfig.getUrl(ActionName), StrLog);
		} else {
			// An empty batch reports false, so callers delete nothing.
			return false;
		}
	}

	/**
	 * Collects the first 20 nodes of this type, in buffer order.
	 */
	private static ArrayList<LogNode> GetLogByType(int type) {
		ArrayList<LogNode> logarray = new ArrayList<LogNode>();
		for (LogNode node : list) {
			if (node.getNodeType() == type) {
				logarray.add(node);
				if (logarray.size() == 20) {
					break;
				}
			}
		}
		return logarray;
	}

	/**
	 * Rebuilds the same first-20 batch the caller just sent and removes those nodes from the
	 * buffer.
	 */
	private static void DelLogByType(int type) {
		ArrayList<LogNode> logarray = GetLogByType(type);
		if (logarray != null) {
			list.removeAll(logarray);
		}
	}

	private static Boolean SaveList2DBByType(int type) {
		ArrayList<LogNode> logarray = GetLogByType(type);
		if (logarray.size() != 0) {
			String StrLog = "";
			for (LogNode node : logarray) {
				if (node == logarray.get(logarray.size() - 1)) {
					StrLog = StrLog + node.getNodeContent();
				} else {
					StrLog = StrLog + node.getNodeContent() + "@@";
				}
			}
			int action = GetActionByType(type);
			CommandBiz cb = new CommandBiz();
			return cb.insertCommandInfo(action, 1, StrLog);
		}

		return false;

	}

	/**
	 * nodetype to actionID
	 * 
	 * @param type
	 */
	private static int GetActionByType(int type) {
		// Type 0 gives 8, type 1 gives 9, and any other type falls through to 0.
		int id = 0;
		switch (type) {
		case 0:
			id = 8;
			break;
		case 1:
			id = 9;
			break;
		}
		return id;
	}

	@SuppressWarnings("unused")
	private static void SaveLog2FileByType(int type) throws IOException {
		// 创建文件
		File file = new File(FileManager.logTest);
		if (!file.exists()) {
			file.createNewFile();
		}
		RandomAccessFile fileWrite = new RandomAccessFile(file, "rw");
		ArrayList<LogNode> logarray = GetLogByType(type);
		if (logarray.size() != 0) {
			String StrLog = "";
			for (int i = 0; i < logarray.size(); i++) {
				if (i == 0) {
					StrLog = logarray.get(i).getNodeContent();
				} else {
					StrLog = StrLog + "@@" + logarray.get(i).getNodeContent();
				}
			}
			long fileLength = file.length();
			fileWrite.seek(fileLength);
			fileWrite.write(StrLog.getBytes());
			fileWrite.close();
		}

	}
}
