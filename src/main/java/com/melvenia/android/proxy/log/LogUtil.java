/*
 * Builds pipe-separated operation log lines and queues them as operation-log nodes. It also has
 * helpers that turn channel and column ids into log ids and type strings. Each addLog overload
 * reduces its enums to an int id, action text and target strings, then calls the five-argument
 * startLogAction, which builds and stores the line on a background executor. The static
 * sLastTarget links one entry to the next: a task appends it as the previous target when asked,
 * then overwrites it with its own last target. Category and rank type strings are cached in static
 * fields by their setter methods and read back by getTypeStringByColumn.
 */
package com.melvenia.android.proxy.log;

import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.common.Constants;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.common.enums.UserStatusEnum;
import com.melvenia.common.log.LogAction;
import com.melvenia.common.log.LogId;
import com.melvenia.common.log.LogTarget;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.help.AuthParameterConfig;
import com.brinevik.android.help.DateUtil;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.utils.Utils;
import com.brinevik.encryptlib.EncryptManager;
import com.brinevik.framwork.encrypt.AESUtils;

/**
 * <Log助手类>
 */
public class LogUtil {

    /**
     * 装入动作日志
     *
     * @param logIdEnum
     * @param logActionEnum
     * @param target
     * @param lastTargetId
     */
    public static void addLog(LogId logIdEnum, LogAction logActionEnum,
                              LogTarget target, LogTarget lastTargetId) {
        // The previous target is set at once, before the task is queued, and the task later stores
        // the same string again. It is the int id followed by the src, so an id of 12 and src "x"
        // give "12x".
        sLastTarget = logIdEnum.toInt() + lastTargetId.getSrc();
        // The target is passed as given, and isUseLastTarget is true, so the line ends with the
        // stored previous target when one is set.
        startLogAction(logIdEnum.toInt(), logActionEnum.toString(),
                target.getTarget(), logIdEnum.toInt() + lastTargetId.getSrc(),
                true);
    }

    /**
     * 装入动作日志
     *
     * @param logIdEnum
     * @param logActionEnum
     * @param target
     * @param isUseLastTarget
     */
    public static void addLog(LogId logIdEnum, LogAction logActionEnum,
                              LogTarget target, boolean isUseLastTarget) {
        // Target and next last target are both the id number followed by the target's src, so a
        // later call that asks for the previous target will see this one.
        startLogAction(logIdEnum.toInt(), logActionEnum.toString(),
                logIdEnum.toInt() + target.getSrc(), logIdEnum.toInt()
                        + target.getSrc(), isUseLastTarget);
    }

    /**
     * 装入pagein and pageout 日志
     *
     * @param logIdEnum
     * @param logActionEnum
     * @param target
     */
    public static void addLog(LogId logIdEnum,
                              LogAction logActionEnum, LogTarget target) {
        // Passing null as the last target clears sLastTarget once the task runs, so the next entry
        // that asks for a previous target gets none.
        startLogAction(logIdEnum.toInt(), logActionEnum.toString(),
                logIdEnum.toInt() + target.getSrc(), null, false);
    }

    /**
     * 装入pagein and pageout 日志
     *
     * @param logIdEnum
     * @param logActionEnum
     */
    public static void addLog(LogId logIdEnum,
                              LogAction logActionEnum) {
        // Uses the LogId's text form as both target and next last target, not its int id plus a
        // src.
        startLogAction(logIdEnum.toInt(), logActionEnum.toString(),
                logIdEnum.toString(), logIdEnum.toString(), false);
    }

    /**
     * 装入动作日志
     *
     * @param nLogId
     * @param actionString
     * @param targetString
     */
    public static void startLogAction(int nLogId, String actionString,
                                      String targetString) {
        // No previous target is appended, and sLastTarget is cleared after the line is stored.
        startLogAction(nLogId, actionString, targetString, null, false);
    }

    /**
     * 装入wap push动作日志，action后附加额外内容
     *
     * @param logId
     * @param actionEnum
     * @param actionString
     */
    public static void addLogForWapPush(LogId logId, LogAction actionEnum,
                                        String actionString) {
        // The extra text is joined to the action with "|", so it takes its own field right after
        // the action in the finished line.
        startLogAction(logId.toInt(), actionEnum.toString() + "|"
                + actionString, logId.toString(), logId.toString(), false);
    }

    /**
     * 装入动作日志
     *
     * @param nLogId
     * @param actionString
     * @param targetString
     * @param isUseLastTarget 是否使用上一次的target
     */
    public static void startLogAction(final int nLogId,
                                      final String actionString, final String targetString,
                                      final String lastTargetString, final boolean isUseLastTarget) {
        // All work runs on the shared logic executor, so the caller returns at once. The time and
        // user fields are read when the task runs, not when it is queued.
        ExecutorServiceHelp
                .baseLogicEexecute(new Runnable() {
                    public void run() {
                        String actionLogString = getActionLogString(nLogId,
                                actionString, targetString, isUseLastTarget);
                        add2Stack(actionLogString);
                        PrintLog.d("home",
                                "######### actionLogString:"
                                        + actionLogString);
                        // Updated only after the line is built, so this entry used the value left
                        // by the previous one, and the next entry will see lastTargetString.
                        LogUtil.sLastTarget = lastTargetString;
                    }
                });
    }

