/*
 * Turns a home-menu click, given as a scheme URI or a bare app code plus link type, link, title
 * and submenu list, into opening a screen. startToOtherActivity resolves the URI to a HostType
 * through getHostType. It then looks up the action string in MODULE_ACTIONS and the login rule in
 * NEED_POWER_MODULES. From there it opens the login screen, an article screen for the link, the
 * "more" list, the mapped module with extras from getParam, or a fallback "developing" page.
 * Analytics go out through collectLog only on the link and mapped-module paths, and both lookup
 * tables are filled once in the static block.
 */
package com.wellebex.bridge.util;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.CreditMedicalActionContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.bridge.contants.IguideActionContants;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.contants.QueueActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.bridge.contants.ScienceActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.ArrayList;
import java.util.HashMap;

public class FunctionClickUtil {

    private static final String APP_CODE = "appCode";
    private static final String DOCID = "docId";
    private static final String VERSION = "version";

    /**
     * Action string handed to openNewActivity for each HostType. Several types share one action:
     * CONS, OLT and READ_REPORT open the same doctor list, and REG and TODAY_REG share one entry,
     * told apart only by the extras getParam adds. ADD_PATIENT, MORE, HOS_NAVI, HOS_DETAIL and
     * CLASSIC have no entry, so startToOtherActivity routes them elsewhere.
     */
    private static HashMap<HostType, String> MODULE_ACTIONS = new HashMap<>();
    /**
     * Types that require a real login; startToOtherActivity checks this before any navigation, so
     * an unresolved URI is never gated.
     */
    private static ArrayList<HostType> NEED_POWER_MODULES = new ArrayList<>();

    static {
        //在线咨询
        MODULE_ACTIONS.put(HostType.OLC, OnlinetreatActionContants.ACTION_ONLINETREAT_TYPE_A1.val());
        //免费咨询
        MODULE_ACTIONS.put(HostType.FREE_CONS, OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_DESC_A1.val());
        //图文咨询
        MODULE_ACTIONS.put(HostType.CONS, OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val());
        MODULE_ACTIONS.put(HostType.OLT, OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val());
        //缴费
        MODULE_ACTIONS.put(HostType.PAYMENT, SelfPayActionContants.ACTION_SELFPAY_ENTRY_A1.val());
        //挂号
        MODULE_ACTIONS.put(HostType.REG, RegisterActionContants.ACTION_REG_ENTRY_A1.val());
        //当日挂号
        MODULE_ACTIONS.put(HostType.TODAY_REG, RegisterActionContants.ACTION_REG_ENTRY_A1.val());
        //报告
        MODULE_ACTIONS.put(HostType.REPORTS, ReportActionContants.ACTION_REPORT_ENTRY_A1.val());
        //处方
        MODULE_ACTIONS.put(HostType.PRESCRIPTIONS, PrescriptionActionContants.ACTION_PRESCRIPTION_ENTRY_A1.val());
        //候诊
        MODULE_ACTIONS.put(HostType.QUEUE, QueueActionContants.ACTION_QUEUE_CONDITION_SELECT_A1.val());
        //智能向导
        MODULE_ACTIONS.put(HostType.INTELL_GUIDE, IguideActionContants.ACTION_IGUIDE_IGUIDE_A1.val());
        //疾病大全
        MODULE_ACTIONS.put(HostType.MEDICAL_GUIDE, IguideActionContants.ACTION_IGUIDE_DISEASE_A2.val());
        //健康科普
        MODULE_ACTIONS.put(HostType.HEALTH_ARTICLE, ScienceActionContants.ACTION_SCIENCE_ENTRY_A1.val());
        //医生主页
        MODULE_ACTIONS.put(HostType.DOCTOR_HOME, DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val());
        //问答 首页入口
        MODULE_ACTIONS.put(HostType.QUESTION_ANSWER, OnlinetreatActionContants.ACTION_ONLINETREAT_QUESTION_ANSWER_ENTER_A1.val());
        //读报告
        MODULE_ACTIONS.put(HostType.READ_REPORT, OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val());
        //信用就医
        MODULE_ACTIONS.put(HostType.CREDIT_MEDICAL, CreditMedicalActionContants.ACTION_CREDITMEDICAL_HOS_LIST_A1.val());
        //问答热门问题列表
        MODULE_ACTIONS.put(HostType.QUESTION_ANSWER_MORE, OnlinetreatActionContants.ACTION_ONLINETREAT_QUESTION_ANSWER_LIST_A1.val());
        //住院
        MODULE_ACTIONS.put(HostType.HOSPITALIZED, HospitalizedActionContants.ACTION_HOSPITALIZED_ENTRY_A1.val());
        //配送
        MODULE_ACTIONS.put(HostType.DIST, OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DIST_ENTRY_A1.val());
        //需要登录才能使用的模块
        NEED_POWER_MODULES.add(HostType.PAYMENT);
        NEED_POWER_MODULES.add(HostType.QUEUE);
        NEED_POWER_MODULES.add(HostType.PRESCRIPTIONS);
        NEED_POWER_MODULES.add(HostType.REPORTS);
        NEED_POWER_MODULES.add(HostType.CREDIT_MEDICAL);
        NEED_POWER_MODULES.add(HostType.HOSPITALIZED);
    }

