package com.nordalix.mybus.defines;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
/**
 * A transfer plan of the 146 reply: one bus, or two buses with a transfer station. Encoded
 * field by field in declaration order (writeInt / writeUTF); fields missing from the end of
 * the data keep their defaults.
 */
public class TransferInfo implements ByteSerializable {
	/** 0 = one bus, 1 = a transfer */
	private int transferType = 0;
	/** 1 = the first plan of the reply */
	private int itemId = 0;
	/** boarding station */
	private String startStation = "";
	/** where the transfer happens */
	private String transferStation = "";
	/** alighting station */
	private String endStation = "";
	/** line name of the first leg */
	private String firstRoute = "";
	/** line code of the first leg */
	private String firstRouteKey = "";
	/** direction of the first leg */
	private String firstDirection = "";
	/** index of the boarding station on the first line */
	private int firstStationOrder = 0;
	/** index of the alighting (or transfer) station on the first line */
	private int firstEndOrder = 0;
	/** first bus of the first line */
	private String firstBeginTime = "";
	/** last bus of the first line */
	private String firstEndTime = "";
	private String firstTicketPrice = "";
	/** riding distance of the first leg (m) */
	private String firstDistance = "";
	/** line name of the second leg ("" for one bus) */
	private String secondRoute = "";
	/**
	 * These are the second-leg counterparts of the first-leg fields above. On a one-bus plan they
	 * stay at their defaults, as secondRoute does.
	 */
	private String secondRouteKey = "";
	private String secondDirection = "";
	/**
	 * secondEndOrder is what getAlightIndex returns for a transfer plan.
	 */
	private int secondStationOrder = 0;
	private int secondEndOrder = 0;
	private String secondBeginTime = "";
	private String secondEndTime = "";
	private String secondTicketPrice = "";
	private String secondDistance = "";
	/**
	 * Coordinates are kept as the strings received, without parsing, so an unset one is "" rather
	 * than 0.
	 */
	private String startLat = "";
	private String startLng = "";
	/** where the first leg ends */
	private String transferOnLat = "";
	private String transferOnLng = "";
	/** where the second leg starts */
	private String transferOffLat = "";
	private String transferOffLng = "";
	private String endLat = "";
	private String endLng = "";