    /**
     * <组装动作日志>
     *
     * @param logId
     * @param actionString
     * @param targetString
     * @param isUseLastTarget
     * @return
     */
    static String getActionLogString(int logId, String actionString,
                                     String targetString, boolean isUseLastTarget) {
        // 日志格式：日志时间|login_type|userid|logId|action|target|lastTarget
        StringBuffer sb = new StringBuffer();
        // Appends the time, login type and encrypted user fields, each already followed by "|", so
        // logId starts the fourth field.
        setTimeUserIdLoginType(sb);
        sb.append(logId);
        sb.append("|");
        sb.append(actionString);
        sb.append("|");
        sb.append(targetString);
        // With a stored previous target the line ends in "|" plus that target. Otherwise a
        // trailing "|" keeps an empty last field, except for actions beginning with "pro", which
        // end right after the target.
        if (isUseLastTarget && sLastTarget != null) {
            sb.append("|").append(sLastTarget);
        } else {
            if (!actionString.startsWith("pro")) {
                sb.append("|");
            }
        }

        // For "pro" actions the previous target is also copied into
        // AuthParameterConfig.locationId; if that throws, locationId is set to an empty string.
        if (actionString.startsWith("pro")) {
            try {
                AuthParameterConfig.locationId = sLastTarget;
                PrintLog.d("addlog", "locationId=" + AuthParameterConfig.locationId);
            } catch (Exception e) {
                AuthParameterConfig.locationId = "";
            }
        }
        return sb.toString();
    }

    /**
     * <时间、登录类型、用户标识装入sb>
     *
     * @param sb
     */
    public static void setTimeUserIdLoginType(StringBuffer sb) {
        // The time comes from Utils.getServiceTime and is formatted by DateUtil.
        sb.append(DateUtil.longDateToStrLong(Utils.getServiceTime()));
        sb.append("|");

        // Login type: None gives -1, Login gives 1, and any other status gives 0.
        if (NetworkInfoDP.getUserStatusEnum() == UserStatusEnum.None) {
            sb.append("-1");
        } else if (NetworkInfoDP.getUserStatusEnum() == UserStatusEnum.Login) {
            sb.append("1"); // 登录用户为1
        } else {
            sb.append("0");
        }
        sb.append("|");

        // The user field is the mobile number for a logged-in user and the userId otherwise. When
        // no user info is stored it is the device IMEI. It is AES-encrypted with the user key
        // before being appended.
        String userInfo = null;
        UserInfo userInfoEnity = UserInfoDP.getUserInfo();
        if (userInfoEnity != null) {
            if (NetworkInfoDP.getUserStatusEnum() == UserStatusEnum.Login) {
                userInfo = userInfoEnity.mobileNum;
            } else {
                userInfo = userInfoEnity.userId;
            }
        } else {
            userInfo = DeviceHelp.getIMEI();
        }
        sb.append(AESUtils.encrypt(EncryptManager.getUserKey(), userInfo));
        sb.append("|");
    }

    /**
     * <将Log日志添加到集合中>
     *
     * @param logStr
     */
    static void add2Stack(String logStr) {
        // Each line is wrapped in a LogNode tagged as an operation log and handed to LogArrayList.
        LogArrayList.AddLog(new LogNode(logStr,
                LogNodeEnum.OPERATION_LOG.toInt()));
    }

    /**
     * <渠道转换>
     *
     * @param value
     * @return
     */
    private static int getLogActionIdByChannelId(int value) {
        // Channels not listed keep 12; for example, channel 5 gives 29 and channel 3 gives 12.
        int logId = 12;
        switch (value) {
            case 4:
                logId = 13;
                break;
            case 5:
                logId = 29;
                break;
            case 6:
                logId = 14;
                break;
            case 7:
                logId = 30;
                break;
            case 13:
                logId = 27;
                break;
            default:
                break;
        }
        return logId;
    }

    /**
     * Cached type strings, filled by getCategoryTypeString and setRankTypeString and read by
     * getTypeStringByColumn; they are null until first set.
     */
    public static String sCategoryTypeString = null;
    public static String sRankTypeString = null;