    /**
     * Each type's name is matched against the URI host, and its code against the appCode parameter
     * or a bare code string. getHostType scans values() in declaration order and takes the first
     * match, so REG, which shares its name with TODAY_REG and is declared first, is always the one
     * found by host.
     */
    public enum HostType {
        OLC("olc", "3-64-1"),
        FREE_CONS("freecons", "3-54-1"),
        CONS("cons", "3-53-1"),
        QUESTION_ANSWER("qa", "xxx"),
        QUESTION_ANSWER_MORE("qamore", "3-64-1-0"), //问答热门问题列表
        OLT("olt", "3-63-1"),
        PAYMENT("payment", "6-2-1"),
        REG("reg", "3-0-1"),
        TODAY_REG("reg", "3-17-1"),
        REPORTS("reports", "3-4-1"),
        PRESCRIPTIONS("prescriptions", "3-18-1"),
        QUEUE("queue", "3-3-1"),
        INTELL_GUIDE("intellguide", "3-1-1"),
        MEDICAL_GUIDE("medicalguide", "3-27-1"),
        HEALTH_ARTICLE("healtharticle", "3-24-1"),
        DOCTOR_HOME("doctorhome", "3-0-1-1"),
        ADD_PATIENT("addPat", "3-30-1"),
        MORE("more", "3-0-0"),
        HOS_NAVI("hosnavi", "3-8-1"),
        HOS_DETAIL("hosdetail", "3-7-1"),
        READ_REPORT("readreport", "3-81-1"),//读报告
        CREDIT_MEDICAL("creditmedical", "3-87-1"), //信用就医
        HOSPITALIZED("hospitalized", "3-88-1"),//住院
        DIST("distribution", "3-93-1"),//配送
        /**
         * A host equal to this name makes getHostType match by code instead of by host;
         * createScheme builds URIs of that form.
         */
        CLASSIC("classic", "");//固定的域名

        private String name;
        private String code;