	/**
	 * Ints take four bytes each, and strings take a two-byte length plus their bytes. A plan with
	 * all strings empty has 6 ints and 25 strings: 24 + 50 = 74 bytes.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bao);
		try {
			// The int and string writes must stay in the same positions as the reads in fromBytes.
			// Swapping a writeInt with a writeUTF misaligns every later field.
			out.writeInt(transferType);
			out.writeInt(itemId);
			out.writeUTF(startStation);
			out.writeUTF(transferStation);
			out.writeUTF(endStation);
			out.writeUTF(firstRoute);
			out.writeUTF(firstRouteKey);
			out.writeUTF(firstDirection);
			out.writeInt(firstStationOrder);
			out.writeInt(firstEndOrder);
			out.writeUTF(firstBeginTime);
			out.writeUTF(firstEndTime);
			out.writeUTF(firstTicketPrice);
			out.writeUTF(firstDistance);
			out.writeUTF(secondRoute);
			out.writeUTF(secondRouteKey);
			out.writeUTF(secondDirection);
			out.writeInt(secondStationOrder);
			out.writeInt(secondEndOrder);
			out.writeUTF(secondBeginTime);
			out.writeUTF(secondEndTime);
			out.writeUTF(secondTicketPrice);
			out.writeUTF(secondDistance);
			out.writeUTF(startLat);
			out.writeUTF(startLng);
			out.writeUTF(transferOnLat);
			out.writeUTF(transferOnLng);
			out.writeUTF(transferOffLat);
			out.writeUTF(transferOffLng);
			out.writeUTF(endLat);
			out.writeUTF(endLng);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bao.toByteArray();
	}

	/**
	 * A null array throws before the try. Decoding stops at the first field that is short, so data
	 * ending after secondDistance leaves all eight coordinates "".
	 */
	public static TransferInfo fromBytes(byte[] data) {
		TransferInfo t = new TransferInfo();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			// Any read failure is swallowed and the plan is still returned, holding the fields
			// read so far; the result is never null.
			t.transferType = in.readInt();
			t.itemId = in.readInt();
			t.startStation = in.readUTF();
			t.transferStation = in.readUTF();
			t.endStation = in.readUTF();
			t.firstRoute = in.readUTF();
			t.firstRouteKey = in.readUTF();
			t.firstDirection = in.readUTF();
			t.firstStationOrder = in.readInt();
			t.firstEndOrder = in.readInt();
			t.firstBeginTime = in.readUTF();
			t.firstEndTime = in.readUTF();
			t.firstTicketPrice = in.readUTF();
			t.firstDistance = in.readUTF();
			t.secondRoute = in.readUTF();
			t.secondRouteKey = in.readUTF();
			t.secondDirection = in.readUTF();
			t.secondStationOrder = in.readInt();
			t.secondEndOrder = in.readInt();
			t.secondBeginTime = in.readUTF();
			t.secondEndTime = in.readUTF();
			t.secondTicketPrice = in.readUTF();
			t.secondDistance = in.readUTF();
			t.startLat = in.readUTF();
			t.startLng = in.readUTF();
			t.transferOnLat = in.readUTF();
			t.transferOnLng = in.readUTF();
			t.transferOffLat = in.readUTF();
			t.transferOffLng = in.readUTF();
			t.endLat = in.readUTF();
			t.endLng = in.readUTF();
		} catch (Exception e) {
		}
		return t;
	}

	/** Index of the final alighting station: the second leg's end on a transfer plan. */
	public int getAlightIndex() {
		// Any type other than 1 counts as one bus, including unknown values. With firstEndOrder 7
		// and secondEndOrder 12, type 1 gives 12 and type 0 gives 7.
		return transferType == 1 ? secondEndOrder : firstEndOrder;
	}

	public int getTransferType() {
		return transferType;
	}

	public void setTransferType(int transferType) {
		this.transferType = transferType;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getTransferStation() {
		return transferStation;
	}

	public void setTransferStation(String transferStation) {
		this.transferStation = transferStation;
	}

	public String getEndStation() {
		return endStation;
	}

	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	public String getFirstRoute() {
		return firstRoute;
	}

	public void setFirstRoute(String firstRoute) {
		this.firstRoute = firstRoute;
	}

	public String getFirstRouteKey() {
		return firstRouteKey;
	}

	public void setFirstRouteKey(String firstRouteKey) {
		this.firstRouteKey = firstRouteKey;
	}

	public String getFirstDirection() {
		return firstDirection;
	}

	public void setFirstDirection(String firstDirection) {
		this.firstDirection = firstDirection;
	}

	public int getFirstStationOrder() {
		return firstStationOrder;
	}

	public void setFirstStationOrder(int firstStationOrder) {
		this.firstStationOrder = firstStationOrder;
	}

	public int getFirstEndOrder() {
		return firstEndOrder;
	}

	public void setFirstEndOrder(int firstEndOrder) {
		this.firstEndOrder = firstEndOrder;
	}

	public String getFirstBeginTime() {
		return firstBeginTime;
	}

	public void setFirstBeginTime(String firstBeginTime) {
		this.firstBeginTime = firstBeginTime;
	}

	public String getFirstEndTime() {
		return firstEndTime;
	}

	public void setFirstEndTime(String firstEndTime) {
		this.firstEndTime = firstEndTime;
	}

	public String getFirstTicketPrice() {
		return firstTicketPrice;
	}

	public void setFirstTicketPrice(String firstTicketPrice) {
		this.firstTicketPrice = firstTicketPrice;
	}

	public String getFirstDistance() {
		return firstDistance;
	}

	public void setFirstDistance(String firstDistance) {
		this.firstDistance = firstDistance;
	}

	public String getSecondRoute() {
		return secondRoute;
	}

	public void setSecondRoute(String secondRoute) {
		this.secondRoute = secondRoute;
	}

	public String getSecondRouteKey() {
		return secondRouteKey;
	}

	public void setSecondRouteKey(String secondRouteKey) {
		this.secondRouteKey = secondRouteKey;
	}

	public String getSecondDirection() {
		return secondDirection;
	}

	public void setSecondDirection(String secondDirection) {
		this.secondDirection = secondDirection;
	}

	public int getSecondStationOrder() {
		return secondStationOrder;
	}

	public void setSecondStationOrder(int secondStationOrder) {
		this.secondStationOrder = secondStationOrder;
	}

	public int getSecondEndOrder() {
		return secondEndOrder;
	}

	public void setSecondEndOrder(int secondEndOrder) {
		this.secondEndOrder = secondEndOrder;
	}

	public String getSecondBeginTime() {
		return secondBeginTime;
	}

	public void setSecondBeginTime(String secondBeginTime) {
		this.secondBeginTime = secondBeginTime;
	}

	public String getSecondEndTime() {
		return secondEndTime;
	}

	public void setSecondEndTime(String secondEndTime) {
		this.secondEndTime = secondEndTime;
	}

	public String getSecondTicketPrice() {
		return secondTicketPrice;
	}

	public void setSecondTicketPrice(String secondTicketPrice) {
		this.secondTicketPrice = secondTicketPrice;
	}

	public String getSecondDistance() {
		return secondDistance;
	}

	public void setSecondDistance(String secondDistance) {
		this.secondDistance = secondDistance;
	}

	public String getStartLat() {
		return startLat;
	}

	public void setStartLat(String startLat) {
		this.startLat = startLat;
	}

	public String getStartLng() {
		return startLng;
	}

	public void setStartLng(String startLng) {
		this.startLng = startLng;
	}

	public String getTransferOnLat() {
		return transferOnLat;
	}

	public void setTransferOnLat(String transferOnLat) {
		this.transferOnLat = transferOnLat;
	}

	public String getTransferOnLng() {
		return transferOnLng;
	}

	public void setTransferOnLng(String transferOnLng) {
		this.transferOnLng = transferOnLng;
	}

	public String getTransferOffLat() {
		return transferOffLat;
	}

	public void setTransferOffLat(String transferOffLat) {
		this.transferOffLat = transferOffLat;
	}

	public String getTransferOffLng() {
		return transferOffLng;
	}

	public void setTransferOffLng(String transferOffLng) {
		this.transferOffLng = transferOffLng;
	}

	public String getEndLat() {
		return endLat;
	}

	public void setEndLat(String endLat) {
		this.endLat = endLat;
	}

	public String getEndLng() {
		return endLng;
	}

	public void setEndLng(String endLng) {
		this.endLng = endLng;
	}
}