    /**
     * Returns "1" for unlisted columns. Column 10041 uses the cached rank string, or "2#3-1" when
     * none is set. Column 20004 uses the cached category string, or "---" when none is set.
     */
    public static String getTypeStringByColumn(int columnId, int channelid) {
        String typeString = "1";
        switch (columnId) {
            case 10049:
                typeString = "1";
                break;
            case 10001:
                typeString = "5";
                break;
            case 10041:
                typeString = (sRankTypeString != null ? sRankTypeString
                        : "2#" + "3-1");
                break;
            case 10035:
                typeString = "1#1";
                break;
            case 20004:
                typeString = (sCategoryTypeString != null ? sCategoryTypeString
                        : "---");
                break;
            default:
                break;
        }
        return typeString;
    }

    /**
     * <排行版查询分类格式>
     *
     * @param parentId
     * @param id
     */
    public static void setRankTypeString(String parentId, String id) {
        StringBuilder builder = new StringBuilder();
        // Produces "2#parentId-id"; parentId "3" and id "1" give "2#3-1", the same shape as the
        // fallback in getTypeStringByColumn.
        builder.append("2#").append(parentId).append("-").append(id);
        sRankTypeString = builder.toString();
    }

    /**
     * <分类查询logtype格式>
     */
    public static void getCategoryTypeString(int channelid) {
        // The result is "3#" followed by this channel's query values joined by "-", and it is
        // stored in sCategoryTypeString rather than returned. Unlisted channels store "---"
        // without the prefix. Example: channel 5 with query "age=2&theme=7" gives "3#2-7", and a
        // missing key leaves its field empty, as in "3#-7".
        StringBuilder builder = new StringBuilder();
        String resultString = "---";
        builder.append("3#");
        switch (channelid) {
            case 2:
            case 4:
                String theme = getOneCategoryValue("theme=", 6);
                String area = getOneCategoryValue("area=", 5);
                String serialStatus = getOneCategoryValue("status=", 7);
                String fee = getOneCategoryValue("price=", 6);
                resultString = builder.append(theme).append("-").append(area).append("-")
                        .append(serialStatus).append("-").append(fee).toString();
                break;
            case 6:
                String serialsId = getOneCategoryValue("series_id=", 10);
                theme = getOneCategoryValue("theme=", 6);

                fee = getOneCategoryValue("price=", 6);

                resultString = builder.append(serialsId).append("-").append(theme).append("-")
                        .append(fee).toString();
                break;
            case 5:
                String age = getOneCategoryValue("age=", 4);
                theme = getOneCategoryValue("theme=", 6);

                resultString = builder.append(age).append("-").append(theme).toString();
                break;
            case 13:
                theme = getOneCategoryValue("theme_id=", 9);
                String figureId = getOneCategoryValue("figure_id=", 10);

                resultString = builder.append(theme).append("-").append(figureId).toString();
                break;
            case 7:
                theme = getOneCategoryValue("theme=", 6);
                area = getOneCategoryValue("area=", 5);
                serialStatus = getOneCategoryValue("status=", 7);

                resultString = builder.append(theme).append("-").append(area)
                        .append("-").append(serialStatus).toString();
                break;
        }
        sCategoryTypeString = resultString;
    }

    /**
     * index must equal the key's length so the value starts just after "=". The value ends at the
     * next "&" or at the end of the string. Example: key "theme=" with index 6 on "area=1&theme=3"
     * finds start 7, has no "&" after 13, and returns "3". Returns "" when the query is empty or
     * lacks the key.
     */
    private static String getOneCategoryValue(String categoryKeyString, int index) {
        String resultString = "";
        String categoryStrings = Constants.sQueryConditionString;
        if (!Utils.isStringNullOrEmpty(categoryStrings)) {
            int start = categoryStrings.indexOf(categoryKeyString);
            if (start > -1) {
                int anchorIndex = categoryStrings.indexOf("&", start + index);
                if (anchorIndex > 0) {
                    resultString = categoryStrings.substring(
                            start + index, anchorIndex);
                } else {
                    resultString = categoryStrings.substring(start + index);
                }
            }
        }
        return resultString;
    }

    /**
     * 频道id映射到对应的日志id，未知频道返回0
     *
     * @param channelId
     * @return
     */
    public static int channelIdToLogId(int channelId) {
        // Unknown channels yield 0. Channel 5 gives 52 here but 29 in getLogActionIdByChannelId.
        int logid = 0;

        switch (channelId) {
            case 2:
                logid = 12;
                break;
            case 4:
                logid = 13;
                break;
            case 5:
                logid = 52;
                break;
            case 6:
                logid = 14;
                break;
            case 7:
                logid = 30;
                break;
            case 9:
                logid = 54;
                break;
            case 13:
                logid = 27;
                break;
            case 120:
                logid = 38;
                break;
            case 122:
                logid = 39;
                break;
        }

        return logid;
    }

    /**
     * The previous target shared between log entries. addLog writes it on the caller's thread,
     * queued tasks write it on the executor, and it is read while a line is built.
     */
    static String sLastTarget;

    public static String getsLastTarget() {
        return sLastTarget;
    }
}