        HostType(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Branches are tried in order: login gate, link type "2" with a link, MORE, mapped module,
     * fallback. Because the link branch comes first, a MORE item with linkType "2" and a non-blank
     * link opens the link, not the list. activity is used on every path.
     */
    public static void startToOtherActivity(WellebexBaseActivity activity, String uri, String linkType, String link, String title, ArrayList<NaviMenuRes> menuRes) {
        HostType type = getHostType(uri);
        String action = null;
        boolean needPower = false;
        if (type != null) {
            needPower = NEED_POWER_MODULES.contains(type);
            action = MODULE_ACTIONS.get(type);
        }
        //需要登录的模块直接拦截
        if (needPower && !WellebexUserManager.isUserRealLogined()) {
            activity.openLoginActivity();
        } else {
            if ("2".equals(linkType) && !Handler_String.isBlank(link)) {
                // Unmapped or unresolved items open in the generic article screen; a mapped item
                // keeps its own action but still receives the title and URL as articleTitle and
                // articlelUrl.
                if (Handler_String.isBlank(action)) {
                    action = ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val();
                }
                BaseJSONObject extras = new BaseJSONObject();
                extras.put("articleTitle", title);
                extras.put("articlelUrl", link);
                activity.openNewActivity(action, extras);

                String appCode = null;
                // The raw appCode is read only when no type matched, so collectLog can still
                // record a code that HostType does not know.
                if (type == null) {
                    appCode = getQueryParameter(uri, APP_CODE);
                }
                collectLog(type, appCode);
            } else if (type == HostType.MORE) {
                Intent intent = new Intent(MainActionContants.ACTION_MAIN_MORE_A1.val());
                intent.putExtra("moduleTitle", title);
                if (menuRes != null) {
                    intent.putParcelableArrayListExtra("moduleList", menuRes);
                }
                activity.startActivity(intent);
            } else if (type != null && action != null) {//classic
                BaseJSONObject extras = getParam(uri, type, title);
                activity.openNewActivity(action, extras);
                collectLog(type, null);
            } else {//app开发中
                // Unresolved URIs and types without an action end here and get the developing
                // fragment from resources. An empty link is replaced by the literal "Developing".
                // Neither this path nor the MORE path sends analytics.
                action = ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val();
                BaseJSONObject extras = new BaseJSONObject();
                extras.put("articleTitle", title);

                String url = TextUtils.isEmpty(link) ? "Developing" : link;
                extras.put("articlelUrl", url);
                // Any exception from reading the string resource or opening the screen is caught
                // and dropped, and the click then has no visible effect.
                try {
                    extras.put("articleFragment", activity.getString(R.string.wellebex_app_developing_fragment));
                    activity.openNewActivity(action, extras);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Question-answer types log their code under "HOME-JKWT" and every other resolved type under
     * "HOME-JGG". With no type, the raw appCode is logged under "HOME-JGG", and with neither,
     * nothing is sent. For example, HEALTH_ARTICLE logs "3-24-1" under "HOME-JGG".
     */
    private static void collectLog(HostType type, String appCode) {
        if (type == HostType.QUESTION_ANSWER || type == HostType.QUESTION_ANSWER_MORE) {
            CustomHsAnalyticsManager.collectLog("HOME-JKWT", type.getCode());
        } else if (type != null) {
            CustomHsAnalyticsManager.collectLog("HOME-JGG", type.getCode());
        } else if (appCode != null) {
            CustomHsAnalyticsManager.collectLog("HOME-JGG", appCode);
        }
    }

    @NonNull
    private static BaseJSONObject getParam(String uri, HostType type, String title) {
        BaseJSONObject extras = new BaseJSONObject();
        switch (type) {
            case OLT:
                extras.put("consType", ChatMessageConsType.OLT.getName());
                break;
            case OLC:
                extras.put("consType", ChatMessageConsType.PHOTO_TEXT.getName());
                break;
            case CONS:
                putSectResData(uri, extras);
                extras.put("moduleTitle", title);
                extras.put("consType", ChatMessageConsType.PHOTO_TEXT.getName());
                extras.put("isFromSect", false);
                break;
            case QUESTION_ANSWER:
                putSectResData(uri, extras);
                extras.put("moduleTitle", title);
                break;
            case REG:
                extras.put("regType", 0);
                break;
            case TODAY_REG:
                extras.put("regType", 1);
                break;
            case DOCTOR_HOME:
                try {
                    // A missing or non-numeric docId makes Long.valueOf throw; the error is
                    // printed and the extras go out without doctorId.
                    Long docId = Long.valueOf(getQueryParameter(uri, DOCID));
                    extras.put("doctorId", docId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case READ_REPORT:
                extras.put("consType", ChatMessageConsType.INTERPRET_REPORT.getName());
                extras.put("isReadReportEntry", true);
                break;
        }

        return extras;
    }


    /**
     * Copies the department filter from the conSectId1, conSectId2, conSectName and conSectIds
     * parameters into extras. It stores an OnlineSectRes under its class name plus the raw
     * conSectIds string, and adds nothing when uri is null or no filter is set.
     */
    private static void putSectResData(String uri, BaseJSONObject extras) {
        Uri u = uri == null ? null : Uri.parse(uri);
        if (u != null) {
            String sectId1Str = u.getQueryParameter("conSectId1");
            String sectId2Str = u.getQueryParameter("conSectId2");
            String sectName = u.getQueryParameter("conSectName");
            String conSectIds = u.getQueryParameter("conSectIds");
            // An absent id or "-1" does not count as set, but once any filter is set both ids are
            // parsed anyway. With conSectId1=-1&conSectId2=12 the object gets pid -1 and conSectId
            // 12, while an absent id fails to parse and its setter is skipped.
            if ((sectId1Str != null && !"-1".equals(sectId1Str))
                    || (sectId2Str != null && !"-1".equals(sectId2Str)) || !TextUtils.isEmpty(conSectIds)) {
                OnlineSectRes specialClass = new OnlineSectRes();
                try {
                    specialClass.setPid(Long.valueOf(sectId1Str));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    specialClass.setConSectId(Long.valueOf(sectId2Str));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                specialClass.setName(sectName);
                extras.put(OnlineSectRes.class.getName(), specialClass);
                extras.put("conSectIds", conSectIds);
            }
        }
    }

    private static HostType getHostType(String uri) {
        boolean urlIsAppCode = false;
        HostType type = null;
        if (!TextUtils.isEmpty(uri)) {
            String appCode = uri;
            String host = null;
            String version = null;
            // Only strings containing "://" are parsed; anything else is taken whole as the
            // appCode with no host, which forces matching by code.
            if (uri.contains("://")) {
                Uri u = uri == null ? null : Uri.parse(uri);
                appCode = u == null ? null : u.getQueryParameter(APP_CODE);

                // A parsed URI without appCode resolves to null even if its host names a known
                // type.
                if (appCode == null) {
                    return type;
                }

                host = u == null ? null : u.getHost();

                version = u == null ? null : u.getQueryParameter(VERSION);

            }
            if (TextUtils.isEmpty(host)
                    || HostType.CLASSIC.getName().equals(host)) {
                urlIsAppCode = true;
            }

            for (HostType hostType : HostType.values()) {
                if (urlIsAppCode && hostType.getCode().equals(appCode)) {
                    type = hostType;
                    break;
                }

                if (!urlIsAppCode && hostType.getName().equals(host)) {
                    type = hostType;
                    //当日挂号和挂号的host是一样的,只能按appCode特殊处理
                    if (type == HostType.REG && HostType.TODAY_REG.getCode().equals(appCode)) {
                        type = HostType.TODAY_REG;
                    } else if (type == HostType.TODAY_REG && HostType.REG.getCode().equals(appCode)) {
                        type = HostType.REG;
                    }
                    break;
                }
            }

            // A CONS match with version=2 becomes QUESTION_ANSWER, so it gets that type's extras
            // and analytics tag.
            if (type == HostType.CONS && "2".equals(version)) {
                type = HostType.QUESTION_ANSWER;
            }
        }

        return type;
    }

    /**
     * Builds a classic-host URI that getHostType resolves back, by code, to the first type
     * carrying that code.
     */
    public static String createScheme(HostType type) {
        return String.format("gdch://classic?appCode=%s", type.getCode());
    }

    @Nullable
    private static String getQueryParameter(String uri, String key) {
        String value = null;
        if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(key)) {
            Uri u = uri == null ? null : Uri.parse(uri);
            if (u != null) {
                value = u.getQueryParameter(key);
            }
        }
        return value;
    }
}
