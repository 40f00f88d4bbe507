/*
 * Static NFC helpers that talk to the transit card through Android IsoDep and handle NDEF tags.
 * initNfc prepares the adapter, pending intent and filters that enableDispatch and disableDispatch
 * use, so it must run first. The read methods each connect to the tag from an NFC intent, send hex
 * commands and slice the hex replies into static fields and lists that callers read afterwards.
 * authenticate and chargeCard form a two-step write sharing the static isoDep: authenticate leaves
 * it connected and chargeCard sends the final command and closes it. handleIntent sends NDEF URI
 * records to handleNdefRecord, or for some city codes reads the card number and opens the card
 * search screen.
 */
package com.nordalix.mybus.ecard;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.os.Parcelable;

import com.nordalix.mybus.RouteResultActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.utils.HexUtil;
import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybus.utils.NetworkUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class NfcCardReader {

    /**
     * Set by initNfc; isDzgjIntent and handleIntent return early while it is null.
     */
    public static NfcAdapter nfcAdapter = null;
    public static PendingIntent pendingIntent = null;
    public static IntentFilter[] intentFilters = null;
    public static String[][] techLists = null;
    public static String cardNumber;
    public static String cardSeq;
    /**
     * Filled by authenticate and readCardSerial and kept until the next call replaces them.
     */
    public static CardInfo cardKeys = null;
    public static EcardInfo cardInfo = null;

    /**
     * Shared between authenticate, which connects it, and chargeCard, which uses and closes it.
     */
    public static IsoDep isoDep = null;
    public static String cardId;
    public static String cardSerial;
    /**
     * Returned by readCardSerial; a failed read leaves the previous value in place.
     */
    public static String cardSerialNo = "";
    public static String cardHex = "";
    
    /**
     * readRecords clears both lists on each call and returns records itself, so a caller holding
     * the list sees it change on the next read.
     */
    public static List<String> recordHexList = new ArrayList<String>();
    public static List<OrderInfo2> records = new ArrayList<OrderInfo2>();
    /**
     * Set by readCardSerial so callers can tell a fresh result from a stale cardSerialNo.
     */
    public static boolean readSuccess = false;
    public static String lastUri = "";
    
    /**
     * Reads the same files at the same offsets as JxWebRechargeActivity.readCardInfo, plus mac2
     * from chars 60–62 of the third reply, but with no length checks: a short reply throws and the
     * catch sets readSuccess false.
     */
    public static String readCardSerial(Intent pushIntent) {
        IsoDep isoDep = null;
        Tag tag = null;
        String selectMfApdu = "00A40000023F00";
        String readBinaryApdu = "00B0850000";
        try {
            tag = pushIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            isoDep = IsoDep.get(tag);
            isoDep.connect();
            byte[] command = HexUtil.hexToBytes(selectMfApdu);
            byte[] result = isoDep.transceive(command);
            String str = HexUtil.bytesToHex(result);
            command = HexUtil.hexToBytes(readBinaryApdu);
            result = isoDep.transceive(command);
            str = HexUtil.bytesToHex(result);
            cardInfo = new EcardInfo();
            cardInfo.setSessionKey(str.substring(0, 4));
            cardInfo.setStan(str.substring(4, 8));
            cardInfo.setRand(str.substring(8, 12));
            cardInfo.setMac1(str.substring(14, 16));
            cardInfo.setCardId(str.substring(16, 24)
                    + HexUtil.padLeft(String.valueOf(Integer.parseInt(
                            str.substring(24, 32), 16)), 8));
            cardInfo.setCardSerial(str.substring(32, 34));
            cardInfo.setBalance(str.substring(34, 36));
            cardInfo.setTerminalNo(str.substring(36, 44));
            cardInfo.setPin(str.substring(44, 56));
            cardInfo.setOrderId(str.substring(56, 60));
            // Chars 24–32 read as hex and passed to padLeft width 8; "000004D2" gives 1234 before
            // padding.
            cardSerialNo = HexUtil.padLeft(String.valueOf(Integer.parseInt(
                    str.substring(24, 32), 16)), 8);
            if (isoDep.isConnected()) {
                isoDep.close();
            }
            // 重新连接，读取 3F01 目录
            isoDep.connect();
            command = HexUtil.hexToBytes("00A40000023F01");
            result = isoDep.transceive(command);
            str = HexUtil.bytesToHex(result);
            // This reply must hold at least 100 hex characters, 50 bytes, or substring throws and
            // readSuccess becomes false.
            cardInfo.setCardValidDate(str.substring(92, 100));
            cardInfo.setCardSeq(str.substring(84, 92));
            cardInfo.setMac2(str.substring(60, 62));
            readSuccess = true;
            if (isoDep.isConnected()) {
                isoDep.close();
            }
        } catch (Exception ex) {
            readSuccess = false;
            ex.printStackTrace();
        }
        return cardSerialNo;
    }
    
    /**
     * The select and PIN replies are not checked. The first 8 hex characters of the last reply are
     * kept in cardHex, stored padded in cardId and returned unpadded in decimal, so "000003E8"
     * returns "1000"; any failure returns "".
     */
    public static String readCardId(Intent pushIntent) {
        String counter;
        IsoDep isoDep = null;
        Tag tag = null;
        String selectFileApdu = "00A40000023F01";
        String pinApdu = "00200000021234";
        String readSerialApdu = "805C000204";
        
        tag = pushIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        isoDep = IsoDep.get(tag);
        try {
            isoDep.connect();
            // step 1: 选择支付目录
            byte[] command = HexUtil.hexToBytes(selectFileApdu);
            byte[] response = isoDep.transceive(command);
            String serial = HexUtil.bytesToHex(response);
            // step 2: 校验密码
            command = HexUtil.hexToBytes(pinApdu);
            response = isoDep.transceive(command);
            serial = HexUtil.bytesToHex(response);
            // step 3: 读取数值
            command = HexUtil.hexToBytes(readSerialApdu);
            response = isoDep.transceive(command);
            serial = HexUtil.bytesToHex(response);
            cardHex = serial.substring(0, 8);
            if (isoDep.isConnected()) {
                isoDep.close();
            }
            cardId = HexUtil.padLeft(String.valueOf(Integer.parseInt(cardHex, 16)), 8);
            counter = String.valueOf(Integer.parseInt(cardHex, 16));
        } catch (Exception ex) {
            ex.printStackTrace();
            counter = "";
        }
        return counter;
    }
    
    /**
     * Selects the file, then reads records 1 to 10 by filling the K1 placeholder of the template
     * and parses each reply with parseRecord. A record whose transceive throws is skipped, and a
     * reply of "6a83" or "6a82" ends the loop early.
     */
    public static List<OrderInfo2> readRecords(Intent pushIntent) {
        IsoDep isoDep = null;
        Tag tag = null;
        String selectFileApdu = "00A40000023F01";
        String readBinaryApdu = "00B2K1C400";
        
        tag = pushIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        isoDep = IsoDep.get(tag);
        try {
            isoDep.connect();
            byte[] command = HexUtil.hexToBytes(selectFileApdu);
            byte[] response = isoDep.transceive(command);
            String serial = HexUtil.bytesToHex(response);
            recordHexList.clear();
            records.clear();
            for (int i=1; i<11; i++) {
                String hex = "";
                // i from 1 to 9 gives "01" to "09" and 10 gives "0A", so i = 3 sends "00B203C400".
                if (i <= 9) {
                    hex = "0" + i;
                } else {
                    hex = "0A";
                }
                command = HexUtil.hexToBytes(readBinaryApdu.replaceAll("K1", hex));
                try {
                    response = isoDep.transceive(command);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    continue;
                }
                serial = HexUtil.bytesToHex(response);
                // The comparison is case-sensitive, so these stop codes match only lowercase hex.
                if ("6a83".equals(serial) || "6a82".equals(serial)) {
                    break;
                }
                recordHexList.add(serial);
            }
            for (int i=0; i<recordHexList.size(); i++) {
                parseRecord(recordHexList.get(i));
            }
            if (isoDep.isConnected()) {
                isoDep.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return records;
    }
    
    /**
     * Needs at least 46 hex characters; a shorter record throws, is printed and left out, so
     * records can end up shorter than recordHexList.
     */
    public static void parseRecord(String str) {
        try {
            OrderInfo2 order = new OrderInfo2();
            order.setOrderNo(str.substring(0, 4));
            order.setCardNo(str.substring(4, 10));
            order.setCardSeq(str.substring(10, 18));
            order.setAmount(str.substring(18, 20));
            order.setRandom(str.substring(20, 32));
            order.setMac(str.substring(32, 40));
            order.setPosSeq(str.substring(40, 46));
            records.add(order);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void initNfc(Activity activity) {
        // getDefaultAdapter returns null on a device without NFC, in which case enableDispatch and
        // disableDispatch throw.
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        // Targets the same activity class with SINGLE_TOP so a tag seen while it is on top arrives
        // through onNewIntent instead of starting a new instance.
        pendingIntent = PendingIntent.getActivity(activity, 0,
                new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        IntentFilter tag = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        try {
            ndef.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException("fail", e);
        }
        intentFilters = new IntentFilter[] { ndef, tech, tag };

        // Android matches an inner array only when the tag supports every tech in it, so a tag
        // must offer NfcA, Ndef and IsoDep together.
        techLists = new String[][] { 
                new String[] { NfcA.class.getName(),
                               Ndef.class.getName(),
                               IsoDep.class.getName()} 
        };
    }

    /**
     * Needs initNfc first, and Android only accepts it while the activity is resumed;
     * disableDispatch is its counterpart for pausing.
     */
    public static void enableDispatch(Activity activity) {
        nfcAdapter.enableForegroundDispatch(activity, 
                pendingIntent, intentFilters, techLists);
    }

    public static void disableDispatch(Activity activity) {
        nfcAdapter.disableForegroundDispatch(activity);
    }
    
    /**
     * Parses the reply to the init command for costInFen into cardKeys and returns 0; any failure
     * returns 1 without logging. The select and PIN replies are converted but not checked, and the
     * connection is left open for chargeCard.
     */
    public static int authenticate(String costInFen, Intent pushIntent) {
        int result = 1;
        try {
            Tag tag = pushIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            isoDep = IsoDep.get(tag);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 1;
        }
        try {
            isoDep.connect();
            byte[] command = null;
            byte[] result2 = null;
            byte[] bytesOfFile = null;
            String keyHex = "";
            
            // step 1: 选电子钱包
            String selectFileApdu = "00A40000023F01";
            command = HexUtil.hexToBytes(selectFileApdu);
            result2 = isoDep.transceive(command);
            HexUtil.bytesToHex(result2);
            
            // step 2: 验证 PIN
            String pinApdu = "00200000021234";
            command = HexUtil.hexToBytes(pinApdu);
            result2 = isoDep.transceive(command);
            HexUtil.bytesToHex(result2);
            
            // step 3: 读取密钥
            String costHex = Integer.toHexString(Integer.parseInt(costInFen));
            costHex = HexUtil.padLeft(costHex, 8);
            // cardNumber and cardSeq both receive costInFen in decimal, for example "500".
            cardNumber = String.valueOf(Integer.parseInt(costInFen));
            cardSeq = String.valueOf(Integer.parseInt(costInFen));
            String debitCommand = "805000020B01" + costHex + "73000000000110";
            bytesOfFile = HexUtil.hexToBytes(debitCommand);
            result2 = isoDep.transceive(bytesOfFile);
            keyHex = HexUtil.bytesToHex(result2);
            cardKeys = new CardInfo();
            // The reply needs 32 hex characters; chars 0–8 and 8–12 are read as hex numbers, so
            // "000001F4" gives "500".
            cardKeys.setCardId(String.valueOf(Integer.parseInt(keyHex.substring(0, 8), 16)));
            cardKeys.setCardSeq(String.valueOf(Integer.parseInt(keyHex.substring(8, 12), 16)));
            cardKeys.setBalance(keyHex.substring(12, 14));
            cardKeys.setMac(keyHex.substring(14, 16));
            cardKeys.setRandom(keyHex.substring(16, 24));
            cardKeys.setCardValidDate(keyHex.substring(24, 32));
            
            result = 0;
        } catch (Exception ex) {
        }
        return result;
    }
    
    
    
    /**
     * Sends the fixed prefix, cardValidDate, costInFen and a trailing "00" on the isoDep that
     * authenticate left connected, so authenticate must succeed just before. A reply of 8 or more
     * hex characters puts its first 8 in cardSerial, closes the connection and returns 0; a
     * shorter reply returns 1 with the connection still open.
     */
    public static int chargeCard(String costInFen, String cardValidDate) {
        int result = 1;
        try {
            String debitCommand = "805200000B" + cardValidDate + costInFen + "00";
            byte[] response = null;
            byte[] bytesOfFile = HexUtil.hexToBytes(debitCommand);
            try {
                response = isoDep.transceive(bytesOfFile);
            } catch (Exception ex) {
                ex.printStackTrace();
                return result;
            }
            String sn = HexUtil.bytesToHex(response);
            if (sn.length() >= 8) {
                cardSerial = sn.substring(0, 8);
                if (isoDep.isConnected()) {
                    isoDep.close();
                }
                result = 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * Only the first record of the first NDEF message is checked; an intent without NDEF messages,
     * a null adapter or any exception gives false.
     */
    public static boolean isDzgjIntent(Intent intent) {
        boolean isDizhangGuoJiao = false;
        try {
            if (nfcAdapter == null) {
                return false;
            }
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage msg = null;
            if (rawMsgs != null) {
                msg = (NdefMessage) rawMsgs[0];
                NdefRecord record = msg.getRecords()[0];
                if (record != null) {
                    isDizhangGuoJiao = isDzgjRecord(record);
                }
            }
        } catch (Exception ex) {
            
        }
        return isDizhangGuoJiao;
    }

    public static void handleIntent(Intent intent, Activity activity) {
        if (nfcAdapter == null) {
            return;
        }
        try {
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage msg = null;
            if (rawMsgs != null) {
                msg = (NdefMessage) rawMsgs[0];
                NdefRecord record = msg.getRecords()[0];
                if (record != null) {
                    handleNdefRecord(record, activity);
                }
            } else if (AppConfig.cityCode.startsWith("079")) {
                // read the card number and open the e-card search
                Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                IsoDep isoDep = IsoDep.get(tag);
                try {
                    isoDep.connect();
                    String cardNo = "";
                    // These bytes match readBinaryApdu used elsewhere, and chars 24–32 of the
                    // reply give the same padded number that readCardSerial returns as
                    // cardSerialNo.
                    byte[] command = new byte[5];
                    command[0] = 0x00;
                    command[1] = (byte) 0xB0;
                    command[2] = (byte) 0x85;
                    command[3] = 0x00;
                    command[4] = 0x00;
                    byte[] result = isoDep.transceive(command);
                    String str = HexUtil.bytesToHex(result);
                    str = str.substring(24, 32);
                    cardNo = HexUtil.padLeft(String.valueOf(Integer.parseInt(str, 16)), 8);
                    isoDep.close();
                    if (cardNo != null && !cardNo.trim().equals("")) {
                        Intent ecardIntent = new Intent();
                        ecardIntent.putExtra("EcardNumber", cardNo);
                        // CLEAR_TOP reuses an existing ECardSearchActivity in the task and
                        // finishes the activities above it.
                        ecardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ecardIntent.setClass(activity, ECardSearchActivity.class);
                        activity.startActivity(ecardIntent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Handles only well-known URI records and ignores others without a message. The first payload
     * byte is split: octal 0200 selects UTF-16 when set, and the low six bits (octal 0077) give a
     * length to skip. With a first byte of 0x02 the text is decoded as UTF-8 from offset 3.
     */
    public static void handleNdefRecord(NdefRecord ndefRecord, Activity activity) {
        try{
            if (ndefRecord.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_URI)) {
                byte[] payload = ndefRecord.getPayload();
                String textEncoding = ((payload[0] & 0200) == 0) ? "UTF-8" : "UTF-16";
                int languageCodeLength = payload[0] & 0077;
                String text = new String(payload, languageCodeLength + 1,
                        payload.length - languageCodeLength - 1, textEncoding);
                Map<String, String> nvps = NetworkUtils2.parseQueryString(text);
                // A missing, null or blank stationid shows the unsupported-format message instead
                // of opening the route screen.
                if (nvps.containsKey("stationid") && nvps.get("stationid") != null && !nvps.get("stationid").trim().equals("")) {
                    Intent intent2 = new Intent();
                    intent2.putExtra("ComeFrmStationTag", true);
                    intent2.putExtra("StationID", nvps.get("stationid"));
                    intent2.setClass(activity, RouteResultActivity.class);
                    // REORDER_TO_FRONT brings an existing RouteResultActivity forward instead of
                    // creating another.
                    intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent2);
                } else {
                    MessageUtil.showMessage(activity, "不支持的NFC数据格式");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Skips only the first payload byte, unlike handleNdefRecord, and stores the decoded text in
     * lastUri whether or not it matches. The "dzgj_" prefix is matched case-insensitively, so
     * "DZGJ_12" gives true.
     */
    public static boolean isDzgjRecord(NdefRecord ndefRecord) {
        boolean isDizhangGuoJiao = false;
        try{
            if (ndefRecord.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_URI)) {
                byte[] payload = ndefRecord.getPayload();
                String textEncoding = ((payload[0] & 0200) == 0) ? "UTF-8" : "UTF-16";
                String text = new String(payload, 1,
                        payload.length - 1, textEncoding);
                NetworkUtils2.parseQueryString(text);
                lastUri = text;
                if (text.toLowerCase().startsWith("dzgj_")) {
                    isDizhangGuoJiao = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isDizhangGuoJiao;
    }
}
